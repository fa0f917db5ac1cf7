/*
 * Builds Stored_Procedure objects for the database package "person", one per procedure call, by
 * passing the package name, procedure name and answer kind to the private call helper and then
 * adding named arguments. Most of the file is the insert and update overloads. They all send
 * netid, reg_id and active, and differ only in which of directory_id, name, last_name, phone and
 * email they include. insert starts with the modifying user_id, while update starts with the
 * person's id and sends no modifying user. insert, update and info are read back as a RECORD,
 * delete and verify_or_die as INTEGER, and name as STRING.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package person.
 */
public class DB_Person {

	/**
	 * Every procedure here goes to the package "person"; each caller below picks the answer kind
	 * for its procedure.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("person", procedure, answer);
	}

	/**
	 * Takes only the person's id, with no modifying user and no lock time, and answers INTEGER.
	 */
	public Stored_Procedure delete (Integer id) {
		return call ("delete", INTEGER).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	/** user_id is the modifying user; active is 1 or 0. */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, Integer active) {
		// user_id, netid, reg_id and active go out in every insert. The other overloads place
		// their extra fields at fixed points, giving user_id, netid, reg_id, directory_id, name,
		// last_name, active, phone, email for the longest form.
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active);
	}
	/**
	 * The five-argument forms are told apart by where the Integer sits. insert(1, "a", "b", 1,
	 * "p") has active fourth and picks this phone form. insert(1, "a", "b", "d", 1) has it fifth
	 * and picks the directory_id form below.
	 */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, Integer active, String phone) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active).argument ("phone", phone);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, Integer active) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active);
	}
	/**
	 * The six-argument forms also differ by the position of active. Fourth adds phone and email;
	 * fifth adds directory_id before it and phone after; sixth adds directory_id and name before
	 * it.
	 */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, Integer active, String phone, String email) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active).argument ("phone", phone)
			.argument ("email", email);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, Integer active, String phone) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active)
			.argument ("phone", phone);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, Integer active) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active);
	}
	/**
	 * For seven arguments, active in fifth place means directory_id, phone and email. In sixth
	 * place it means directory_id, name and phone. In seventh place it means directory_id, name
	 * and last_name.
	 */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, Integer active, String phone, String email) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active)
			.argument ("phone", phone).argument ("email", email);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, Integer active, String phone) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active).argument ("phone", phone);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active);
	}
	/**
	 * For eight arguments, active sixth is followed by phone and email. Active seventh has
	 * last_name before it and phone after it.
	 */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, Integer active, String phone, String email) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active).argument ("phone", phone).argument ("email", email);
	}
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active, String phone) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active).argument ("phone", phone);
	}
	/**
	 * Only this form sends all nine fields.
	 */
	public Stored_Procedure insert (Integer user_id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active, String phone, String email) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active).argument ("phone", phone)
			.argument ("email", email);
	}

	/**
	 * Answers STRING from the id alone.
	 */
	public Stored_Procedure name (Integer id) {
		return call ("name", STRING).argument ("id", id);
	}

	/** The person is the one with the given id. */
	public Stored_Procedure update (Integer id, String netid, String reg_id, Integer active) {
		// The update overloads repeat the insert overloads one for one, with the person's id in
		// place of user_id, so the same type-order rules pick among them. For example, update(5,
		// "a", "b", 1, "p") sends phone and update(5, "a", "b", "d", 1) sends directory_id.
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, Integer active, String phone) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active).argument ("phone", phone);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, Integer active) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, Integer active, String phone, String email) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("active", active).argument ("phone", phone)
			.argument ("email", email);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, Integer active, String phone) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active)
			.argument ("phone", phone);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, Integer active) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, Integer active, String phone, String email) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("active", active)
			.argument ("phone", phone).argument ("email", email);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, Integer active, String phone) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active).argument ("phone", phone);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, Integer active, String phone, String email) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("active", active).argument ("phone", phone).argument ("email", email);
	}
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active, String phone) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active).argument ("phone", phone);
	}
	/**
	 * As with the longest insert, this is the only update that sends all nine fields.
	 */
	public Stored_Procedure update (Integer id, String netid, String reg_id, String directory_id, String name, String last_name, Integer active, String phone, String email) {
		return call ("update", RECORD).argument ("id", id).argument ("netid", netid)
			.argument ("reg_id", reg_id).argument ("directory_id", directory_id).argument ("name", name)
			.argument ("last_name", last_name).argument ("active", active).argument ("phone", phone)
			.argument ("email", email);
	}

	/**
	 * Keyed by id, by netid or by both, answering INTEGER; with both, id comes first.
	 */
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	public Stored_Procedure verify_or_die (String netid) {
		return call ("verify_or_die", INTEGER).argument ("netid", netid);
	}
	public Stored_Procedure verify_or_die (Integer id, String netid) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("netid", netid);
	}
}
