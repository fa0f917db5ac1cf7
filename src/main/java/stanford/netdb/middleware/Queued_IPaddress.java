package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

import stanford.netdb.IP_Address;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Record_Type;
import stanford.netdb.User;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_IPaddress extends UnicastRemoteObject implements IPaddress_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_IPaddress class interface.  See IPaddress_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_IPaddress(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper, Errors included, is rethrown as a RemoteException
    // with the original as its cause.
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

  /** Reserves a given number of addresses on a given network.
     @param type The resource record type of the request.
     @param starting_address The address the reservation starts from.
     @param count The number of addresses to reserve.
     @param ignore_dns Passed through to the reservation.
     @param already_reserved Passed through to the reservation.
  */
  public Collection reserve(Record_Type type, String starting_address, int count,
			    Boolean ignore_dns,
			    Boolean already_reserved)
    throws Exception
  {
    // The whole reservation runs inside one queue slot, and count and both flags are passed
    // through unchanged. The queue is released in finally even when the reservation throws.
    Queue.enqueue();
    try {
      return IP_Address._reserve_addresses("",this.datastore, type, starting_address, count, ignore_dns, already_reserved);
    }finally {
      Queue.dequeue();
    }
  }

  /** Releases previously reserved addresses.
     @param name A handle for the address in question.
  */
  public void unreserve(String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      // Nothing is returned, so a failed release shows up only as an exception.
      IP_Address._unreserve(this.datastore, name);
    }finally {
      Queue.dequeue();
    }
  }

  /** Determines whether the user or group has access to an ip
      address record.
     @param user_in NetDB user in question.
     @param ip The address in question.
     @return Whether access is to be granted.
  */
  public Boolean has_access(User user_in, String ip)
    throws Exception
  {
    Queue.enqueue();
    try {
      return IP_Address._has_access("",this.datastore, user_in, ip);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an ip address exists and return its record
      handle.
     @param handle A handle for the ip address in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle)
    throws Exception
  {
    // The one-argument forms do not queue themselves. The queue is entered once, in the
    // two-argument form they delegate to.
    return verify_or_die(handle,null);
  }

  /** Verify that an ip address exists and return its record
      handle.
     @param name A short text name for the ip address in
     question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that an ip address exists and return its record
      handle.
     @param handle A handle for the ip address in question.
     @param name A short text name for the ip address in
     question.
     @return The handle for the record if it exists.
  */
  public Integer verify_or_die(Integer handle, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return IP_Address._verify_or_die("",this.datastore,handle,name);
    }finally {
      Queue.dequeue();
    }
  }

}
