/*
 * Access-control calls are passed to the database here. Every public method follows the same path:
 * check that a datastore is set, open a direct connection by the given name, and run a request
 * built by a new DB_Access with the inherited logger. The Result_Hash that comes back is then
 * turned into a Boolean, String, Integer or table, or dropped. The check_access, has_access_or_die
 * and verify_or_die overloads differ only in which arguments they send. Each call stores its
 * connection in the one instance field, so calls need no set order and share only that field.
 */
package stanford.netdb.middleware;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * The datastore field, logger() and the extract_* helpers are used unqualified and not declared
 * here, so they come from NetDB_Record.
 */
public class NetDB_Access
    extends NetDB_Record
{
    private static final long serialVersionUID = 1L;

    /**
     * The datastore may be null at construction. Each method checks it before use and throws
     * No_Datastore_Defined instead of a NullPointerException.
     */
    public NetDB_Access(Datastore datastore)
    {
        super(datastore);
    }

    /**
     * Every method overwrites this field with the connection it opens, so it refers only to the
     * most recent call's connection.
     */
    private NetDB_Connection connection = null;

    /**
     * All four of user, handle, item and write flag go to DB_Access.check_access unchanged. The
     * answer is whatever extract_boolean_return reads from the reply.
     */
    public Boolean check_access(String connection_name, Integer foruser, String handle, Integer item, Boolean write)
        throws Exception,
               No_Datastore_Defined
    {
        Boolean response = null;
        Result_Hash rh = null;

        // This check comes before open_direct_connection, so with no datastore nothing is opened
        // or executed.
        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        // The request is built by a fresh DB_Access on each call and run with this record's
        // logger.
        rh = connection.execute(logger(),new DB_Access().check_access(foruser,handle,item,write));

        // If execute returns null, response stays null, so callers must handle a null Boolean as
        // well as true and false.
        if (rh != null )
            response = this.extract_boolean_return(rh);

        return response;
    }

    /**
     * A call such as check_access(c, u, h, null) matches both this Boolean form and the Integer
     * item form below. It will not compile without a cast.
     */
    public Boolean check_access(String connection_name, Integer foruser, String handle, Boolean write)
        throws Exception,
               No_Datastore_Defined
    {
        Boolean response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().check_access(foruser,handle,write));

        if (rh != null )
            response = this.extract_boolean_return(rh);

        return response;
    }

    /**
     * Neither item nor write flag is sent; only user and handle reach DB_Access.
     */
    public Boolean check_access(String connection_name,
            Integer foruser,
            String handle)
        throws Exception,
               No_Datastore_Defined
    {
        Boolean response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().check_access(foruser,handle));

        if (rh != null )
            response = this.extract_boolean_return(rh);

        return response;
    }

    public Boolean check_access(String connection_name,
            Integer foruser,
            String handle,
            Integer item)
        throws Exception,
               No_Datastore_Defined
    {
        Boolean response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().check_access(foruser,handle,item));

        if (rh != null )
            response = this.extract_boolean_return(rh);

        return response;
    }

    /**
     * This reverses the lookup, from an access id to its handle string, and returns null when
     * execute returns null.
     */
    public String handle(String connection_name, Integer access_id)
        throws Exception,
               No_Datastore_Defined
    {
        String response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().handle(access_id));

        if (rh != null )
            response = this.extract_string_return(rh);

        return response;
    }

    /**
     * With a void return, the caller can only see an outcome as an exception thrown by
     * open_direct_connection or execute.
     */
    public void has_access_or_die(String connection_name,
                                  Integer foruser,
                                  String handle,
                                  Integer item,
                                  Boolean write)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().has_access_or_die(foruser,handle,item,write));
    }


    /**
     * Only user and handle are sent, as in the three-argument check_access.
     */
    public void has_access_or_die(String connection_name,
            Integer foruser,
            String handle)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().has_access_or_die(foruser,handle));
    }


    /**
     * As with check_access, has_access_or_die(c, u, h, null) cannot choose between this form and
     * the Integer item form, so it needs a cast.
     */
    public void has_access_or_die(String connection_name,
                                  Integer foruser,
                                  String handle,
                                  Boolean write)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().has_access_or_die(foruser,handle,write));
    }


    public void has_access_or_die(String connection_name,
                                  Integer foruser,
                                  String handle,
                                  Integer item)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().has_access_or_die(foruser,handle,item));
    }


    /**
     * This returns the 'return_value' entry of the reply, not the whole hash. Because a
     * Result_Hash is returned where a Hashtable is declared, it must be one.
     */
    public java.util.Hashtable list(String connection_name)
        throws
            Exception,
            No_Datastore_Defined
    {

        Result_Hash response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().list());

        // The result is null when either the reply is null or it has no 'return_value' entry.
        // get_hash is called twice with the same key, once to test and once to keep.
        if (rh != null && rh.get_hash("return_value") != null)
            response = rh.get_hash("return_value");

        return response;

    }



    /**
     * Both id and name are sent. The Integer comes from extract_integer_return, or is null when
     * execute returns null.
     */
    public Integer verify_or_die(String connection_name, Integer id, String name)
        throws Exception,
        No_Datastore_Defined
    {
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().verify_or_die(id,name));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }

    /**
     * Only the handle is sent, and the result path is the same as in the id-and-name form.
     */
    public Integer verify_or_die(String connection_name, String handle)
        throws Exception,
        No_Datastore_Defined
    {
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().verify_or_die(handle));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }

    /**
     * Overloads on (String, Integer) and (String, String) are picked by static type, so
     * verify_or_die(connection_name, null) is ambiguous and needs a cast.
     */
    public Integer verify_or_die(String connection_name, Integer access_id)
        throws Exception,
        No_Datastore_Defined
    {
        // Only the access id is sent; the null and extract rules match the two forms above.
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_Access().verify_or_die(access_id));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }
}
