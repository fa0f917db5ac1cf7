package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Support methods for model node
 */

public class NetDB_Model extends NetDB_Record {


	/* Version of this class for serialization purposes. */
    private static final long serialVersionUID = 1L;

    
    /* Network database connection. */
    private NetDB_Connection connection = null;
    
    /** Simple constructor.
     * 
     * @param datastore = reference to an open datastore object.
     */
    public NetDB_Model(Datastore datastore){  
        /* Set the datastore. */
        super(datastore);
    }
    
    /**
     * Deletes one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * (none).
     */
     
     public void delete(String connection_name, Integer id) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This throw happens before open_direct_connection, so the connection field stays as
             // the previous call set it. The single Integer value follows the operating user id.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_Model().delete(datastore.operating_user_id(), id));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param make = the model's make.
     * @param name = the model's name.
     * @param model_type = the model's type.
     * (Hashtable).
     */
     
     public Hashtable insert(String connection_name, String make, String name, String model_type) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         Hashtable ht = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().insert(datastore.operating_user_id(), make, name, model_type));

         /* Return the appropriate context. */
         if ((rh != null) && (rh.get_hash("return_value") != null)) {
             ht = rh.get_hash("return_value");
         }
         // The return is null when execute gives no result or the result has no return_value hash.
         // Callers must handle a null return, not only an empty table.
         return(ht);   
     }

    /**
     * Inserts one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param make = the model's make.
     * @param name = the model's name.
     * (Hashtable).
     */
     
     public Hashtable insert(String connection_name, String make, String name) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         Hashtable ht = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().insert(datastore.operating_user_id(), make, name));

         /* Return the appropriate context. */
         if ((rh != null) && (rh.get_hash("return_value") != null)) {
             ht = rh.get_hash("return_value");
         }
         // The return is null under the same two conditions as the three-value insert. The two
         // inserts differ in count, so a bare null argument never makes the choice ambiguous.
         return(ht);   
     }

    /**
     * Lists one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param make = the model's make.
     * (Hashtable).
     */
     
     public Hashtable list(String connection_name, String make) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         // Unlike the writes, list and verify_or_die pass no operating user id to DB_Model.
         Hashtable ht = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().list(make));

         /* Return the appropriate context. */
         if ((rh != null) && (rh.get_hash("return_value") != null)) {
             ht = rh.get_hash("return_value");
         }
         // The return is null when there is no result or no return_value hash, so callers must
         // check before reading it.
         return(ht);   
     }

    /**
     * Lists one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * (Hashtable).
     */
     
     public Hashtable list(String connection_name) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         Hashtable ht = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().list());

         /* Return the appropriate context. */
         if ((rh != null) && (rh.get_hash("return_value") != null)) {
             ht = rh.get_hash("return_value");
         }
         // The return is null under the same conditions as list with a value. The two list
         // overloads differ in count, so no call between them is ambiguous.
         return(ht);   
     }

    /**
     * Supplants one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * @param make = the model's make.
     * @param name = the model's name.
     */
     
     public void supplant(String connection_name, Integer id, String make, String name) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // As with delete and update, the result of execute is discarded. Only a thrown
             // exception reports failure.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_Model().supplant(datastore.operating_user_id(), id, make, name));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Updates one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * @param make = the model's make.
     * @param name = the model's name.
     * @param model_type = the model's type.
     */
     
     public void update(String connection_name, Integer id, String make, String name, String model_type) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // The two update overloads differ in count, so a bare null in any position still
             // resolves to exactly one of them.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_Model().update(datastore.operating_user_id(), id, make, name, model_type));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Updates one or more models.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * @param make = the model's make.
     * @param name = the model's name.
     */
     
     public void update(String connection_name, Integer id, String make, String name) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_Model().update(datastore.operating_user_id(), id, make, name));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Verifies one or more model attributes.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * @param make = the model's make.
     * @param name = the model's name.
     * (Integer).
     */
     
     public Integer verify_or_die(String connection_name, Integer id, String make, String name) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         // This stays null when execute returns null. Otherwise it holds whatever
         // extract_integer_return yields from the result.
         Integer return_value = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().verify_or_die(id, make, name));

         /* Check the return value, including it for return if appropriate. */
         if (rh != null) {
             return_value = extract_integer_return(rh);
         }
             
         /* Return the appropriate context. */
         return(return_value);   
     }

    /**
     * Verifies one or more model attributes.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param make = the model's make.
     * @param name = the model's name.
     * (Integer).
     */
     
     public Integer verify_or_die(String connection_name, String make, String name) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         // Bare null values still resolve here, because the other verify_or_die overloads take one
         // or three values.
         Integer return_value = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().verify_or_die(make, name));

         /* Check the return value, including it for return if appropriate. */
         if (rh != null) {
             return_value = extract_integer_return(rh);
         }
             
         /* Return the appropriate context. */
         return(return_value);   
     }

    /**
     * Verifies one or more model attributes.
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param id = the model's id.
     * (Integer).
     */
     
     public Integer verify_or_die(String connection_name, Integer id) throws Exception, No_Datastore_Defined {

         /* Local variable(s). */
         Result_Hash rh = null;
         // A bare null value resolves here, since this is the only one-value verify_or_die. The
         // returned Integer may be null.
         Integer return_value = null;

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         rh = connection.execute(this.logger(), new DB_Model().verify_or_die(id));

         /* Check the return value, including it for return if appropriate. */
         if (rh != null) {
             return_value = extract_integer_return(rh);
         }
             
         /* Return the appropriate context. */
         return(return_value);   
     }

}
