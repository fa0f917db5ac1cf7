package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Queue;

/**
 * Queues requests to prevent too many requests colliding.  Note
 * that all other users of the specified Datastore MUST use this
 * same class to synchronize properly.
 *
 * @see stanford.netdb.util.Queue
 */
public class Queued_Full_Search extends UnicastRemoteObject implements Full_Search_i {

  private static final long serialVersionUID = 1;

  /** Create an Full_Search class interface.  See
      Full_Search_i interface definition for details.
     @param datastore The NetDB datastore the class should
     interface to.
  */
  public Queued_Full_Search(Datastore datastore) throws RemoteException {
    // The datastore is stored as given, so construction cannot fail on wrapping. Wrapping happens
    // per search instead.
    this.datastore = datastore;
  }

  private Datastore datastore = null;

  /** Run a search against a NetDB datastore.
     @param search_in The Full_Search object to perform.
  */
  public Vector remote_search(Full_Search search_in)
    throws Exception, No_Datastore_Defined
  {
    Queue.enqueue();
    try {
      NetDB_Datastore netdb = null;

      // A NetDB_Datastore is reused as it is. Any other datastore gets a new wrapper on every
      // search, built inside the queue slot so its failures also release the queue.
      if (this.datastore instanceof NetDB_Datastore)
        netdb = (NetDB_Datastore)this.datastore;
      else
        netdb = new NetDB_Datastore(this.datastore);

      return search_in.perform_search(netdb);
    }finally {
      Queue.dequeue();
    }
  }

}
