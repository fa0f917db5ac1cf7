package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * The NetDB_NodeType class provides methods to operate on node type records.
 * Public methods in this class provide a thin, Java-style veneer over the
 * DB_NodeType class which builds the database queries.
 * 
 */
public class NetDB_NodeType extends NetDB_Record {
    /**
     * Fixed serialization version. Changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private NetDB_Connection connection = null;

    public NetDB_NodeType(Datastore datastore) { // construct a NetDB_NodeType defining
        // the datastore to which it belongs
        super(datastore);
    }

    /**
     * Returns null, not false, when execute returns no result. Callers must not unbox the value
     * without checking it.
     */
    public Boolean exists(String connection_name, String name) throws Exception, No_Datastore_Defined {

        Result_Hash result = null;
        Boolean result_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_NodeType().exists(name));
        if (result != null) {
            result_value = extract_boolean_return(result);
        }

        return result_value;
    }

    /**
     * Returns the "return_value" hash, or null when there is no result or no such entry. The
     * overload without flag sends none.
     */
    public Hashtable list(String connection_name, Integer flag) throws Exception, No_Datastore_Defined {

        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_NodeType().list(flag));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined {

        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_NodeType().list());
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Returns the string result of the check, or null when execute returns no result.
     */
    public String verify_or_die(String connection_name, String name) throws Exception, No_Datastore_Defined {

        Result_Hash result = null;
        String return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_NodeType().verify_or_die(name));
        if (result != null) {
            return_value = extract_string_return(result);
        }

        return return_value;
    }
}
