package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package log.
 */
public class DB_Log {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("log", procedure, answer);
	}

	public Stored_Procedure get_action () {
		return call ("get_action", STRING);
	}

	/** Logs an operation on a record of the given record type. */
	public Stored_Procedure insert (Integer record_id, String record_type, Integer operation, String text) {
		return call ("insert", INTEGER).argument ("record_id", record_id)
			.argument ("record_type", record_type).argument ("operation", operation).argument ("text", text);
	}

	public Stored_Procedure set_action (String action) {
		return call ("set_action", INTEGER).argument ("action", action);
	}
}
