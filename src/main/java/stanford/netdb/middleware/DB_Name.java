/*
 * Builds calls to the name package, one Stored_Procedure per method from call, with the parameters
 * chained on as named arguments. accept, delete, locked_or_die and update_domain_name send the
 * Java timestamp as lock_time, while cancel, reserve and the lookups take none. fullname and
 * generate_fullname ask for a STRING, reserve for a RECORD and every other procedure for an
 * INTEGER. The many overloads of accept, cancel, delete and verify_or_die let a caller pick a
 * combination of identifying arguments, and Java chooses among them by the static types of the
 * arguments passed.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package name.
 */
public class DB_Name {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("name", procedure, answer);
	}

	/** Accepts a reserved name for the owner (a record id or an ip address) of the given record type. */
	public Stored_Procedure accept (Integer user_id, Integer id, String name, Integer owner_id, Timestamp timestamp) {
		// accept overloads come in pairs, with and without a trailing root_id. Among the forms
		// that start with an id, the parameter after name decides: accept(u, 42, "www", 7, t)
		// sends id 42 with owner_id 7, while a String in that place is sent as record_type.
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("owner_id", owner_id).argument ("lock_time", timestamp);
	}
	public Stored_Procedure accept (Integer user_id, Integer id, String name, String record_type, Timestamp timestamp) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("record_type", record_type).argument ("lock_time", timestamp);
	}
	public Stored_Procedure accept (Integer user_id, String name, String record_type, Integer owner_id, Timestamp timestamp) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("record_type", record_type).argument ("owner_id", owner_id)
			.argument ("lock_time", timestamp);
	}
	/**
	 * When no id is given, the name is paired with record_type and the owner follows as an Integer
	 * owner_id or a String ip. accept(u, "www", rt, null, t) is ambiguous between this overload
	 * and the owner_id one and needs a cast.
	 */
	public Stored_Procedure accept (Integer user_id, String name, String record_type, String ip, Timestamp timestamp) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("record_type", record_type).argument ("ip", ip).argument ("lock_time", timestamp);
	}
	/**
	 * Each root_id variant is the matching shorter form with root_id chained last, after
	 * lock_time; the rest of the argument list is unchanged.
	 */
	public Stored_Procedure accept (Integer user_id, Integer id, String name, Integer owner_id, Timestamp timestamp, Integer root_id) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("owner_id", owner_id).argument ("lock_time", timestamp)
			.argument ("root_id", root_id);
	}
	public Stored_Procedure accept (Integer user_id, Integer id, String name, String record_type, Timestamp timestamp, Integer root_id) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("record_type", record_type).argument ("lock_time", timestamp)
			.argument ("root_id", root_id);
	}
	public Stored_Procedure accept (Integer user_id, String name, String record_type, Integer owner_id, Timestamp timestamp, Integer root_id) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("record_type", record_type).argument ("owner_id", owner_id)
			.argument ("lock_time", timestamp).argument ("root_id", root_id);
	}
	public Stored_Procedure accept (Integer user_id, String name, String record_type, String ip, Timestamp timestamp, Integer root_id) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("record_type", record_type).argument ("ip", ip).argument ("lock_time", timestamp)
			.argument ("root_id", root_id);
	}
	/**
	 * The widest forms attach id, name, record_type, owner_id and ip together, so they are the
	 * only accept overloads that send both owner_id and ip in one call.
	 */
	public Stored_Procedure accept (Integer user_id, Integer id, String name, String record_type, Integer owner_id, String ip, Timestamp timestamp) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("record_type", record_type).argument ("owner_id", owner_id)
			.argument ("ip", ip).argument ("lock_time", timestamp);
	}
	public Stored_Procedure accept (Integer user_id, Integer id, String name, String record_type, Integer owner_id, String ip, Timestamp timestamp, Integer root_id) {
		return call ("accept", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("record_type", record_type).argument ("owner_id", owner_id)
			.argument ("ip", ip).argument ("lock_time", timestamp).argument ("root_id", root_id);
	}

	/**
	 * cancel takes no lock_time, unlike delete. The name is picked by id, by name or by both, and
	 * dns_type is always sent last.
	 */
	public Stored_Procedure cancel (Integer user_id, Integer id, String dns_type) {
		return call ("cancel", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("dns_type", dns_type);
	}
	public Stored_Procedure cancel (Integer user_id, String name, String dns_type) {
		return call ("cancel", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("dns_type", dns_type);
	}
	public Stored_Procedure cancel (Integer user_id, Integer id, String name, String dns_type) {
		return call ("cancel", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("dns_type", dns_type);
	}

	/**
	 * The shortest delete identifies no id or name at all, only the dns_type beside the lock_time.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, String dns_type) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("dns_type", dns_type);
	}
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id, String dns_type) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("dns_type", dns_type);
	}
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, String name, String dns_type) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("name", name).argument ("dns_type", dns_type);
	}
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id, String name, String dns_type) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("dns_type", dns_type);
	}

	/**
	 * fullname and generate_fullname take the same id and both ask for a STRING; they differ only
	 * in which procedure is named.
	 */
	public Stored_Procedure fullname (Integer id) {
		return call ("fullname", STRING).argument ("id", id);
	}

	public Stored_Procedure generate_fullname (Integer id) {
		return call ("generate_fullname", STRING).argument ("id", id);
	}

	public Stored_Procedure get_alias_terminal_parent (Integer id) {
		return call ("get_alias_terminal_parent", INTEGER).argument ("id", id);
	}

	/**
	 * locked_or_die takes the same user_id, lock_time and id as the id-based delete but names its
	 * own procedure.
	 */
	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure related_network (Integer id) {
		return call ("related_network", INTEGER).argument ("id", id);
	}

	public Stored_Procedure related_node (Integer id) {
		return call ("related_node", INTEGER).argument ("id", id);
	}

	/** Answers "id" and "reserved". */
	public Stored_Procedure reserve (Integer user_id, String name, String domain, String dns_type) {
		return call ("reserve", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("domain", domain).argument ("dns_type", dns_type);
	}

	/**
	 * update_domain_name carries a lock_time like delete and accept, but identifies the record
	 * only by id.
	 */
	public Stored_Procedure update_domain_name (Integer user_id, Timestamp timestamp, Integer id, String name) {
		return call ("update_domain_name", INTEGER).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("name", name);
	}

	/** Answers the id of the name. */
	public Stored_Procedure verify_or_die (Boolean null_name_id) {
		// verify_or_die has eleven overloads built from id, name, dns_type and null_name_id, and
		// each keeps them in that relative order. Java resolves them by type, so
		// verify_or_die(null) does not compile, because null fits the Boolean, Integer and String
		// one-argument forms alike.
		return call ("verify_or_die", INTEGER).argument ("null_name_id", null_name_id);
	}
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	/**
	 * A single String is sent as dns_type, never as name: verify_or_die("www") attaches dns_type
	 * "www". No overload sends name on its own.
	 */
	public Stored_Procedure verify_or_die (String dns_type) {
		return call ("verify_or_die", INTEGER).argument ("dns_type", dns_type);
	}
	public Stored_Procedure verify_or_die (Integer id, Boolean null_name_id) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("null_name_id", null_name_id);
	}
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
	public Stored_Procedure verify_or_die (String dns_type, Boolean null_name_id) {
		return call ("verify_or_die", INTEGER).argument ("dns_type", dns_type)
			.argument ("null_name_id", null_name_id);
	}
	/**
	 * The two-String form sends name first and dns_type second, so swapping the caller's arguments
	 * swaps the names they travel under.
	 */
	public Stored_Procedure verify_or_die (String name, String dns_type) {
		return call ("verify_or_die", INTEGER).argument ("name", name).argument ("dns_type", dns_type);
	}
	public Stored_Procedure verify_or_die (Integer id, String dns_type, Boolean null_name_id) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("dns_type", dns_type)
			.argument ("null_name_id", null_name_id);
	}
	public Stored_Procedure verify_or_die (Integer id, String name, String dns_type) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name)
			.argument ("dns_type", dns_type);
	}
	public Stored_Procedure verify_or_die (String name, String dns_type, Boolean null_name_id) {
		return call ("verify_or_die", INTEGER).argument ("name", name).argument ("dns_type", dns_type)
			.argument ("null_name_id", null_name_id);
	}
	public Stored_Procedure verify_or_die (Integer id, String name, String dns_type, Boolean null_name_id) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name)
			.argument ("dns_type", dns_type).argument ("null_name_id", null_name_id);
	}
}
