package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_State</code> implements all methods supported by <code>stanford.netdb.middleware.State_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.State_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_State extends UnicastRemoteObject implements State_i {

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
    public Queued_State(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Retrieve a State record by Name
     * </blockquote><p>
     *
     * @param name - The State.Name value to search by
     * @exception   Exception
     * @return      <code>stanford.netdb.State</code>
     */
    public stanford.netdb.State info(String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.State._load_object("",datastore,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update a <code>stanford.netdb.State</code>
     * </blockquote><p>
     *
     * @param o - The <code>stanford.netdb.State</code> to persist
     * @exception   Exception
     * @return      <code>stanford.netdb.State</code>
     */
    public stanford.netdb.State commit(stanford.netdb.State o) throws Exception {
        Queue.enqueue();
        try { o.bind(datastore); return o._commit(datastore); }
        finally { Queue.dequeue(); }
    }


    /**
     * <p><blockquote>
     * Delete a State record by Name
     * </blockquote><p>
     *
     * @param name - The Name value
     * @exception   Exception
     */
    public void delete(String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.State._delete(datastore,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of summary-type information based on a search for State records by
     * Name. Leverage info(Name) to retrieve more information.
     * </blockquote><p>
     *
     * @param name - The Name value to search by
     * @param dc - A <code>java.lang.Boolean</code> flag passed through to the list
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(String name, Boolean dc) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.State._list("",datastore,name,dc); }
        finally { Queue.dequeue(); }
    }
}
