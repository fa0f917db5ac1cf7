package stanford.netdb.exceptions;

/**
 * Thrown when the requested record is not in the datastore.
 */
public class Record_Not_Found extends Exception {

	private static final long serialVersionUID = 1L;

	public Record_Not_Found(String message) {
		super(message);
	}
}
