/*
 * The single list call throws No_Datastore_Defined when datastore is null, before opening
 * anything. Otherwise it runs DB_DHCPservice.list once and returns the Hashtable found under
 * return_value.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Read-only wrapper over DB_DHCPservice. Its one call opens a connection with the given connection
 * name and lists the services.
 */
public class NetDB_DHCPservice extends NetDB_Record
{
    private static final long         serialVersionUID = 1L;
    private NetDB_Connection connection = null;

    public NetDB_DHCPservice(Datastore a_datastore)
    {
        super(a_datastore);
    }

    public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined
    {
        Hashtable     _return = null;
        Result_Hash      _result = null;

        if (datastore == null)
           throw new No_Datastore_Defined("No datastore has been defined.");

        connection    = datastore.open_direct_connection(connection_name);
        _result       = connection.execute(logger(), new DB_DHCPservice().list());

        // Null comes back both when execute returns null and when get_hash yields null for
        // return_value, so callers must test for null rather than expect an empty table.
        if (_result != null)
            if (_result.get_hash("return_value") != null)
               _return = _result.get_hash("return_value");

        return(_return);
    }
}
