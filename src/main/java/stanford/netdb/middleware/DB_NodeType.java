/*
 * Builds descriptions of calls into the database package nodetype. Each public method asks the
 * private helper for a new Stored_Procedure that names the procedure and its answer kind, then
 * attaches named arguments.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package nodetype.
 */
public class DB_NodeType {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("nodetype", procedure, answer);
	}

	public Stored_Procedure exists (String name) {
		return call ("exists", INTEGER).argument ("name", name);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}
	/**
	 * This is the same list procedure as above, with a flag argument attached.
	 */
	public Stored_Procedure list (Integer flag) {
		return call ("list", TABLE).argument ("flag", flag);
	}

	/** Answers the node type's name. */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", STRING).argument ("name", name);
	}
}
