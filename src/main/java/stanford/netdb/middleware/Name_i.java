package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

/**
 * reserve returns a Hashtable; cancel also takes smi_id with the same name, node and domain.
 */
public interface Name_i extends Remote{    

  public Hashtable reserve             ( String name, String node, String domain ) throws Exception;
  public void      cancel              ( Integer smi_id, String name, String node, String domain ) throws Exception;
  public Integer    verify_or_die       ( String name, String domain ) throws Exception; 
  
  

}
