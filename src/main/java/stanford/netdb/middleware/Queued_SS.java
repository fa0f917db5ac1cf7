/*
 * Serves the simple searches over RMI: each public method hands one datastore simple_search call
 * to the private search helper, which runs it through Queued_Transaction with the search flag set
 * and commit off. The transaction key that run opens becomes the connection name the call
 * receives, and the transaction is rolled back whether the call returns or throws.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;

/**
 * Queued simple search service. The first argument of each call names the search (it labels the
 * search transaction, which is always rolled back); the others are passed to NetDB_SS unchanged.
 *
 * @see Queued_Transaction
 */
public class Queued_SS extends UnicastRemoteObject implements SS_i {

	public static final long serialVersionUID = 1;

	/**
	 * Set once by the constructor; every search uses it both to open the transaction and to reach
	 * simple_search.
	 */
	private NetDB_Datastore datastore = null;

	/**
	 * Any Throwable from wrapping the given Datastore, errors included, is rethrown as a
	 * RemoteException that carries it as the cause.
	 */
	public Queued_SS(Datastore datastore) throws RemoteException {
		try {
			this.datastore = new NetDB_Datastore(datastore);
		} catch (Throwable err) {
			throw new RemoteException("Failed to create NetDB_Datastore.", err);
		}
	}

	/**
	 * With commit false, run rolls back even after a successful call, and an exception from the
	 * call reaches the caller only after that rollback and the queue release.
	 */
	private Hashtable search(String label, Queued_Transaction.Call<Hashtable> call) throws Exception {
		return Queued_Transaction.run(datastore, label, true, false, call);
	}

	public Hashtable get_users(String label) throws Exception {
		return search(label, key -> datastore.simple_search().get_users(key));
	}

	public Hashtable get_users(String label, String text) throws Exception {
		return search(label, key -> datastore.simple_search().get_users(key, text));
	}

	public Hashtable get_ateams(String label) throws Exception {
		return search(label, key -> datastore.simple_search().get_ateams(key));
	}

	public Hashtable get_ateams(String label, String text) throws Exception {
		return search(label, key -> datastore.simple_search().get_ateams(key, text));
	}

	public Hashtable get_groups(String label) throws Exception {
		return search(label, key -> datastore.simple_search().get_groups(key));
	}

	public Hashtable get_groups(String label, String text) throws Exception {
		return search(label, key -> datastore.simple_search().get_groups(key, text));
	}

	public Hashtable get_domains(String label, String text) throws Exception {
		return search(label, key -> datastore.simple_search().get_domains(key, text));
	}

	/**
	 * The address bound and search type go to the datastore unchecked; the key argument is
	 * supplied by run, not by the RMI caller.
	 */
	public Hashtable get_nodes(String label, String text, String ip_high, String search_type) throws Exception {
		return search(label, key -> datastore.simple_search().get_nodes(key, text, ip_high, search_type));
	}

	public Hashtable get_networks(String label, String text, String ip_high, String search_type) throws Exception {
		return search(label, key -> datastore.simple_search().get_networks(key, text, ip_high, search_type));
	}
}
