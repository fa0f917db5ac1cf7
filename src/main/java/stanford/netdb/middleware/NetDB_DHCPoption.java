/*
 * Turns each DHCP option request into one DB_DHCPoption statement, run on a connection opened
 * under the caller's connection name, and shapes what comes back. Of the changing calls, add,
 * remove, delete and update return nothing. insert, like list, hands back the Hashtable stored
 * under the key return_value. handle reads a String and verify_or_die an Integer through the
 * inherited extract helpers. Any of these returns null when execute returns null, and the
 * Hashtable ones also when get_hash yields null for return_value. The only state kept across calls
 * is the connection field, which every method overwrites before its statement runs.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Wrapper over DB_DHCPoption. Every public method checks the datastore, opens a connection with
 * the caller's connection name and runs one statement through it. The calls that change data pass
 * datastore.operating_user_id() to the statement; handle, list and verify_or_die do not.
 */
public class NetDB_DHCPoption extends NetDB_Record
{
    /**
     * If instances are serialized, Java reads this private static final long as the stream version
     * of the class, so changing it makes earlier serialized forms fail to load.
     */
    private static final long       serialVersionUID = 1L;
    /**
     * Shared by every method. Each one assigns a new connection here and uses it within the same
     * call, so between calls it only holds the last connection opened, and concurrent calls on one
     * instance write this same field.
     */
    private NetDB_Connection        connection       = null;

    public NetDB_DHCPoption(Datastore a_datastore)
    {
        // Nothing here rejects a null datastore. It is caught only when a method runs, tests the
        // inherited datastore field and throws No_Datastore_Defined.
        super(a_datastore);
    }

    /**
     * Full form, with both the option id and the value. This and the overload without
     * an option id both take six parameters, with Integer or String in fifth place, so a literal
     * null there does not compile without a cast.
     */
    public void add(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, Integer a_option_id, String a_option_name, String a_value) throws Exception, No_Datastore_Defined
    {
        Object _result = null;

        // Checked before connection_name is used, so no connection is opened when the datastore is
        // missing.
        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        // A new connection is opened for every call; connection_name is not kept on this object.
        connection     = datastore.open_direct_connection(connection_name);
        // The statement gets the operating user id first, then this method's arguments in their
        // own order. Nothing here catches, so any exception from execute goes straight to the
        // caller.
        _result        = connection.execute(logger(),  
                                            new DB_DHCPoption().add(datastore.operating_user_id(),
                                                                    a_timestamp, a_record_id, a_record_type, 
                                                                    a_option_id, a_option_name, a_value));
    }

    /**
     * Same as the full add, without an option id.
     */
    public void add(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, String a_option_name, String a_value) throws Exception, No_Datastore_Defined
    {
        // This form and the one without a value both take six arguments, with a String here and an
        // Integer there in fifth place. So add(c, ts, 7, type, optName, v) picks this one, and a
        // null option name must be written (String) null.
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection    = datastore.open_direct_connection(connection_name);
        // The shorter DB_DHCPoption.add overload is used, so the statement gets the option name
        // and value but no option id.
        _result       = connection.execute(logger(), 
                                           new DB_DHCPoption().add(datastore.operating_user_id(),
                                                                   a_timestamp, a_record_id, a_record_type, 
                                                                   a_option_name, a_value));
    }

    /**
     * Same as the full add, without a value.
     */
    public void add(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, Integer a_option_id, String a_option_name) throws Exception, No_Datastore_Defined
    {
        // Chosen when the fifth argument is an Integer, as in add(c, ts, 7, type, 12, optName). No
        // value argument reaches the statement, unlike the other two forms.
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(),  
                                            new DB_DHCPoption().add(datastore.operating_user_id(),
                                                                    a_timestamp, a_record_id, a_record_type, a_option_id, a_option_name));
    }

    /**
     * Deletes by the DHCP option's own id, and like the other changing calls it passes the
     * operating user id with it.
     */
    public void delete(String connection_name, Integer a_dhcpoption_id) throws Exception, No_Datastore_Defined
    {
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(),  
                                            new DB_DHCPoption().delete(datastore.operating_user_id(),a_dhcpoption_id));
    }

    /**
     * Returns the String that extract_string_return reads from the result, and sends no user id,
     * only the id being looked up.
     */
    public String handle(String connection_name, Integer a_dhcpoption_id) throws Exception, No_Datastore_Defined
    {
        String        _value  = null;
        Result_Hash     _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_DHCPoption().handle(a_dhcpoption_id));

        // On a null result the extractor is not called, and the method returns null.
        if (_result != null)
           _value =  extract_string_return(_result);

        return(_value);
    }

    /**
     * Returns the Hashtable under return_value, or null. Callers must test for null rather than
     * expect an empty table.
     */
    public Hashtable insert(String connection_name, String a_name, String a_client, String a_configured) throws Exception, No_Datastore_Defined
    {
        Hashtable     _return = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), 
                                            new DB_DHCPoption().insert(datastore.operating_user_id(), 
                                                                       a_name, a_client, a_configured));

        // Both a null result and a null return_value hash leave _return null.
        if (_result != null)
           if (_result.get_hash("return_value") != null)  
              _return = _result.get_hash("return_value");

        return(_return);
    }

    /**
     * Same as the four-argument insert without a configured value. The shorter
     * DB_DHCPoption.insert overload receives only the name and client after the user id.
     */
    public Hashtable insert(String connection_name, String a_name, String a_client) throws Exception, No_Datastore_Defined
    {
        Hashtable     _return = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), 
                                            new DB_DHCPoption().insert(datastore.operating_user_id(), 
                                                                       a_name, a_client));

        if (_result != null)
           if (_result.get_hash("return_value") != null)
              _return = _result.get_hash("return_value");

        return(_return);
    }

    /**
     * Lists DHCP options with no user id and no filter. The table returned is whatever execute
     * stored under return_value, or null.
     */
    public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined
    {
        Hashtable     _return = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_DHCPoption().list());

        if (_result != null)
           if (_result.get_hash("return_value") != null)
              _return = _result.get_hash("return_value");

        return(_return);
    }

    /**
     * The remove overloads mirror add. The two five-argument forms differ only in the type of
     * their last parameter, String option name or Integer option id, so a null there needs a cast.
     */
    public void remove(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, Integer a_option_id, String a_option_name) throws Exception, No_Datastore_Defined
    {
        // With six arguments this form is chosen. The statement gets both the option id and the
        // option name after the user id, timestamp, record id and record type.
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), 
                              new DB_DHCPoption().remove(datastore.operating_user_id(), 
                                                         a_timestamp, a_record_id, a_record_type, a_option_id, a_option_name));
    }

    /**
     * Variant with the option name and no option id.
     */
    public void remove(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, String a_option_name) throws Exception, No_Datastore_Defined
    {
        // Picked when the fifth argument is a String. So remove(c, ts, 7, type, optName) lands
        // here, while remove(c, ts, 7, type, 12) goes to the id form below.
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), 
                              new DB_DHCPoption().remove(datastore.operating_user_id(), 
                                                         a_timestamp, a_record_id, a_record_type, a_option_name));
    }

    /**
     * Variant with the option id and no option name.
     */
    public void remove(String connection_name, Timestamp a_timestamp, Integer a_record_id, String a_record_type, Integer a_option_id) throws Exception, No_Datastore_Defined
    {
        // A null option id must be written (Integer) null, or the call matches both five-argument
        // forms and does not compile.
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(),  
                              new DB_DHCPoption().remove(datastore.operating_user_id(), 
                                                         a_timestamp, a_record_id, a_record_type, a_option_id));
    }

    /**
     * Sends the id, name, client and configured value in that order after the operating user id.
     */
    public void update(String connection_name, Integer a_dhcpoption_id, String a_name, String a_client, String a_configured) throws Exception, No_Datastore_Defined
    {
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(),
                                            new DB_DHCPoption().update(datastore.operating_user_id(), 
                                                                       a_dhcpoption_id, a_name, a_client, a_configured));
    }

    /**
     * With four arguments, update(c, 42, name, cfg) lands here and no client is sent. The
     * five-argument form is needed to send one.
     */
    public void update(String connection_name, Integer a_dhcpoption_id, String a_name, String a_configured) throws Exception, No_Datastore_Defined
    {
        Object _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(),
                                            new DB_DHCPoption().update(datastore.operating_user_id(), 
                                                                       a_dhcpoption_id, a_name, a_configured));
    }

    /**
     * Checks the id and name together and returns the Integer that extract_integer_return reads,
     * or null when execute returns null. No user id is passed.
     */
    public Integer verify_or_die(String connection_name, Integer a_dhcpoption_id, String a_name) throws Exception, No_Datastore_Defined
    {
        Integer        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_DHCPoption().verify_or_die(a_dhcpoption_id, a_name));

        if (_result != null)
           _value =  extract_integer_return(_result);

        return(_value);
    }

    /**
     * Lookup by name only.
     */
    public Integer verify_or_die(String connection_name, String a_name) throws Exception, No_Datastore_Defined
    {
        // This form and the id-only form both take two arguments, String versus Integer, so a
        // literal null as the second argument is ambiguous and needs a cast.
        Integer        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_DHCPoption().verify_or_die(a_name));

        if (_result != null)
           _value = extract_integer_return(_result);

        return(_value);
    }

    /**
     * Lookup by id only.
     */
    public Integer verify_or_die(String connection_name, Integer a_dhcpoption_id) throws Exception, No_Datastore_Defined
    {
        // verify_or_die(c, 42) resolves here by boxing the int to Integer, while verify_or_die(c,
        // name) goes to the String form above.
        Integer        _value  = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection     = datastore.open_direct_connection(connection_name);
        _result        = connection.execute(logger(), new DB_DHCPoption().verify_or_die(a_dhcpoption_id));

        if (_result != null)
           _value =  extract_integer_return(_result);

        return(_value);
    } 
}
