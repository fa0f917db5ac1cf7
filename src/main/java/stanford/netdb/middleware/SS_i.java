/*
 * Declares a remote interface for lookups, callable through Java RMI since it extends Remote. Each
 * lookup returns a Hashtable for a label, and most also take a text argument. Every method may
 * throw No_Datastore_Defined as well as Exception.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public interface SS_i
  extends Remote {

  public Hashtable get_users (String label)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_users (String label, String text)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_ateams (String label)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_ateams (String label, String text)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_groups (String label)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_groups (String label, String text)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_domains (String label, String text)
    throws Exception, No_Datastore_Defined;

  /**
   * Node and network lookups take two more string arguments, ip_high and search_type, besides the
   * label and text.
   */
  public Hashtable get_nodes (String label, String text, String ip_high, String search_type)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_networks (String label, String text, String ip_high, String search_type)
    throws Exception, No_Datastore_Defined;
}
