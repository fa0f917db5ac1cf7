/*
 * Builds Stored_Procedure call descriptions for procedures of the database package ipaddress, each
 * through the private helper that fixes the package name and the expected answer kind. Addresses
 * are passed as strings and records by Integer id. Calls that change a record carry the caller's
 * Timestamp under the database name lock_time, while reserve and cancel carry none.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package ipaddress.
 */
public class DB_IPaddress {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("ipaddress", procedure, answer);
	}

	/** Accepts a reserved address for its owner record (owner_type is the owner's record type). */
	public Stored_Procedure accept (Integer user_id, String address, Integer active, Integer ptr_pref, Integer owner_id, Timestamp timestamp, String owner_type) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("address", address)
			.argument ("active", active).argument ("ptr_pref", ptr_pref).argument ("owner_id", owner_id)
			.argument ("lock_time", timestamp).argument ("owner_type", owner_type);
	}

	/**
	 * This is the same call as the full accept with the owner_id argument left out. The Timestamp
	 * still goes out as lock_time, and owner_type is still added last.
	 */
	public Stored_Procedure accept (Integer user_id, String address, Integer active, Integer ptr_pref, Timestamp timestamp, String owner_type) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("address", address)
			.argument ("active", active).argument ("ptr_pref", ptr_pref).argument ("lock_time", timestamp)
			.argument ("owner_type", owner_type);
	}

	/**
	 * In the shortest accept, ptr_pref is left out as well, so only user_id, address, active,
	 * lock_time and owner_type are sent.
	 */
	public Stored_Procedure accept (Integer user_id, String address, Integer active, Timestamp timestamp, String owner_type) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("address", address)
			.argument ("active", active).argument ("lock_time", timestamp).argument ("owner_type", owner_type);
	}

	/**
	 * cancel names the address by its string rather than by an id, and sends no Timestamp.
	 */
	public Stored_Procedure cancel (Integer user_id, String address) {
		return call ("cancel", INTEGER).argument ("user_id", user_id).argument ("address", address);
	}

	public Stored_Procedure closest_name (String address) {
		return call ("closest_name", STRING).argument ("address", address);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * The Boolean upcase_hexes is added as a named argument here, while the one-argument form
	 * below leaves it out of the call.
	 */
	public Stored_Procedure handle (Integer id, Boolean upcase_hexes) {
		return call ("handle", STRING).argument ("id", id).argument ("upcase_hexes", upcase_hexes);
	}

	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	/**
	 * This is the only info form, so id, node_id, lan_id and subnet_id are all added to every info
	 * call.
	 */
	public Stored_Procedure info (Integer id, Integer node_id, Integer lan_id, Integer subnet_id) {
		return call ("info", RECORD).argument ("id", id).argument ("node_id", node_id)
			.argument ("lan_id", lan_id).argument ("subnet_id", subnet_id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/** Reserves count addresses from address on; the answer holds "ip_addresses" (address -> reserved time). */
	public Stored_Procedure reserve (Integer user_id, String address, Integer count, Integer ignore_dns, Integer already_reserved) {
		return call ("reserve", RECORD).argument ("user_id", user_id).argument ("address", address)
			.argument ("count", count).argument ("ignore_dns", ignore_dns)
			.argument ("already_reserved", already_reserved);
	}

	/**
	 * The shorter reserve forms drop arguments from the end. This one omits already_reserved, the
	 * next also omits ignore_dns, and the last also omits count, sending only user_id and address.
	 */
	public Stored_Procedure reserve (Integer user_id, String address, Integer count, Integer ignore_dns) {
		return call ("reserve", RECORD).argument ("user_id", user_id).argument ("address", address)
			.argument ("count", count).argument ("ignore_dns", ignore_dns);
	}

	public Stored_Procedure reserve (Integer user_id, String address, Integer count) {
		return call ("reserve", RECORD).argument ("user_id", user_id).argument ("address", address)
			.argument ("count", count);
	}

	public Stored_Procedure reserve (Integer user_id, String address) {
		return call ("reserve", RECORD).argument ("user_id", user_id).argument ("address", address);
	}

	/**
	 * The single update form sends only active and ptr_pref besides user_id, lock_time and id, and
	 * answers an integer.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, Integer active, Integer ptr_pref) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("active", active).argument ("ptr_pref", ptr_pref);
	}

	/**
	 * verify_or_die identifies the address by id and address together, by address alone, or by id
	 * alone.
	 */
	public Stored_Procedure verify_or_die (Integer id, String address) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("address", address);
	}

	public Stored_Procedure verify_or_die (String address) {
		return call ("verify_or_die", INTEGER).argument ("address", address);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
