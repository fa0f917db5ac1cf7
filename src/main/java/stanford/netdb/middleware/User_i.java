/*
 * Declares the remote user-record operations that Queued_User serves over RMI, each of which it
 * runs between Queue.enqueue and Queue.dequeue.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.User;

public interface User_i
  extends Remote {

  public Hashtable search (String key)
    throws Exception;

  public Hashtable info (String handle)
    throws Exception;

  public User commit (User object, Boolean unlock_after)
    throws Exception;

  public void delete (String handle)
    throws Exception;

  public Lock_Result lock_record (User object)
    throws Exception;

  public Boolean unlock_record (User object)
    throws Exception;

  public Boolean has_access (User object, String handle)
    throws Exception;

  public String handle (Integer id)
    throws Exception;

  /**
   * Queued_User's one-argument overloads pass null for the missing id or handle, and every form
   * returns the verified id.
   */
  public Integer verify_or_die (Integer id, String handle)
    throws Exception;

  public Integer verify_or_die (Integer id)
    throws Exception;

  public Integer verify_or_die (String handle)
    throws Exception;

  public Hashtable login (String login_name)
    throws Exception;
}
