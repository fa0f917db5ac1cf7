package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.DHCP_Service;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_DHCPservice extends UnicastRemoteObject implements DHCPservice_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_DHCPservice class interface.  See DHCPservice_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_DHCPservice(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  private NetDB_Datastore datastore = null;

  /** Lists all known DHCP services.
     @return An array containing all the services in Hashtable
     format.
  */
  public Hashtable list()
    throws Exception
  {
    // The queue is left in finally, so a failed listing still releases its place.
    Queue.enqueue();
    try {
      return DHCP_Service._list(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

}
