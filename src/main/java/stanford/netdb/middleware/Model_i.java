/*
 * Declares remote operations on models addressed by make and name: info lookup, listing by make,
 * commit of a Model, delete, supplant and the verify_or_die checks.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Model;

/**
 * Models are keyed by make and name. verify_or_die accepts an id, a make and name, or all
 * three.
 */
public interface Model_i      extends Remote{    
  public Hashtable    info            (           String make, String name              ) throws Exception;
  public Model        commit          (                                    Model model  ) throws Exception;
  /**
   * supplant is the only method that takes both an id and a make and name, and the only one that
   * returns a Boolean.
   */
  public Boolean      supplant        (           Integer id, String make, String name   ) throws Exception;
  public void         delete          (           String make, String name              ) throws Exception;
  public Hashtable    list            (           String make                           ) throws Exception; 
 
  public Integer      verify_or_die   (           Integer model_id                      ) throws Exception;        
  public Integer      verify_or_die   (           String make, String model_name        ) throws Exception;       
  public Integer      verify_or_die   (           Integer model_id, String make, String model_name) throws Exception;

}
