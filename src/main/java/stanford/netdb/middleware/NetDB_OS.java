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
     * @param database = the name of the database to use (if not null).
     * @param call = the call to run.
     * (Result_Hash).
     */
     
     private Result_Hash execute(String database, Stored_Procedure call) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(database);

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
     * @param database = the name of the database to use (if not null).
     * @param name = the operating system's name.
     */
     
     public void delete(String database, String name) throws Exception, No_Datastore_Defined {
         execute(database, new DB_OS().delete(user_id(), name));
     }

    /**
     * Returns the name and version of an operating system, or null when there is no such name.
     *
     * @param database = the name of the database to use (if not null).
     * @param name = the operating system's name.
     * (Hashtable).
     */
     
     public Hashtable info(String database, String name) throws Exception, No_Datastore_Defined {
         return hash(execute(database, new DB_OS().info(name)));
     }

    /**
     * Inserts an operating system.
     *
     * @param database = the name of the database to use (if not null).
     * @param name = the name.
     * @param version = the version.
     */
     
     public void insert(String database, String name, String version) throws Exception, No_Datastore_Defined {
         execute(database, new DB_OS().insert(user_id(), name, version));
     }

    /**
     * Lists the operating systems, name -> version.
     *
     * @param database = the name of the database to use (if not null).
     * (Hashtable).
     */
     
     public Hashtable list(String database) throws Exception, No_Datastore_Defined {
         return hash(execute(database, new DB_OS().list()));
     }

    /**
     * Lists the operating systems of a name, name -> version.
     *
     * @param database = the name of the database to use (if not null).
     * @param name = the name.
     * (Hashtable).
     */
     
     public Hashtable list(String database, String name) throws Exception, No_Datastore_Defined {
         return hash(execute(database, new DB_OS().list(name)));
     }

    /**
     * Supplants the operating system identified by name and old version.
     *
     * @param database = the name of the database to use (if not null).
     * @param name = the name.
     * @param version = the old version.
     */
     
     public void supplant(String database, String name, String version) throws Exception, No_Datastore_Defined {
         execute(database, new DB_OS().supplant(user_id(), name, version));
     }

    /**
     * Updates the version of an operating system.
     *
     * @param database = the name of the database to use (if not null).
     * @param name = the name.
     * @param version = the new version.
     */
     
     public void update(String database, String name, String version) throws Exception, No_Datastore_Defined {
         execute(database, new DB_OS().update(user_id(), name, version));
     }

}
