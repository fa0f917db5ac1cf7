package stanford.netdb.exceptions;

/**
 * Thrown when an operation is not offered for this kind of record.
 */
public class Not_Implemented extends Exception {

	private static final long serialVersionUID = 1L;

	public Not_Implemented(String message) {
		super(message);
	}
}
