package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Owner</code> implements all methods supported by <code>stanford.netdb.middleware.Owner_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Owner_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Owner extends UnicastRemoteObject implements Owner_i {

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
    public Queued_Owner(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of all Owner records that match the search value 's'
     * </blockquote><p>
     *
     * @param s - A filter value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable search(String s) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._search(datastore,s); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on Owner records by Owner name
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._load_object("",datastore,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update a <code>stanford.netdb.Group</code>
     * </blockquote><p>
     *
     * @param g - The <code>stanford.netdb.Group</code> to persist
     * @param b - Flag passed through to the commit
     * @exception   Exception
     */
    public stanford.netdb.Group commit(stanford.netdb.Group g, Boolean b) throws Exception {
        Queue.enqueue();
        try { g.bind(datastore); return g._commit(datastore,b); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Delete an Owner record by name
     * </blockquote><p>
     *
     * @param name - The Owner name value to lookup by
     * @exception   Exception
     */
    public void delete(String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.Group._delete(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Attempt a lock on this Owner record given the database instance and the managed Handle object.
     * </blockquote><p>
     *
     * @param g - The <code>stanford.netdb.Group</code> to lock
     * @exception   Exception
     * @return      <code>Lock_Result</code>
     */
    public Lock_Result lock_record(stanford.netdb.Group g) throws Exception {
        Queue.enqueue();
        try { g.bind(datastore); return stanford.netdb.Group._lock_record("",datastore,g.handle()); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Release the lock on this Owner record given the database instance.
     * </blockquote><p>
     *
     * @param g - The <code>stanford.netdb.Group</code> to unlock
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean unlock_record(stanford.netdb.Group g) throws Exception {
        Queue.enqueue();
        try { g.bind(datastore); return g._unlock(datastore); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Check access for the given user ID against the given values.
     * </blockquote><p>
     *
     * @param user_id - The User ID
     * @param type - The record type to check
     * @param record_id - The record's ID
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean has_access(Integer user_id, String type, Integer record_id) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._has_access("",datastore,user_id,type,record_id); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of summary type information of all Owner records.
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(Boolean full) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._list(datastore,full); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Attempt to retrieve the Handle stored with the provided ID
     * </blockquote><p>
     *
     * @param id - The Group ID value to search by
     * @exception   Exception
     * @return      <code>java.lang.String</code>
     */
    public String handle(Integer id) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._handle(datastore,id); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Confirm the existence of an Owner record by ID.
     * </blockquote><p>
     *
     * @param id - The Group ID value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id) throws Exception { return verify_or_die(id,null); }

    /**
     * <p><blockquote>
     * Confirm the existence of an Owner record by name.
     * </blockquote><p>
     *
     * @param name - The Owner name value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String name) throws Exception { return verify_or_die(null,name); }

    /**
     * <p><blockquote>
     * Confirm the existence of an Owner record by ID or name.
     * </blockquote><p>
     *
     * @param id - An optional Integer value for Group ID lookup
     * @param name - An optional String value for Owner name lookup
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Group._verify_or_die("",datastore,id,name); }
        finally { Queue.dequeue(); }
    }

}
