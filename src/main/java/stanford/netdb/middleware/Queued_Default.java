package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Defaults;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Default extends UnicastRemoteObject implements Default_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Default class interface.  See Default_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Default(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  private NetDB_Datastore datastore = null;

  /** Return all known default values.
     @return A list of bindings in Default object format.
   */
  public Hashtable list()
    throws Exception, No_Datastore_Defined
  {
    // The queue is released in finally, whether the listing succeeds or throws,
    // No_Datastore_Defined included.
    Queue.enqueue();
    try {
      return Defaults._list(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

}
