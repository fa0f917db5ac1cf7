package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Organization</code> implements all methods supported by <code>stanford.netdb.middleware.Organization_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Organization_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Organization extends UnicastRemoteObject implements Organization_i {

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
    public Queued_Organization(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on Organization records by Name
     * </blockquote><p>
     *
     * @param name - The Organization.Name value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Department._load_object("",datastore,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update a <code>stanford.netdb.Department</code>
     * </blockquote><p>
     *
     * @param o - The <code>stanford.netdb.Department</code> to persist
     * @exception   Exception
     * @return      <code>stanford.netdb.Department</code>
     */
    public stanford.netdb.Department commit(stanford.netdb.Department o) throws Exception {
        Queue.enqueue();
        try { o.bind(datastore); return o._commit(datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Supplant the Organization record identified by the two given values.
     * </blockquote><p>
     *
     * @param old_name - The old Name value
     * @param new_name - The new Name value
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean supplant(String old_name, String new_name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Department._supplant(datastore,old_name,new_name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Delete an Organization record by Name
     * </blockquote><p>
     *
     * @param name - The Name value
     * @exception   Exception
     */
    public void delete(String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.Department._delete(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of summary-type information based on a search for Organization records by
     * Name. Leverage info(Name) to retrieve more information.
     * </blockquote><p>
     *
     * @param name - The Name value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Department._list(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Attempt to retrieve the Handle stored with the provided ID
     * </blockquote><p>
     *
     * @param id - The Organization.ID value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.String</code>
     */
    public String handle(Integer id) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Department._handle(datastore,id); }
        finally { Queue.dequeue(); }
    }


    /**
     * <p><blockquote>
     * Confirm the existence of an Organization record by Name.
     * </blockquote><p>
     *
     * @param name - The Organization.Name value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Department._verify_or_die("",datastore,name); }
        finally { Queue.dequeue(); }
    }
}
