/*
 * Reads named defaults: get_id and get_int return an Integer through extract_integer_return,
 * get_str a String through extract_string_return, and list the Hashtable under return_value. Each
 * of the four public methods first throws No_Datastore_Defined when datastore is null. It then
 * stores a newly opened connection in the shared connection field and runs one DB_Default
 * statement on it. Every result is null when execute returns null.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Lookup wrapper over DB_Default, keyed by name. Each method opens its own connection with
 * the given connection name, and none passes the operating user id.
 */
public class NetDB_Default extends NetDB_Record
{
    private static final long serialVersionUID = 1L;
    /**
     * Overwritten by every method before its statement runs, so it never carries a connection from
     * one call into the next.
     */
    private NetDB_Connection  connection       = null;

    public NetDB_Default(Datastore a_datastore)
    {
        super(a_datastore);
    }

    /**
     * get_id and get_int send the same name to different DB_Default statements and read the result
     * the same way, so only the statement decides what the returned Integer holds.
     */
    public Integer get_id(String connection_name, String a_name) throws Exception, No_Datastore_Defined
    {
        Integer        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_Default().get_id(a_name));

        if (_result != null)
           _value = extract_integer_return(_result); 

        return(_value);
    }

    public Integer get_int(String connection_name, String a_name) throws Exception, No_Datastore_Defined
    {
        Integer        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_Default().get_int(a_name));

        if (_result != null)
           _value = extract_integer_return(_result); 

        return(_value);
    }

    /**
     * Unlike get_int, the result is read as a String. A null result from execute gives null
     * without calling the extractor.
     */
    public String get_str(String connection_name, String a_name) throws Exception, No_Datastore_Defined
    {
        String        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_Default().get_str(a_name));

        if (_result != null)
           _value = extract_string_return(_result); 

        return(_value);
    }

    /**
     * Lists defaults through DB_Default.list with no name argument. It returns null when execute
     * returns null or when get_hash yields null for return_value.
     */
    public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined
    {
        Hashtable        _return = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_Default().list());

        if (_result != null)
           if (_result.get_hash("return_value") != null) 
              _return = _result.get_hash("return_value");

        return(_return);
    }
}
