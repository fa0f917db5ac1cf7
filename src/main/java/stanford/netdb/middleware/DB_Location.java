/*
 * Builds Stored_Procedure call descriptions for procedures of the database package location
 * through a private helper that fixes the package name and the answer kind. Unlike the domain,
 * interface and address packages here, delete and update take no Timestamp and send no lock_time.
 * insert and update always send name, site and code together.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package location.
 */
public class DB_Location {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("location", procedure, answer);
	}

	public Stored_Procedure delete (Integer user_id, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, String name, String site, String code) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("site", site).argument ("code", code);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}

	public Stored_Procedure list (String name) {
		// The named form adds a name argument, while the plain form above adds none. Both answer a
		// table.
		return call ("list", TABLE).argument ("name", name);
	}

	public Stored_Procedure update (Integer user_id, Integer id, String name, String site, String code) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("site", site).argument ("code", code);
	}

	public Stored_Procedure verify_or_die (Integer id, String name) {
		// verify_or_die takes id and name together, name alone, or id alone, and each form answers
		// an integer.
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}

	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
}
