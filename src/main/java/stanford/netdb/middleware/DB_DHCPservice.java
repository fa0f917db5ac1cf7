package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package dhcpservice.
 */
public class DB_DHCPservice {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("dhcpservice", procedure, answer);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}
}
