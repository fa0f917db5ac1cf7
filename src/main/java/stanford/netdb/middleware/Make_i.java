/*
 * Declares four remote calls: commit sends a Make and receives one back, delete identifies the
 * make by handle, verify_or_die by name, and list takes no argument.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import stanford.netdb.Make;

/**
 * Remote interface for makes.
 */
public interface Make_i extends Remote {
	public Make commit(Make make) throws Exception, RemoteException;
	public void delete(String handle) throws Exception, RemoteException;
	public Hashtable list() throws Exception, RemoteException;
	public String verify_or_die(String name) throws Exception, RemoteException;
}
