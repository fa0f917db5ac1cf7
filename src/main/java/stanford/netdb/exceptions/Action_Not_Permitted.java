package stanford.netdb.exceptions;

/**
 * Thrown when the operating user may not do what was asked.
 */
public class Action_Not_Permitted extends Exception {

	private static final long serialVersionUID = 1L;

	public Action_Not_Permitted(String message) {
		super(message);
	}
}
