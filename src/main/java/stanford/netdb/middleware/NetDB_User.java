package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Thin wrapper over DB_User statements. Every method follows the same steps: refuse to run without
 * a datastore, open a direct connection for the given username, execute one statement through
 * logger(), then unwrap the result. Methods that return nothing report failure only through the
 * exception execute throws.
 */
public class NetDB_User extends NetDB_Record {
	private static final long serialVersionUID = 1l;

	/**
	 * Reassigned by every method, so it only ever refers to the connection opened by the most
	 * recent call on this instance. Calls made from several threads on one instance overwrite each
	 * other's reference.
	 */
	private NetDB_Connection connection = null;

	public NetDB_User(Datastore datastore) {
		super(datastore);
	}

	/**
	 * Returns the integer extracted from the result, or null when execute returns no result.
	 */
	public Integer def_domain(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		// Checked before any connection is opened, so a missing datastore throws
		// No_Datastore_Defined without reaching the database.
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		// The username only selects the connection. The acting user that other methods pass into
		// statements comes from datastore.operating_user_id(), not from this argument.
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().def_domain(user_id));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	/**
	 * The acting user comes from the datastore, not from the caller, and the lock timestamp is
	 * forwarded unchanged. The statement's result is discarded.
	 */
	public void delete(String username, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().delete(
				datastore.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * Returns the extracted string, or null when execute returns no result.
	 */
	public String handle(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		String result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().handle(user_id));
		if (rh != null)
			result = extract_string_return(rh);
		return result;
	}

	/**
	 * A null return means execute gave no result, so callers must not read null as false.
	 */
	public Boolean has_all_groups(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User()
				.has_all_groups(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	public Boolean has_all_records(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User()
				.has_all_records(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	/**
	 * Returns the "return_value" sub-hash of the result. A Result_Hash is returned as a Hashtable,
	 * so Result_Hash must extend Hashtable. The return is null when execute returns nothing or the
	 * result has no "return_value" entry.
	 */
	public Hashtable info(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().info(user_id));
		// The empty branch keeps result null rather than calling get_hash on a null result.
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * The insert overloads differ only in which of def_domain_id, user_id and gid they forward.
	 * Each passes them, after the operating user ID, to the DB_User insert with the same trailing
	 * parameters.
	 */
	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id, Integer def_domain_id,
			Integer user_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id, def_domain_id, user_id, gid));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id, Integer def_domain_id,
			Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id, def_domain_id, user_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * This overload and the one ending in String gid both take seven parameters ending in a
	 * reference type. A call that passes a literal null as the last argument will not compile
	 * without a cast.
	 */
	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id, Integer def_domain_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id, def_domain_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * This overload has the same arity as the one ending in Integer user_id, so a literal null as
	 * the last argument needs a cast.
	 */
	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id, Integer def_domain_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id, def_domain_id, gid));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	public Hashtable insert(String username, String login, String password_hash, 
			String authentication, String handle, Integer org_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().insert(datastore
				.operating_user_id(), login, password_hash, 
				authentication, handle, org_id, gid));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Returns null, not false, when execute returns no result.
	 */
	public Boolean is_active(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Boolean result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().is_active(user_id));
		if (rh != null)
			result = extract_boolean_return(rh);
		return result;
	}

	/**
	 * Runs under the operating user ID. Like info, it returns the "return_value" sub-hash, or null
	 * when there is none.
	 */
	public Hashtable lock_record(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().lock_record(datastore
				.operating_user_id(), user_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Returns nothing, so the only outcome a caller can observe is whether execute throws.
	 */
	public void locked_or_die(String username, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().locked_or_die(datastore
				.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * The three login overloads forward user_id, login_domain_root or both, and unwrap
	 * "return_value" the same way info does. None of them passes the operating user ID.
	 */
	public Hashtable login(String username, Integer user_id, String login_domain_root)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().login(user_id,
				login_domain_root));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	public Hashtable login(String username, String login_domain_root)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().login(
				login_domain_root));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	public Hashtable login(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Result_Hash result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().login(user_id));
		if (rh == null) { // nothing
		} else if (rh.get_hash("return_value") != null) {
			result = rh.get_hash("return_value");
		}
		return result;
	}

	/**
	 * Unlike most methods here, handle goes to DB_User.org ahead of the operating user ID. Keep
	 * this order if either signature changes.
	 */
	public void org(String username, String handle, Timestamp lock_timestamp, Integer org_id,
			Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().org(handle, datastore
				.operating_user_id(), lock_timestamp, org_id, user_id));
	}

	public void unlock_record(String username, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().unlock_record(datastore
				.operating_user_id(), lock_timestamp, user_id));
	}

	/**
	 * This overload has the same arity as the one ending in Integer user_id_, so a literal null as
	 * the last argument needs a cast.
	 */
	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id, Integer def_domain_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id, def_domain_id, gid));
	}

	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id, gid));
	}

	/**
	 * user_id and user_id_ are forwarded in different positions, user_id before login and user_id_
	 * after def_domain_id. Swapping them changes the statement that runs.
	 */
	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id, Integer def_domain_id,
			Integer user_id_)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id, def_domain_id, user_id_));
	}

	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id, Integer def_domain_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id, def_domain_id));
	}

	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id));
	}

	public void update(String username, Timestamp lock_timestamp, Integer user_id, String login,
			String password_hash, String authentication, Integer org_id, Integer def_domain_id,
			Integer user_id_,
			String gid)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().update(datastore
				.operating_user_id(), lock_timestamp, user_id, login,
				password_hash, authentication, org_id, def_domain_id, user_id_, gid));
	}

	/**
	 * Only the operating user ID is passed, so these profile updates cannot name a different user.
	 */
	public void upd_profile(String username, String classifications, String business_purposes, String departments)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().upd_profile(datastore
				.operating_user_id(), classifications, business_purposes,
				departments));
	}

	public void upd_profile(String username, String classifications, String business_purposes)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().upd_profile(datastore
				.operating_user_id(), classifications, business_purposes));
	}

	/**
	 * No user ID, lock timestamp or operating user ID is forwarded. The statement gets nothing
	 * beyond the connection opened for username.
	 */
	public void update_starting_address(String username)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User()
				.update_starting_address());
	}

	/**
	 * user_login_domain goes ahead of the operating user ID in the forwarded call. The four
	 * overloads take other_user_id, gid, both, or neither.
	 */
	public void users_access(String username, String user_login_domain, Timestamp lock_timestamp, Integer user_id,
			Integer other_user_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().users_access(
				user_login_domain, datastore.operating_user_id(),
				lock_timestamp, user_id, other_user_id, gid));
	}

	public void users_access(String username, String user_login_domain, Timestamp lock_timestamp, Integer user_id,
			String gid)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().users_access(
				user_login_domain, datastore.operating_user_id(),
				lock_timestamp, user_id, gid));
	}

	public void users_access(String username, String user_login_domain, Timestamp lock_timestamp, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().users_access(
				user_login_domain, datastore.operating_user_id(),
				lock_timestamp, user_id));
	}

	/**
	 * This overload has the same arity as the one ending in String gid, so a literal null as the
	 * last argument needs a cast.
	 */
	public void users_access(String username, String user_login_domain, Timestamp lock_timestamp, Integer user_id,
			Integer other_user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User().users_access(
				user_login_domain, datastore.operating_user_id(),
				lock_timestamp, user_id, other_user_id));
	}

	public void verify_and_log(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		connection.execute(logger(), new DB_User()
				.verify_and_log(datastore.operating_user_id(), user_id));
	}

	/**
	 * Each verify_or_die overload returns the extracted integer, or null when execute returns no
	 * result.
	 */
	public Integer verify_or_die(String username, Integer user_id, String login_domain_root)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().verify_or_die(
				user_id, login_domain_root));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	public Integer verify_or_die(String username, String login_domain_root)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().verify_or_die(login_domain_root));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}

	public Integer verify_or_die(String username, Integer user_id)
			throws Exception, No_Datastore_Defined {
		Integer result = null;
		Result_Hash rh = null;
		if (datastore == null) {
			throw new No_Datastore_Defined("No datastore has been defined.");
		}
		connection = datastore.open_direct_connection(username);
		rh = connection.execute(logger(), new DB_User().verify_or_die(user_id));
		if (rh != null)
			result = extract_integer_return(rh);
		return result;
	}
}
