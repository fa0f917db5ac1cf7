package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Admin_Team;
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
public class Queued_AdminTeam extends UnicastRemoteObject implements AdminTeam_i {

  public static final long serialVersionUID = 1;

  /** Create an Queued_AdminTeam class interface.  See AdminTeam_i
      interface definition for details.
     @param datastore The datastore the class should interface to.
  */
  public Queued_AdminTeam(Datastore datastore) throws RemoteException {
    // Any Throwable from building the wrapper, Errors included, is rethrown as a RemoteException
    // with the original as its cause.
    try {
      this.datastore = new NetDB_Datastore(datastore);
    }catch (Throwable err) {
      throw new RemoteException("Failed to create NetDB_Datastore.", err);
    }
  }

  /**
   * The null initializer runs before the constructor body, so the assignment made there stands.
   */
  private NetDB_Datastore datastore = null;

  /** Search for admin teams matching the query.
     @param query The search criteria.
     @return A list of admin team records that matched the query.
  */
  public Hashtable search(String query)
    throws Exception
  {
    // The queue is left in finally, so a failing search still gives up its place.
    Queue.enqueue();
    try {
      return Admin_Team._search(datastore, query);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return information about an admin team in the form of a
      Hashtable.
     @param handle A handle for the object.
     @return The information about a an Admin Team in
     Hashtable format.
   */
  public Hashtable info(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Admin_Team._load_object("",this.datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Commit an Admin Team record to the database.
     @param team_in Team information in Admin_Team format.
     @param complete Passed through to the commit.
     @return Team information in Admin_Team format.
  */
  public Admin_Team commit(Admin_Team team_in, Boolean complete)
    throws Exception
  {
    Queue.enqueue();
    try {
      // team_in is bound to this datastore before its own _commit runs. Both steps happen inside
      // the same queue slot.
      team_in.bind(datastore);
      return team_in._commit(datastore,complete);
    }finally {
      Queue.dequeue();
    }
  }

  /** Flag an admin team record as deleted.
     @param handle A handle for the record.
  */
  public void delete(String handle)
    throws Exception
  {
    Queue.enqueue();
    try {
      // Nothing is returned, so a failed delete shows up only as an exception.
      Admin_Team._delete(datastore, handle);
    }finally {
      Queue.dequeue();
    }
  }

  /** Lock the Admin_Team record in question.  This makes sure that
      no one else makes modifications to it as you are editing it.
     @param team The Admin Team in question.
     @return The data on the admin team.
  */
  public Lock_Result lock_record(Admin_Team team)
    throws Exception
  {
    Queue.enqueue();
    try {
      // The record is bound before its handle is read and passed to the lock.
      team.bind(datastore);
      return Admin_Team._lock_record("", datastore, team.handle());
    }finally {
      Queue.dequeue();
    }
  }

  /** Unlock the Admin_Team record in question.
     @param team A handle for the Admin Team in question.
     @return Whether the unlock worked.
  */
  public Boolean unlock_record(Admin_Team team)
    throws Exception
  {
    Queue.enqueue();
    try {
      team.bind(datastore);
      // Unlock works on the bound record itself rather than on a handle, and its result is
      // returned directly.
      return team._unlock(this.datastore);
    }finally {
      Queue.dequeue();
    }
  }

  /** Determines whether the user or group has access to an admin
      team record.
     @param user_in NetDB user in question.
     @param team The admin team to check.
     @return Whether access is to be granted.
  */
  public Boolean has_access(User user_in, String team)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Admin_Team._has_access("", datastore, user_in, team);
    }finally {
      Queue.dequeue();
    }
  }

  /** Return a handle for an Admin Team.
     @param id A handle for the object.
     @return The handle (as a string) for the Admin Team.
  */
  public String handle(Integer id)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Admin_Team._handle(datastore, id);
    }finally {
      Queue.dequeue();
    }
  }

  /** Verify that an admin team exists and return its record
      handle.
     @param handle A handle for the admin_team in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle)
    throws Exception
  {
    // Only the two-argument form enters the queue. The one-argument forms reach it through
    // delegation.
    return verify_or_die(handle,null);
  }

  /** Verify that an admin_team exists and return its record
      handle.
     @param name A string for the admin_team in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(String name)
    throws Exception
  {
    return verify_or_die(null,name);
  }

  /** Verify that a admin_team exists and return its record
      handle.
     @param handle A handle for the admin team in question.
     @param name A string for the admin_team in question.
     @return The handle for the record if it exists; null if it
     does not.
  */
  public Integer verify_or_die(Integer handle, String name)
    throws Exception
  {
    Queue.enqueue();
    try {
      return Admin_Team._verify_or_die("", datastore, handle, name);
    }finally {
      Queue.dequeue();
    }
  }

}
