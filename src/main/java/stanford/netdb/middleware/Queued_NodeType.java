package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_NodeType</code> implements all methods supported by <code>stanford.netdb.middleware.NodeType_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.NodeType_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_NodeType extends UnicastRemoteObject implements NodeType_i {

    /**
     * Static serial version UID
     */
    public static final long serialVersionUID = 1;

    /**
     * Private NetDB_Datastore for queries
     */
    private NetDB_NodeType nodetype   = null;
    private NetDB_Datastore datastore = null;

    /**
     * Public constructor as recommended for all exported remote objects
     *
     * @exception   RemoteException when the NetDB_Datastore cannot be created
     * @see         stanford.netdb.NetDB_Datastore
     */
    public Queued_NodeType(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Return a list of all Node Type values from the database
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(Boolean b) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Node_Type._list(datastore,b); }
        finally { Queue.dequeue(); }
    }
}
