package stanford.netdb.middleware;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * The NetDB_InterfaceType class checks interface type records, a thin veneer over
 * DB_InterfaceType.
 */
public class NetDB_InterfaceType extends NetDB_Record {

    private static final long serialVersionUID = 1L;

    private NetDB_Connection connection = null;

    public NetDB_InterfaceType(Datastore datastore) {
        super(datastore);
    }

    /**
     * Returns the interface type's name, or null when execute returns no result.
     */
    public String verify_or_die(String connection_name, String name) throws Exception, No_Datastore_Defined {
        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        Result_Hash result = connection.execute(logger(), new DB_InterfaceType().verify_or_die(name));
        return (result == null) ? null : extract_string_return(result);
    }
}
