/*
 * Builds the descriptions of calls to the mxrecord package's delete, insert and update procedures.
 * Every public method starts from a new Stored_Procedure made by call, chains argument onto it
 * once per parameter, and returns the result. Every overload begins with user_id and sends the
 * Java timestamp parameter under the name lock_time, and all of them ask for an INTEGER answer.
 * Overloads differ only in which identifying arguments they attach, and insert and update also add
 * preference. The class holds no fields, so one instance can build any number of calls in any
 * order.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;

import static stanford.netdb.middleware.Stored_Procedure.ANSWER.*;

/**
 * Describes the calls of the database package mxrecord.
 */
public class DB_MXrecord {

	/**
	 * Binds the package name mxrecord to the given procedure name and answer kind; each public
	 * method calls it once, and each call creates a new Stored_Procedure.
	 */
	private Stored_Procedure call (String procedure, Stored_Procedure.ANSWER answer) {
		return new Stored_Procedure ("mxrecord", procedure, answer);
	}

	/** The postmaster is given by id or name, the mail host by mx_id or by mx_name (with its domain). */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment) {
		// Three of the delete overloads carry a comment, and this is the only one of them that
		// names the host by mx_name together with mx_domain_id.
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id).argument ("comment", comment);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id, String comment) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id).argument ("comment", comment);
	}

	/**
	 * Java picks among these overloads by the static types of the arguments, so delete(u, t, "pm",
	 * null) does not compile: null fits both this String mx_name form and the Integer mx_id form
	 * that follows, and the caller must write (String) null or (Integer) null to choose.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, String postmaster, String mx_name) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_name", mx_name);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id);
	}

	/**
	 * With an Integer postmaster_id the call sends postmaster_id rather than postmaster; no method
	 * in this class attaches both in the same call.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id).argument ("comment", comment);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id);
	}

	/**
	 * This overload and the next take the same parameters up to mx_name and differ only in the
	 * last one: delete(u, t, 3, "mail", "dom") sends mx_domain as text, while delete(u, t, 3,
	 * "mail", 12) sends mx_domain_id, and a literal null in that place is ambiguous.
	 */
	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain", mx_domain);
	}

	public Stored_Procedure delete (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id) {
		return call ("delete", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id);
	}

	/**
	 * The eight insert overloads take the same identifying parameters as the eight delete
	 * overloads, with preference added as the last parameter and sent last. Among the inserts,
	 * only this one carries a comment with a host named by mx_name and a domain.
	 */
	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id, String comment, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String postmaster, String mx_name, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_name", mx_name)
			.argument ("preference", preference);
	}

	/**
	 * After the timestamp, the parameter types of this overload and of the Integer postmaster_id
	 * form are (String, Integer, Integer) and (Integer, Integer, Integer). insert(u, t, 3, 7, 10)
	 * therefore goes to the postmaster_id form and sends mx_id 7 with preference 10.
	 */
	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id).argument ("preference", preference);
	}

	/**
	 * Two name-based overloads also take six parameters, so the types after postmaster_id decide.
	 * insert(u, t, 3, 7, "c", 10) lands here with mx_id 7, comment "c" and preference 10, whereas
	 * insert(u, t, 3, "mail", 12, 10) goes to the mx_domain_id form.
	 */
	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id)
			.argument ("preference", preference);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain", mx_domain).argument ("preference", preference);
	}

	public Stored_Procedure insert (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) {
		return call ("insert", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id).argument ("preference", preference);
	}

	/**
	 * Update accepts the same eight parameter lists as insert and attaches the same argument names
	 * in the same order; only the procedure name differs, and both ask for INTEGER.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id, String comment, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	/**
	 * As in its insert and delete counterparts, the String postmaster form names the host by
	 * mx_name alone, with no domain argument attached.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, String postmaster, String mx_name, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_name", mx_name)
			.argument ("preference", preference);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, String postmaster, Integer mx_id, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster", postmaster).argument ("mx_id", mx_id).argument ("preference", preference);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id).argument ("comment", comment)
			.argument ("preference", preference);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer postmaster_id, Integer mx_id, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_id", mx_id)
			.argument ("preference", preference);
	}

	/**
	 * mx_domain is sent as text here. Passing a domain id instead selects the next overload,
	 * because the next-to-last parameter is an Integer there.
	 */
	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain", mx_domain).argument ("preference", preference);
	}

	public Stored_Procedure update (Integer user_id, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) {
		return call ("update", INTEGER).argument ("user_id", user_id).argument ("lock_time", timestamp)
			.argument ("postmaster_id", postmaster_id).argument ("mx_name", mx_name)
			.argument ("mx_domain_id", mx_domain_id).argument ("preference", preference);
	}
}
