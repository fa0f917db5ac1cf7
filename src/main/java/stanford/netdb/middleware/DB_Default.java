/*
 * Builds call descriptions for procedures of the database package default. The private helper
 * fixes the package name and the answer kind. Each lookup method adds one name argument, while
 * list adds none and answers a table.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package default.
 */
public class DB_Default {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("default", procedure, answer);
	}

	public Stored_Procedure get_id (String name) {
		return call ("get_id", INTEGER).argument ("name", name);
	}

	public Stored_Procedure get_int (String name) {
		return call ("get_int", INTEGER).argument ("name", name);
	}

	public Stored_Procedure get_str (String name) {
		return call ("get_str", STRING).argument ("name", name);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}
}
