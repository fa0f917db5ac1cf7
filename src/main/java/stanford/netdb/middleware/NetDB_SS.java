/*
 * Runs a set of lookups against a named datastore connection and returns the result as a table.
 * Every public method takes the same path. It refuses to run without the datastore held by
 * NetDB_Record, and opens a direct connection by name with the flag true. A fresh DB_SS builds the
 * request, which adds the operating user id for network and node searches. The request runs with
 * the inherited logger, and the method unwraps the "return_value" entry of the answer.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public class NetDB_SS extends NetDB_Record {

	private static final long serialVersionUID = 1L;
	/**
	 * Each method overwrites this with the connection it has just opened, so a call never reuses a
	 * connection from an earlier call.
	 */
	private NetDB_Connection connection = null;

	
	public NetDB_SS(Datastore datastore) {   
		super(datastore); 
	}

	// methods

	
	public Hashtable get_ateams(String connection_name,String text) throws Exception, No_Datastore_Defined  {
	    // Stays null unless there is an answer that carries a "return_value" hash. That
	    // Result_Hash is returned as a Hashtable, so it must be assignable to Hashtable.
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		// The datastore check must run first, because this call dereferences datastore.
		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_ateams(text));
		// A missing answer and an answer without "return_value" both yield null, so callers must
		// treat null as "no result". get_hash is called twice here: once to test the value and
		// once to take it.
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * Follows the same flow as the text-filtered overload, but DB_SS builds the request with no
	 * argument.
	 */
	public Hashtable get_ateams(String connection_name) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_ateams());
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable get_domains(String connection_name,String text) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_domains(text));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable get_groups(String connection_name,String text) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_groups(text));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable get_groups(String connection_name) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_groups());
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * text, ip_high and search_type pass through unchanged and in that order; DB_SS.get_networks
	 * decides what each one means.
	 */
	public Hashtable get_networks(String connection_name,String text,String ip_high,String search_type) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		// Unlike the ateams, domains, groups and users lookups, network and node searches also
		// send datastore.operating_user_id(), so the request carries the identity of the current
		// operating user.
		Result_Hash answer = connection.execute(logger(),new DB_SS().get_networks(text,ip_high,search_type,datastore.operating_user_id()));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable get_nodes(String connection_name,String text,String ip_high,String search_type) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		// Built like get_networks, with the operating user id appended after the three search
		// arguments.
		Result_Hash answer = connection.execute(logger(),new DB_SS().get_nodes(text,ip_high,search_type,datastore.operating_user_id()));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	public Hashtable get_users(String connection_name,String text) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_users(text));
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	
	/**
	 * The unfiltered variant; its answer is unwrapped the same way as every other lookup here.
	 */
	public Hashtable get_users(String connection_name) throws Exception, No_Datastore_Defined  {
	    Result_Hash result=null;
		if(datastore==null) { throw new No_Datastore_Defined("No datastore has been defined."); }

		connection=datastore.open_direct_connection(connection_name,true);

		Result_Hash answer = connection.execute(logger(),new DB_SS().get_users());
		if(answer==null)	        {;} else {if(answer.get_hash("return_value") == null)	        {;} else {result=answer.get_hash("return_value");}}

		return result;

		}

	} // end NetDB_SS
