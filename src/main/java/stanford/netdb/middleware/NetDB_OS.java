package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Support methods for the operating system catalogue
 */

public class NetDB_OS extends NetDB_Record {


	/* Version of this class for serialization purposes. */
    private static final long serialVersionUID = 1L;

    
    /* Network database connection. */
    private NetDB_Connection connection = null;
    
    /** Simple constructor.
     * 
     * @param datastore = reference to an open datastore object.
     */
    public NetDB_OS(Datastore datastore){  
        /* Set the datastore. */
        super(datastore);
    }

    /**
     * Runs one call on the connection of the given transaction.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param call = the call to run.
     * (Result_Hash).
     */
     
     private Result_Hash execute(String connection_name, Stored_Procedure call) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         return connection.execute(this.logger(), call);
     }

    /**
     * Returns the operating user's id.
     */
     
     private Integer user_id() throws Exception, No_Datastore_Defined {
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }
         return datastore.operating_user_id();
     }

    /**
     * Returns the answer's table or record, or null when there is none.
     */
     
     private Hashtable hash(Result_Hash rh) {
         return (rh == null) ? null : rh.get_hash("return_value");
     }

    /**
     * Deletes an operating system.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the operating system's name.
     */
     
     public void delete(String connection_name, String name) throws Exception, No_Datastore_Defined {
         execute(connection_name, new DB_OS().delete(user_id(), name));
     }

    /**
     * Returns the name and version of an operating system, or null when there is no such name.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the operating system's name.
     * (Hashtable).
     */
     
     public Hashtable info(String connection_name, String name) throws Exception, No_Datastore_Defined {
         return hash(execute(connection_name, new DB_OS().info(name)));
     }

    /**
     * Inserts an operating system.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the name.
     * @param version = the version.
     */
     
     public void insert(String connection_name, String name, String version) throws Exception, No_Datastore_Defined {
         execute(connection_name, new DB_OS().insert(user_id(), name, version));
     }

    /**
     * Lists the operating systems, name -> version.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * (Hashtable).
     */
     
     public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined {
         return hash(execute(connection_name, new DB_OS().list()));
     }

    /**
     * Lists the operating systems of a name, name -> version.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the name.
     * (Hashtable).
     */
     
     public Hashtable list(String connection_name, String name) throws Exception, No_Datastore_Defined {
         return hash(execute(connection_name, new DB_OS().list(name)));
     }

    /**
     * Supplants the operating system identified by name and old version.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the name.
     * @param version = the old version.
     */
     
     public void supplant(String connection_name, String name, String version) throws Exception, No_Datastore_Defined {
         execute(connection_name, new DB_OS().supplant(user_id(), name, version));
     }

    /**
     * Updates the version of an operating system.
     *
     * @param connection_name = the key of the transaction whose connection is used.
     * @param name = the name.
     * @param version = the new version.
     */
     
     public void update(String connection_name, String name, String version) throws Exception, No_Datastore_Defined {
         execute(connection_name, new DB_OS().update(user_id(), name, version));
     }

}
