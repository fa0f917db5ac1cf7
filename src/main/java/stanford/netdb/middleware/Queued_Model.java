package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * <b>Class description</b><br><blockquote>
 * This <code>stanford.netdb.middleware.Queued_Model</code> implements all methods supported by <code>stanford.netdb.middleware.Model_i</code>
 * and extends <code>java.rmi.server.UnicastRemoteObject</code> for out-of-the-box remote availability. No other unique methods are
 * implemented or exposed.
 * </blockquote>
 * @see         stanford.netdb.middleware.Model_i
 * @see         java.rmi.server.UnicastRemoteObject
 * @category    RMI Middleware
 */
public class Queued_Model extends UnicastRemoteObject implements Model_i {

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
    public Queued_Model(Datastore d) throws RemoteException {
        try { this.datastore = new NetDB_Datastore(d); }
        catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.",t); }
    }

    /**
     * <p><blockquote>
     * Retrieve full information on Model records by Make and Name.
     * </blockquote><p>
     *
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable info(String make, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Model._load_object("",datastore,make,name); }
        finally { Queue.dequeue(); } 
    }

    /**
     * <p><blockquote>
     * Create or update a <code>stanford.netdb.Model</code>
     * </blockquote><p>
     *
     * @param m     The <code>stanford.netdb.Model</code> to persist
     * @exception   Exception
     */
    public stanford.netdb.Model commit(stanford.netdb.Model m) throws Exception {
        Queue.enqueue();
        try { m.bind(datastore); return m._commit(datastore); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Supplant the Model record identified by ID, Make and Name.
     * </blockquote><p>
     *
     * @param id - The Model.ID to "replace"
     * @param make - The Make value
     * @param name - The Name value
     * @exception   Exception
     */
    public Boolean supplant(Integer id, String make, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Model._supplant(datastore,id,make,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Delete a Model record by Make and Name
     * </blockquote><p>
     *
     * @param make - The Make value
     * @param name - The Name value
     * @exception   Exception
     */
    public void delete(String make, String name) throws Exception {
        Queue.enqueue();
        try { stanford.netdb.Model._delete(datastore,make,name); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Returns a Hashtable of summary-type information based on a search for Model records by
     * Make. Leverage info(Make,Name) to retrieve more information.
     * </blockquote><p>
     *
     * @param make - The Make value to search by
     * @exception   Exception
     * @return      <code>java.util.Hashtable</code>
     */
    public Hashtable list(String make) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Model._list(datastore,make); }
        finally { Queue.dequeue(); }
    }

    /**
     * <p><blockquote>
     * Confirm the existence of a Model record by ID.
     * </blockquote><p>
     *
     * @param id - The Model.ID value to lookup by
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id) throws Exception { return verify_or_die(id,null,null); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Model record by Make and Name.
     * </blockquote><p>
     *
     * @param make - The Model.Make value to lookup by
     * @param name - The Model.Name value to lookup with Make
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(String make, String name) throws Exception { return verify_or_die(null,make,name); }

    /**
     * <p><blockquote>
     * Confirm the existence of a Model record by ID or by Make and Name.
     * </blockquote><p>
     *
     * @param id - An optional Integer value for stanford.netdb.Model.ID lookup
     * @param make - An optional String value for stanford.netdb.Model.Make lookup
     * @param name - An optional String value for stanford.netdb.Model.Name lookup
     * @exception   Exception
     * @return      <code>java.lang.Integer</code>
     */
    public Integer verify_or_die(Integer id, String make, String name) throws Exception {
        Queue.enqueue();
        try { return stanford.netdb.Model._verify_or_die("",datastore,id,make,name); }
        finally { Queue.dequeue(); }
    }
}
