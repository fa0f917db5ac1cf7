/*
 * Builds, for each procedure in the database package "owner", a Stored_Procedure naming that
 * package, the procedure and the kind of answer it returns, then adds named arguments taken from
 * the method's parameters. Every public method goes through the private call helper, so the
 * package name is written once and each procedure gets a fixed answer kind. add, remove, delete,
 * update and the access, membership, lock and verify checks answer INTEGER; handle answers STRING;
 * info, insert and lock_record answer a RECORD; list answers a TABLE. The class holds no fields,
 * so its methods can be called in any order on any instance. Overloads of one procedure differ
 * only in which extra arguments they add.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package owner.
 */
public class DB_Owner {

	/**
	 * Each public method starts here with a new Stored_Procedure. The first constructor argument
	 * is the package name shared by the whole class, so changing it sends every call below to
	 * another package.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("owner", procedure, answer);
	}

	/** Gives the group (group_name is its handle) access to the object of the given type (or access type). */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer object_id, String group_name) {
		// The Java parameter timestamp is passed under the name lock_time. The string given to
		// argument, not the Java parameter name, is what goes into the call. Renaming the
		// parameter therefore changes nothing, but renaming the string does.
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("group_name", group_name);
	}
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer object_id, Integer entity_id, String group_name) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("entity_id", entity_id)
			.argument ("group_name", group_name);
	}
	/**
	 * The five-argument forms are told apart only by the order of their parameter types. add(1, t,
	 * 7, 9, "g") picks the Integer entity_id form above. add(1, t, "g", 7, "x") picks this one,
	 * which puts group_name first and adds object_type.
	 */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, String group_name, Integer object_id, String object_type) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("group_name", group_name).argument ("object_id", object_id)
			.argument ("object_type", object_type);
	}
	/**
	 * This six-argument form sends both entity_id and object_type after group_name. It is the only
	 * add that carries every argument name the other three use.
	 */
	public Stored_Procedure add (Integer user_id, Timestamp timestamp, Integer object_id, String group_name, Integer entity_id, String object_type) {
		return call ("add", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("group_name", group_name)
			.argument ("entity_id", entity_id).argument ("object_type", object_type);
	}

	/** Answers 1 if the person has the access on the group. */
	public Stored_Procedure check_access (Integer person_id, Integer group_id, String access) {
		// The longer overloads append program_flag, then admin_flag. A caller that needs
		// admin_flag must therefore also pass program_flag, since no overload sends admin_flag
		// alone.
		return call ("check_access", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access);
	}
	public Stored_Procedure check_access (Integer person_id, Integer group_id, String access, Boolean program_flag) {
		return call ("check_access", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access)
			.argument ("program_flag", program_flag);
	}
	public Stored_Procedure check_access (Integer person_id, Integer group_id, String access, Boolean program_flag, Boolean admin_flag) {
		return call ("check_access", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access)
			.argument ("program_flag", program_flag).argument ("admin_flag", admin_flag);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * handle is the only procedure in this package read back as STRING.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	/**
	 * Takes the same argument sets as check_access, in the same order, so switching between the
	 * two changes only the procedure name. As there, admin_flag can only be sent together with
	 * program_flag.
	 */
	public Stored_Procedure has_access_or_die (Integer person_id, Integer group_id, String access) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access);
	}
	public Stored_Procedure has_access_or_die (Integer person_id, Integer group_id, String access, Boolean program_flag) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access)
			.argument ("program_flag", program_flag);
	}
	public Stored_Procedure has_access_or_die (Integer person_id, Integer group_id, String access, Boolean program_flag, Boolean admin_flag) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id).argument ("access", access)
			.argument ("program_flag", program_flag).argument ("admin_flag", admin_flag);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, String name) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name);
	}
	public Stored_Procedure insert (Integer user_id, String name, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("comment", comment);
	}

	public Stored_Procedure is_member_of_group (Integer person_id, Integer group_id) {
		return call ("is_member_of_group", INTEGER).argument ("person_id", person_id)
			.argument ("group_id", group_id);
	}

	/** The groups of the person, name -> comment. */
	public Stored_Procedure list (Integer person_id) {
		return call ("list", TABLE).argument ("person_id", person_id);
	}
	public Stored_Procedure list (String search_string, Integer person_id) {
		return call ("list", TABLE).argument ("search_string", search_string)
			.argument ("person_id", person_id);
	}

	/**
	 * Sends only user_id and id, with no lock_time, and answers a RECORD. locked_or_die and
	 * unlock_record below also send lock_time.
	 */
	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * The four remove overloads match the four add overloads argument for argument, so the same
	 * type-order rules pick among them. remove(1, t, 7, 9, "g") picks the entity_id form, and
	 * remove(1, t, "g", 7, "x") picks the object_type form.
	 */
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer object_id, String group_name) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("group_name", group_name);
	}
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer object_id, Integer entity_id, String group_name) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("entity_id", entity_id)
			.argument ("group_name", group_name);
	}
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, String group_name, Integer object_id, String object_type) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("group_name", group_name).argument ("object_id", object_id)
			.argument ("object_type", object_type);
	}
	public Stored_Procedure remove (Integer user_id, Timestamp timestamp, Integer object_id, String group_name, Integer entity_id, String object_type) {
		return call ("remove", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("object_id", object_id).argument ("group_name", group_name)
			.argument ("entity_id", entity_id).argument ("object_type", object_type);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("comment", comment);
	}

	/**
	 * Keyed by id, by name or by both; with both, id is added before name.
	 */
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
}
