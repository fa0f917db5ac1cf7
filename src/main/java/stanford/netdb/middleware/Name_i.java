package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

/**
 * reserve returns a Hashtable; cancel also takes id with the same name, domain and dns_type.
 */
public interface Name_i extends Remote{    

  public Hashtable reserve             ( String name, String domain, String dns_type ) throws Exception;
  public void      cancel              ( Integer id, String name, String domain, String dns_type ) throws Exception;
  public Integer    verify_or_die       ( String name, String dns_type ) throws Exception; 
  
  

}
