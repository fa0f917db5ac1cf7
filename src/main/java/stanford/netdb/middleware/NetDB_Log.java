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
		// classes, insert passes no operating user id: the entry carries only id, name, type and
		// text.
		super(datastore);
	}

	/**
	 * This method returns the current log action.
	 *
	 * @param username The user wanting to see the action.
	 * @return The current action.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public String get_action (String username)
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
		this.connection = this.datastore.open_direct_connection (username);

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
	 * @param username The user that changed the data.
	 * @param id The key of the changed element.
	 * @param name The type of element to log a change for.
	 * @param type The type of logging operation to perform.
	 * @param text The natural description of the component.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void insert (String username, Integer id, String name, Integer type, String text)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (username);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Log().insert (id,
																name,
																type,
																text));
	}

	/**
	 * This method sets the current log action.
	 *
	 * @param username The user setting the action.
	 * @param name The action to use.
	 * @exception Exception A low-level error occurred.
	 * @exception No_Datastore_Defined No database instance could be established.
	 */
	public void set_action (String username, String name)
	throws Exception, No_Datastore_Defined
	{
		/* Variables used in this method. */
		Result_Hash result = null;

		/* See if a datastore has been declared. */
		if (this.datastore == null)
			throw new No_Datastore_Defined ("No datastore has been defined.");

		/* Open up a new database connection and database prepared statement. */
		this.connection = this.datastore.open_direct_connection (username);

		/* Pick up the database result. */
		result = this.connection.execute (this.logger(),
										  new DB_Log().set_action (name));
	}
}
