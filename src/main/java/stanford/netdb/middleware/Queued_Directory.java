/*
 * Exposes directory lookups over RMI, forwarding each of the four lookups to a NetDB_Directory
 * built from the given datastore and directory. Each call runs between Queue.enqueue and
 * Queue.dequeue, the same static queue the other queued wrappers use.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import stanford.netdb.directory.Directory;
import stanford.netdb.directory.Directory_Record;
import stanford.netdb.util.Queue;

public class Queued_Directory extends UnicastRemoteObject
  implements Directory_i {

  private static final long serialVersionUID = 1;

  private NetDB_Directory directory = null;

  public Queued_Directory(Datastore datastore, Directory directory) 
    throws RemoteException {
    this.directory = new NetDB_Directory(datastore,directory);
  }

  public Directory_Record lookup_exact(String input)
    throws Exception {
    // Enqueue sits outside the try, so if it throws, no dequeue runs for a slot never taken; the
    // finally releases the slot even when the lookup throws.
    Queue.enqueue();
    try {

      return this.directory.lookup_exact(input);
    }
    finally {
      Queue.dequeue();
    }
  }

  public Vector<Directory_Record> lookup_by_key(String input)
    throws Exception {
    Queue.enqueue();
    try {
      return this.directory.lookup_by_key(input);
    }
    finally {
      Queue.dequeue();
    }
  }

  public Vector<Directory_Record> lookup_by_name(String input)
    throws Exception {
    Queue.enqueue();
    try {
      return this.directory.lookup_by_name(input);
    }
    finally {
      Queue.dequeue();
    }
  }

  public Vector<Directory_Record> lookup_by_UID(String input)
    throws Exception {
    Queue.enqueue();
    try {

      return this.directory.lookup_by_UID(input);
    }
    finally {
      Queue.dequeue();
    }
  }
}
