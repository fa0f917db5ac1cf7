package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Domain;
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
public class Queued_Domain extends UnicastRemoteObject implements Domain_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_Domain class interface.  See Domain_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_Domain(Datastore datastore) throws RemoteException {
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

  /** Search for domains matching the query.
     @param query The search criteria.
     @return A list of domain records that matched the query.
  */
  public Hashtable search(String query)
    throws Exception
  {
    // Every call enters the queue first and leaves it in finally, so an exception from the
    // datastore still releases the slot.
    Queue.enqueue();
    try {
      return Domain._search(this.datastore, query);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return information about an domain.
     @param handle A handle for the object.
     @return The information about a an Domain in
     Hashtable format.
   */
  public Hashtable info(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Domain._load_object("", this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Commit an domain record to the database.
     @param domain_in Domain information in Domain format.
     @param complete Passed through to the commit.
     @return Domain information in Domain format.
  */
  public Domain commit(Domain domain_in, Boolean complete)
    throws Exception
  {
    Queue.enqueue();
    try {
      // domain_in is bound to this datastore before its own _commit runs. Both steps share one
      // queue slot.
      domain_in.bind(datastore);
      return domain_in._commit(this.datastore, complete);
    }finally {
      Queue.dequeue();
    }
  }

  /** Flag a domain record as deleted.
     @param handle A handle for the record.
  */
  public void delete(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      // Nothing is returned, so a failed delete shows up only as an exception.
      Domain._delete(this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Lock the Domain record in question.  This makes sure that
      no one else makes modifications to it as you are editing it.
     @param domain_in The domain in question.
     @return The data on the Domain.
  */
  public Lock_Result lock_record(Domain domain_in)
    throws Exception
  {
    Queue.enqueue();
    try {
      // The record is bound before its handle is read and passed to the lock.
      domain_in.bind(datastore);
      return Domain._lock_record("", this.datastore, domain_in.handle());
    }finally {
      Queue.dequeue();
    }
  }

  /** Unlock the Domain record in question.
     @param domain_in A handle for the domain in question.
     @return Whether the unlock worked.
  */
  public Boolean unlock_record(Domain domain_in)
    throws Exception
  {
    Queue.enqueue();
    try {
      domain_in.bind(datastore);
      // Unlock works on the bound record itself rather than on a handle, and its result is
      // returned directly.
      return domain_in._unlock(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Determines whether the user or group has access to a domain
      record.
     @param user_in NetDB user in question.
     @param domain The domain to check.
     @return Whether access is to be granted.
  */
  public Boolean has_access(User user_in, String domain)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Domain._has_access("", this.datastore, user_in, domain);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return a handle for a domain name.
     @param id A handle for the object.
     @return The handle (as a string) for the domain name.
  */
  public String handle(Integer id)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Domain._handle(this.datastore, id);
    }finally {
      Queue.dequeue();
    }
  }


  /**
   * Reports whether the given domain may be used, as decided by the domain's own _can_use against
   * this datastore. Unlike commit and lock, the domain is not bound first.
   */
  public Boolean can_use(Domain domain)
    throws Exception
  {
    Queue.enqueue();
    try {
      return domain._can_use(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /**
   * Same as can_use, but delegates to _can_use_as_name. The domain is likewise not bound first.
   */
  public Boolean can_use_as_name(Domain domain)
    throws Exception
  {
    Queue.enqueue();
    try {
      return domain._can_use_as_name(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /**
   * Lists all domains in the database
   * @param all Passed through to Domain._list.
   * @return the domains
   */
  public Hashtable list(Boolean all)
    throws Exception
  {
    Queue.enqueue();
    try {
      // all is passed through unchanged to Domain._list.
      return Domain._list(this.datastore, all);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an domain exists and return its record
      handle.
     @param handle A handle for the domain in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle)
    throws Exception
  {
    // The one-argument forms do not queue themselves. The queue is entered once, in the
    // two-argument form.
    return verify_or_die(handle,null);
  }

  /** Verify that an domain exists and return its record
      handle.
     @param name A handle for the domain in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that a domain exists and return its record
      handle.
     @param handle A handle for the domain in question.
     @param name A string for the domain in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Domain._verify_or_die("", this.datastore, handle, name);
    }finally {
      Queue.dequeue();
    }
  }

}
