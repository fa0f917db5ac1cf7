/*
 * Performs state-record operations on a named datastore connection: access checks, listing,
 * inserts, updates, deletes and verification. A fresh DB_State builds each request. Every method
 * checks for a datastore, opens a direct connection by name with the one-argument open call, and
 * runs the request with the inherited logger. It then either discards the answer or unwraps it
 * into a Boolean, a String or the "return_value" Hashtable. insert, update and delete put
 * datastore.operating_user_id() ahead of the caller's arguments; check_access, has_access_or_die,
 * list and verify_or_die do not send it.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Every method depends on the datastore passed to the constructor. If that datastore is null, each
 * call throws No_Datastore_Defined before it opens anything.
 */
public class NetDB_State extends NetDB_Record {

	private static final long serialVersionUID = 1L;
	/**
	 * Each method overwrites this with the connection it just opened and reads it only within the
	 * same call, so between calls it holds only the last connection used.
	 */
	private NetDB_Connection connection = null;

	
	/**
	 * The datastore may be null at this point, because the check runs on each call rather than at
	 * construction.
	 */
	public NetDB_State(Datastore datastore) {   
		super(datastore); 
	}

	// methods

	
	public Boolean check_access(String connection_name,Integer person_id,String name) throws Exception, No_Datastore_Defined  {
	    // A null answer leaves this null rather than false. A caller that unboxes the Boolean
	    // directly would therefore get a NullPointerException.
	    Boolean result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().check_access(person_id,name));
		// The inherited extract_boolean_return produces the Boolean; this class does not inspect
		// the answer itself.
		if(answer==null)	        {;} else {							result=extract_boolean_return(answer);
		}
		return result;

		}

	
	/**
	 * Deletes by name for the operating user. Nothing is returned, so the caller learns of a
	 * failure only through an exception from open_direct_connection or execute.
	 */
	public void delete(String connection_name,String name) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().delete(datastore.operating_user_id(),name));;

		}

	
	/**
	 * Unlike check_access, this returns nothing. person_id and name are sent as given, and any
	 * outcome reaches the caller only as an exception.
	 */
	public void has_access_or_die(String connection_name,Integer person_id,String name) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().has_access_or_die(person_id,name));;

		}

	
	/**
	 * The insert overloads differ only in how many numbers and texts follow the name, and each
	 * forwards them unchanged after the operating user id. For example, insert(conn, "x", 5) sends
	 * DB_State().insert(uid, "x", 5), while this longest form sends uid, name, three numbers and
	 * two texts.
	 */
	public void insert(String connection_name,String name,Integer number,Integer number2,Integer number3,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		// The operating user id is read from the datastore on every call, so the id sent is
		// whatever the datastore reports at that moment.
		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2,number3,text2,text3));;

		}

	
	/**
	 * Takes two numbers and two texts.
	 */
	public void insert(String connection_name,String name,Integer number,Integer number2,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2,text2,text3));;

		}

	
	public void insert(String connection_name,String name,Integer number,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,text2,text3));;

		}

	
	public void insert(String connection_name,String name,Integer number,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,text2));;

		}

	
	/**
	 * The shortest insert: only the name and one number follow the operating user id.
	 */
	public void insert(String connection_name,String name,Integer number) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number));;

		}

	
	public void insert(String connection_name,String name,Integer number,Integer number2,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2,text2));;

		}

	
	/**
	 * This overload and the (name, number, text2) overload both take four arguments and differ
	 * only by Integer versus String. A call such as insert(conn, name, n, null) therefore does not
	 * compile without a cast, and the cast chooses which request is sent.
	 */
	public void insert(String connection_name,String name,Integer number,Integer number2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2));;

		}

	
	public void insert(String connection_name,String name,Integer number,Integer number2,Integer number3,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2,number3,text2));;

		}

	
	/**
	 * Takes three numbers and no texts. Java picks the overload at compile time by argument count
	 * and type, so a new argument shape also needs a matching DB_State.insert.
	 */
	public void insert(String connection_name,String name,Integer number,Integer number2,Integer number3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().insert(datastore.operating_user_id(),name,number,number2,number3));;

		}

	
	/**
	 * The list overloads never send the operating user id and return null when there is no answer
	 * or no "return_value" hash. This overload filters by name and dc together, with name sent
	 * first.
	 */
	public Hashtable list(String connection_name,String name,Integer dc) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().list(name,dc));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * list(conn, 5) resolves to this overload, and list(conn, "x") resolves to the name overload.
	 * list(conn, null) matches both and needs a cast.
	 */
	public Hashtable list(String connection_name,Integer dc) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().list(dc));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * No filter at all; DB_State.list() is built with no arguments.
	 */
	public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().list());
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable list(String connection_name,String name) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().list(name));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * update mirrors insert, but it sends new_name right after name, with the operating user id
	 * first. The numbers and texts then follow in the same order as the matching insert overload.
	 */
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2,Integer number3,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2,number3,text2,text3));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2,text2,text3));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,String text2,String text3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,text2,text3));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,text2));;

		}

	
	/**
	 * The shortest update: name, new_name and one number.
	 */
	public void update(String connection_name,String name,String new_name,Integer number) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2,text2));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2));;

		}

	
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2,Integer number3,String text2) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2,number3,text2));;

		}

	
	/**
	 * Takes three numbers and no texts, parallel to the three-number insert.
	 */
	public void update(String connection_name,String name,String new_name,Integer number,Integer number2,Integer number3) throws Exception, No_Datastore_Defined  {
	    ;;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().update(datastore.operating_user_id(),name,new_name,number,number2,number3));;

		}

	
	/**
	 * Returns what extract_string_return derives from the answer, or null if execute returned
	 * none. Only the name is sent, with no user id.
	 */
	public String verify_or_die(String connection_name,String name) throws Exception, No_Datastore_Defined  {
	    String result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name);

		Result_Hash answer = connection.execute(logger(),new DB_State().verify_or_die(name));
		if(answer==null)	        {;} else {							result=extract_string_return(answer);
		}
		return result;

		}

	} // end NetDB_State
