package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Location;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Location extends UnicastRemoteObject implements Location_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Location class interface.  See Location_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Location(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper, Errors included, is rethrown as a RemoteException
    // with the original as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  /**
   * The null initializer runs before the constructor body, so the wrapper assigned there stands.
   */
  private NetDB_Datastore datastore = null;

  /** Return information about a location in the form of a
      Hashtable.
     @param handle A handle for the object.
     @return The information about a Location in
     Hashtable format.
   */
  public Hashtable info(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Location._load_object("",this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Commit a location record to the database.
     @param location_in Location information in Location format.
     @return Location information in Location format.
  */
  public Location commit(Location location_in)
    throws Exception
  {
    Queue.enqueue();
    try {
      // location_in is bound to this datastore before its own _commit runs. Both steps share one
      // queue slot.
      location_in.bind(datastore);
      return location_in._commit(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Flag a location record as deleted.
     @param handle A handle for the record.
     @return Whether the delete worked.
  */
  public Boolean delete(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      // Unlike the other delete calls, this one returns the result of Location._delete to the
      // caller.
      return Location._delete(this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }
  
  /** Lists all locations.
     @param name The name to list by.
     @return The locations in Hashtable format.
  */
  public Hashtable list(String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      // name is passed through unchanged to Location._list.
      return Location._list(this.datastore, name);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return a handle for a location.
     @param id A handle for the object.
     @return The handle (as a string) for the location.
  */
  public String handle(Integer id)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Location._handle(this.datastore, id);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an location exists and return its record
      handle.
     @param handle A handle for the location in question.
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

  /** Verify that a location exists and return its record
      handle.
     @param name A string for the location in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that a location exists and return its record
      handle.
     @param handle A handle for the location in question.
     @param name A string for the location in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Location._verify_or_die("",this.datastore,handle,name);
    }finally {
      Queue.dequeue();
    }
  }

}
