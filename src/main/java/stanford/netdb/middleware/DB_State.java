/*
 * Builds Stored_Procedure objects for the database package "state", each through the private call
 * helper that fixes the package name and takes the answer kind. insert and update always send
 * number, then any of number2, number3, text2 and text3, in that order, after their leading
 * arguments. Each overload chooses which of those values to include, and both procedures answer
 * INTEGER. list is read back as a TABLE and verify_or_die as a STRING, while check_access,
 * has_access_or_die and delete answer INTEGER.
 */
package stanford.netdb.middleware;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package state.
 */
public class DB_State {

	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("state", procedure, answer);
	}

	/**
	 * States are named here by a name string; no procedure in this file takes a state id.
	 */
	public Stored_Procedure check_access (Integer person_id, String name) {
		return call ("check_access", INTEGER).argument ("person_id", person_id).argument ("name", name);
	}

	/**
	 * Sends the modifying user_id and the name, with no lock time.
	 */
	public Stored_Procedure delete (Integer user_id, String name) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("name", name);
	}

	/**
	 * Takes the same two arguments as check_access, so the two can be swapped by procedure name
	 * alone.
	 */
	public Stored_Procedure has_access_or_die (Integer person_id, String name) {
		return call ("has_access_or_die", INTEGER).argument ("person_id", person_id).argument ("name", name);
	}

	public Stored_Procedure insert (Integer user_id, String name, Integer number) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number);
	}
	/**
	 * The four-argument forms differ only by the type of the last parameter: insert(1, "s", 5, 6)
	 * adds number2 and insert(1, "s", 5, "t") adds text2. A bare null there matches both
	 * overloads, so Java rejects the call as ambiguous unless the null is cast to Integer or
	 * String.
	 */
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2);
	}
	public Stored_Procedure insert (Integer user_id, String name, Integer number, String text2) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("text2", text2);
	}
	/**
	 * After number, five-argument forms follow the types: Integer, Integer adds number2 and
	 * number3. Integer, String adds number2 and text2. String, String adds text2 and text3.
	 */
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2, Integer number3) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2).argument ("number3", number3);
	}
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2, String text2) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2).argument ("text2", text2);
	}
	public Stored_Procedure insert (Integer user_id, String name, Integer number, String text2, String text3) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("text2", text2).argument ("text3", text3);
	}
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2, Integer number3, String text2) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2).argument ("number3", number3)
			.argument ("text2", text2);
	}
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2, String text2, String text3) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2).argument ("text2", text2)
			.argument ("text3", text3);
	}
	/**
	 * This longest form sends all five values in the order number, number2, number3, text2, text3.
	 * Every shorter form keeps that order for what it sends.
	 */
	public Stored_Procedure insert (Integer user_id, String name, Integer number, Integer number2, Integer number3, String text2, String text3) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("number", number).argument ("number2", number2).argument ("number3", number3)
			.argument ("text2", text2).argument ("text3", text3);
	}

	/** dc is the list flag as 1 or 0. */
	public Stored_Procedure list () {
		// Without arguments, list sends only the procedure. name, when given, goes before dc.
		return call ("list", TABLE);
	}
	public Stored_Procedure list (Integer dc) {
		return call ("list", TABLE).argument ("dc", dc);
	}
	public Stored_Procedure list (String name) {
		return call ("list", TABLE).argument ("name", name);
	}
	public Stored_Procedure list (String name, Integer dc) {
		return call ("list", TABLE).argument ("name", name).argument ("dc", dc);
	}

	/** Renames the state name to new_name. */
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number) {
		// update takes the same value overloads as insert, with new_name placed between name and
		// number. The bare-null ambiguity applies wherever an Integer and a String overload share
		// a position.
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, String text2) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("text2", text2);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2, Integer number3) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2)
			.argument ("number3", number3);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2, String text2) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2)
			.argument ("text2", text2);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, String text2, String text3) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("text2", text2)
			.argument ("text3", text3);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2, Integer number3, String text2) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2)
			.argument ("number3", number3).argument ("text2", text2);
	}
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2, String text2, String text3) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2)
			.argument ("text2", text2).argument ("text3", text3);
	}
	/**
	 * Only this overload sends every value, for eight arguments in all.
	 */
	public Stored_Procedure update (Integer user_id, String name, String new_name, Integer number, Integer number2, Integer number3, String text2, String text3) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("name", name)
			.argument ("new_name", new_name).argument ("number", number).argument ("number2", number2)
			.argument ("number3", number3).argument ("text2", text2).argument ("text3", text3);
	}

	/**
	 * Unlike the verify_or_die procedures of the other packages here, this one answers STRING and
	 * takes only name.
	 */
	public Stored_Procedure verify_or_die (String name) {
		return call ("verify_or_die", STRING).argument ("name", name);
	}
}
