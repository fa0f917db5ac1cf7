package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * This class gives access to the interface records of the Net Object Database.
 */
public class NetDB_Interface extends NetDB_Record
{
	/**
	 * Fixed at 1 so serialized instances stay readable across builds. Java rejects a stream whose
	 * stored value differs from this one with InvalidClassException, so change it only when old
	 * serialized instances are meant to stop loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database connection in use.
	 */
	private NetDB_Connection connection = null;

	/**
	 * This constructor creates a datastore instance variable.
	 *
	 * @param datastore The datastore of interest.
	 */
	public NetDB_Interface (Datastore datastore)
	{
		// Nothing here rejects a null datastore. Every method below checks this.datastore first
		// and throws No_Datastore_Defined before any connection is opened. Each method then sets
		// this.connection from open_direct_connection (connection_name) and runs one statement on
		// it, so the field holds only the latest call's connection. Calls on one instance must not
		// overlap, because each reads this.connection right after setting it. Writes pass
		// datastore.operating_user_id() as the acting user, and connection_name only chooses the
		// connection. The delete, update and locked_or_die methods return nothing, so a caller
		// learns of a failure only through an exception.
		super(datastore);
	}

	/**
	 * This method dips the database instance of interest by designating the
	 * named interface as an item to delete.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface to be deleted.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void delete (String connection_name, Timestamp current_timestamp, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().delete (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id));
	}

	/**
	 * This method finds the parent interface of the specified interface.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The key of the interface of interest.
	 * @return The parent interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer get_parent_id (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer parent_id = null;
		// Stays null unless execute returns a result, so a null return covers both no result and a
		// null from extract_integer_return. Unboxing it straight into an int throws
		// NullPointerException in that case.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().get_parent_id (id));

		/* Extract the returned value (if any). */
		if (result != null)
			parent_id = this.extract_integer_return (result);

		/* We are done. */
		return (parent_id);
	}

	/**
	 * This method finds the interface name given its key.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The key of the interface of interest.
	 * @return The interface name.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public String handle (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		String handle_name = null;
		// Only the key goes to the query, unlike pretty_handle, which takes a name. When execute
		// returns null this returns null rather than an empty string, so anything printing the
		// handle needs its own null check.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().handle (id));

		/* Extract the returned value (if any). */
		if (result != null)
			handle_name = this.extract_string_return (result);

		/* We are done. */
		return (handle_name);
	}

	/**
	 * This method finds the basic data for a specified interface.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The key of the interface of interest.
	 * @return The interface data.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable info (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// The data is two levels deep: execute gives an outer hash, and only its "return_value"
		// entry is returned. A null outer result and a missing "return_value" key both end as
		// null, so null does not tell which one happened. The return is a raw Hashtable, so each
		// value is cast by the caller.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().info (id));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param port_id The parent port of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id,
							 Integer slot_id, Integer port_id,
							 String contact_information, String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// Only the "return_value" hash of the outer result is returned, and null covers both no
		// outer result and no such key. This is the only form that passes device, slot and port
		// ids together with both contact_information and comment. The arguments go to
		// DB_Interface().insert in declared order, so reordering parameters here silently swaps
		// values of the same type.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id,
																			 port_id,
																			 contact_information,
																			 comment));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id, Integer slot_id,
							 String contact_information, String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// This form and the next both take seven arguments. They differ only in the sixth: here it
		// is the String contact_information, while the next takes the Integer port_id. Java
		// picks by static type, so insert(u, t, n, 3, 7, null, "c") matches both and does not
		// compile until the null is cast to String or Integer.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id,
																			 contact_information,
																			 comment));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param port_id The parent port of the interface.
	 * @param contact_information The contact data for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id, Integer slot_id,
							 Integer port_id, String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// Fills the same three parent positions the eight-argument form calls
		// device_id, slot_id and port_id, and has no comment argument. A null return means execute
		// gave nothing or the outer hash had no "return_value" key.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id,
																			 port_id,
																			 contact_information));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param port_id The parent port of the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id, Integer slot_id,
							 Integer port_id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// Three overloads take six arguments: (Integer, Integer, Integer), (Integer, Integer,
		// String) and (Integer, String, String) after name. A call with a bare null in the last
		// place, or nulls in the last two, matches more than one of them and does not compile
		// until the nulls are cast.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id,
																			 port_id));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param contact_information The contact data for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id, Integer slot_id,
							 String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// This device, slot and contact form and the parent_id, contact_information, comment form
		// further down share the arity and the leading Integer. They differ only in whether the
		// fifth argument is an Integer slot or a String contact, so an int there picks this one
		// and a String picks the other.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id,
																			 contact_information));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id, Integer slot_id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// This device and slot form and the device and contact_information form below both take
		// five arguments and differ only in the fifth type. A bare null in that place is ambiguous
		// at compile time. This form passes no contact_information and no comment.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 slot_id));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param device_id The parent device of the interface.
	 * @param contact_information The contact data for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer device_id,
							 String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// The Integer is documented as device_id here but as parent_id in the forms with
		// comment or with no further argument. Every one of them passes it in the fourth position
		// to DB_Interface().insert, so which meaning applies rests on the DB_Interface overload
		// that Java resolves from the remaining argument types.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 device_id,
																			 contact_information));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param parent_id The parent id of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer parent_id,
							 String contact_information, String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// Returns null both when execute gives nothing and when the outer hash lacks
		// "return_value", which the javadoc reads as no insertion done.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 parent_id,
																			 contact_information,
																			 comment));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method inserts a new interface into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param name The name of the new interface.
	 * @param parent_id The parent id of the interface.
	 * @return The created interface - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, Timestamp current_timestamp,
							 String name, Integer parent_id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// The smallest form: only a parent id, with no contact or comment. Like the other
		// overloads, it takes the acting user from operating_user_id() and the timestamp from the
		// caller. The timestamp is passed on as given and never filled in here, so a null
		// current_timestamp reaches DB_Interface().insert unchanged.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Interface().insert (this.datastore.operating_user_id(),
																			 current_timestamp,
																			 name,
																			 parent_id));

		/* See if there is anything to continue with. */
		if ((overall_result != null) &&
			(overall_result.get_hash ("return_value") != null))
		{
			/* Pick up the internal hash. */
			result = overall_result.get_hash ("return_value");
		}

		/* We are done. Return the data. */
		return (result);
	}

	/**
	 * This method determines whether the database instance of interest is locked
	 * out to updates. If locked then an exception is thrown. If not locked, then
	 * the node can be updated.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The node of interest.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void locked_or_die (String connection_name, Timestamp current_timestamp,
							   Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().locked_or_die (this.datastore.operating_user_id(),
																			current_timestamp,
																			id));
	}

	/**
	 * This method takes an interface name and returns its prettified form.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The name of the interface.
	 * @return The prettified interface name.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public String pretty_handle (String connection_name, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		String handle_name = null;
		// Takes a name, not a key, and sends only that name to the query. Returns null when
		// execute returns null, and the input name is not handed back in its place.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().pretty_handle (name));

		/* Extract the returned value (if any). */
		if (result != null)
			handle_name = this.extract_string_return (result);

		/* We are done. */
		return (handle_name);
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id,
						Integer slot_id, String contact_information,
						String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id,
																	 slot_id,
																	 contact_information,
																	 comment));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id,
						String contact_information, String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id,
																	 contact_information,
																	 comment));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param contact_information The contact data for the interface.
	 * @param comment An additional comment for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name,
						String contact_information, String comment)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 contact_information,
																	 comment));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @param contact_information The contact data for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id,
						Integer slot_id, String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id,
																	 slot_id,
																	 contact_information));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @param contact_information The contact data for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id,
						String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id,
																	 contact_information));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param contact_information The contact data for the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name,
						String contact_information)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 contact_information));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id));
	}

	/**
	 * This method updates an interface in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param current_timestamp The current timestamp.
	 * @param id The interface of interest.
	 * @param name The name of the interface.
	 * @param device_id The parent device of the interface.
	 * @param slot_id The parent slot of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Timestamp current_timestamp,
						Integer id, String name, Integer device_id,
						Integer slot_id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().update (this.datastore.operating_user_id(),
																	 current_timestamp,
																	 id,
																	 name,
																	 device_id,
																	 slot_id));
	}

	/**
	 * This method selects an interface from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The unique identifier of the interface.
	 * @param name The optional name of the interface.
	 * @return The key of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, Integer id, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// Both id and name go to one query. The javadoc marks name as optional, and a null name is
		// passed through as is. A null return happens only when execute returns null or
		// extract_integer_return yields null.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().verify_or_die (id,
																			name));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}

	/**
	 * This method selects an interface from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The unique name of the interface.
	 * @return The key of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// Looks up by name only. This overload and the Integer one below both take two arguments,
		// so verify_or_die (u, null) does not compile until the null is cast to String or Integer.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().verify_or_die (name));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}

	/**
	 * This method selects an interface from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The unique identifier of the interface.
	 * @return The key of the interface.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// Looks up by key only. The key returned comes from the query result, not from the id
		// passed in, so use the return value rather than the argument.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Interface().verify_or_die (id));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}
}
