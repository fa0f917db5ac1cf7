package stanford.netdb.exceptions;

/**
 * Thrown when no datastore is defined for an operation that needs one.
 */
public class No_Datastore_Defined extends Exception {

	private static final long serialVersionUID = 1L;

	public No_Datastore_Defined(String message) {
		super(message);
	}
}
