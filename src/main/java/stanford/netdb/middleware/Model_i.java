package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Model;

/**
 * Models are keyed by name and version. verify_or_die accepts an id, a name and version, or all
 * three.
 */
public interface Model_i      extends Remote{    
  public Hashtable    info            (           String name, String version           ) throws Exception;
  public Model        commit          (                                    Model model  ) throws Exception;
  public Boolean      supplant        (           Integer id, String name, String version) throws Exception;
  public void         delete          (           String name, String version           ) throws Exception;
  public Hashtable    list            (           String name                           ) throws Exception; 
 
  public Integer      verify_or_die   (           Integer model_id                      ) throws Exception;        
  public Integer      verify_or_die   (           String model_name, String version     ) throws Exception;       
  public Integer      verify_or_die   (           Integer model_id, String model_name, String version) throws Exception;

}
