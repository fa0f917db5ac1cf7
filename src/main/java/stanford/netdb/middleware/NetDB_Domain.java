/*
 * Wraps each domain operation of the database layer in a method that checks for a datastore, opens
 * the named direct connection, passes a statement built by a fresh DB_Domain to that connection's
 * execute along with the logger, and converts what comes back. Only can_use, can_use_as_name,
 * handle, info, is_delegated, is_limited, list and verify_or_die send just their own arguments.
 * Every other call puts datastore.operating_user_id() in front. Scalar answers go through the
 * inherited extract_boolean_return, extract_string_return or extract_integer_return helpers. Table
 * answers are the nested hash stored under the "return_value" key.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public class NetDB_Domain extends NetDB_Record
{
	/**
	 * Fixes the serialization stream identifier, so a change to the members does not by itself
	 * change the identifier.
	 */
	private static final long serialVersionUID = 1L;

	// Connection used by the most recent call
	private NetDB_Connection connection = null;

	// Constructor
	public NetDB_Domain(Datastore datastore)
	{
		// this.datastore is not declared in this class, so it comes from NetDB_Record; if it is
		// null when a method runs, that method throws No_Datastore_Defined before it tries to
		// connect.
		super(datastore);
	}

	// -----------------
	// Primary functions
	// -----------------

	public Boolean can_use(String connection_name, Integer person_id, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		// Stays null when execute yields no hash, so callers must treat null as a third outcome,
		// not as false.
		Boolean return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		// The datastore check has to come first because this line dereferences this.datastore. The
		// connection is picked by the caller's connection_name and stored in the field, replacing
		// whatever the previous call stored there.
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).can_use(person_id, domain_id));

		// Process result
		if (result_hash != null)
		{
			// Turning the raw hash into a Boolean is left to the inherited extract_boolean_return,
			// the same helper is_delegated and is_limited use.
			return_value = this.extract_boolean_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * Same flow as can_use, with the statement taken from DB_Domain.can_use_as_name; like can_use,
	 * it sends only the person and domain ids it is given and no operating user.
	 */
	public Boolean can_use_as_name(String connection_name, Integer person_id, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Boolean return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).can_use_as_name(person_id, domain_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_boolean_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * Sends the operating user id, then last_updated, then domain_id. The hash from execute is
	 * dropped, so nothing is returned and a failure can reach the caller only as an exception.
	 */
	public void delete(String connection_name, Timestamp last_updated, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).delete(
				this.datastore.operating_user_id(), last_updated, domain_id));
	}

	/**
	 * handle(conn, 5) runs DB_Domain.handle(5) and returns whatever extract_string_return gives,
	 * or null if execute returns no hash.
	 */
	public String handle(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		String return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).handle(domain_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_string_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * Returns the nested hash under "return_value", not result_hash itself; a missing key or a
	 * null from execute both give the caller null. A Result_Hash is returned as a raw Hashtable,
	 * which compiles only because Result_Hash is assignable to Hashtable.
	 */
	public Hashtable info(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).info(domain_id));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			// get_hash is called a second time instead of reusing the value tested in the
			// condition; both calls read the same key of the same hash.
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	/**
	 * Fullest insert form. The shorter overloads below send the same operating user and domain
	 * name but pick a shorter DB_Domain.insert rather than sending null for the fields they leave
	 * out.
	 */
	public Hashtable insert(String connection_name, String domain_name, 
		Integer limited, Integer delegated, String comment) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		// The argument order sent differs from this signature: operating user first, then
		// domain_name, limited, delegated and comment.
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), 
				domain_name, limited, delegated, comment));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * Used when the caller has limited and a comment but no delegated; insert(conn, "a.example",
	 * 1, "lab") sends insert(uid, "a.example", 1, "lab").
	 */
	public Hashtable insert(String connection_name, String domain_name, 
		Integer limited, String comment) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), 
				domain_name, limited, comment));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * A String third argument resolves here: insert(conn, "a.example", "lab") lands on this
	 * overload, while insert(conn, "a.example", 1) lands on the limited overload below.
	 */
	public Hashtable insert(String connection_name, String domain_name, String comment) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), 
				domain_name, comment));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * Smallest insert: only the operating user and the name reach DB_Domain.insert.
	 */
	public Hashtable insert(String connection_name, String domain_name) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), 
				domain_name));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * This overload and insert(connection_name, domain_name, comment) differ only by Integer
	 * versus String. A call passing a bare null as the third argument is ambiguous and will not
	 * compile.
	 */
	public Hashtable insert(String connection_name, String domain_name, 
		Integer limited) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), domain_name, limited));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * limited and delegated are both Integers, so only position tells them apart; insert(conn,
	 * "a.example", 0, 1) sends limited 0 and delegated 1, and a swapped call still compiles.
	 */
	public Hashtable insert(String connection_name, String domain_name, 
		Integer limited, Integer delegated) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).insert(
				this.datastore.operating_user_id(), domain_name, limited, delegated));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	/**
	 * Reads only; no operating user is sent, just domain_id, and the result goes through
	 * extract_boolean_return with null for a missing hash.
	 */
	public Boolean is_delegated(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Boolean return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).is_delegated(domain_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_boolean_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * Same shape as is_delegated, built from DB_Domain.is_limited.
	 */
	public Boolean is_limited(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Boolean return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).is_limited(domain_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_boolean_return(result_hash);
		}

		return(return_value);
	}

	/**
	 * list(conn, null) resolves here, since the other list takes no owner argument, and so sends a
	 * null owner_id to DB_Domain.list.
	 */
	public Hashtable list(String connection_name, Integer owner_id) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).list(owner_id));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}
	/**
	 * Calls DB_Domain.list() with no argument instead of passing an owner id.
	 */
	public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).list());

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	/**
	 * Returns the "return_value" hash like info, but this call also sends the operating user id
	 * ahead of domain_id.
	 */
	public Hashtable lock_record(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Result_Hash result_hash = null;
		Result_Hash return_value = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(),
			(new DB_Domain()).lock_record(this.datastore.operating_user_id(), domain_id));

		// Process result
		if (result_hash != null && result_hash.get_hash("return_value") != null)
		{
			return_value = result_hash.get_hash("return_value");
		}

		return(return_value);
	}

	/**
	 * Void, so nothing from the statement comes back. The operating user, last_updated and
	 * domain_id go in the same order as delete and unlock_record.
	 */
	public void locked_or_die(String connection_name, Timestamp last_updated, Integer domain_id) 
		throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).locked_or_die(
				this.datastore.operating_user_id(), last_updated, domain_id));
	}
	/**
	 * Takes the same three values as locked_or_die and sends them in the same order to
	 * DB_Domain.unlock_record.
	 */
	public void unlock_record(String connection_name, Timestamp last_updated, Integer domain_id) 
		throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).unlock_record(
				this.datastore.operating_user_id(), last_updated, domain_id));
	}

	/**
	 * The update overloads are told apart by the type of their last argument (Integer
	 * delegated versus String comment). A bare null in that position is ambiguous at compile
	 * time, so pass a typed value.
	 */
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name, Integer limited, 
		Integer delegated, String comment) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		// Every update overload sends the operating user, last_updated, domain_id and domain_name
		// first. Then comes whichever of limited, delegated and comment it carries, always in that
		// relative order.
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, 
				domain_name, limited, 
				delegated, comment));
	}
	/**
	 * update(conn, ts, 7, "a.example", 1, 0) resolves here because both trailing values are
	 * Integers; a String last argument goes to the comment overload below instead.
	 */
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name, Integer limited, 
		Integer delegated) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, 
				domain_name, limited, delegated));
	}
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name, Integer limited, 
		String comment) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, 
				domain_name, limited, comment));
	}
	/**
	 * Sends only limited after the name; the overload after it takes comment in the same position.
	 */
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name, Integer limited) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, domain_name, limited));
	}
	/**
	 * Pairs with the overload taking limited; the same String-versus-Integer ambiguity
	 * applies to a null last argument.
	 */
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name, String comment) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, domain_name, comment));
	}
	/**
	 * Name-only update, the smallest argument set sent to DB_Domain.update.
	 */
	public void update(String connection_name, Timestamp last_updated, Integer domain_id, 
		String domain_name) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).update(
				this.datastore.operating_user_id(), last_updated, domain_id, domain_name));
	}

	/**
	 * Sends the operating user and domain_id and discards the result; unlike verify_or_die, it
	 * returns nothing.
	 */
	public void verify_and_log(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		this.connection.execute(this.logger(),
			(new DB_Domain()).verify_and_log(this.datastore.operating_user_id(), domain_id));
	}

	/**
	 * The three verify_or_die overloads send only what they are given, with no operating user.
	 * Each returns the Integer from extract_integer_return, or null when execute returns no hash.
	 */
	public Integer verify_or_die(String connection_name, Integer domain_id, String domain_name) throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_Domain()).verify_or_die(domain_id, domain_name));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}
	/**
	 * verify_or_die(conn, null) does not compile because null fits both this String overload and
	 * the Integer one below; a cast on the null picks one.
	 */
	public Integer verify_or_die(String connection_name, String domain_name) throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_Domain()).verify_or_die(domain_name));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}
	public Integer verify_or_die(String connection_name, Integer domain_id) throws Exception, No_Datastore_Defined
	{
		Integer return_value = null;
		Result_Hash result_hash = null;

		// Connect and query
		if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
		this.connection = this.datastore.open_direct_connection(connection_name);
		result_hash = this.connection.execute(this.logger(), 
			(new DB_Domain()).verify_or_die(domain_id));

		// Process result
		if (result_hash != null)
		{
			return_value = this.extract_integer_return(result_hash);
		}

		return(return_value);
	}

}
