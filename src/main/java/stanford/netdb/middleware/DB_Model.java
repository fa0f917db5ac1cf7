/*
 * Builds calls to the model package: call pairs the package name model with a procedure and answer
 * kind, and each public method chains its parameters on as named arguments. insert asks for a
 * RECORD, list for a TABLE and every other procedure for an INTEGER; the class keeps no state.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package model.
 */
public class DB_Model {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("model", procedure, answer);
	}

	public Stored_Procedure delete (Integer user_id, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	/**
	 * Only the longer insert and update forms send model_type; the shorter forms leave it out
	 * entirely rather than sending it empty.
	 */
	public Stored_Procedure insert (Integer user_id, String make, String name, String model_type) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("make", make)
			.argument ("name", name).argument ("model_type", model_type);
	}

	public Stored_Procedure insert (Integer user_id, String make, String name) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("make", make)
			.argument ("name", name);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	public Stored_Procedure list (String make) {
		return call ("list", TABLE).argument ("make", make);
	}

	/**
	 * supplant takes the same id, make and name as the short update form but names the separate
	 * supplant procedure.
	 */
	public Stored_Procedure supplant (Integer user_id, Integer id, String make, String name) {
		return call ("supplant", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("make", make).argument ("name", name);
	}

	public Stored_Procedure update (Integer user_id, Integer id, String make, String name, String model_type) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("make", make).argument ("name", name).argument ("model_type", model_type);
	}

	public Stored_Procedure update (Integer user_id, Integer id, String make, String name) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("make", make).argument ("name", name);
	}

	/**
	 * The three verify_or_die overloads each take a different number of parameters, so a call
	 * resolves by count alone and a null argument never makes it ambiguous.
	 */
	public Stored_Procedure verify_or_die (Integer id, String make, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("make", make)
			.argument ("name", name);
	}

	public Stored_Procedure verify_or_die (String make, String name) {
		return call ("verify_or_die", INTEGER).argument ("make", make).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
