package stanford.netdb.middleware;

import java.sql.Timestamp;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Support methods for the mx_record object.
 */

public class NetDB_MXrecord extends NetDB_Record {

    /* Version of this class for serialization purposes. */
    private static final long serialVersionUID = 1L;

    
    /* Network database connection. */
    private NetDB_Connection connection = null;
    
    /**
     * Constructor.
     *
     * @param datastore = reference to an open datastore object.
     */

    public NetDB_MXrecord(Datastore datastore) {
        // Every method below reads the inherited datastore field. Each one throws
        // No_Datastore_Defined while that field is null. No method here accepts a datastore of its
        // own.
        super(datastore);
    }
    
    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * @param comment = the comment.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This throw happens before open_direct_connection, so the connection field keeps
             // whatever the previous call left in it. The four trailing values are passed on
             // unchanged, after the operating user id taken from the datastore.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id, comment));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id, String comment) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This overload and the Integer, Integer, String one differ only in the first type. A
             // call with a bare null first value matches both, fails to compile as ambiguous, and
             // needs a cast to pick one.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster, mx_id, comment));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_name = the mail host's name.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, String postmaster, String mx_name) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null second value matches both this and the String, Integer overload, so it
             // needs a cast. The DB_MXrecord.delete that runs is the one matching these same
             // declared types.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster, mx_name));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null first value also matches the Integer, Integer overload. Java picks the
             // target overload from the declared parameter types, so removing this method or its
             // DB_MXrecord counterpart breaks callers that rely on it.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster, mx_id));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // The caller never passes a user id. Each write reads datastore.operating_user_id()
             // at call time, so changing that value on the datastore changes the id sent with the
             // next call.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster_id, mx_id, comment));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // The result of execute is discarded. A caller learns of failure only through an
             // exception thrown from open_direct_connection or execute.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster_id, mx_id));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain = the mail host's domain.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This overload shares its first two types with the Integer, String, Integer
             // overload. A bare null third value is ambiguous between them and needs a cast.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Deletes an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * (none)
     */

     public void delete(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // None of the values is checked for null or range here. Every one, the timestamp
             // included, goes straight to DB_MXrecord.delete.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().delete(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is the only five-value insert. Its parameter list matches the five-value
             // update exactly, and the two differ only in which DB_MXrecord routine builds the
             // statement.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This differs from the Integer, Integer, String, Integer insert only in the first
             // type, so a bare null first value will not compile without a cast.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster, mx_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_name = the mail host's name.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, String postmaster, String mx_name, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null second value matches both this and the String, Integer, Integer insert.
             // Cast it to choose one.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster, mx_name, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null first value matches both this and the all-Integer three-value insert.
             // Cast it to choose one.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster, mx_id, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null second value matches both this and the Integer, String, String, Integer
             // insert. A bare null first value matches the String, Integer, String, Integer one.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster_id, mx_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // Unlike NetDB_Model.insert, no insert here returns anything. Whatever execute yields
             // is dropped.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster_id, mx_id, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain = the mail host's domain.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A bare null third value matches both this and the Integer, String, Integer, Integer
             // insert. Cast it to choose one.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Inserts an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * @param preference = the preference.
     * (none)
     */

     public void insert(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // connection_name goes to open_direct_connection on every call, so successive calls
             // on one object may use different connections. The connection field holds the one
             // opened by the latest call that got past this check.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().insert(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id, preference));
             
         /* Return the appropriate context. */
         return;   
     }

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This update has the same parameter types and order as the five-value insert. A call
             // site switched between the two needs no other change.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is ambiguous with the Integer, Integer, String, Integer update when the first
             // value is a bare null.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster, mx_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_name = the mail host's name.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, String postmaster, String mx_name, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is ambiguous with the String, Integer, Integer update when the second value is
             // a bare null.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster, mx_name, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster = the postmaster.
     * @param mx_id = the mail host's id.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, String postmaster, Integer mx_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is ambiguous with the all-Integer three-value update when the first value is a
             // bare null.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster, mx_id, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * @param comment = the comment.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id, String comment, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is ambiguous with the Integer, String, String, Integer update when the second
             // value is a bare null.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster_id, mx_id, comment, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_id = the mail host's id.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, Integer postmaster_id, Integer mx_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // A call with three int literals lands here. Each int boxes to Integer, and no other
             // three-value update accepts three numbers.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster_id, mx_id, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain = the mail host's domain.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // This is ambiguous with the Integer, String, Integer, Integer update when the third
             // value is a bare null.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

    /**
     * Updates an mx_record(s).
     *
     * @param connection_name = the transaction key of the connection to use.
     * @param timestamp = the timestamp value.
     * @param postmaster_id = the postmaster's id.
     * @param mx_name = the mail host's name.
     * @param mx_domain_id = the mail host's domain id.
     * @param preference = the preference.
     * (none)
     */

     public void update(String connection_name, Timestamp timestamp, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) throws Exception, No_Datastore_Defined {

         /* Ensure that a datastore has been assigned. */
         if (datastore == null) {
             // Each update overload forwards to a DB_MXrecord.update with the same declared types.
             // Adding an overload here needs a matching one there, or the call will not compile.
             throw new No_Datastore_Defined("No datastore has been defined.");
         }

         /* Grab a copy of the connection object. */
         connection = datastore.open_direct_connection(connection_name);

         /* Now perform this operation. */
         connection.execute(this.logger(), new DB_MXrecord().update(datastore.operating_user_id(), timestamp, postmaster_id, mx_name, mx_domain_id, preference));
             
         /* Return the appropriate context. */
         return;   
     } 

}
