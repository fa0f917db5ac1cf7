/*
 * Builds Stored_Procedure call descriptions for procedures of the database package domain. Every
 * public method goes through the private helper, which fixes the package name and the expected
 * answer kind, then chains argument calls that pair a database argument name with a Java value.
 * Overloads of one procedure differ only in which optional arguments they add, so the caller picks
 * the set by choosing the overload. Changing calls pass the caller's Timestamp under the database
 * name lock_time.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package domain.
 */
public class DB_Domain {

	/**
	 * This is the single place where the package name is set, so a wrong string here would send
	 * every call of the class to another package. The answer kind, one of INTEGER, STRING, RECORD
	 * or TABLE as used here, is handed to the constructor along with it.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("domain", procedure, answer);
	}

	public Stored_Procedure can_use (Integer person_id, Integer id) {
		return call ("can_use", INTEGER).argument ("person_id", person_id).argument ("id", id);
	}

	public Stored_Procedure can_use_as_name (Integer person_id, Integer id) {
		return call ("can_use_as_name", INTEGER).argument ("person_id", person_id).argument ("id", id);
	}

	/**
	 * The Java parameter is named timestamp but goes out as lock_time. Only the string literal
	 * names the database argument, so renaming the Java parameter changes nothing in the call.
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

	/**
	 * This is the full form of insert. The five shorter overloads below build the same call but
	 * leave out limited, delegated or comment entirely rather than adding them. For example,
	 * insert(7, "a") adds only user_id and name, while insert(7, "a", 1) also adds limited. Across
	 * all forms, delegated is only ever sent together with limited.
	 */
	public Stored_Procedure insert (Integer user_id, String name, Integer limited, Integer delegated, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("limited", limited).argument ("delegated", delegated).argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, String name, Integer limited, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("limited", limited).argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, String name, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, String name) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name);
	}

	public Stored_Procedure insert (Integer user_id, String name, Integer limited) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("limited", limited);
	}

	public Stored_Procedure insert (Integer user_id, String name, Integer limited, Integer delegated) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("limited", limited).argument ("delegated", delegated);
	}

	public Stored_Procedure is_delegated (Integer id) {
		return call ("is_delegated", INTEGER).argument ("id", id);
	}

	public Stored_Procedure is_limited (Integer id) {
		return call ("is_limited", INTEGER).argument ("id", id);
	}

	/**
	 * With person_id the call carries that one argument, and without it the call carries none.
	 * Both forms answer a table.
	 */
	public Stored_Procedure list (Integer person_id) {
		return call ("list", TABLE).argument ("person_id", person_id);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	/**
	 * lock_record answers a record and takes no Timestamp. By contrast, delete, locked_or_die,
	 * unlock_record and every update overload pass one as lock_time.
	 */
	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * Every update overload answers an integer, unlike insert, which answers a record. The six
	 * forms always send user_id, lock_time, id and name, and add limited, delegated and comment
	 * only as given. delegated appears only alongside limited, and comment can go with both, with
	 * limited alone, or with neither.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer limited, Integer delegated, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("limited", limited)
			.argument ("delegated", delegated).argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer limited, Integer delegated) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("limited", limited)
			.argument ("delegated", delegated);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer limited, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("limited", limited)
			.argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer limited) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("limited", limited);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name);
	}

	public Stored_Procedure verify_and_log (Integer user_id, Integer id) {
		return call ("verify_and_log", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	/**
	 * The three verify_or_die forms send id and name together, name alone, or id alone, and each
	 * answers an integer.
	 */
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
