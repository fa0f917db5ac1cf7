/*
 * Declares five remote calls addressed by operating system name; supplant also takes a version and
 * answers with a Boolean, and commit sends and receives whole OS objects.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import stanford.netdb.OS;

/**
 * Remote interface for operating systems.
 */
public interface OS_i extends Remote {
	public Hashtable info(String name) throws Exception, RemoteException;
	public OS commit(OS os) throws Exception, RemoteException;
	public Boolean supplant(String name, String version) throws Exception, RemoteException;
	public void delete(String name) throws Exception, RemoteException;
	public Hashtable list(String name) throws Exception, RemoteException;
}
