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
		// No null check is made here. Each method rejects a null datastore only when it is called.
		super(datastore);
	}

	//METHOD DECLARATIONS
	public String after_MidRes (String connection_namespace, String return_field) throws Exception, No_Datastore_Defined {

		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			// This check runs before any connection is opened, so a missing datastore fails with
			// No_Datastore_Defined and no connection is touched. Every method below repeats it in
			// the same position.
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// The connection opened just above replaces whatever the field held before. The field
		// therefore only refers to the connection from the most recent call on this object,
		// whichever method made it.
		result = connection.execute(logger(),new DB_IPaddressSpace().after_MidRes(return_field));

		//parse return
		if (result!=null) {
			// extract_string_return is applied only to a non-null result. Otherwise the method
			// returns null.
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	public Integer containing (String connection_namespace, String input_iPaddress) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().containing(input_iPaddress));

		//parse return
		if (result!=null) {
			// Null is returned when execute yields no result. Callers of containing, get_parent_id
			// and verify_or_die must handle null before unboxing to int.
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public void delete (String connection_namespace, Timestamp as_of_time, Integer input_rightID) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// Write operations (delete, insert, locked_or_die, move, update) pass
		// datastore.operating_user_id() ahead of as_of_time. Read operations such as info, list
		// and handle do not. The result of execute is discarded here, so nothing beyond an
		// exception from execute reports the outcome.
		connection.execute(logger(),new DB_IPaddressSpace().delete(datastore.operating_user_id(),as_of_time,input_rightID));

	}
	public Integer get_parent_id (String connection_namespace, Integer input_ipID) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().get_parent_id(input_ipID));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public String handle (String connection_namespace, Integer input_rightID, Boolean input_supres_readonly) throws Exception, No_Datastore_Defined {

		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// input_supres_readonly is forwarded unchanged, including null. The two-argument handle
		// below sends no such flag at all.
		result = connection.execute(logger(),new DB_IPaddressSpace().handle(input_rightID,input_supres_readonly));

		//parse return
		if (result!=null) {
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	public String handle (String connection_namespace, Integer input_rightID) throws Exception, No_Datastore_Defined {

		String return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().handle(input_rightID));

		//parse return
		if (result!=null) {
			return_value=extract_string_return(result);

		}


		return return_value;

	}
	public java.util.Hashtable info (String connection_namespace, Integer id) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result =connection.execute(logger(),new DB_IPaddressSpace().info(id));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public java.util.Hashtable insert (String connection_namespace, Timestamp as_of_time, String input_leftID, Integer input_content, String input_rightID, Integer input_parent, Integer input_type) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// This overload sends input_rightID between input_content and input_parent. The other
		// insert leaves it out and forwards the remaining arguments in the same order.
		result = connection.execute(logger(),new DB_IPaddressSpace().insert(datastore.operating_user_id(),as_of_time,input_leftID,input_content,input_rightID,input_parent,input_type));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public java.util.Hashtable insert (String connection_namespace, Timestamp as_of_time, String input_leftID, Integer input_content, Integer input_parent, Integer input_type) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().insert(datastore.operating_user_id(),as_of_time,input_leftID,input_content,input_parent,input_type));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public Boolean is_MidRes (String connection_namespace, String return_field) throws Exception, No_Datastore_Defined {

		Boolean return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().is_MidRes(return_field));

		//parse return
		if (result!=null) {
			// This stays null, not false, when execute returns null. Unboxing it straight into a
			// boolean at the caller would then throw a NullPointerException.
			return_value=extract_boolean_return(result);

		}


		return return_value;

	}
	public java.util.Hashtable list (String connection_namespace, Integer input_ipID) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result =connection.execute(logger(),new DB_IPaddressSpace().list(input_ipID));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public java.util.Hashtable list (String connection_namespace) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result =connection.execute(logger(),new DB_IPaddressSpace().list());

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public void locked_or_die (String connection_namespace, Timestamp as_of_time, Integer input_rightID) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// The result is discarded, so the caller learns only through an exception from execute
		// that the lock check did not pass.
		connection.execute(logger(),new DB_IPaddressSpace().locked_or_die(datastore.operating_user_id(),as_of_time,input_rightID));

	}
	public void move (String connection_namespace, Timestamp as_of_time, Integer input_rightID, String input_ipAddress, Integer input_lastModified, String input_slot, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_rightID,input_ipAddress,input_lastModified,input_slot,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, String input_ipAddress, Integer input_rightID, String input_slot, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// The argument order matters for overload selection. (String, Integer, String, Timestamp)
		// here and (Integer, String, String, Timestamp) further down are distinct methods. Passing
		// null literals for both of the first two arguments is ambiguous at compile time.
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_ipAddress,input_rightID,input_slot,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, String input_ipAddress, String input_slot, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_ipAddress,input_slot,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, String input_last_modified, Integer input_rightID, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// This overload and the one taking (Integer, Integer, Timestamp) after as_of_time differ
		// only in the type of the third argument. A bare null there does not compile because both
		// overloads apply and neither is more specific.
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_last_modified,input_rightID,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, Integer input_rightID, Integer input_lastModified, String input_ipAddress, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_rightID,input_lastModified,input_ipAddress,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, Integer input_rightID, Integer input_lastModified, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_rightID,input_lastModified,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, Integer input_rightID, String input_ipAddress, String input_slot, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_rightID,input_ipAddress,input_slot,input_version));

	}
	public void move (String connection_namespace, Timestamp as_of_time, Integer input_rightID, String input_ipAddress, Integer input_lastModified, Timestamp input_version) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().move(datastore.operating_user_id(),as_of_time,input_rightID,input_ipAddress,input_lastModified,input_version));

	}
	public java.util.Hashtable update (String connection_namespace, Timestamp as_of_time, Integer input_rightID, String input_ipAddress, Integer input_lastModified, Timestamp input_leftID, String input_PD, Integer input_RH, Integer version_update) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// Here input_leftID is a Timestamp, unlike in insert, where it is a String. The overload
		// below makes the same call without input_PD.
		result = connection.execute(logger(),new DB_IPaddressSpace().update(datastore.operating_user_id(),as_of_time,input_rightID,input_ipAddress,input_lastModified,input_leftID,input_PD,input_RH,version_update));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public java.util.Hashtable update (String connection_namespace, Timestamp as_of_time, Integer input_rightID, String input_ipAddress, Integer input_lastModified, Timestamp input_leftID, Integer input_RH, Integer version_update) throws Exception, No_Datastore_Defined {

		Result_Hash return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().update(datastore.operating_user_id(),as_of_time,input_rightID,input_ipAddress,input_lastModified,input_leftID,input_RH,version_update));

		//parse return
		if (result!=null&&(result.get_hash("return_value")!=null)) {
			return_value=result.get_hash("return_value");

		}


		return return_value;

	}
	public void validate_join (String connection_namespace, String slot, Integer version_min, String left_hand_inclusive) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// The result is discarded. The call only reports back through an exception from execute,
		// which is the same for every validate_join and validate_split overload.
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(slot,version_min,left_hand_inclusive));

	}
	public void validate_join (String connection_namespace, String slot, String version_min) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(slot,version_min));

	}
	public void validate_join (String connection_namespace, String slot) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(slot));

	}
	public void validate_join (String connection_namespace, String slot, Integer version_min) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// validate_join(String, Integer) and validate_join(String, String) differ only in the type
		// of version_min. Calling with a bare null for it is ambiguous and does not compile, so a
		// null must be cast to pick one.
		connection.execute(logger(),new DB_IPaddressSpace().validate_join(slot,version_min));

	}
	public void validate_split (String connection_namespace, String input_ipAddress) throws Exception, No_Datastore_Defined {

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		connection.execute(logger(),new DB_IPaddressSpace().validate_split(input_ipAddress));

	}
	public Integer verify_or_die (String connection_namespace, Integer id, String input_iPaddress) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(id,input_iPaddress));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public Integer verify_or_die (String connection_namespace, String input_ipAddress) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(input_ipAddress));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}
	public Integer verify_or_die (String connection_namespace, Integer id) throws Exception, No_Datastore_Defined {

		Integer return_value = null;
		Result_Hash result = null;

		//rigor
		if (datastore==null) {
			throw new No_Datastore_Defined("No datastore has been defined.");

		}




		//transact
		connection = datastore.open_direct_connection(connection_namespace);
		// verify_or_die(String, Integer) and verify_or_die(String, String) cannot be told apart by
		// a bare null second argument. Cast the null to Integer or String to choose.
		result = connection.execute(logger(),new DB_IPaddressSpace().verify_or_die(id));

		//parse return
		if (result!=null) {
			return_value=extract_integer_return(result);

		}


		return return_value;

	}


}
