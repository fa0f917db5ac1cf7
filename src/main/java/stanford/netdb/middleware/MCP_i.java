/*
 * Declares the remote contract that clients use against MCP: the version and handshake calls,
 * spawn and authenticate, and one accessor for each queued object type. As MCP implements it, the
 * order is spawn on the root object, handshake on the copy, then authenticate, after which the
 * accessors on the returned object work; on any other object they throw. Every method declares
 * Exception or RemoteException, either of which meets RMI's rule that a remote method must be able
 * to report RemoteException.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MCP_i extends  Remote {
//------------------------------------------------------------------------------------------------------------------------------------------------------

  public byte[]            handshake              (        byte[] token ) throws Exception, RemoteException;
  /**
   * Returns normally when no update alert is configured; otherwise the warning arrives as the
   * exception message.
   */
  public void              is_current_version     (                     ) throws Exception, RemoteException;
  /**
   * The argument is lowercased and compared against the server's compatible list, and a mismatch
   * throws with that list in the message.
   */
  public void              check_client_version   ( String current_version ) throws Exception, RemoteException;

  /**
   * Declares only Exception, which still covers RemoteException as RMI requires.
   */
  public String              server_version          (                                              ) throws Exception;

//------------------------------------------------------------------------------------------------------------------------------------------------------

  public MCP_i             spawn                  (                     ) throws RemoteException;
  
  /**
   * Returns a different remote object from the one called, and the client must switch to it for
   * database access.
   */
  public MCP_i             authenticate           ( String client_version) throws Exception, RemoteException;

  /**
   * May return null, as on any instance that authenticate did not return.
   */
  public String            operating_user_netid   (                     ) throws Exception;


  /**
   * Each accessor returns a remote object cached per authenticated instance, so repeated calls
   * reach the same wrapper.
   */
  public Access_i               access                (                                              ) throws Exception, RemoteException;
  public Address_Space_i        ip_address_space      (                                              ) throws Exception, RemoteException;
  public AdminTeam_i            admin_team            (                                              ) throws Exception, RemoteException;
  public Default_i              global_default        (                                              ) throws Exception, RemoteException;
  public DHCPoption_i           dhcp_option           (                                              ) throws Exception, RemoteException;
  public DHCPservice_i          dhcp_service          (                                              ) throws Exception, RemoteException;
  public Domain_i               domain                (                                              ) throws Exception, RemoteException;
  public InterfaceType_i        interface_type        (                                              ) throws Exception, RemoteException;
  public Interface_i            iface                 (                                              ) throws Exception, RemoteException;
  public IPaddress_i            ip_address            (                                              ) throws Exception, RemoteException;
  public Location_i             location              (                                              ) throws Exception, RemoteException;
  public Log_i                  log                   (                                              ) throws Exception, RemoteException;
  public Make_i                 make                  (                                              ) throws Exception, RemoteException;
  public ModelType_i            model_type            (                                              ) throws Exception, RemoteException;
  public Model_i                model                 (                                              ) throws Exception, RemoteException;
  public MXrecord_i             mx_record             (                                              ) throws Exception, RemoteException;
  public Name_i                 name                  (                                              ) throws Exception, RemoteException;
  public Network_i              network               (                                              ) throws Exception, RemoteException;
  public NodeType_i             node_type             (                                              ) throws Exception, RemoteException;
  public Node_i                 node                  (                                              ) throws Exception, RemoteException;
  public Organization_i         organization          (                                              ) throws Exception, RemoteException;
  public OS_i                   os                    (                                              ) throws Exception, RemoteException;
  public Owner_i                owner                 (                                              ) throws Exception, RemoteException;
  public Person_i               person                (                                              ) throws Exception, RemoteException;
  public State_i                state                 (                                              ) throws Exception, RemoteException;
  public User_i                 user                  (                                              ) throws Exception, RemoteException;
  /**
   * Unlike the other accessors, the implementation also hands this wrapper the server's Directory.
   */
  public Directory_i            directory             (                                              ) throws Exception, RemoteException;
  public SS_i                   simple_search         (                                              ) throws Exception, RemoteException;
  public Full_Search_i          full_search           (                                              ) throws Exception, RemoteException;


//------------------------------------------------------------------------------------------------------------------------------------------------------


}
