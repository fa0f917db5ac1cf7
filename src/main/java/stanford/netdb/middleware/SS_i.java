package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public interface SS_i
  extends Remote {

  public Hashtable get_users (String type_of_user)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_users (String type_of_user, String scope)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_ateams (String scope)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_ateams (String scope, String primary_key)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_groups (String scope)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_groups (String scope, String primary_key)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_domains (String scope, String primary_key)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_nodes (String scope, String primary_key, String domain, String ip_address)
    throws Exception, No_Datastore_Defined;

  public Hashtable get_networks (String netmask, String scope, String primary_key, String domain)
    throws Exception, No_Datastore_Defined;
}
