/*
 * Builds descriptions of calls into the database package organization. Each public method gets a
 * new Stored_Procedure from the private helper, which fixes the procedure name and the answer
 * kind. It then attaches named arguments by chained argument calls. Overloads of one procedure
 * differ only in which optional arguments they attach, so a value the caller lacks is left out
 * rather than sent. The class has no fields, so calls share no state.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package organization.
 */
public class DB_Organization {

	/**
	 * This is the single point where the package name organization is bound to every call built
	 * below.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("organization", procedure, answer);
	}

	/** action is "insert", "update" or "delete"; is_primary is 1 or 0. */
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id) {
		// This is the smallest consultant form: only action, user_id and consultant_id go out, and
		// no department or primary flag is sent.
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id);
	}
	/**
	 * This form picks the department by id; the next overload picks it by name instead.
	 */
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, Integer department_id) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department_id", department_id);
	}
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, String department) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department", department);
	}
	/**
	 * Adds is_primary to the department-id form.
	 */
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, Integer department_id, Integer is_primary) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department_id", department_id)
			.argument ("is_primary", is_primary);
	}
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, Integer department_id, String department) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department_id", department_id)
			.argument ("department", department);
	}
	/**
	 * Adds is_primary to the department-name form.
	 */
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, String department, Integer is_primary) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department", department)
			.argument ("is_primary", is_primary);
	}
	/**
	 * This is the fullest form, sending all six arguments in the same order the shorter overloads
	 * use.
	 */
	public Stored_Procedure consultant (String action, Integer user_id, Integer consultant_id, Integer department_id, String department, Integer is_primary) {
		return call ("consultant", INTEGER).argument ("action", action).argument ("user_id", user_id)
			.argument ("consultant_id", consultant_id).argument ("department_id", department_id)
			.argument ("department", department).argument ("is_primary", is_primary);
	}

	/**
	 * delete answers an INTEGER, unlike insert, update and supplant, which answer a whole RECORD.
	 */
	public Stored_Procedure delete (Integer user_id, Integer id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("id", id);
	}

	/**
	 * Asks for a single string for the organization with this id.
	 */
	public Stored_Procedure handle (Integer id) {
		return call ("handle", STRING).argument ("id", id);
	}

	public Stored_Procedure info (Integer id) {
		return call ("info", RECORD).argument ("id", id);
	}

	public Stored_Procedure insert (Integer user_id, String name) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name);
	}
	/**
	 * Same as the two-argument insert, with reg_id attached after name.
	 */
	public Stored_Procedure insert (Integer user_id, String name, String reg_id) {
		return call ("insert", RECORD).argument ("user_id", user_id).argument ("name", name)
			.argument ("reg_id", reg_id);
	}

	public Stored_Procedure list () {
		return call ("list", TABLE);
	}
	/**
	 * Sends the pattern as the regex argument to the same list procedure.
	 */
	public Stored_Procedure list (String regex) {
		return call ("list", TABLE).argument ("regex", regex);
	}

	/** Moves what refers to department id over to new_id. */
	public Stored_Procedure supplant (Integer user_id, Integer id, Integer new_id) {
		// Answers a RECORD, as insert and update do.
		return call ("supplant", RECORD).argument ("user_id", user_id).argument ("id", id)
			.argument ("new_id", new_id);
	}

	public Stored_Procedure update (Integer user_id, Integer id, String name) {
		return call ("update", RECORD).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name);
	}
	/**
	 * Same as the three-argument update, with reg_id attached last.
	 */
	public Stored_Procedure update (Integer user_id, Integer id, String name, String reg_id) {
		return call ("update", RECORD).argument ("user_id", user_id).argument ("id", id)
			.argument ("name", name).argument ("reg_id", reg_id);
	}

	/**
	 * verify_or_die identifies the organization by id, by name or by both. Each form answers an
	 * INTEGER, whereas the nodetype version answers a STRING.
	 */
	public Stored_Procedure verify_or_die (Integer id) {
		return call ("verify_or_die", INTEGER).argument ("id", id);
	}
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", INTEGER).argument ("name", name);
	}
	/**
	 * Both identifiers are sent together, id first, then name.
	 */
	public Stored_Procedure verify_or_die (Integer id, String name) {
		return call ("verify_or_die", INTEGER).argument ("id", id).argument ("name", name);
	}
}
