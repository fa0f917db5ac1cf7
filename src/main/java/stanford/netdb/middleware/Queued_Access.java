/*
 * Serves Privilege lookups as a remote Access_i object. Each call hands the wrapped
 * NetDB_Datastore to a static Privilege method, and the surrounding try/finally makes every
 * successful enqueue followed by exactly one dequeue, even when the lookup throws.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Privilege;
import stanford.netdb.util.Queue;

/**
 * Remote access service whose calls each run between
 * Queue.enqueue() and Queue.dequeue().
 */

public class Queued_Access extends UnicastRemoteObject
		implements Access_i {
	public static final long serialVersionUID = 1l;
	private NetDB_Datastore datastore = null;

	public Queued_Access(Datastore datastore) throws RemoteException {
		try {
			// Any Throwable from building the NetDB_Datastore, errors included, is rethrown as a
			// RemoteException with the cause kept, so the constructor only ever fails with its
			// declared exception.
			this.datastore = new NetDB_Datastore(datastore);
		} catch (Throwable t) {
			throw new RemoteException(
					"Failed to create NetDB_Datastore.", t);
		}
	}

	@Override
	public String handle(Integer id) throws Exception {
		// enqueue runs before the try, so if enqueue itself throws, the finally block never runs
		// and no unmatched dequeue happens.
		Queue.enqueue();
		String result = null;
		try {
			result = Privilege._handle(datastore, id);
		} finally {
			Queue.dequeue();
		}
		return result;
	}

	@Override
	public Boolean has_access(Integer user_id, String type, Integer record_id)
			throws Exception {
		Queue.enqueue();
		Boolean result = null;
		try {
			result = Privilege._has_access("", datastore, user_id, type, record_id);
		} finally {
			Queue.dequeue();
		}
		return result;
	}

	@Override
	public Hashtable list() throws Exception {
		Queue.enqueue();
		Hashtable result = null;
		try {
			result = Privilege._list(datastore);
		} finally {
			Queue.dequeue();
		}
		return result;
	}

	@Override
	public Integer verify_or_die(Integer id) throws Exception {
		// Delegating means the call is queued once, inside the two-argument form, rather than
		// twice.
		return verify_or_die(id, null);
	}

	@Override
	public Integer verify_or_die(String name) throws Exception {
		// The string is forwarded in the name position of the two-argument form, with no ID.
		return verify_or_die(null, name);
	}

	@Override
	public Integer verify_or_die(Integer id, String name)
			throws Exception {
		Queue.enqueue();
		Integer result = null;
		try {
			result = Privilege._verify_or_die("", datastore, id, name);
		} finally {
			Queue.dequeue();
		}
		return result;
	}
}
