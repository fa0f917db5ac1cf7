package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import stanford.netdb.State;

/**
 * Remote interface for states. Unlike the other services, info returns the record itself.
 */
public interface State_i extends Remote {
	public State info(String name) throws Exception, RemoteException;
	public State commit(State state) throws Exception, RemoteException;
	public void delete(String name) throws Exception, RemoteException;
	public Hashtable list(String name, Boolean flag) throws Exception, RemoteException;
}
