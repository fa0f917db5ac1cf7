/*
 * Builds Stored_Procedure call descriptions for procedures of the database package interface, each
 * through the private helper that fixes the package name and the expected answer kind. An
 * interface record is reached by Integer id or by name, and is placed by node_id with optional
 * slot_id and port_id. Every insert, update and delete carries the caller's Timestamp under the
 * database name lock_time. insert answers a record, and the other changing calls answer an
 * integer.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package interface.
 */
public class DB_Interface {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("interface", procedure, answer);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * get_parent_id goes from the interface id to an integer answer.
	 */
	public Stored_Procedure get_parent_id (Integer id) {
		return call ("get_parent_id", INTEGER).argument ("id", id);
	}

	/**
	 * handle works from an id, while pretty_handle works from a name string, and both answer a
	 * string.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id, Integer port_id, String contact_information, String comment) {
		// This is the full insert form. Every insert sends user_id, lock_time, name and node_id,
		// and the other overloads leave out port_id, contact_information or comment. slot_id is
		// only ever sent together with node_id, and port_id only together with slot_id.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id)
			.argument ("port_id", port_id).argument ("contact_information", contact_information)
			.argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id, String contact_information, String comment) {
		// This form is like the full one without port_id. The two trailing Strings are taken as
		// contact_information and then comment, so values passed in swapped positions would go out
		// under the wrong names.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id)
			.argument ("contact_information", contact_information).argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id, Integer port_id, String contact_information) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id)
			.argument ("port_id", port_id).argument ("contact_information", contact_information);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id, Integer port_id) {
		// This form sends slot_id and port_id but no contact_information or comment.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id)
			.argument ("port_id", port_id);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id, String contact_information) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id)
			.argument ("contact_information", contact_information);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, Integer slot_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id).argument ("slot_id", slot_id);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, String contact_information) {
		// With only one String after node_id, that String is taken as contact_information, never
		// as comment. The next overload adds comment after it.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id)
			.argument ("contact_information", contact_information);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id, String contact_information, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id)
			.argument ("contact_information", contact_information).argument ("comment", comment);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String name, Integer node_id) {
		// The smallest insert sends only user_id, lock_time, name and node_id.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("node_id", node_id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		// locked_or_die answers an integer and sends user_id, lock_time and id, the same three
		// arguments as delete.
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure pretty_handle (String name) {
		return call ("pretty_handle", STRING).argument ("name", name);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id, Integer slot_id, String contact_information, String comment) {
		// This is the full update form, and no update overload sends port_id. Each form sends
		// user_id, lock_time, id and name first, and node_id, slot_id, contact_information and
		// comment follow as given. slot_id appears only alongside node_id, and comment only
		// alongside contact_information.
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id)
			.argument ("slot_id", slot_id).argument ("contact_information", contact_information)
			.argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id, String contact_information, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id)
			.argument ("contact_information", contact_information).argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String contact_information, String comment) {
		// Without node_id, the two Strings are contact_information and then comment. A lone String
		// after name, as in the five-parameter overload below, is contact_information.
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("contact_information", contact_information)
			.argument ("comment", comment);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id, Integer slot_id, String contact_information) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id)
			.argument ("slot_id", slot_id).argument ("contact_information", contact_information);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id, String contact_information) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id)
			.argument ("contact_information", contact_information);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String contact_information) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("contact_information", contact_information);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name) {
		// The smallest update sends only name besides user_id, lock_time and id.
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id) {
		// This form and the next add node_id, and then also slot_id, with no String after name.
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, Integer node_id, Integer slot_id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("node_id", node_id)
			.argument ("slot_id", slot_id);
	}

	public Stored_Procedure verify_or_die (Integer id, String name) {
		// verify_or_die identifies the interface by id and name together, by name alone, or by id
		// alone, and each form answers an integer.
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
