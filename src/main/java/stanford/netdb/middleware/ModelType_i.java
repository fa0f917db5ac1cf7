/*
 * Declares two remote calls; of these only verify_or_die also declares No_Datastore_Defined, while
 * list declares just Exception and RemoteException.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Remote interface for model types.
 */
public interface ModelType_i extends Remote {
	public Hashtable list() throws Exception, RemoteException;
	public String verify_or_die(String name) throws Exception, No_Datastore_Defined, RemoteException;
}
