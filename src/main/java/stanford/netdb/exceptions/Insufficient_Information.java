package stanford.netdb.exceptions;

import stanford.netdb.NetDB;

/**
 * Thrown when a record lacks the data an operation needs, such as its handle.
 */
public class Insufficient_Information extends Exception {

	private static final long serialVersionUID = 1L;

	public Insufficient_Information(String message) {
		super(message);
	}

	public static Insufficient_Information missing_handle() {
		return missing_information("handle");
	}

	public static Insufficient_Information missing_information(String what) {
		return new Insufficient_Information("Insufficient information: the " + what + " is missing.");
	}

	/**
	 * Throws when the value is null, blank or still the unset marker.
	 */
	public static void defined_or_die(Object value, String what) throws Insufficient_Information {
		if(value == null || value == NetDB.unset_string || value.toString().trim().equals(""))
			throw missing_information(what);
	}
}
