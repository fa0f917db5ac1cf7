/*
 * Wraps IP address operations the same way as the domain wrapper. Each method checks that a
 * datastore is set, opens the named direct connection, and runs a statement built by a fresh
 * DB_IPaddress through execute with the logger. accept, cancel, delete, locked_or_die, reserve and
 * update put datastore.operating_user_id() first, while closest_name, handle, info and
 * verify_or_die send only their own arguments. String and Integer answers come from the inherited
 * extract helpers, and info and reserve return the nested hash under "return_value".
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public class NetDB_IPaddress extends NetDB_Record
{
	/**
	 * Fixes the serialization stream identifier for this class.
	 */
	private static final long serialVersionUID = 1L;

	// Connection used by the most recent call
	private NetDB_Connection connection = null;

	// Constructor
	public NetDB_IPaddress(Datastore datastore)
	{
		// this.datastore is inherited from NetDB_Record, and a null there makes each method throw
		// No_Datastore_Defined before connecting.
		super(datastore);
	}

	// -----------------
	// Primary functions
	// -----------------

	public void accept(String connection_name, String address, Integer active, Integer ptr_pref,
		Integer owner_id, Timestamp last_updated, String owner_type) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		// Argument order matters. The address comes before the numbers and owner_type comes
		// last, and both are Strings, so swapping them still compiles.
		this.connection = this.datastore.open_direct_connection(connection_name);
		// Fullest accept. The shorter overloads drop owner_id and then ptr_pref, while
		// last_updated and owner_type stay at the end of every form.
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).accept(this.datastore.operating_user_id(),
				address, active, ptr_pref, owner_id, last_updated, owner_type));
	}
	public void accept(String connection_name, String address, Integer active, Integer ptr_pref, 
		Timestamp last_updated, String owner_type) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).accept(this.datastore.operating_user_id(),
				address, active, ptr_pref, last_updated, owner_type));
	}
	/**
	 * Drops ptr_pref as well, again by picking a shorter overload rather than passing null.
	 */
	public void accept(String connection_name, String address, Integer active, 
		Timestamp last_updated, String owner_type) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).accept(this.datastore.operating_user_id(),
				address, active, last_updated, owner_type));
	}
	/**
	 * Sends the operating user and request_ip; the hash from execute is dropped, so an exception
	 * is the only sign of failure.
	 */
	public void cancel(String connection_name, String request_ip) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).cancel(this.datastore.operating_user_id(), request_ip));
	}

	/**
	 * Lookup by request_ip alone, with no operating user; returns null when execute yields no
	 * hash.
	 */
	public String closest_name(String connection_name, String request_ip) throws Exception, No_Datastore_Defined
	{
		String return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).closest_name(request_ip));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_string_return(result_hash);
		}

		return(return_value);
	}

	/**
	 * Operating user, last_updated and ip_id, in that order; nothing is returned.
	 */
	public void delete(String connection_name, Timestamp last_updated, Integer ip_id) 
		throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).delete(this.datastore.operating_user_id(), last_updated, ip_id));
	}

	/**
	 * upcase_hexes is passed on unchanged. The two-argument overload below leaves it out and calls
	 * DB_IPaddress.handle(ip_id) instead.
	 */
	public String handle(String connection_name, Integer ip_id, Boolean upcase_hexes) throws Exception, No_Datastore_Defined
	{
		String return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).handle(ip_id, upcase_hexes));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_string_return(result_hash);
		}

		return(return_value);
	}
	public String handle(String connection_name, Integer ip_id) throws Exception, No_Datastore_Defined
	{
		String return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).handle(ip_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_string_return(result_hash);
		}

		return(return_value);
	}

	/**
	 * All four ids are Integers sent in the order ip_id, ip_node, ip_lan, ip_subnet, so a swapped
	 * call compiles and sends the wrong id. With no shorter overload, every caller passes all
	 * four.
	 */
	public Hashtable info(String connection_name, Integer ip_id, Integer ip_node, Integer ip_lan,
		Integer ip_subnet) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).info(ip_id, ip_node, ip_lan, ip_subnet));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			// get_hash is called again rather than reusing the value tested just above; both read
			// the same key.
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	/**
	 * Same argument order as delete; the result is discarded.
	 */
	public void locked_or_die(String connection_name, Timestamp last_updated, Integer ip_id)
		throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).locked_or_die(
				this.datastore.operating_user_id(), last_updated, ip_id));
	}

	/**
	 * The reserve overloads shrink from the end (already_reserved, then ignore_dns, then count).
	 * Each omission picks a shorter DB_IPaddress.reserve rather than sending null.
	 */
	public Hashtable reserve(String connection_name, String request_ip, Integer count, 
		Integer ignore_dns, Integer already_reserved) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).reserve(
				this.datastore.operating_user_id(), request_ip, count, ignore_dns, already_reserved));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	public Hashtable reserve(String connection_name, String request_ip, Integer count, 
		Integer ignore_dns) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		// Leaves out already_reserved by calling the four-argument DB_IPaddress.reserve.
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).reserve(
				this.datastore.operating_user_id(), request_ip, count, ignore_dns));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	public Hashtable reserve(String connection_name, String request_ip, Integer count) 
		throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		// Only count follows the address; ignore_dns and already_reserved are not sent.
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).reserve(this.datastore.operating_user_id(), request_ip, count));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	public Hashtable reserve(String connection_name, String request_ip) 
		throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		// Smallest reserve: operating user and request_ip only.
		result_hash = this.connection.execute(this.logger(),
			(new DB_IPaddress()).reserve(this.datastore.operating_user_id(), request_ip));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	public void update(String connection_name, Timestamp last_updated, Integer ip_id, 
		Integer active, Integer ptr_pref) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		// The only update form here, so every call must supply last_updated, active and
		// ptr_pref.
		this.connection = this.datastore.open_direct_connection(connection_name);
		// Operating user, last_updated and ip_id come before active and ptr_pref, and both of
		// those are Integers, so their order is unchecked.
		this.connection.execute(this.logger(),
			(new DB_IPaddress()).update(
				this.datastore.operating_user_id(), last_updated, ip_id, active, ptr_pref));
	}

	/**
	 * No operating user is sent. The Integer comes from extract_integer_return, or is null when
	 * execute returns no hash.
	 */
	public Integer verify_or_die(String connection_name, Integer ip_id, 
		String request_ip) throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_IPaddress()).verify_or_die(ip_id, request_ip));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * verify_or_die(conn, null) does not compile, since null fits both this String overload and
	 * the Integer one below; a cast on the null selects one.
	 */
	public Integer verify_or_die(String connection_name, String request_ip) 
		throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_IPaddress()).verify_or_die(request_ip));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}
	public Integer verify_or_die(String connection_name, Integer ip_id) 
		throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_IPaddress()).verify_or_die(ip_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}

}
