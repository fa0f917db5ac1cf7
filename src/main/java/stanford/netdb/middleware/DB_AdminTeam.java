/*
 * Builds descriptions of calls into the database package adminteam: each method takes a fresh
 * Stored_Procedure from call() and chains one argument() per parameter, in parameter order,
 * running nothing itself. Every call that changes an existing team, plus locked_or_die and
 * unlock_record, sends the Java timestamp parameter under the argument name lock_time; the rest
 * send none.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package adminteam.
 */
public class DB_AdminTeam {

	/**
	 * Fixes the package name adminteam; the ANSWER given per method is RECORD for info, insert and
	 * lock_record, STRING for handle, and INTEGER otherwise.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("adminteam", procedure, answer);
	}

	/**
	 * The parameter is named timestamp but the argument is lock_time; renaming one side alone
	 * would change the name the procedure receives.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, String name, String email, String phone, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("email", email).argument ("phone", phone).argument ("comment", comment);
	}

	/**
	 * Same as the five-argument form except that comment is never added.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String email, String phone) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("email", email).argument ("phone", phone);
	}

	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/** Adds or removes (action) a member of the team. */
	public Stored_Procedure member (String action, Integer user_id, Timestamp timestamp, Integer id, Integer person_id) {
		// action is passed through as given; nothing here restricts its values.
		return call ("member", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("person_id", person_id);
	}

	/** Adds or removes (action) a department of the team. */
	public Stored_Procedure org (String action, Integer user_id, Timestamp timestamp, Integer id, Integer department_id) {
		return call ("org", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("department_id", department_id);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String email, String phone, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("email", email).argument ("phone", phone)
			.argument ("comment", comment);
	}

	/**
	 * Like the seven-argument update but without comment; the timestamp still goes out as
	 * lock_time.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String email, String phone) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("email", email).argument ("phone", phone);
	}

	/**
	 * Like lock_record, sends user_id and id with no lock_time.
	 */
	public Stored_Procedure verify_and_log (Integer user_id, Integer id) {
		return call ("verify_and_log", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}

	/**
	 * The verify_or_die overloads send id and name, name alone, or id alone; an argument a form
	 * lacks is never added.
	 */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
