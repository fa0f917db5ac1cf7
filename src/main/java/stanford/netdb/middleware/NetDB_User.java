/*
 * Runs user operations as DB_User statements and converts each reply to the return type the caller
 * expects. Integer, String and Boolean readers pass a non-null reply through the inherited
 * extract_integer_return, extract_string_return or extract_boolean_return. The Hashtable readers
 * return the nested "return_value" hash, and void methods drop the reply. The one connection field
 * is shared by every method and is replaced whenever open_direct_connection succeeds. Most methods
 * that change or lock records also pass datastore.operating_user_id(); update_starting_address
 * passes nothing, and the readers pass only the IDs or names given.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Thin wrapper over DB_User statements. Every method follows the same steps: refuse to run without
 * a datastore, open a direct connection for the given connection_name, execute one statement through
 * logger(), then unwrap the result. Methods that return nothing report failure only through the
 * exception execute throws.
 */
public class NetDB_User extends NetDB_Record {
	private static final long serialVersionUID = 1l;

	/**
	 * Each method assigns this field and then reads it in its very next statement, so no method
	 * relies on a connection left behind by an earlier call. After a call returns, the field still
	 * holds the connection that call opened.
	 */
	private NetDB_Connection connection = null;

	/**
	 * If the datastore that the methods see is null, every method throws No_Datastore_Defined
	 * before it opens any connection, so a bad construction is reported only on first use.
	 */
	public NetDB_User(Datastore datastore) {
		super(datastore);
	}

	/**
	 * Builds a DB_User statement from user_id alone and returns the Integer that
	 * extract_integer_return reads from the reply, or null when execute returns null.
	 */
	public Integer def_domain(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		// The check runs before open_direct_connection, so a missing datastore fails without
		// opening a connection and without replacing the connection field.
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		// connection_name only selects the connection. The acting user that other methods pass into
		// statements comes from datastore.operating_user_id(), not from this argument.
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().def_domain(user_id));
		// A null reply leaves result null instead of passing null to extract_integer_return, so
		// callers must handle a null Integer as well as an exception.
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	/**
	 * lock_timestamp is forwarded between the operating user ID and user_id, the same order
	 * unlock_record and locked_or_die use; the reply is discarded.
	 */
	public void delete(String connection_name, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().delete(
				datastore.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * Same steps as def_domain, but a non-null reply is read as a String by extract_string_return;
	 * with no reply the result is null.
	 */
	public String handle(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		String result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().handle(user_id));
		if (rh != null)
			result = extract_string_return(rh);
		return result;
	}

	/**
	 * The result has three states: true, false, or null when execute returns null. Unboxing it
	 * directly, as in if (has_all_groups(...)), throws NullPointerException in the null case.
	 */
	public Boolean has_all_groups(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User()
				.has_all_groups(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	/**
	 * Same three-state Boolean as has_all_groups; only the DB_User statement differs.
	 */
	public Boolean has_all_records(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User()
				.has_all_records(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	/**
	 * The declared type is Hashtable, but the value returned is the Result_Hash stored under
	 * "return_value", which compiles because Result_Hash is a Hashtable. A null reply and a reply
	 * without that key both give null, so callers cannot tell them apart.
	 */
	public Hashtable info(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().info(user_id));
		// The empty branch guards the get_hash calls against a null reply; get_hash runs once to
		// test the key and a second time to fetch the same value.
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * The insert overloads differ only in which of all_records, all_groups and comment they forward.
	 * Each passes them, after the operating user ID, to the DB_User insert with the same trailing
	 * parameters.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active, Integer all_records,
			Integer all_groups,
			String comment)
			throws Exception, No_Datastore_Defined {
		// result stays null unless the reply holds a "return_value" hash; that hash is returned as
		// is, in the same way as info.
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		// operating_user_id() is read at the moment of the call, so if the datastore's operating
		// user changes between two inserts, each insert carries whoever was current then.
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active, all_records, all_groups, comment));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Same forwarding as the form ending in comment, but stops after all_groups.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active, Integer all_records,
			Integer all_groups)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active, all_records, all_groups));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * This overload and the one ending in String comment both take seven parameters ending in a
	 * reference type. A call that passes a literal null as the last argument will not compile
	 * without a cast.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active, Integer all_records)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		// Forwards neither all_groups nor comment, so whatever DB_User.insert does for those
		// fields in this form applies.
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active, all_records));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * The shortest insert form stops after active; person_id, default_group, default_domain and
	 * starting_address are forwarded in the same order as in every other form.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * This overload has the same arity as the one ending in Integer all_groups, so a literal null as
	 * the last argument needs a cast.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active, Integer all_records,
			String comment)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		// comment follows all_records directly in the forwarded call, with no all_groups between
		// them.
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active, all_records, comment));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * comment follows active directly, skipping both all_records and all_groups; this is the form
	 * to use when only a comment is added to the base fields.
	 */
	public Hashtable insert(String connection_name, String person_id, String default_group, 
			String default_domain, String starting_address, Integer active,
			String comment)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), person_id, default_group, 
				default_domain, starting_address, active, comment));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Same three-state Boolean as has_all_groups: null when execute returns null.
	 */
	public Boolean is_active(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().is_active(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	/**
	 * Unlike the other Hashtable readers, this one passes the operating user ID ahead of user_id.
	 * The "return_value" hash is unwrapped exactly as info does.
	 */
	public Hashtable lock_record(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().lock_record(datastore
				.operating_user_id(), user_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Returns normally whenever execute returns; the reply is discarded, so the only outcome a
	 * caller sees is whether an exception was thrown.
	 */
	public void locked_or_die(String connection_name, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().locked_or_die(datastore
				.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * The three login overloads forward user_id, name or both, and unwrap
	 * "return_value" the same way info does. None of them passes the operating user ID.
	 */
	public Hashtable login(String connection_name, Integer user_id, String name)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().login(user_id,
				name));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * login(connection_name, null) matches both this form and the Integer user_id form and will
	 * not compile without a cast to String or Integer.
	 */
	public Hashtable login(String connection_name, String name)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().login(
				name));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Forwards only user_id; the returned hash is unwrapped from "return_value" like the other
	 * login forms.
	 */
	public Hashtable login(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().login(user_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Unlike most methods here, action goes to DB_User.org ahead of the operating user ID. Keep
	 * this order if either signature changes.
	 */
	public void org(String connection_name, String action, Timestamp lock_timestamp, Integer user_id,
			Integer department_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		// department_id is the last forwarded argument, after user_id; lock_timestamp sits between
		// the operating user ID and user_id as in delete.
		connection.execute(logger(), new DB_User().org(action, datastore
				.operating_user_id(), lock_timestamp, user_id, department_id));
	}

	/**
	 * Takes the same lock_timestamp and user_id pair as delete and locked_or_die and forwards them
	 * in the same order behind the operating user ID.
	 */
	public void unlock_record(String connection_name, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().unlock_record(datastore
				.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * This overload has the same arity as the one ending in Integer all_groups, so a literal null as
	 * the last argument needs a cast.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active, Integer all_records,
			String comment)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active, all_records, comment));
	}

	/**
	 * comment follows active directly, with neither all_records nor all_groups forwarded.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active,
			String comment)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active, comment));
	}

	/**
	 * user_id and all_groups are forwarded in different positions, user_id before default_group and
	 * all_groups after all_records. Swapping them changes the statement that runs.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active, Integer all_records,
			Integer all_groups)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active, all_records, all_groups));
	}

	/**
	 * Stops after all_records, so neither all_groups nor comment reaches DB_User.update.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active, Integer all_records)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active, all_records));
	}

	/**
	 * Unlike insert, update takes no person_id: user_id picks the record, and lock_timestamp goes
	 * right after the operating user ID. This is the shortest form, ending at active.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active));
	}

	/**
	 * The full form forwards every field in declaration order; the other update forms drop some of
	 * all_records, all_groups and comment from the end.
	 */
	public void update(String connection_name, Timestamp lock_timestamp, Integer user_id, String default_group,
			String default_domain, String starting_address, Integer active, Integer all_records,
			Integer all_groups,
			String comment)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, default_group,
				default_domain, starting_address, active, all_records, all_groups, comment));
	}

	/**
	 * No user_id is taken: the only user identifier in the forwarded call is the operating user
	 * ID, followed by the three strings in the order given.
	 */
	public void upd_profile(String connection_name, String classifications, String business_purposes, String departments)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().upd_profile(datastore
				.operating_user_id(), classifications, business_purposes,
				departments));
	}

	/**
	 * Same as the four-string form but departments is not forwarded.
	 */
	public void upd_profile(String connection_name, String classifications, String business_purposes)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().upd_profile(datastore
				.operating_user_id(), classifications, business_purposes));
	}

	/**
	 * No user ID, lock timestamp or operating user ID is forwarded. The statement gets nothing
	 * beyond the connection opened for connection_name.
	 */
	public void update_starting_address(String connection_name)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		// The DB_User statement is built with no arguments at all.
		connection.execute(logger(), new DB_User()
				.update_starting_address());
	}

	/**
	 * action goes ahead of the operating user ID in the forwarded call. The four
	 * overloads take other_user_id, privilege, both, or neither.
	 */
	public void users_access(String connection_name, String action, Timestamp lock_timestamp, Integer user_id,
			Integer other_user_id,
			String privilege)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().users_access(
				action, datastore.operating_user_id(),
				lock_timestamp, user_id, other_user_id, privilege));
	}

	/**
	 * Forwards privilege without other_user_id; action still precedes the operating user ID.
	 */
	public void users_access(String connection_name, String action, Timestamp lock_timestamp, Integer user_id,
			String privilege)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().users_access(
				action, datastore.operating_user_id(),
				lock_timestamp, user_id, privilege));
	}

	/**
	 * Forwards neither other_user_id nor privilege, only action, operating user ID, lock_timestamp
	 * and user_id.
	 */
	public void users_access(String connection_name, String action, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().users_access(
				action, datastore.operating_user_id(),
				lock_timestamp, user_id));
	}

	/**
	 * This overload has the same arity as the one ending in String privilege, so a literal null as the
	 * last argument needs a cast.
	 */
	public void users_access(String connection_name, String action, Timestamp lock_timestamp, Integer user_id,
			Integer other_user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User().users_access(
				action, datastore.operating_user_id(),
				lock_timestamp, user_id, other_user_id));
	}

	/**
	 * The operating user ID is forwarded before user_id, and the reply is discarded.
	 */
	public void verify_and_log(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(), new DB_User()
				.verify_and_log(datastore.operating_user_id(), user_id));
	}

	/**
	 * Returns the Integer read by extract_integer_return, or null when execute returns null; no
	 * exception is raised here for a null reply.
	 */
	public Integer verify_or_die(String connection_name, Integer user_id, String name)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().verify_or_die(
				user_id, name));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	/**
	 * verify_or_die(connection_name, null) matches both this form and the Integer form, so a
	 * literal null needs a cast.
	 */
	public Integer verify_or_die(String connection_name, String name)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().verify_or_die(name));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	/**
	 * Same as the other forms, forwarding only user_id.
	 */
	public Integer verify_or_die(String connection_name, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(connection_name);
		rh = connection.execute(logger(), new DB_User().verify_or_die(user_id));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}
}
