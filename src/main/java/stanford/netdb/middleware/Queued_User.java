package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Queue;

/** The middleware User class
 * <p>
 * As the purpose of the middleware is to work as the very front end
 * of our system, this is mainly a wrapper class for the back end User
 * business logic.  This class contains almost no code save the interface
 * level code to implement the User_i.
 * <p>
 * Please note that the methods in this class are wrapped with "Queue.enqueue()"
 * and "Queue.dequeue()" so that they can be throttled down to a reasonable
 * limit when necessary.
 * <p>
 */
public class Queued_User
  extends UnicastRemoteObject
  implements User_i {

  // Needed to match the client-server version for serialization
  public static final long serialVersionUID = 1L;
  
  /* The datastore to be used for all the queries */
  private NetDB_Datastore datastore = null;

  /**
   * Initialise a new instance of the Queued_User middleware business logic.
   *
   * @param datastore The Datastore object to be used for the duration of this object.
   */
  public Queued_User (Datastore datastore)
    throws RemoteException {
    try {
      this.datastore = new NetDB_Datastore (datastore);

    } catch (Throwable e) {
      throw new RemoteException ("Failed to create NetDB_Datastore.", e);
    }
  }

  /**
   * Searches for a user record based on a provided string to everything
   * related to them.
   *
   * @param &query A case insensitive search filter to look up user information
   *                to. <b>Notice</b>: By using the percent mark '%' as the first
   *                character, one could effectively make this look like the following
   *                SQL call: 'LIKE %<b>key</b>%'. A percent mark in all other
   *                locations is interpreted as a literal percent mark.
   *
   * @return A hashtable whose keys are handles and whose values are
   *          themselves a hashtable of that users properties.
   */
  public Hashtable search (String query)
    throws Exception {
    Queue.enqueue ();


    try {
      return User._search (datastore, query);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Login using a login name to retrieve the information associated with the said user.
   *
   * @param &login_name A unique login name to be used to retrive the associated data.
   *
   * @return A hashtable with the user's information based off of the login name.
   */
  public Hashtable login (String login_name)
    throws Exception, No_Datastore_Defined {
    Queue.enqueue ();


    try {
      return User._login (datastore, login_name);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Retrieve a hashtable set of information that is related to a handle of a user
   *
   * @param &handle A unique handle that identifies a user's object
   *
   * @return A hashtable of all the data related to this handle.
   */
  public Hashtable info (String handle)
    throws Exception {
    Queue.enqueue ();


    try {
      return User._load_object ("", datastore, handle);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Commit a user to be saved as an instance of User object.
   *
   * @param &object The instance of the User object to be saved.
   * @param &unlock_after Unlock the record after the commit.
   *
   * @return The current version of the committed object.
   */
  public User commit (User object, Boolean unlock_after)
    throws Exception {
    Queue.enqueue ();


    try {
      object.bind (datastore);
      return object._commit (datastore, unlock_after);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Delete a user from the database.
   *
   * @param &handle The handle of the object to be removed from the database.
   *
   */
  public void delete (String handle)
    throws Exception {
    Queue.enqueue ();

    try {
      User._delete (datastore, handle);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * A middleware function that locks a user in the database.
   *
   * @param &object The object to be locked.
   *
   * @return The results of the locking of the given object.
   */
  public Lock_Result lock_record (User object)
    throws Exception {
    Queue.enqueue ();


    try {
      object.bind (datastore);
      return User._lock_record ("", datastore, object.handle ());

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Attempts to release a lock on an object.
   *
   * @param &object The object to be released as the handle is what is looked up
   *
   * @return Whether or not this was done successfully.
   */
  public Boolean unlock_record (User object)
    throws Exception {
    Queue.enqueue ();


    try {
      object.bind (datastore);
      return object._unlock (datastore);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Does a particular object have access to a certain type of access for a certain user object?
   * This is a case where the wrapper simply passes on duplicate data to the UTILITY
   * like function for this purpose.
   *
   * @param &object An instance of a user object we are to get the access from.
   * @param &handle The handle of the user record the access is asked for.
   *
   * @return Whether or not this is true or not.
   */
  public Boolean has_access (User object, String handle)
    throws Exception {
    Queue.enqueue ();


    try {
      return User._has_access ("", datastore, object, handle);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Get the handle for the object identified by an integer.
   *
   * @param &id The database id of the record of the user we want a handle to.
   *
   * @return The unique handle that identifies this object.
   */
  public String handle (Integer id)
    throws Exception {
    Queue.enqueue ();


    try {
      return User._handle (datastore, id);

    } finally {
      Queue.dequeue ();
    }
  }

  /**
   * Makes sure an object is valid using only it's integer id.
   *
   * @param &id The integer database id for the object we are verifying exists.
   *
   * @return The id of the object we have verified.
   */
  public Integer verify_or_die (Integer id)
    throws Exception {
    return verify_or_die (id, null);
  }

  /**
   * Makes sure an object is valid using only it's String handle.
   *
   * @param &handle The String handle for this object.
   *
   * @return The id of the object we have verified.
   */
  public Integer verify_or_die (String handle)
    throws Exception {
    return verify_or_die (null, handle);
  }

  /**
   * Makes sure an object is valid, using either it's handle or id.
   *
   * @param &id The integer database id for this object.
   * @param &handle The String handle for this object.
   *
   * @return The id of the object we have verified.
   */
  public Integer verify_or_die (Integer id, String handle)
    throws Exception {
    Queue.enqueue ();


    try {
      return User._verify_or_die ("", datastore, id, handle);

    } finally {
      Queue.dequeue ();
    }
  }
}
