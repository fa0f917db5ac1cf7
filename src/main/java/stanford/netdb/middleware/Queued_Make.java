package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Make;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Make extends UnicastRemoteObject implements Make_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Make class interface.  See Make_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Make(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  private NetDB_Datastore datastore = null;

  /** Commit an make record to the database.
     @param make_in Make information in Make format.
     @return Make information in Make format.
  */
  public Make commit(Make make_in)
    throws Exception
  {
    Queue.enqueue();
    try {
      // make_in is bound to this datastore before its own _commit runs. Both steps share one queue
      // slot.
      make_in.bind(datastore);
      return make_in._commit(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Delete an make record.
     @param handle A handle for the record.
  */
  public void delete(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      Make._delete(this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Lists all makes.
     @return An array containing all the makes in Hashtable
     format.
  */
  public Hashtable list()
    throws Exception
  {
    Queue.enqueue();
    try {
      return Make._list(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an make exists and return its record
      handle.
     @param name The name of the make in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public String verify_or_die(String name)
    throws Exception
  {
    // Verified by name only, returning a String handle. The queue is released in finally even when
    // verification throws.
    Queue.enqueue();
    try {
      return Make._verify_or_die(this.datastore, name);
    }finally {
      Queue.dequeue();
    }
  }

}
