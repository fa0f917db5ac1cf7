package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import stanford.netdb.directory.Directory_Record;

/**
 * Remote interface for the person directory. Each lookup passes its input unchanged to the
 * server's directory.
 */
public interface Directory_i extends Remote {
	public Directory_Record lookup_exact(String input) throws Exception, RemoteException;
	public Vector<Directory_Record> lookup_by_key(String input) throws Exception, RemoteException;
	public Vector<Directory_Record> lookup_by_name(String input) throws Exception, RemoteException;
	public Vector<Directory_Record> lookup_by_UID(String input) throws Exception, RemoteException;
}
