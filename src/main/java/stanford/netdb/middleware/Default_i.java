package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Remote interface for the global default values.
 */
public interface Default_i extends Remote {
	public Hashtable list() throws Exception, No_Datastore_Defined, RemoteException;
}
