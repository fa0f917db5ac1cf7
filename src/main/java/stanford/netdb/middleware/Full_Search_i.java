package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Remote interface that runs a Full_Search on the server.
 */
public interface Full_Search_i extends Remote {
	public Vector remote_search(Full_Search search_in) throws Exception, No_Datastore_Defined, RemoteException;
}
