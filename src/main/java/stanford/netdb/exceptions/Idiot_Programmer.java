package stanford.netdb.exceptions;

/**
 * Thrown when the calling code uses this library in a way it never allows.
 */
public class Idiot_Programmer extends Exception {

	private static final long serialVersionUID = 1L;

	public Idiot_Programmer(String message) {
		super(message);
	}
}
