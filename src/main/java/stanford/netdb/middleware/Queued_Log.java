/*
 * Wraps the given Datastore once in a NetDB_Datastore and sends each Log_i call through
 * Queued_Transaction.run with the caller's label and a lambda that calls datastore.log() with the
 * key it receives.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.NetDB_Datastore;

/**
 * Queued change log service. The label of each call names its transaction; reads are rolled
 * back, writes committed.
 *
 * @see Queued_Transaction
 */
public class Queued_Log extends UnicastRemoteObject implements Log_i {

	public static final long serialVersionUID = 1;

	private NetDB_Datastore datastore = null;

	public Queued_Log(Datastore datastore) throws RemoteException {
		try {
			this.datastore = new NetDB_Datastore(datastore);
		} catch (Throwable err) {
			// Any failure, errors included, is rethrown as RemoteException with the cause
			// attached.
			throw new RemoteException("Failed to create NetDB_Datastore.", err);
		}
	}

	public String get_action(String label) throws Exception {
		// Differs from the two writes only in its last flag, false instead of true.
		return Queued_Transaction.run(datastore, label, false, false, key -> datastore.log().get_action(key));
	}

	public void insert(String label, Integer id, String name, Integer type, String text) throws Exception {
		Queued_Transaction.run(datastore, label, false, true, key -> { datastore.log().insert(key, id, name, type, text); return null; });
	}

	public void set_action(String label, String name) throws Exception {
		Queued_Transaction.run(datastore, label, false, true, key -> { datastore.log().set_action(key, name); return null; });
	}
}
