package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.Address_Space;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Network;
import stanford.netdb.User;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Address_Space extends UnicastRemoteObject implements Address_Space_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Address_Space class interface.  See Address_Space_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Address_Space(Datastore datastore) throws RemoteException {
    // Any failure while building the wrapper, Errors included, is rethrown as a RemoteException
    // with the original as its cause. Callers of the constructor therefore only ever see the RMI
    // exception type.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  /**
   * The null initializer runs before the constructor body, so it never overwrites the wrapper
   * assigned there.
   */
  private NetDB_Datastore datastore = null;

  /** Determine which Address Space record contains a particular
      address.
     @param ip The address to search for.
     @return One Address_Space containing the given address.
  */
  public Address_Space containing(String ip)
    throws Exception
  {
    // Every call enters the queue before touching the datastore and leaves it in finally. An
    // exception from the lookup still releases its place in the queue.
    Queue.enqueue();
    try {
      return Address_Space.containing(datastore, ip);
    }finally {
      Queue.dequeue();
    }
  }

  /** Determines whether the user and/or group has access.
     @param user_in The NetDB user to check.
     @param name The address to check.
     @return true if access is to be granted; false otherwise.
  */
  public Boolean has_access(User user_in, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Address_Space.has_access(datastore, user_in, name);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return information about an address space in the form of a
      Hashtable.
     @param id A handle for the object.
     @return The information about a an Address Space in
     Hashtable format.
   */
  public Hashtable info(Integer id)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Address_Space._load_object(this.datastore, id);
    }finally {
      Queue.dequeue();
    }
  }

  /** Join an address space with another one.
     @param space_in An Address_Space locked appropriately for
     updating.
     @param new_prefix_length The prefix length of the joined space.
     @return The resulting address space records.
  */
  public Hashtable<String,Address_Space> join(Address_Space space_in, Integer new_prefix_length)
    throws Exception
  {
    Queue.enqueue();
    try {
      // The join runs on the caller's record, which must already be locked for updating. The
      // resulting records come back keyed by String.
      return space_in._join(this.datastore, new_prefix_length);
    }finally {
      Queue.dequeue();
    }
  }

  /** Lists address spaces.
     @param complete Passed through to Address_Space.list.
     @return The address spaces.
  */
  public Collection<Address_Space> list(Boolean complete)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Address_Space.list(datastore, complete);
    }finally {
      Queue.dequeue();
    }
  }

  /**
   * Moves an address space to a different network
   * @param address_space_in The original address space record with
   * network handle for the current network and updated network
   * handle for the destination network
   * @param network_in A network record for the network the address
   * space is moving to
   * @return The moved address space record
   */
  public Address_Space move(Address_Space address_space_in, Network network_in)
    throws Exception
  {
    Queue.enqueue();
    try {
      // The move runs on the incoming record, which carries both the current network handle and
      // the destination network handle.
      return address_space_in._move(datastore, network_in);
    }finally {
      Queue.dequeue();
    }
  }


  /**
   * Splits an address space record into two.
   * @param original An original address space record with
   * address handle and network handle but no new ip address
   * @param new_prefix_length A new prefix length that signifies the point
   */
  public Collection<Address_Space> split(Address_Space original, Integer new_prefix_length)
    throws Exception
  {
    Queue.enqueue();
    try {
      // original holds only its address and network handles. The split point is passed separately
      // as new_prefix_length.
      return original._split(this.datastore, new_prefix_length);
    }
    finally {
      Queue.dequeue();
    }
  }


  /** Verify that an address space exists and return its record
      handle.
     @param handle A handle for the address space in question.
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

  /** Verify that an address space exists and return its record
      handle.
     @param name A handle for the address space in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that an address space exists and return its record
      handle.
     @param id A handle for the address space in question.
     @param name A text string denoting the address space by name.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer id, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Address_Space._verify_or_die("",datastore,id,name);
    }finally {
      Queue.dequeue();
    }
  }

}
