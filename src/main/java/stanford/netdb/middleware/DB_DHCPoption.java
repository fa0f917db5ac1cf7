/*
 * Builds descriptions of calls into the database package dhcpoption: each method takes a fresh
 * Stored_Procedure from call() and chains one argument() per parameter, running nothing itself.
 * Options are set on and taken off other records through add and remove, which name the target by
 * record_id and record_type and the option by option_id, option_name or both, and send the
 * timestamp as lock_time; insert, update and delete work on a dhcpoption record itself and send no
 * lock_time.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package dhcpoption.
 */
public class DB_DHCPoption {

	/**
	 * Fixes the package name; insert is the only RECORD answer, handle the only STRING and list
	 * the only TABLE.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("dhcpoption", procedure, answer);
	}

	/** Sets an option on a record (a network or an address space) of the given record type. */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, Integer option_id, String option_name, String value) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_id", option_id).argument ("option_name", option_name).argument ("value", value);
	}

	/**
	 * Has the same parameter count as the add above it; Java picks between them by the fifth
	 * argument's type, so a literal null there matches both and does not compile, and a typed
	 * variable must be used.
	 */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, String option_name, String value) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_name", option_name).argument ("value", value);
	}

	/**
	 * This form names the option but sends no value argument.
	 */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, Integer option_id, String option_name) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_id", option_id).argument ("option_name", option_name);
	}

	/**
	 * Takes only user_id and id; unlike add and remove, it sends no lock_time.
	 */
	public Stored_Procedure delete (Integer user_id, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, String name, String client, String configured) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("client", client).argument ("configured", configured);
	}

	public Stored_Procedure insert (Integer user_id, String name, String client) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("client", client);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	/** Takes an option off a record of the given record type. */
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, Integer option_id, String option_name) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_id", option_id).argument ("option_name", option_name);
	}

	/**
	 * Names the option by name alone; with a literal null for option_name, this form and the one
	 * below are ambiguous, so the call must use a typed variable.
	 */
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, String option_name) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_name", option_name);
	}

	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer record_id, String record_type, Integer option_id) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("record_id", record_id).argument ("record_type", record_type)
			.argument ("option_id", option_id);
	}

	public Stored_Procedure update (Integer user_id, Integer id, String name, String client, String configured) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("client", client).argument ("configured", configured);
	}

	/**
	 * Same as the five-argument update except that client is never added; insert likewise has a
	 * form without configured.
	 */
	public Stored_Procedure update (Integer user_id, Integer id, String name, String configured) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("configured", configured);
	}

	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}

	/**
	 * The three verify_or_die forms send id and name, name alone, or id alone.
	 */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
