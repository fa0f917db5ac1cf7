/*
 * Builds Stored_Procedure objects for the database package "user", each through the private call
 * helper that fixes the package name and takes the answer kind. delete, update, org, users_access,
 * locked_or_die and unlock_record all send user_id, the Timestamp as lock_time, and the record id.
 * lock_record sends only user_id and id. insert and update send default_group, default_domain,
 * starting_address and active, then any of all_records, all_groups and comment in that order.
 * login, info, insert and lock_record answer a RECORD, handle a STRING, and every other procedure
 * INTEGER.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package user.
 */
public class DB_User {

	/**
	 * Every procedure here goes to the package "user"; the answer kind is chosen per method below.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("user", procedure, answer);
	}

	/**
	 * def_domain, has_all_groups, has_all_records and is_active each take only the id and answer
	 * INTEGER.
	 */
	public Stored_Procedure def_domain (Integer id) {
		return call ("def_domain", INTEGER).argument ("id", id);
	}

	/**
	 * Sends user_id, the Timestamp as lock_time, then id.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * handle is the only procedure in this package read back as STRING.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure has_all_groups (Integer id) {
		return call ("has_all_groups", INTEGER).argument ("id", id);
	}

	public Stored_Procedure has_all_records (Integer id) {
		return call ("has_all_records", INTEGER).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	/** person_id is the text of the person's id; the flags are 1 or 0. */
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active);
	}
	/**
	 * The seven-argument forms are told apart by the type of the last parameter. insert(..., 1, 1)
	 * adds all_records, and insert(..., 1, "c") adds comment. A bare null in that slot is
	 * ambiguous and must be cast.
	 */
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active)
			.argument ("all_records", all_records);
	}
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active)
			.argument ("comment", comment);
	}
	/**
	 * For eight arguments, Integer, Integer after active adds all_records and all_groups, and
	 * Integer, String adds all_records and comment. Sending comment without all_records needs the
	 * seven-argument form.
	 */
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, Integer all_groups) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active)
			.argument ("all_records", all_records).argument ("all_groups", all_groups);
	}
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active)
			.argument ("all_records", all_records).argument ("comment", comment);
	}
	/**
	 * Only this form sends every field, and its added fields follow the same order as the update
	 * overloads below.
	 */
	public Stored_Procedure insert (Integer user_id, String person_id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, Integer all_groups, String comment) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("person_id", person_id)
			.argument ("default_group", default_group).argument ("default_domain", default_domain)
			.argument ("starting_address", starting_address).argument ("active", active)
			.argument ("all_records", all_records).argument ("all_groups", all_groups)
			.argument ("comment", comment);
	}

	public Stored_Procedure is_active (Integer id) {
		return call ("is_active", INTEGER).argument ("id", id);
	}

	/**
	 * Answers a RECORD and, unlike locked_or_die and unlock_record, sends no lock_time.
	 */
	public Stored_Procedure lock_record (Integer user_id, Integer id) {
		return call ("lock_record", RECORD).argument ("user_id", user_id).argument ("id", id);
	}

	public Stored_Procedure locked_or_die (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("locked_or_die", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/** name is the user's netid. */
	public Stored_Procedure login (Integer id) {
		// Keyed by id, by name or by both, with id first, and answers a RECORD.
		return call ("login", RECORD).argument ("id", id);
	}
	public Stored_Procedure login (String name) {
		return call ("login", RECORD).argument ("name", name);
	}
	public Stored_Procedure login (Integer id, String name) {
		return call ("login", RECORD).argument ("id", id).argument ("name", name);
	}

	/** action is "insert" or "delete". */
	public Stored_Procedure org (String action, Integer user_id, Timestamp timestamp, Integer id, Integer department_id) {
		// action comes first, before user_id, lock_time, id and department_id.
		return call ("org", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("department_id", department_id);
	}

	public Stored_Procedure unlock_record (Integer user_id, Timestamp timestamp, Integer id) {
		return call ("unlock_record", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id);
	}

	/**
	 * update takes the same fields as insert but starts with user_id, lock_time and id instead of
	 * user_id and person_id. It answers INTEGER where insert answers a RECORD, and the same
	 * type-order rules pick among its overloads.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active).argument ("all_records", all_records);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active).argument ("comment", comment);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, Integer all_groups) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active).argument ("all_records", all_records)
			.argument ("all_groups", all_groups);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active).argument ("all_records", all_records).argument ("comment", comment);
	}
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer id, String default_group, String default_domain, String starting_address, Integer active, Integer all_records, Integer all_groups, String comment) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("id", id).argument ("default_group", default_group)
			.argument ("default_domain", default_domain).argument ("starting_address", starting_address)
			.argument ("active", active).argument ("all_records", all_records)
			.argument ("all_groups", all_groups).argument ("comment", comment);
	}

	/**
	 * Sends user_id, classifications and business_purposes. departments is sent only by the
	 * four-argument form.
	 */
	public Stored_Procedure upd_profile (Integer user_id, String classifications, String business_purposes) {
		return call ("upd_profile", INTEGER).argument ("user_id", user_id)
			.argument ("classifications", classifications).argument ("business_purposes", business_purposes);
	}
	public Stored_Procedure upd_profile (Integer user_id, String classifications, String business_purposes, String departments) {
		return call ("upd_profile", INTEGER).argument ("user_id", user_id)
			.argument ("classifications", classifications).argument ("business_purposes", business_purposes)
			.argument ("departments", departments);
	}

	/**
	 * The only procedure in this package sent with no arguments.
	 */
	public Stored_Procedure update_starting_address () {
		return call ("update_starting_address", INTEGER);
	}

	/** action is "add" or "remove"; privilege is its handle. */
	public Stored_Procedure users_access (String action, Integer user_id, Timestamp timestamp, Integer id) {
		// action leads every users_access overload. The five-argument forms differ by the type of
		// the last parameter, Integer for other_user_id and String for privilege, so a bare null
		// there must be cast. The six-argument form sends other_user_id before privilege.
		return call ("users_access", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id);
	}
	public Stored_Procedure users_access (String action, Integer user_id, Timestamp timestamp, Integer id, Integer other_user_id) {
		return call ("users_access", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("other_user_id", other_user_id);
	}
	public Stored_Procedure users_access (String action, Integer user_id, Timestamp timestamp, Integer id, String privilege) {
		return call ("users_access", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("privilege", privilege);
	}
	public Stored_Procedure users_access (String action, Integer user_id, Timestamp timestamp, Integer id, Integer other_user_id, String privilege) {
		return call ("users_access", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("lock_time", timestamp).argument ("id", id).argument ("other_user_id", other_user_id)
			.argument ("privilege", privilege);
	}

	/**
	 * Sends user_id and id, with no lock time.
	 */
	public Stored_Procedure verify_and_log (Integer user_id, Integer id) {
		return call ("verify_and_log", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	/**
	 * Keyed by id, by name or by both, with id first, answering INTEGER.
	 */
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
}
