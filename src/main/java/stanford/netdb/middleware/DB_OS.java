/*
 * Builds descriptions of calls into the database package os, one Stored_Procedure per call. Each
 * description names the procedure, the shape of its answer and its named arguments in chain order.
 * The class has no fields, so every method returns a new description and calls share no state.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package os.
 */
public class DB_OS {

	/**
	 * Every os method starts here, so the package name is set in one place.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("os", procedure, answer);
	}

	public Stored_Procedure delete (Integer user_id, String name) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("name", name);
	}

	public Stored_Procedure info (String name) {
		return call ("info", RECORD).argument ("name", name);
	}

	public Stored_Procedure insert (Integer user_id, String name, String version) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("version", version);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	public Stored_Procedure list (String name) {
		return call ("list", TABLE).argument ("name", name);
	}

	/**
	 * insert, supplant and update take the same three arguments and differ only in the procedure
	 * they name.
	 */
	public Stored_Procedure supplant (Integer user_id, String name, String version) {
		return call ("supplant", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("version", version);
	}

	public Stored_Procedure update (Integer user_id, String name, String version) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("version", version);
	}
}
