/*
 * Admin-team operations are passed to the database here, following the same steps in every method:
 * require a datastore, open a direct connection by name, and run a request built by a new
 * DB_AdminTeam with the logger. Each method then either drops the reply or returns its
 * 'return_value' table, a String or an Integer. Every method except handle, info and the three
 * verify_or_die forms also sends datastore.operating_user_id(), read afresh on each call.
 * Timestamps, ids and text fields are passed through unchanged, with no checks here. Each call
 * replaces the single connection field.
 */
package stanford.netdb.middleware;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Datastore access, logging and the extract_* helpers are inherited from NetDB_Record, as in the
 * other record classes.
 */
public class NetDB_AdminTeam
    extends NetDB_Record
{
    private static final long serialVersionUID = 1L;

    /**
     * A null datastore is accepted here and only rejected when a method runs, with
     * No_Datastore_Defined.
     */
    public NetDB_AdminTeam(Datastore datastore)
    {
        super(datastore);
    }

    /**
     * Each method assigns this field, so it only refers to the connection opened by the latest
     * call on this object.
     */
    private NetDB_Connection connection = null;

    /**
     * The timestamp and id follow the operating user id in the request. Nothing is returned, so
     * failure reaches the caller only as an exception.
     */
    public void delete(String connection_name, java.sql.Timestamp timestamp, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        // This is tested before any connection is opened, so a missing datastore costs no database
        // work.
        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        // operating_user_id() is called on each request rather than stored, so the id sent is
        // whatever the datastore reports at that moment.
        rh = connection.execute(logger(),new DB_AdminTeam().delete(
                                    datastore.operating_user_id(), timestamp, id));
    }

    /**
     * This is a lookup only: no operating user id is sent. The String is null when execute returns
     * null.
     */
    public String handle(String connection_name, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        String response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().handle(id));

        if (rh != null )
            response = this.extract_string_return(rh);

        return response;
    }

    /**
     * Only the 'return_value' entry of the reply is returned, or null when the reply or that entry
     * is missing.
     */
    public java.util.Hashtable info(String connection_name, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().info(id));

        if (rh != null && rh.get_hash("return_value") != null)
            response = rh.get_hash("return_value");

        return response;

    }

    /**
     * Argument order to DB_AdminTeam.insert is operating user id, name, email, phone, comment;
     * a caller supplies everything but the user id.
     */
    public java.util.Hashtable insert(String connection_name,
                                      String name,
                                      String email,
                                      String phone,
                                      String comment)
        throws Exception,
               No_Datastore_Defined
    {
        // Unlike handle and info, the request starts with the operating user id. The result is
        // again only the 'return_value' table, or null.
        Result_Hash response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().insert(
                                    datastore.operating_user_id(),
                                    name,
                                    email,
                                    phone,
                                    comment));

        if (rh != null && rh.get_hash("return_value") != null)
            response = rh.get_hash("return_value");

        return response;

    }

    /**
     * Same as the form above but with no comment passed at all.
     */
    public java.util.Hashtable insert(String connection_name,
                                      String name,
                                      String email,
                                      String phone)
        throws Exception,
               No_Datastore_Defined
    {
        // This form calls the four-argument DB_AdminTeam.insert overload, so what becomes of the
        // comment is decided there, not here.
        Result_Hash response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().insert(
                                    datastore.operating_user_id(),
                                    name,
                                    email,
                                    phone));

        // The same two-step null test as info applies: null reply or missing 'return_value' both
        // give null.
        if (rh != null && rh.get_hash("return_value") != null)
            response = rh.get_hash("return_value");

        return response;

    }

    /**
     * Unlike unlock_record and locked_or_die, lock_record takes no timestamp, and it returns the
     * reply's 'return_value' table instead of nothing.
     */
    public java.util.Hashtable lock_record(String connection_name, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().lock_record(
                                    datastore.operating_user_id(), id));

        if (rh != null && rh.get_hash("return_value") != null)
            response = rh.get_hash("return_value");

        return response;

    }

    /**
     * The operating user id, timestamp and id are sent in that order, and the void return leaves
     * exceptions as the only visible outcome.
     */
    public void locked_or_die(String connection_name, java.sql.Timestamp timestamp, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().locked_or_die(
                                    datastore.operating_user_id(), timestamp, id));
    }

    /**
     * Unlike the other calls, action comes before the operating user id in the DB_AdminTeam
     * argument list, then timestamp, team, person.
     */
    public void member(String connection_name,
                       String action,
                       java.sql.Timestamp timestamp,
                       Integer team,
                       Integer person)
        throws Exception,
               No_Datastore_Defined
    {
        // For example, member(c, action, ts, 7, 42) sends (action, operating user id, ts, 7, 42)
        // to DB_AdminTeam.member. Swapping action and the user id would shift every argument.
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().member(
                                    action,
                                    datastore.operating_user_id(),
                                    timestamp,
                                    team,
                                    person));
    }

    /**
     * This follows member's ordering: action first, then operating user id, timestamp, team and
     * org_unit.
     */
    public void org(String connection_name,
                    String action,
                    java.sql.Timestamp timestamp,
                    Integer team,
                    Integer org_unit)
        throws Exception,
               No_Datastore_Defined
    {
        // As in member, nothing comes back; the caller learns of a failure only by an exception.
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().org(
                                    action,
                                    datastore.operating_user_id(),
                                    timestamp,
                                    team,
                                    org_unit));
    }

    /**
     * This takes a timestamp like locked_or_die, unlike lock_record, and sends it after the
     * operating user id.
     */
    public void unlock_record(String connection_name, java.sql.Timestamp timestamp, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().unlock_record(
                                    datastore.operating_user_id(), timestamp, id));
    }

    /**
     * Arguments go through in the order given, after the operating user id; the six-argument form
     * below drops comment.
     */
    public void update(String connection_name,
                       java.sql.Timestamp timestamp,
                       Integer id,
                       String name,
                       String email,
                       String phone,
                       String comment)
        throws Exception,
               No_Datastore_Defined
    {
        // For example, update(c, ts, 5, n, e, p, cm) sends (operating user id, ts, 5, n, e, p,
        // cm).
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().update(
                                    datastore.operating_user_id(),
                                    timestamp, id, name, email, phone, comment));
    }

    /**
     * Same as the form above without comment.
     */
    public void update(String connection_name,
                       java.sql.Timestamp timestamp,
                       Integer id,
                       String name,
                       String email,
                       String phone)
        throws Exception,
               No_Datastore_Defined
    {
        // This uses the six-argument DB_AdminTeam.update, so no comment value is sent at all.
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().update(
                                    datastore.operating_user_id(),
                                    timestamp, id, name, email, phone));

    }

    /**
     * The operating user id goes with the id, and nothing is returned to the caller.
     */
    public void verify_and_log(String connection_name, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection(connection_name);
        rh = connection.execute(logger(),new DB_AdminTeam().verify_and_log(
                                    datastore.operating_user_id(), id));
    }


    /**
     * Three overloads share this name; verify_or_die(connection_name, null) cannot choose between
     * the String and Integer forms and needs a cast.
     */
    public Integer verify_or_die(String connection_name, Integer id, String handle)
        throws Exception,
               No_Datastore_Defined
    {
        // Both id and handle are sent without the operating user id. The Integer comes from
        // extract_integer_return, or is null when execute returns null.
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().verify_or_die(id,handle));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }

    public Integer verify_or_die(String connection_name, String handle)
        throws Exception,
               No_Datastore_Defined
    {
        // This sends only the handle; the null and extract handling match the id-and-handle form.
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().verify_or_die(handle));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }

    public Integer verify_or_die(String connection_name, Integer id)
        throws Exception,
               No_Datastore_Defined
    {
        // This sends only the id. A null literal in place of id makes the call ambiguous with the
        // String form above.
        Integer response = null;
        Result_Hash rh = null;

        if ( datastore == null )
            throw new No_Datastore_Defined("No datastore has been defined.");

        connection = datastore.open_direct_connection( connection_name );
        rh = connection.execute(logger(),new DB_AdminTeam().verify_or_die(id));

        if (rh != null )
            response = this.extract_integer_return(rh);

        return response;
    }
}
