package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.Interface;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Interface extends UnicastRemoteObject implements Interface_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Interface class interface.  See Interface_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Interface(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  private NetDB_Datastore datastore = null;

  /** Determines whether the user has access to an interface record.
     @param user NetDB user in question.
     @param interface_name A handle for the interface in question.
     @return Whether access is to be granted.
  */
  public Boolean has_access(User user, String interface_name)
    throws Exception
  {
    Queue.enqueue();
    try {
      // user is the User being checked. The queue is released in finally whatever the
      // check does.
      return Interface._has_access("",this.datastore, user, interface_name);
    }finally {
      Queue.dequeue();
    }
  }

}
