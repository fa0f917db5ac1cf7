package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Network</code> implements all methods supported by <code>stanford.netdb.middleware.Network_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Network_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Network extends UnicastRemoteObject implements Network_i {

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
    public Queued_Network(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of all Network records that match the given search values
     * </blockquote><p>
     *
     * @param text - A Network filter value to search by
     * @param ip_high - A second search value
     * @param search_type - A third search value
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable search(String text, String ip_high, String search_type) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._search(datastore,text,ip_high,search_type); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on a Network record by name
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._load_object("",datastore,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update a <code>stanford.netdb.Network</code>
     * </blockquote><p>
     *
     * @param n - The <code>stanford.netdb.Network</code> to persist
     * @param b - Flag passed through to the commit
     * @exception   Exception
     */
    public stanford.netdb.Network commit(stanford.netdb.Network n, Boolean b) throws Exception {
        Queue.enqueue();
        try { n.bind(datastore); return n._commit(datastore,b); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Delete a Network record by name
     * </blockquote><p>
     *
     * @param name - The Network name value to lookup by
     * @exception   Exception
     */
    public void delete(String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.Network._delete(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Attempt a lock on this Network record given the database instance and the managed Handle object.
     * </blockquote><p>
     *
     * @param n - The <code>stanford.netdb.Network</code> to lock
     * @exception   Exception
     * @return      <code>Lock_Result</code>
     */
    public Lock_Result lock_record(stanford.netdb.Network n) throws Exception {
        Queue.enqueue();
        try { n.bind(datastore); return stanford.netdb.Network._lock_record("",datastore,n.handle()); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Release the lock on this Network record given the database instance.
     * </blockquote><p>
     *
     * @param n - The <code>stanford.netdb.Network</code> to unlock
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean unlock_record(stanford.netdb.Network n) throws Exception {
        Queue.enqueue();
        try { n.bind(datastore); return n._unlock(datastore); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Select the next available VLAN for Network.VLAN
     * </blockquote><p>
     *
     * @param min - The <code>java.lang.Integer</code> VLAN minimum
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer next_available_vlan(Integer min) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._next_available_vlan(datastore,min); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Check whether the given user has access to the named Network.
     * </blockquote><p>
     *
     * @param u - The <code>stanford.netdb.User</code> to check
     * @param n - The Network value to check against
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean has_access(stanford.netdb.User u, String n) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._has_access("",datastore,u,n); }
        finally { Queue.dequeue(); }
    }


    /**
     * <p><blockquote>
     * Returns a Hashtable of summary type information of all Network records.
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list() throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._list(datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Confirm the existence of a Network record by ID.
     * </blockquote><p>
     *
     * @param id - The Network ID value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id) throws Exception { return verify_or_die(id,null); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Network record by name.
     * </blockquote><p>
     *
     * @param name - The Network name value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String name) throws Exception { return verify_or_die(null,name); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Network record by ID or name.
     * </blockquote><p>
     *
     * @param id - An optional Integer value for Network ID lookup
     * @param name - An optional String value for Network name lookup
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Network._verify_or_die("",datastore,id,name); }
        finally { Queue.dequeue(); }
    }

}
