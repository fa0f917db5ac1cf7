package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Person</code> implements all methods supported by <code>stanford.netdb.middleware.Person_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Person_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Person extends UnicastRemoteObject implements Person_i {

    /**
     * Static serial version UID
     */
    public static final long serialVersionUID = 1;

    /**
     * Private NetDB_Datastore for queries
     */
    private NetDB_Datastore datastore = null;

    /**
     * Public constructor as recommended for all exported remote objects
     *
     * @exception   RemoteException when the NetDB_Datastore cannot be created
     * @see         stanford.netdb.NetDB_Datastore
     */
    public Queued_Person(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on a Person record by ID and/or String key.
     * </blockquote><p>
     *
     * @param id - The Person ID value to lookup by
     * @param netid - An optional String value to lookup by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(Integer id, String netid) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Person._load_object("",datastore,id,netid); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Insert or update a Person record given the database instance.
     * </blockquote><p>
     *
     * @param p - The <code>stanford.netdb.Person</code> to commit
     * @exception   Exception
     * @return      <code>stanford.netdb.Person</code>
     */
    public stanford.netdb.Person insert_or_update(stanford.netdb.Person p) throws Exception {
        Queue.enqueue();
        try { return p._insert_or_update("",datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Confirm the existence of a Person record by ID.
     * </blockquote><p>
     *
     * @param id - The Person ID value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id) throws Exception { return verify_or_die(id,null); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Person record by name.
     * </blockquote><p>
     *
     * @param name - The Person name value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String name) throws Exception { return verify_or_die(null,name); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Person record by ID or name.
     * </blockquote><p>
     *
     * @param id - An optional Integer value for Person ID lookup
     * @param name - An optional String value for Person name lookup
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Person._verify_or_die("",datastore,id,name); }
        finally { Queue.dequeue(); }
    }
}
