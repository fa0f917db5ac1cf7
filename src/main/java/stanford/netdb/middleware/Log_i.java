/*
 * Declares three remote calls, each taking a label string first; all three may throw
 * No_Datastore_Defined.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Remote interface for the change log, mirroring NetDB_Log.
 */
public interface Log_i extends Remote {
	public String get_action(String label) throws Exception, No_Datastore_Defined, RemoteException;
	/**
	 * Queued_Log commits this call, using label as the name of its transaction.
	 */
	public void insert(String label, Integer id, String name, Integer type, String text) throws Exception, No_Datastore_Defined, RemoteException;
	public void set_action(String label, String name) throws Exception, No_Datastore_Defined, RemoteException;
}
