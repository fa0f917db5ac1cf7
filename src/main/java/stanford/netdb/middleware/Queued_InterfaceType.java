package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.Interface_Type;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_InterfaceType extends UnicastRemoteObject implements InterfaceType_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_InterfaceType class interface.  See
      InterfaceType_i interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_InterfaceType(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  private NetDB_Datastore datastore = null;

  /** Verify that an interface type exists and return its record
      handle.
     @param name The interface type in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public String verify_or_die(String name)
    throws Exception
  {
    // This type is verified by name only and returns a String handle, unlike the Integer handles
    // of the other wrappers.
    Queue.enqueue();
    try {
      return Interface_Type._verify_or_die(this.datastore, name);
    }finally {
      Queue.dequeue();
    }
  }

}
