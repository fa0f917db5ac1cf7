package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Name</code> implements all methods supported by <code>stanford.netdb.middleware.Name_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Name_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Name extends UnicastRemoteObject implements Name_i {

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
    public Queued_Name(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Attempt to reserve a Name and return it as <code>java.util.Hashtable</code>
     * </blockquote><p>
     *
     * @param name - The Name value to reserve
     * @param domain - The Name.Domain value to use
     * @param dns_type - The Name.Type value to use
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable reserve(String name, String domain, String dns_type) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Name._reserve("",datastore,name,domain,dns_type); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Cancel a Name reservation
     * </blockquote><p>
     *
     * @param id - The reservation ID
     * @param name - The Name value
     * @param domain - The Name.Domain value
     * @param dns_type - The Name.Type value
     * @exception   Exception
     */
    public void cancel(Integer id, String name, String domain, String dns_type) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.Name._unreserve(datastore,id,name,domain,dns_type); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Confirm the existence of a Name record by Name and Type.
     * </blockquote><p>
     *
     * @param name - The Name value
     * @param type - The Name.Type value
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String name, String type) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Name._verify_or_die("",datastore,name,type); }
        finally { Queue.dequeue(); }
    }
}
