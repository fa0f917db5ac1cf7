/*
 * Builds calls to the network package, each method returning a new Stored_Procedure from call with
 * its parameters chained on as named arguments. delete, location, locked_or_die, unlock_record and
 * update take the Java timestamp and send it as lock_time, while insert, lock_record and the
 * lookups do not. handle asks for a STRING; info, insert and lock_record ask for a RECORD; list
 * asks for a TABLE; and the rest ask for an INTEGER.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package network.
 */
public class DB_Network {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("network", procedure, answer);
	}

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
	 * Six insert overloads choose among vlan, dhcp_service_id and comment by count and type.
	 * insert(u, 5, 10) sends dhcp_service_id 5 and vlan 10, whereas insert(u, 10, "c") sends vlan
	 * 10 and comment "c". insert(u, null) needs a cast because both two-parameter forms accept it.
	 */
	public Stored_Procedure insert (Integer user_id) {
		return call ("insert", RECORD).argument ("user_id", user_id);
	}
	public Stored_Procedure insert (Integer user_id, Integer vlan) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("vlan", vlan);
	}
	public Stored_Procedure insert (Integer user_id, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("comment", comment);
	}
	public Stored_Procedure insert (Integer user_id, Integer dhcp_service_id, Integer vlan) {
		return call ("insert", RECORD).argument ("user_id", user_id)
			.argument ("dhcp_service_id", dhcp_service_id).argument ("vlan", vlan);
	}
	public Stored_Procedure insert (Integer user_id, Integer vlan, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("vlan", vlan)
			.argument ("comment", comment);
	}
	public Stored_Procedure insert (Integer user_id, Integer dhcp_service_id, Integer vlan, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id)
			.argument ("dhcp_service_id", dhcp_service_id).argument ("vlan", vlan)
			.argument ("comment", comment);
	}

	/** The networks the user may see, by name. */
	public Stored_Procedure list (Integer user_id) {
		return call ("list", TABLE).argument ("user_id", user_id);
	}

	/** action is "add" or "remove". */
	public Stored_Procedure location (String action, Integer user_id, Timestamp timestamp, Integer id, Integer location_id) {
		return call ("location", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("location_id", location_id);
	}

	/**
	 * lock_record asks for a RECORD and takes no lock_time, while unlock_record and locked_or_die
	 * each take one beside the same user_id and id.
	 */
	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * Without a vlan no argument is attached at all; the other form sends the given vlan.
	 */
	public Stored_Procedure next_available_vlan () {
		return call ("next_available_vlan", INTEGER);
	}
	public Stored_Procedure next_available_vlan (Integer vlan) {
		return call ("next_available_vlan", INTEGER).argument ("vlan", vlan);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}
	/**
	 * The update overloads take the same optional fields as insert, with user_id, lock_time and id
	 * in front. update(u, t, 9, 5, 10) sends dhcp_service_id 5 and vlan 10, and the bare form
	 * sends nothing to change beyond id.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, Integer vlan) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("vlan", vlan);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("comment", comment);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, Integer dhcp_service_id, Integer vlan) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("dhcp_service_id", dhcp_service_id).argument ("vlan", vlan);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, Integer vlan, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("vlan", vlan).argument ("comment", comment);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, Integer dhcp_service_id, Integer vlan, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("dhcp_service_id", dhcp_service_id).argument ("vlan", vlan)
			.argument ("comment", comment);
	}

	public Stored_Procedure verify_and_log (Integer user_id, Integer id) {
		return call ("verify_and_log", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	/**
	 * A lone String is sent as name and a lone Integer as id, so verify_or_die(null) does not
	 * compile without a cast.
	 */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
}
