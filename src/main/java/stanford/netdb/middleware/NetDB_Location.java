package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * This class gives access to the location records of the Net Object Database.
 */
public class NetDB_Location extends NetDB_Record
{
	/**
	 * Kept at 1 so serialized instances stay compatible. A different stored value makes
	 * deserialization fail with InvalidClassException.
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
	public NetDB_Location (Datastore datastore)
	{
		// Unlike the interface class, no method here takes a timestamp: delete and update pass
		// only operating_user_id() and their arguments. A null datastore is caught at the first
		// call, not here.
		super(datastore);
	}

	/**
	 * This method dips the database instance of interest by designating the
	 * named location as an item to delete.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The location to be deleted.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void delete (String connection_name, Integer id)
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
										  new DB_Location().delete (this.datastore.operating_user_id(),
																	 id));
	}

	/**
	 * This method finds the location name given its key.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The key of the location of interest.
	 * @return The location name.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public String handle (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		String handle_name = null;
		// The key is the only input. Returns null when execute returns null.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Location().handle (id));

		/* Extract the returned value (if any). */
		if (result != null)
			handle_name = this.extract_string_return (result);

		/* We are done. */
		return (handle_name);
	}

	/**
	 * This method inserts a new location into the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The name of the new location.
	 * @param site The site of the new location.
	 * @param code The code of the location.
	 * @return The created location - null means no insertion was done.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable insert (String connection_name, String name, String site,
							 String code)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// The returned hash is the "return_value" entry of the outer result, and null covers both
		// a missing result and a missing key. The acting user comes from operating_user_id(), not
		// connection_name.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Location().insert (this.datastore.operating_user_id(),
																			name,
																			site,
																			code));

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
	 * This method lists all the locations we know about.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @return The locations found.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable list (String connection_name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// No filter is passed. A null outer result and a missing "return_value" key both return
		// null, not an empty Hashtable.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Location().list());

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
	 * This method lists the locations matching a name.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The name of the location.
	 * @return The locations found.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Hashtable list (String connection_name, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;
		// This is the only two-argument list, so list (u, null) compiles and sends a null name to
		// the query rather than calling the unfiltered form.
		Result_Hash overall_result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		overall_result = this.connection.execute (this.logger(),
												  new DB_Location().list (name));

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
	 * This method updates a location in the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The location of interest.
	 * @param name The name of the location.
	 * @param site The site of the location.
	 * @param code The code of the location.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void update (String connection_name, Integer id, String name, String site,
						String code)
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
										  new DB_Location().update (this.datastore.operating_user_id(),
																	id,
																	name,
																	site,
																	code));
	}

	/**
	 * This method selects a location from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The unique identifier of the location.
	 * @param name The optional name of the location.
	 * @return The key of the location.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, Integer id, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// The id and name go to one query together, and a null name is passed through.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Location().verify_or_die (id,
																			name));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}

	/**
	 * This method selects a location from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The unique name of the location.
	 * @return The key of the location.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// This overload and the Integer one below both take two arguments, so a bare null second
		// argument does not compile without a cast.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Location().verify_or_die (name));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}

	/**
	 * This method selects a location from the database instance of interest.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The unique identifier of the location.
	 * @return The key of the location.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public Integer verify_or_die (String connection_name, Integer id)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Integer result_id = null;
		// Returns the key extracted from the result, or null when execute returns null.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Location().verify_or_die (id));

		/* Extract the returned value (if any). */
		if (result != null)
			result_id = this.extract_integer_return (result);

		/* We are done. Return the key value. */
		return (result_id);
	}
}
