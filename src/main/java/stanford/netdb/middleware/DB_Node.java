/*
 * Builds calls to the node package: call pairs the package name node with a procedure and answer
 * kind, and each public method chains its parameters onto the new Stored_Procedure as named
 * arguments in parameter order. OS, admin, tag, type, user, delete, locked_or_die, unlock_record
 * and update send the Java timestamp as lock_time; insert, info, handle, lock_record and the
 * verify procedures do not. handle asks for a STRING; info, insert and lock_record ask for a
 * RECORD; and all others ask for an INTEGER. Java picks among the many overloads by the count and
 * static types of the arguments, so the same Integer value can be sent under different names
 * depending on the overload chosen.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package node.
 */
public class DB_Node {

	/**
	 * Every public method goes through here, so each built call is a new Stored_Procedure bound to
	 * the package node.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("node", procedure, answer);
	}

	/** The node attribute procedures (OS, admin, tag, type, user) take the action ("add", "remove", ...) first. */
	public Stored_Procedure OS (String action, Integer user_id, Timestamp timestamp, String os, String version) {
		// Without an id, the OS call attaches only os and version after action, user_id and
		// lock_time; with an Integer id, the id is sent between lock_time and os.
		return call ("OS", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("os", os).argument ("version", version);
	}
	public Stored_Procedure OS (String action, Integer user_id, Timestamp timestamp, Integer id, String os, String version) {
		return call ("OS", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("os", os)
			.argument ("version", version);
	}
	/**
	 * str3 is attached after version. OS(a, u, t, "x", "y", "z") resolves here and OS(a, u, t, 5,
	 * "x", "y") to the id form, because the fourth argument's type decides between these
	 * six-parameter overloads.
	 */
	public Stored_Procedure OS (String action, Integer user_id, Timestamp timestamp, String os, String version, String str3) {
		return call ("OS", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("os", os).argument ("version", version)
			.argument ("str3", str3);
	}
	/**
	 * The widest OS form sends id, os, version and str3, each after action, user_id and lock_time.
	 */
	public Stored_Procedure OS (String action, Integer user_id, Timestamp timestamp, Integer id, String os, String version, String str3) {
		return call ("OS", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("os", os)
			.argument ("version", version).argument ("str3", str3);
	}

	/**
	 * With no extra parameter, admin attaches only the three leading arguments, so the procedure
	 * receives no id from this overload.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp);
	}
	/**
	 * In every admin overload whose fourth parameter is a String, that String is sent as
	 * admin_team; where it is an Integer, it is sent as id, except in the nine-parameter overload,
	 * which sends it as bool. admin(a, u, t, null) does not compile, since null fits both this
	 * form and the admin_team one.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team);
	}
	/**
	 * The five-parameter admin overloads cover (id, num), (id, admin_team), (admin_team, id) and
	 * (admin_team, str2). admin(a, u, t, 5, 3) sends id 5 and num 3, while admin(a, u, t, 5,
	 * "team") sends id 5 with admin_team.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, Integer num) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("num", num);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team);
	}
	/**
	 * This overload and the (Integer id, String admin_team) one attach the same two named
	 * arguments. They differ only in the order the caller writes them, which is also the order
	 * they are chained; admin(a, u, t, "team", 5) lands here.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, Integer id) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("id", id);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2);
	}
	/**
	 * From six parameters up, several admin overloads take the same set of names in different
	 * orders. Here id, num and admin_team are sent, and the next form swaps num and admin_team, so
	 * the positions of the Integer and the String decide which is taken.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, Integer num, String admin_team) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("num", num)
			.argument ("admin_team", admin_team);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, Integer num) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("num", num);
	}
	/**
	 * In the Integer-led forms, admin_team is the first String and str2 the next. In the
	 * String-led forms that follow, admin_team comes first, and id, if present, comes after it.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, Integer id, String str2) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("id", id)
			.argument ("str2", str2);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, Integer id) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("id", id);
	}
	/**
	 * The all-String six-parameter form sends admin_team, str2 and str3 in that order; admin(a, u,
	 * t, "team", "x", "y") resolves here.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, String str3) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("str3", str3);
	}
	/**
	 * The seven-parameter forms that start with id keep id and admin_team in front and place num
	 * before or after str2 by position. (5, "team", 3, "x") sends num 3 then str2 "x", and (5,
	 * "team", "x", 3) sends str2 "x" then num 3.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, Integer num, String str2) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("num", num).argument ("str2", str2);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2, Integer num) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("num", num);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2, String str3) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("str3", str3);
	}
	/**
	 * In the String-led seven-parameter forms, id follows str2 in this one and str3 in the next,
	 * and the third form has no id but sends str4 instead.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, Integer id, String str3) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("id", id).argument ("str3", str3);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, String str3, Integer id) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("str3", str3).argument ("id", id);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, String str3, String str4) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("str3", str3).argument ("str4", str4);
	}
	/**
	 * The eight-parameter forms extend those by one: num lands before str3 in this overload and
	 * after it in the next, and the following form sends str4 in place of num.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2, Integer num, String str3) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("num", num).argument ("str3", str3);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2, String str3, Integer num) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("str3", str3).argument ("num", num);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer id, String admin_team, String str2, String str3, String str4) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("str3", str3).argument ("str4", str4);
	}
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, String admin_team, String str2, String str3, Integer num, String str4) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("admin_team", admin_team).argument ("str2", str2)
			.argument ("str3", str3).argument ("num", num).argument ("str4", str4);
	}
	/**
	 * With nine parameters, the two Integers are sent by position as bool and id: admin(a, u, t,
	 * 1, "team", "x", "y", 5, "z") sends bool 1 and id 5, and str4 closes the list.
	 */
	public Stored_Procedure admin (String action, Integer user_id, Timestamp timestamp, Integer bool, String admin_team, String str2, String str3, Integer id, String str4) {
		return call ("admin", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("bool", bool).argument ("admin_team", admin_team)
			.argument ("str2", str2).argument ("str3", str3).argument ("id", id).argument ("str4", str4);
	}

	/**
	 * delete takes the same user_id, lock_time and id as locked_or_die and unlock_record, and asks
	 * for an INTEGER.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * handle is the only node procedure that asks for a STRING.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}
	/**
	 * The second info form adds admin_node_id after id; both ask for a RECORD.
	 */
	public Stored_Procedure info (Integer id, Integer admin_node_id) {
		return call ("info", RECORD).argument ("id", id).argument ("admin_node_id", admin_node_id);
	}

	/**
	 * Every insert starts with the same seven parameters, user_id through ip_address, and adds
	 * optional ones chosen by count and type; this base form sends only those seven.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address);
	}
	/**
	 * The eighth parameter's type selects the overload: a String is sent as dns_name and a
	 * Timestamp as trace_begin. An eight-argument call with null last therefore needs a cast.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name);
	}
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_begin) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("trace_begin", trace_begin);
	}
	/**
	 * Among the nine-parameter inserts, the last two types decide: (String, String) sends dns_name
	 * and internal_id, (String, Timestamp) sends dns_name and trace_begin, and (Timestamp, String)
	 * sends trace_begin and parent.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, String internal_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name).argument ("internal_id", internal_id);
	}
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_begin) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name).argument ("trace_begin", trace_begin);
	}
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_begin, String parent) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("trace_begin", trace_begin).argument ("parent", parent);
	}
	/**
	 * The ten-parameter forms add a third optional field: (dns_name, parent, internal_id),
	 * (dns_name, trace_begin, internal_id) or (trace_begin, parent, internal_id). They are told
	 * apart by whether there is a Timestamp and where it sits.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, String parent, String internal_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name).argument ("parent", parent).argument ("internal_id", internal_id);
	}
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_begin, String internal_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name).argument ("trace_begin", trace_begin)
			.argument ("internal_id", internal_id);
	}
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_begin, String parent, String internal_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("trace_begin", trace_begin).argument ("parent", parent)
			.argument ("internal_id", internal_id);
	}
	/**
	 * The widest insert sends all four optional fields, dns_name, trace_begin, parent and
	 * internal_id, in that order after ip_address.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_begin, String parent, String internal_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("mac_address", mac_address).argument ("platform", platform)
			.argument ("architecture", architecture).argument ("os", os).argument ("ip_address", ip_address)
			.argument ("dns_name", dns_name).argument ("trace_begin", trace_begin).argument ("parent", parent)
			.argument ("internal_id", internal_id);
	}

	/**
	 * lock_record asks for a RECORD and takes no lock_time, whereas locked_or_die and
	 * unlock_record take user_id, lock_time and id.
	 */
	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * The shortest tag form sends tag and str. The others send old_tag instead of tag, and those
	 * that also take new_tag send old_str instead of str.
	 */
	public Stored_Procedure tag (String action, Integer user_id, Timestamp timestamp, String tag, String str) {
		return call ("tag", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("tag", tag).argument ("str", str);
	}
	/**
	 * Six-parameter tag calls are told apart by the fourth parameter. tag(a, u, t, 5, "old", "s")
	 * sends id 5, old_tag and str, while tag(a, u, t, "old", "new", "s") sends old_tag, new_tag
	 * and old_str; a null there does not compile without a cast.
	 */
	public Stored_Procedure tag (String action, Integer user_id, Timestamp timestamp, Integer id, String old_tag, String str) {
		return call ("tag", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("old_tag", old_tag)
			.argument ("str", str);
	}
	public Stored_Procedure tag (String action, Integer user_id, Timestamp timestamp, String old_tag, String new_tag, String old_str) {
		return call ("tag", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("old_tag", old_tag).argument ("new_tag", new_tag)
			.argument ("old_str", old_str);
	}
	public Stored_Procedure tag (String action, Integer user_id, Timestamp timestamp, Integer id, String old_tag, String new_tag, String old_str) {
		return call ("tag", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("old_tag", old_tag)
			.argument ("new_tag", new_tag).argument ("old_str", old_str);
	}

	/**
	 * type always sends node_type, after id when one is given, and the longer forms add str after
	 * it. type(a, u, t, 5, "n") sends id 5, whereas type(a, u, t, "n", "s") sends node_type "n"
	 * and str "s".
	 */
	public Stored_Procedure type (String action, Integer user_id, Timestamp timestamp, String node_type) {
		return call ("type", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("node_type", node_type);
	}
	public Stored_Procedure type (String action, Integer user_id, Timestamp timestamp, Integer id, String node_type) {
		return call ("type", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("node_type", node_type);
	}
	public Stored_Procedure type (String action, Integer user_id, Timestamp timestamp, String node_type, String str) {
		return call ("type", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("node_type", node_type).argument ("str", str);
	}
	public Stored_Procedure type (String action, Integer user_id, Timestamp timestamp, Integer id, String node_type, String str) {
		return call ("type", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("node_type", node_type)
			.argument ("str", str);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * Every update begins with user_id, lock_time, id and the six fields name through ip_address.
	 * The optional dns_name, trace_end, course and internal_id follow in that relative order in
	 * every overload.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address);
	}
	/**
	 * The tenth parameter's type decides between this overload, which sends a String as dns_name,
	 * and the next, which sends a Timestamp as trace_end.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_end) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("trace_end", trace_end);
	}
	/**
	 * With eleven parameters, the last two types decide: (String, String) sends dns_name and
	 * course, (String, Timestamp) sends dns_name and trace_end, and (Timestamp, String) sends
	 * trace_end and course.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, String course) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name).argument ("course", course);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_end) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name)
			.argument ("trace_end", trace_end);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_end, String course) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("trace_end", trace_end).argument ("course", course);
	}
	/**
	 * The twelve-parameter forms add internal_id after the last field of those three
	 * eleven-parameter shapes, keeping the same type pattern in front of it.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, String course, String internal_id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name).argument ("course", course)
			.argument ("internal_id", internal_id);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_end, String internal_id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name)
			.argument ("trace_end", trace_end).argument ("internal_id", internal_id);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, Timestamp trace_end, String course, String internal_id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("trace_end", trace_end).argument ("course", course)
			.argument ("internal_id", internal_id);
	}
	/**
	 * Unlike insert, update has no parent, uses trace_end where insert has trace_begin, and adds
	 * course. The widest form sends dns_name, trace_end, course and internal_id.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String name, String mac_address, String platform, String architecture, String os, String ip_address, String dns_name, Timestamp trace_end, String course, String internal_id) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("name", name).argument ("mac_address", mac_address)
			.argument ("platform", platform).argument ("architecture", architecture).argument ("os", os)
			.argument ("ip_address", ip_address).argument ("dns_name", dns_name)
			.argument ("trace_end", trace_end).argument ("course", course)
			.argument ("internal_id", internal_id);
	}

	/**
	 * user always sends action, user_id and lock_time first, then the given combination of id,
	 * person_id, role, old_status and str.
	 */
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp);
	}
	/**
	 * With one extra parameter, an Integer is sent as id and a String as str; user(a, u, t, null)
	 * needs a cast.
	 */
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("str", str);
	}
	/**
	 * The five-parameter user forms decide names by position and type. user(a, u, t, 5, 9) sends
	 * id 5 and person_id 9, user(a, u, t, 5, "s") sends id 5 and str, user(a, u, t, "r", 9) sends
	 * role and id 9, and user(a, u, t, "r", "s") sends role and str.
	 */
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, Integer person_id) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("person_id", person_id);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("str", str);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, String role, Integer id) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("role", role).argument ("id", id);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, String role, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("role", role).argument ("str", str);
	}
	/**
	 * The six-parameter forms that start with id pair it with person_id and role in either order,
	 * or with role and str. user(a, u, t, 5, 9, "r") and user(a, u, t, 5, "r", 9) attach the same
	 * three names in a different order.
	 */
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, Integer person_id, String role) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("person_id", person_id)
			.argument ("role", role);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, String role, Integer person_id) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("role", role)
			.argument ("person_id", person_id);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, String role, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("role", role)
			.argument ("str", str);
	}
	/**
	 * old_status appears only here and in the next form, always between role and str; the next
	 * form adds id in front.
	 */
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, String role, Integer old_status, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("role", role).argument ("old_status", old_status)
			.argument ("str", str);
	}
	public Stored_Procedure user (String action, Integer user_id, Timestamp timestamp, Integer id, String role, Integer old_status, String str) {
		return call ("user", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("role", role)
			.argument ("old_status", old_status).argument ("str", str);
	}

	/**
	 * verify_and_log takes user_id and id but no lock_time, and asks for an INTEGER.
	 */
	public Stored_Procedure verify_and_log (Integer user_id, Integer id) {
		return call ("verify_and_log", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	/** Answers the id of the node. */
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	/**
	 * A lone String travels as name and a lone Integer as id, so a bare null is ambiguous; the
	 * two-parameter form sends both.
	 */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
}
