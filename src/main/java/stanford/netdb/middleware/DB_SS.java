/*
 * Builds Stored_Procedure objects for the database package "ss", each through the private call
 * helper, and every procedure here answers a TABLE. Each sends no arguments, a single text
 * argument, or, for networks and nodes, the four arguments text, ip_high, search_type and user_id.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package ss.
 */
public class DB_SS {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("ss", procedure, answer);
	}

	/**
	 * With no argument, only the procedure name and answer kind are set. get_domains has no such
	 * form and always sends text.
	 */
	public Stored_Procedure get_ateams () {
		return call ("get_ateams", TABLE);
	}
	public Stored_Procedure get_ateams (String text) {
		return call ("get_ateams", TABLE).argument ("text", text);
	}

	public Stored_Procedure get_domains (String text) {
		return call ("get_domains", TABLE).argument ("text", text);
	}

	public Stored_Procedure get_groups () {
		return call ("get_groups", TABLE);
	}
	public Stored_Procedure get_groups (String text) {
		return call ("get_groups", TABLE).argument ("text", text);
	}

	/** search_type is the Simple_Search_Result.SEARCH_TYPE text; ip_high closes an address range. */
	public Stored_Procedure get_networks (String text, String ip_high, String search_type, Integer user_id) {
		return call ("get_networks", TABLE).argument ("text", text).argument ("ip_high", ip_high)
			.argument ("search_type", search_type).argument ("user_id", user_id);
	}

	/**
	 * Sends the same four arguments, in the same order, as get_networks.
	 */
	public Stored_Procedure get_nodes (String text, String ip_high, String search_type, Integer user_id) {
		return call ("get_nodes", TABLE).argument ("text", text).argument ("ip_high", ip_high)
			.argument ("search_type", search_type).argument ("user_id", user_id);
	}

	public Stored_Procedure get_users () {
		return call ("get_users", TABLE);
	}
	public Stored_Procedure get_users (String text) {
		return call ("get_users", TABLE).argument ("text", text);
	}
}
