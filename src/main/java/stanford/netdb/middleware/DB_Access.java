/*
 * Builds descriptions of calls into the database package access without running them: each public
 * method gets a fresh Stored_Procedure from call() and chains one argument() per parameter, under
 * the name the procedure expects. Overloads of one procedure differ only in which names they add;
 * a shorter form never adds the left-out names. Nothing here checks argument values.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package access.
 */
public class DB_Access {

	/**
	 * Fixes the package name, so each method picks only the procedure and its ANSWER kind; every
	 * call returns a new object, so chained arguments never carry over between calls.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("access", procedure, answer);
	}

	/** Answers 1 when the user has the privilege (on the record, when given), else 0. */
	public Stored_Procedure check_access (Integer person_id, String name, Integer record_id, Boolean write) {
		return call ("check_access", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("record_id", record_id).argument ("write", write);
	}

	public Stored_Procedure check_access (Integer person_id, String name, Boolean write) {
		return call ("check_access", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("write", write);
	}

	public Stored_Procedure check_access (Integer person_id, String name) {
		return call ("check_access", INTEGER).argument ("person_id", person_id).argument ("name", name);
	}

	public Stored_Procedure check_access (Integer person_id, String name, Integer record_id) {
		return call ("check_access", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("record_id", record_id);
	}

	/**
	 * This is the only call here declared to answer a STRING; list is the only TABLE, and all
	 * others are INTEGER.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	/**
	 * Takes the same argument sets as check_access; only the procedure name differs, so the choice
	 * between the two is made by which method is called.
	 */
	public Stored_Procedure has_access_or_die (Integer person_id, String name, Integer record_id, Boolean write) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("record_id", record_id).argument ("write", write);
	}

	public Stored_Procedure has_access_or_die (Integer person_id, String name) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id).argument ("name", name);
	}

	public Stored_Procedure has_access_or_die (Integer person_id, String name, Boolean write) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("write", write);
	}

	public Stored_Procedure has_access_or_die (Integer person_id, String name, Integer record_id) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id).argument ("name", name)
			.argument ("record_id", record_id);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
