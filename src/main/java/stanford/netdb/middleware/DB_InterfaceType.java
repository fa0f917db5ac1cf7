package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package interfacetype.
 */
public class DB_InterfaceType {

	/** Answers the interface type's name. */
	public Stored_Procedure verify_or_die (String name) {
		return new Stored_Procedure ("interfacetype", "verify_or_die", STRING).argument ("name", name);
	}
}
