/*
 * Builds Stored_Procedure call descriptions for procedures of the database package ipaddressspace,
 * all through the private helper that fixes the package name and the expected answer kind. An
 * address space is named by Integer id or by its prefix string, and a network by network_id or by
 * name. Changing calls carry the caller's Timestamp as lock_time, and moves and updates also send
 * a separate network_timestamp. Here even insert takes lock_time, and both insert and update
 * answer a record.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package ipaddressspace.
 */
public class DB_IPaddressSpace {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("ipaddressspace", procedure, answer);
	}

	/**
	 * after_MidRes answers a string and is_MidRes answers an integer, both for a single address
	 * string.
	 */
	public Stored_Procedure after_MidRes (String address) {
		return call ("after_MidRes", STRING).argument ("address", address);
	}

	/**
	 * containing goes from an address string to an integer answer, while get_parent_id goes from a
	 * space id to an integer.
	 */
	public Stored_Procedure containing (String address) {
		return call ("containing", INTEGER).argument ("address", address);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure get_parent_id (Integer id) {
		return call ("get_parent_id", INTEGER).argument ("id", id);
	}

	/**
	 * The suppress_readonly flag is added only by this form; the one-argument handle below sends
	 * id alone.
	 */
	public Stored_Procedure handle (Integer id, Boolean suppress_readonly) {
		return call ("handle", STRING).argument ("id", id).argument ("suppress_readonly", suppress_readonly);
	}

	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	/**
	 * Both insert forms send low_res and high_res, and they differ only in whether comment is
	 * added.
	 */
	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String prefix, Integer network_id, String comment, Integer low_res, Integer high_res) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("prefix", prefix).argument ("network_id", network_id).argument ("comment", comment)
			.argument ("low_res", low_res).argument ("high_res", high_res);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String prefix, Integer network_id, Integer low_res, Integer high_res) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("prefix", prefix).argument ("network_id", network_id).argument ("low_res", low_res)
			.argument ("high_res", high_res);
	}

	public Stored_Procedure is_MidRes (String address) {
		return call ("is_MidRes", INTEGER).argument ("address", address);
	}

	public Stored_Procedure list (Integer person_id) {
		return call ("list", TABLE).argument ("person_id", person_id);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/** Moves the address space (by id and/or prefix) to the network (by network_id and/or name network). */
	public Stored_Procedure move (Integer user_id, Timestamp timestamp, Integer id, String prefix, Integer network_id, String network, Timestamp network_timestamp) {
		// There are eight move overloads. Besides user_id, lock_time and network_timestamp, each
		// sends some mix of id, prefix, network_id and network, and this full form sends all four.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("prefix", prefix).argument ("network_id", network_id)
			.argument ("network", network).argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, String prefix, Integer id, String network, Timestamp network_timestamp) {
		// This form sends the same named arguments as the form taking id before prefix, chained in
		// a different order. Java picks between them only by whether the String or the Integer
		// comes first, so move(u, t, "p", 5, "n", nt) and move(u, t, 5, "p", "n", nt) both send
		// id, prefix and network.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("prefix", prefix).argument ("id", id).argument ("network", network)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, String prefix, String network, Timestamp network_timestamp) {
		// This form names the space by prefix only and the network by name only.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("prefix", prefix).argument ("network", network)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, String network, Integer id, Timestamp network_timestamp) {
		// Here the first String is the network name and the Integer is the space id, so no prefix
		// is sent.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("network", network).argument ("id", id)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, Integer id, Integer network_id, String prefix, Timestamp network_timestamp) {
		// This form sends the same named arguments as the overload taking prefix before
		// network_id. Only the Java position of the String differs.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("network_id", network_id).argument ("prefix", prefix)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, Integer id, Integer network_id, Timestamp network_timestamp) {
		// This form names both sides by number alone, sending id and network_id.
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("network_id", network_id)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, Integer id, String prefix, String network, Timestamp network_timestamp) {
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("prefix", prefix).argument ("network", network)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure move (Integer user_id, Timestamp timestamp, Integer id, String prefix, Integer network_id, Timestamp network_timestamp) {
		return call ("move", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("prefix", prefix).argument ("network_id", network_id)
			.argument ("network_timestamp", network_timestamp);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String prefix, Integer network_id, Timestamp network_timestamp, String comment, Integer low_res, Integer high_res) {
		// Both update forms send prefix, network_id and network_timestamp together with low_res
		// and high_res, and they differ only in comment. Unlike the update procedures of the other
		// packages shown, they answer a record.
		return call ("update", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("prefix", prefix).argument ("network_id", network_id)
			.argument ("network_timestamp", network_timestamp).argument ("comment", comment)
			.argument ("low_res", low_res).argument ("high_res", high_res);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String prefix, Integer network_id, Timestamp network_timestamp, Integer low_res, Integer high_res) {
		return call ("update", RECORD).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("prefix", prefix).argument ("network_id", network_id)
			.argument ("network_timestamp", network_timestamp).argument ("low_res", low_res)
			.argument ("high_res", high_res);
	}

	public Stored_Procedure validate_join (String prefix, Integer network_id, String network) {
		// validate_join always sends prefix, and adds network_id, network, both or neither
		// according to the overload. Each form answers an integer.
		return call ("validate_join", INTEGER).argument ("prefix", prefix).argument ("network_id", network_id)
			.argument ("network", network);
	}

	public Stored_Procedure validate_join (String prefix, String network) {
		return call ("validate_join", INTEGER).argument ("prefix", prefix).argument ("network", network);
	}

	public Stored_Procedure validate_join (String prefix) {
		return call ("validate_join", INTEGER).argument ("prefix", prefix);
	}

	public Stored_Procedure validate_join (String prefix, Integer network_id) {
		return call ("validate_join", INTEGER).argument ("prefix", prefix).argument ("network_id", network_id);
	}

	public Stored_Procedure validate_split (String prefix) {
		// validate_split takes a prefix alone.
		return call ("validate_split", INTEGER).argument ("prefix", prefix);
	}

	public Stored_Procedure verify_or_die (Integer id, String prefix) {
		// verify_or_die identifies the space by id and prefix together, by prefix alone, or by id
		// alone.
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("prefix", prefix);
	}

	public Stored_Procedure verify_or_die (String prefix) {
		return call ("verify_or_die", INTEGER).argument ("prefix", prefix);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
