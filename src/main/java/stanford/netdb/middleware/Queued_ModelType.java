package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_ModelType</code> implements all methods supported by <code>stanford.netdb.middleware.ModelType_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.ModelType_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_ModelType extends UnicastRemoteObject implements ModelType_i {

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
    public Queued_ModelType(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Return a list of all Model Type values from the database
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list() throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Model_Type._list(datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns the verified Model Type for the given name.
     * </blockquote><p>
     *
     * @exception   Exception or Exception:No_Datastore_Defined
     * @return      <code>java.lang.String</code>
     */
    public String verify_or_die(String name) throws Exception, No_Datastore_Defined {
        Queue.enqueue();
        try { return stanford.netdb.Model_Type._verify_or_die(datastore,name); }
        finally { Queue.dequeue(); }
    }
}
