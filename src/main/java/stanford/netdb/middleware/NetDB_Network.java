/*
 * Runs network record operations against a datastore. Every public method follows the same
 * sequence: it throws No_Datastore_Defined when no datastore is set, opens a direct connection by
 * name, builds a query with a fresh DB_Network, and runs it with logger(). Writers such as delete,
 * location, the lock methods, update and verify_and_log pass the datastore's operating user id
 * into the query. Readers such as handle, info, list and next_available_vlan do not. Results come
 * back as the Result_Hash's "return_value" hash, as one string or integer pulled out by the
 * inherited extract helpers, or not at all for void methods. The connection field is reassigned on
 * each call, so calls on one instance share it.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * The NetDB_Network class provides methods to operate on network records.
 * Public methods in this class provide a thin, Java-style veneer over the
 * DB_Network class which builds the database queries.
 * 
 */
public class NetDB_Network extends NetDB_Record {
    /**
     * Fixed stream version used by Java serialization; changing it makes previously serialized
     * instances of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Overwritten by every operation right after the datastore check, so it only reflects the
     * connection opened by the latest call on this instance. Concurrent calls on one instance
     * replace each other's reference.
     */
    private NetDB_Connection connection = null;

    /**
     * The datastore given here is the one every method tests for null and then uses both to open
     * connections and to supply the operating user id.
     */
    public NetDB_Network(Datastore datastore) { // construct a NetDB_Network defining the
        // datastore to which it belongs
        super(datastore);
    }

    /**
     * Sends the operating user id, version and record id. The execute result is ignored, so a
     * caller learns of a failure only through an exception from execute.
     */
    public void delete(String connection_name, Timestamp version, Integer record_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        // Checked before any connection is opened, so a missing datastore fails with
        // No_Datastore_Defined instead of a NullPointerException on open_direct_connection.
        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        // connection_name is handed to the datastore unchanged; the connection it returns is kept
        // in the shared field and used at once for the query.
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().delete(datastore.operating_user_id(), version, record_id));
    }

    /**
     * Looks up the handle for network_id without the operating user id and returns the single
     * string extracted from the result.
     */
    public String handle(String connection_name, Integer network_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        String return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().handle(network_id));
        // A null result skips extraction and leaves return_value null, so null means either no
        // result or whatever extract_string_return yields.
        if (result != null) {
            return_value = extract_string_return(result);
        }

        return return_value;
    }

    /**
     * Reads the record for network_id without the operating user id and hands back its
     * "return_value" hash.
     */
    public Hashtable info(String connection_name, Integer network_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().info(network_id));
        if (result != null) {
            // Both a missing result and a missing "return_value" entry leave return_hash null.
            // get_hash is called twice, once to test and once to assign.
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Fullest insert overload. The others pass subsets of dhcp_service_id, vlan and comment,
     * always after the operating user id, to the matching DB_Network.insert overload, and return
     * the "return_value" hash or null.
     */
    public Hashtable insert(String connection_name, Integer dhcp_service_id, Integer vlan, String comment)
                        throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result =
                  connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id(), dhcp_service_id,
                                      vlan, comment));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Leaves out dhcp_service_id; otherwise the same as the full overload.
     */
    public Hashtable insert(String connection_name, Integer vlan, String comment) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result =
                  connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id(), vlan,
                                      comment));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * insert(connection_name, String) and insert(connection_name, Integer) differ only in the
     * type of the second parameter. A call with a literal null there does not compile without a cast.
     */
    public Hashtable insert(String connection_name, String comment) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id(), comment));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Sends only the operating user id, with no field values.
     */
    public Hashtable insert(String connection_name) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id()));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * A lone Integer after connection_name is taken as vlan here, not dhcp_service_id.
     */
    public Hashtable insert(String connection_name, Integer vlan) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id(), vlan));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Two Integers are read as dhcp_service_id, then vlan. insert(name, 120) sends vlan 120, but
     * insert(name, 3, 120) sends service 3 and vlan 120. A caller with only a vlan must use the
     * single-Integer overload, or the vlan lands in dhcp_service_id.
     */
    public Hashtable insert(String connection_name, Integer dhcp_service_id, Integer vlan) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result =
                  connection.execute(logger(), new DB_Network().insert(datastore.operating_user_id(), dhcp_service_id,
                                      vlan));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * The user_id argument is passed as given; it is not replaced with
     * datastore.operating_user_id() as the writers do.
     */
    public Hashtable list(String connection_name, Integer user_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().list(user_id));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }
        return return_hash;
    }

    /**
     * Unlike the other writers, DB_Network.location takes the action before the operating user
     * id. Keep this argument order matched to that method.
     */
    public void location(String connection_name, String action, Timestamp version, Integer network_id, Integer location_id)
                        throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        // action is passed through unchanged; this wrapper does not check its value, and the
        // result of execute is discarded.
        connection.execute(logger(), new DB_Network().location(action, datastore.operating_user_id(), version,
                            network_id, location_id));
    }

    /**
     * Takes no version, unlike unlock_record and locked_or_die, and returns the "return_value"
     * hash instead of nothing.
     */
    public Hashtable lock_record(String connection_name, Integer record_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Hashtable return_hash = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().lock_record(datastore.operating_user_id(), record_id));
        if (result != null) {
            if (result.get_hash("return_value") != null) {
                return_hash = result.get_hash("return_value");
            }
        }

        return return_hash;
    }

    /**
     * Returns void, so whatever DB_Network.locked_or_die does, the caller sees its outcome only as
     * an exception from execute.
     */
    public void locked_or_die(String connection_name, Timestamp version, Integer record_id) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().locked_or_die(datastore.operating_user_id(), version, record_id));
    }

    /**
     * Returns the next available VLAN, or null when execute returns no result. The overload
     * without vlan sends no vlan.
     */
    public Integer next_available_vlan(String connection_name, Integer vlan) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Integer return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        // vlan is sent as given. A null vlan still selects this one-argument DB_Network form
        // rather than the no-argument one.
        result = connection.execute(logger(), new DB_Network().next_available_vlan(vlan));
        if (result != null) {
            // extract_integer_return turns the whole Result_Hash into the Integer handed back to
            // the caller.
            return_value = extract_integer_return(result);
        }

        return return_value;
    }

    public Integer next_available_vlan(String connection_name) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Integer return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        // The no-argument DB_Network.next_available_vlan is used, so no starting vlan is sent.
        result = connection.execute(logger(), new DB_Network().next_available_vlan());
        if (result != null) {
            return_value = extract_integer_return(result);
        }

        return return_value;
    }

    /**
     * Mirrors locked_or_die: operating user, version and record id in the same order, with the
     * result discarded.
     */
    public void unlock_record(String connection_name, Timestamp version, Integer record_id) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().unlock_record(datastore.operating_user_id(), version, record_id));
    }

    /**
     * Update overloads send the operating user, version and record id first. After them come
     * whichever of dhcp_service_id, vlan and comment the overload takes, always in that order.
     */
    public void update(String connection_name, Timestamp version, Integer record_id, Integer dhcp_service_id, Integer vlan,
                        String comment) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        // All three optional fields are sent. A null here is still passed positionally, so it
        // reaches DB_Network.update rather than choosing a shorter overload.
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id,
                            dhcp_service_id, vlan, comment));
    }

    /**
     * Sends vlan and comment but no dhcp_service_id.
     */
    public void update(String connection_name, Timestamp version, Integer record_id, Integer vlan, String comment)
                        throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id,
                            vlan, comment));
    }

    /**
     * This overload and the one taking an Integer vlan differ only in the last parameter's
     * type. A literal null there needs a cast to choose between them.
     */
    public void update(String connection_name, Timestamp version, Integer record_id, String comment) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id,
                            comment));
    }

    /**
     * Sends only the operating user, version and record id, with no field values.
     */
    public void update(String connection_name, Timestamp version, Integer record_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id));
    }

    /**
     * A single Integer after record_id is vlan. None of these overloads sends dhcp_service_id
     * without vlan.
     */
    public void update(String connection_name, Timestamp version, Integer record_id, Integer vlan) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id,
                            vlan));
    }

    /**
     * Two Integers are read as dhcp_service_id, then vlan. For example, update(name, v, 7, 3, 120)
     * updates record 7 with service 3 and vlan 120.
     */
    public void update(String connection_name, Timestamp version, Integer record_id, Integer dhcp_service_id, Integer vlan)
                        throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().update(datastore.operating_user_id(), version, record_id,
                            dhcp_service_id, vlan));
    }

    /**
     * Passes the operating user id with network_id and returns nothing, so any problem can only
     * reach the caller as an exception from execute.
     */
    public void verify_and_log(String connection_name, Integer network_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        connection.execute(logger(), new DB_Network().verify_and_log(datastore.operating_user_id(), network_id));
    }

    /**
     * Sends network_id and then name, without the operating user id. Returns the extracted
     * Integer, or null when execute gives no result.
     */
    public Integer verify_or_die(String connection_name, Integer network_id, String name) throws Exception,
                        No_Datastore_Defined {
        Result_Hash result = null;
        Integer return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().verify_or_die(network_id, name));
        if (result != null) {
            return_value = extract_integer_return(result);
        }

        return return_value;
    }

    /**
     * Name-only form; no id is sent to DB_Network.verify_or_die.
     */
    public Integer verify_or_die(String connection_name, String name) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Integer return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        result = connection.execute(logger(), new DB_Network().verify_or_die(name));
        if (result != null) {
            return_value = extract_integer_return(result);
        }

        return return_value;
    }

    /**
     * verify_or_die(connection_name, Integer) and verify_or_die(connection_name, String) differ
     * only in the type of the second parameter. Passing a literal null needs a cast to pick one.
     */
    public Integer verify_or_die(String connection_name, Integer record_id) throws Exception, No_Datastore_Defined {
        Result_Hash result = null;
        Integer return_value = null;

        if (datastore == null) {
            throw new No_Datastore_Defined("No datastore has been defined.");
        }
        connection = datastore.open_direct_connection(connection_name);
        // record_id goes to the single-Integer DB_Network.verify_or_die, the counterpart of the
        // name-only call above.
        result = connection.execute(logger(), new DB_Network().verify_or_die(record_id));
        if (result != null) {
            return_value = extract_integer_return(result);
        }

        return return_value;
    }

}
