package stanford.netdb.middleware;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * This class gives access to the change log of the Net Object Database.
 */
public class NetDB_Log extends NetDB_Record
{
	/**
	 * Fixed at 1. Changing it stops previously serialized instances from loading.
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
	public NetDB_Log (Datastore datastore)
	{
		// Every method checks the datastore before opening a connection. Unlike the record
		// classes, insert passes no operating user id: the entry carries only id, record_type,
		// operation and text.
		super(datastore);
	}

	/**
	 * This method returns the current log action.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @return The current action.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public String get_action (String connection_name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		String action = null;
		// Null when execute returns null. The action name given to set_action is passed through
		// without any check here.
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (connection_name);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Log().get_action());

		/* Extract the returned value (if any). */
		if (result != null)
			action = this.extract_string_return (result);

		/* We are done. */
		return (action);
	}

	/**
	 * This method records a change to the data for audit purposes.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param id The key of the changed element.
	 * @param record_type The type of element to log a change for.
	 * @param operation The type of logging operation to perform.
	 * @param text The natural description of the component.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void insert (String connection_name, Integer id, String record_type, Integer operation, String text)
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
										  new DB_Log().insert (id,
																record_type,
																operation,
																text));
	}

	/**
	 * This method sets the current log action.
	 *
	 * @param connection_name The transaction key of the connection to use.
	 * @param name The action to use.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void set_action (String connection_name, String name)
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
										  new DB_Log().set_action (name));
	}
}
