package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_OS</code> implements all methods supported by <code>stanford.netdb.middleware.OS_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.OS_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_OS extends UnicastRemoteObject implements OS_i {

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
    public Queued_OS(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on OS records by Name
     * </blockquote><p>
     *
     * @param name - The OS.Name value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.OS._load_object("",datastore,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update an <code>stanford.netdb.OS</code>
     * </blockquote><p>
     *
     * @param o - The <code>stanford.netdb.OS</code> to persist
     * @exception   Exception
     * @return      <code>stanford.netdb.OS</code>
     */
    public stanford.netdb.OS commit(stanford.netdb.OS o) throws Exception {
        Queue.enqueue();
        try { o.bind(datastore); return o._commit(datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Supplant the OS record identified by Name and Version.
     * </blockquote><p>
     *
     * @param name - The Name value
     * @param version - The old Version #
     * @exception   Exception
     * @return      <code>java.lang.Boolean</code>
     */
    public Boolean supplant(String name, String version) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.OS._supplant(datastore,name,version); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Delete an OS record by Name
     * </blockquote><p>
     *
     * @param name - The Name value
     * @exception   Exception
     */
    public void delete(String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.OS._delete(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of summary-type information based on a search for OS records by
     * Name. Leverage info(Name) to retrieve more information.
     * </blockquote><p>
     *
     * @param name - The Name value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.OS._list(datastore,name); }
        finally { Queue.dequeue(); }
    }
}
