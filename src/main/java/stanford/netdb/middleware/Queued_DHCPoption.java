package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.DHCP_Option;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_DHCPoption extends UnicastRemoteObject implements DHCPoption_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_DHCPoption class interface.  See DHCPoption_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_DHCPoption(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper is rethrown as a RemoteException with the original
    // as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  /**
   * The null initializer runs before the constructor body and does not undo its assignment.
   */
  private NetDB_Datastore datastore = null;

  /** Lists all known options.
     @return An array containing all the options in Hashtable
     format.
  */
  public Hashtable list()
    throws Exception
  {
    // The queue is left in finally, so it is released even when the listing throws.
    Queue.enqueue();
    try {
      return DHCP_Option._list(datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an option exists and return its record
      handle.
     @param handle A handle for the option in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle)
    throws Exception
  {
    // The queue is entered once, in the two-argument form that both one-argument forms delegate
    // to.
    return verify_or_die(handle,null);
  }

  /** Verify that an option exists and return its record
      handle.
     @param name A short text name for the option in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that an option exists and return its record
      handle.
     @param handle A handle for the option in question.
     @param name A short text name for the option in question.
     @return The handle for the record if it exists.
  */
  public Integer verify_or_die(Integer handle, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return DHCP_Option._verify_or_die("",datastore,handle,name);
    }finally {
      Queue.dequeue();
    }
  }

}
