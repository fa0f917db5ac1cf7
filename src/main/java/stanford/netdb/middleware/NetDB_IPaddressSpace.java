/*
 * Runs IP address space operations against a named connection. Each public method first checks
 * that a datastore is set, then opens a direct connection by name through it. It asks a new
 * DB_IPaddressSpace object for the matching request and runs that request with connection.execute
 * and logger(). Read calls turn the Result_Hash into a String, Integer or Boolean through the
 * inherited extract helpers, or hand back its "return_value" hash, while void calls discard the
 * result. The delete, insert, locked_or_die, move and update calls pass
 * datastore.operating_user_id() ahead of the caller's arguments, and every call reassigns the
 * shared connection field without catching exceptions from opening or executing.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
        MIDDLEWARE DATABASE ABSTRACTION FOR IPADDRESSSPACE
      DEVELOPED FOR THE NETWORK DATABASE FRAMEWORK : NetDB

**/

public class NetDB_IPaddressSpace extends NetDB_Record {

	//VARIABLE DECLARATIONS
	private static final long serialVersionUID = 1;
	//DATABASE CONNECTION(s)
	private NetDB_Connection connection = null;

	//CONSTRUCTOR(S)
	public NetDB_IPaddressSpace (Datastore datastore) {
		// A null datastore is accepted here, and the failure is deferred to the first operation,
		// which throws No_Datastore_Defined before opening any connection.
		super(datastore);
	}

	//METHOD DECLARATIONS
	public String after_MidRes (String connection_name, String address) throws Exception, No_Datastore_Defined {

		// Stays null if execute yields no Result_Hash, so callers must handle a null string as
		// well as whatever extract_string_return produces.
		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		// Each call builds a fresh DB_IPaddressSpace, so no request state carries over between
		// calls. Only the connection field persists, and it now holds the connection just opened
		// for connection_name.
		result = connection.execute(logger(),new DB_IPaddressSpace().after_MidRes(address));

		//parse return
		if (result!=null) {
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	/**
	 * Same flow as after_MidRes, but the result is read with extract_integer_return. A null
	 * Result_Hash gives a null Integer, so unboxing the return into an int would throw
	 * NullPointerException.
	 */
	public Integer containing (String connection_name, String address) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().containing(address));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	/**
	 * Sends the operating user's id, then as_of_time and id in that order. No result is read, so
	 * nothing from the reply reaches the caller.
	 */
	public void delete (String connection_name, Timestamp as_of_time, Integer id) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().delete(datastore.operating_user_id(),as_of_time,id));

	}
	/**
	 * Looks up by record id rather than by address. Returns null when execute returns null,
	 * otherwise whatever extract_integer_return yields.
	 */
	public Integer get_parent_id (String connection_name, Integer id) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().get_parent_id(id));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public String handle (String connection_name, Integer id, Boolean suppress_readonly) throws Exception, No_Datastore_Defined {

		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		// suppress_readonly is forwarded unchanged, including null. The two-argument handle
		// below sends no such flag at all.
		result = connection.execute(logger(),new DB_IPaddressSpace().handle(id,suppress_readonly));

		//parse return
		if (result!=null) {
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	public String handle (String connection_name, Integer id) throws Exception, No_Datastore_Defined {

		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().handle(id));

		//parse return
		if (result!=null) {
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	/**
	 * Returns the Result_Hash under the raw return type java.util.Hashtable, which compiles only
	 * because Result_Hash is assignable to Hashtable.
	 */
	public java.util.Hashtable info (String connection_name, Integer id) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result =connection.execute(logger(),new DB_IPaddressSpace().info(id));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			// get_hash("return_value") is evaluated twice, once in the test and once here. Null is
			// returned both when execute gives null and when that entry is null.
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * Arguments reach DB_IPaddressSpace.insert in the caller's order after the operating user id.
	 * For example, insert(c, t, p, 5, "x", 1, 2) sends (user id, t, p, 5, "x", 1, 2).
	 */
	public java.util.Hashtable insert (String connection_name, Timestamp as_of_time, String prefix, Integer network_id, String comment, Integer low_res, Integer high_res) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		// This overload sends comment between network_id and low_res. The other
		// insert leaves it out and forwards the remaining arguments in the same order.
		result = connection.execute(logger(),new DB_IPaddressSpace().insert(datastore.operating_user_id(),as_of_time,prefix,network_id,comment,low_res,high_res));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * The two insert forms differ in argument count (six against seven), so a null argument never
	 * makes the choice between them ambiguous.
	 */
	public java.util.Hashtable insert (String connection_name, Timestamp as_of_time, String prefix, Integer network_id, Integer low_res, Integer high_res) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().insert(datastore.operating_user_id(),as_of_time,prefix,network_id,low_res,high_res));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * The Boolean is null when execute yields nothing, so a test such as if (is_MidRes(...)) would
	 * throw NullPointerException on unboxing, while Boolean.TRUE.equals on the result would not.
	 */
	public Boolean is_MidRes (String connection_name, String address) throws Exception, No_Datastore_Defined {

		Boolean return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().is_MidRes(address));

		//parse return
		if (result!=null) {
			return_value=extract_boolean_return(result);

		}


		return return_value;

	}
	/**
	 * A null person_id still selects this form rather than the no-argument list below, because the
	 * argument counts differ.
	 */
	public java.util.Hashtable list (String connection_name, Integer person_id) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result =connection.execute(logger(),new DB_IPaddressSpace().list(person_id));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public java.util.Hashtable list (String connection_name) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result =connection.execute(logger(),new DB_IPaddressSpace().list());

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * Any Result_Hash is discarded, so the only outcome the caller can observe is whether
	 * open_direct_connection or execute throws.
	 */
	public void locked_or_die (String connection_name, Timestamp as_of_time, Integer id) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().locked_or_die(datastore.operating_user_id(),as_of_time,id));

	}
	/**
	 * The move forms are told apart only by the types and positions of their arguments, and each
	 * forwards its arguments in that order after the operating user id. This seven-argument form
	 * is the only one that takes prefix, network_id and network together.
	 */
	public void move (String connection_name, Timestamp as_of_time, Integer id, String prefix, Integer network_id, String network, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,id,prefix,network_id,network,network_timestamp));

	}
	/**
	 * Here prefix comes before id, unlike the id-first forms. It is the only six-argument move
	 * that starts with a String, so a call like move(c, t, "p", 7, "n", ts) lands here.
	 */
	public void move (String connection_name, Timestamp as_of_time, String prefix, Integer id, String network, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,prefix,id,network,network_timestamp));

	}
	/**
	 * Of the three five-argument moves, this one takes two Strings (prefix, network), the next
	 * takes network then id, and a later one takes id then network_id. A null in one middle slot
	 * can fit more than one form; for example, move(c, t, "p", null, ts) matches both this form
	 * and the next, so the null needs a cast.
	 */
	public void move (String connection_name, Timestamp as_of_time, String prefix, String network, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,prefix,network,network_timestamp));

	}
	/**
	 * The String here is network, not prefix, even though the other String-first moves put prefix
	 * in this slot.
	 */
	public void move (String connection_name, Timestamp as_of_time, String network, Integer id, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,network,id,network_timestamp));

	}
	/**
	 * Takes id and network_id before prefix, the reverse of the id, prefix, network_id order in
	 * the last move form.
	 */
	public void move (String connection_name, Timestamp as_of_time, Integer id, Integer network_id, String prefix, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,id,network_id,prefix,network_timestamp));

	}
	/**
	 * Sends only id and network_id between as_of_time and network_timestamp, with no prefix or
	 * network name.
	 */
	public void move (String connection_name, Timestamp as_of_time, Integer id, Integer network_id, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,id,network_id,network_timestamp));

	}
	/**
	 * Pairs prefix with a network name instead of a network_id. Compared with the form below, only
	 * the slot after prefix differs in type, so a null there must be cast.
	 */
	public void move (String connection_name, Timestamp as_of_time, Integer id, String prefix, String network, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,id,prefix,network,network_timestamp));

	}
	public void move (String connection_name, Timestamp as_of_time, Integer id, String prefix, Integer network_id, Timestamp network_timestamp) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,id,prefix,network_id,network_timestamp));

	}
	public java.util.Hashtable update (String connection_name, Timestamp as_of_time, Integer id, String prefix, Integer network_id, Timestamp network_timestamp, String comment, Integer low_res, Integer high_res) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		// The overload below makes the same call without comment.
		result = connection.execute(logger(),new DB_IPaddressSpace().update(datastore.operating_user_id(),as_of_time,id,prefix,network_id,network_timestamp,comment,low_res,high_res));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * Takes eight arguments against nine above, so a caller with no comment omits it rather than
	 * passing null to choose this form.
	 */
	public java.util.Hashtable update (String connection_name, Timestamp as_of_time, Integer id, String prefix, Integer network_id, Timestamp network_timestamp, Integer low_res, Integer high_res) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().update(datastore.operating_user_id(),as_of_time,id,prefix,network_id,network_timestamp,low_res,high_res));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	/**
	 * Sends prefix, network_id and network together and discards any Result_Hash, as every
	 * validate_join form does.
	 */
	public void validate_join (String connection_name, String prefix, Integer network_id, String network) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(prefix,network_id,network));

	}
	/**
	 * Network is given by name here and by id in the last validate_join form.
	 */
	public void validate_join (String connection_name, String prefix, String network) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(prefix,network));

	}
	/**
	 * Prefix alone is sent, with no network of either kind.
	 */
	public void validate_join (String connection_name, String prefix) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(prefix));

	}
	public void validate_join (String connection_name, String prefix, Integer network_id) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		// validate_join(String, Integer) and validate_join(String, String) differ only in the type
		// of their second argument. Calling with a bare null for it is ambiguous and does not
		// compile, so a null must be cast to pick one.
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(prefix,network_id));

	}
	/**
	 * Same shape as the one-argument validate_join, but builds validate_split(prefix), and the
	 * reply is likewise discarded.
	 */
	public void validate_split (String connection_name, String prefix) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		connection.execute(logger(),new DB_IPaddressSpace().validate_split(prefix));

	}
	/**
	 * There are three verify_or_die forms: by id and prefix, by prefix, or by id. Each returns
	 * whatever extract_integer_return gives, or null when execute returns null.
	 */
	public Integer verify_or_die (String connection_name, Integer id, String prefix) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(id,prefix));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	/**
	 * verify_or_die(c, null) is ambiguous between this String form and the Integer form below, so
	 * a null must be cast.
	 */
	public Integer verify_or_die (String connection_name, String prefix) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(prefix));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public Integer verify_or_die (String connection_name, Integer id) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_name);
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(id));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}


}
