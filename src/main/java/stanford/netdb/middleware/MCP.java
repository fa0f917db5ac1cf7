/*
 * Serves as the per-connection RMI entry point that gates database access behind a Kerberos
 * handshake, a version check and an access list. A client reaches a root instance first, calls
 * spawn to get a non-root copy, runs handshake on that copy to record the Kerberos principal, then
 * calls authenticate. authenticate returns yet another instance, bound to a new Datastore whose
 * operating user is the loaded User. Only that returned instance has authenticated set, and its
 * accessors lazily build and cache Queued_* wrappers over its own Datastore, while the keytab and
 * the compatible-version pattern are static and shared by every instance.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.logging.Logger;

import stanford.netdb.Group;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.directory.Directory;
import stanford.netdb.util.ACL;
import stanford.netdb.util.ClientSocketFactory;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Property;
import stanford.netdb.util.Resource_Reader;
import stanford.netdb.util.ServerSocketFactory;

public class MCP extends UnicastRemoteObject implements MCP_i {
  public static final long serialVersionUID						=								1L;
  /**
   * Built once by generate_server_version into an anchored regex and then shared by all instances;
   * an empty value means it has not been built yet.
   */
  private static String compatible_versions  = "";
//------------------------------------------------------------------------------------------------------------------------------------------------------
  private Boolean root_mcp                   =                               true;
  /**
   * Set from the Handshake result on this instance only, and authenticate checks it on the same
   * instance, so handshake and authenticate must be called on the same object.
   */
  private Boolean handshake_completed        =                              false;
  /**
   * Set only on the object that authenticate returns; check_authentication reads it before any
   * accessor hands out a queued wrapper.
   */
  private Boolean authenticated              =                              false;
  /**
   * Holds the principal from the last handshake that named one, since an empty or null principal
   * leaves the previous value. authenticate cleans it for the ACL check but tests the raw value
   * for "/root".
   */
  private String authenticated_principal     =                                 "";
  /**
   * The caller's host when the object was created during a remote call, otherwise null; it is read
   * only for the authentication log line.
   */
  private String client_address              =                               null;
  /**
   * Checked by authenticate; spawn copies it to the child, while the instance that authenticate
   * returns is built without it.
   */
  private ACL acl                            =                               null;
//------------------------------------------------------------------------------------------------------------------------------------------------------
  private Datastore datastore                =                               null;
  private Directory dir                      =                               null;
  /**
   * Export port, reused for every instance that spawn or authenticate creates.
   */
  private int port                           =                                  0;
//------------------------------------------------------------------------------------------------------------------------------------------------------
// declare empty references to the queued objects.
  private Access_i access                    =                               null;
  private Address_Space_i ip_address_space            =                               null;
  private AdminTeam_i admin_team              =                               null;
  private Default_i global_default                    =                               null;
  private DHCPoption_i dhcp_option            =                               null;
  private DHCPservice_i dhcp_service          =                               null;
  private Domain_i domain                     =                               null;
  private InterfaceType_i interface_type      =                               null;
  private Interface_i iface                   =                               null;
  private IPaddress_i ip_address              =                               null;
  private Location_i location                 =                               null;
  private Log_i log                           =                               null;
  private Make_i make                         =                               null;
  private ModelType_i model_type              =                               null;
  private Model_i model                       =                               null;
  private MXrecord_i mx_record                =                               null;
  private Name_i name                         =                               null;
  private Network_i network                   =                               null;
  private NodeType_i node_type                =                               null;
  private Node_i node                         =                               null;
  private OS_i os                             =                               null;
  private Organization_i organization         =                               null;
  private Owner_i owner                       =                               null;
  private Person_i person                     =                               null;
  private State_i state                       =                               null;
  private User_i user                         =                               null;
  private Directory_i directory               =                               null;
  private SS_i simple_search                  =                               null;
  private Full_Search_i full_search           =                               null;
//------------------------------------------------------------------------------------------------------------------------------------------------------

  // We need the keytab to persist between communications when we're using handshake support.

  private static Kerberos keytab             =                               null;

//------------------------------------------------------------------------------------------------------------------------------------------------------

  private MCP (           int port, Datastore datastore, Directory dir                   )    throws RemoteException {
    // Used only by authenticate, and it leaves acl null and root_mcp true. The super call exports
    // the object on the given port with the custom client and server socket factories.
    super (                         port, new ClientSocketFactory(), new ServerSocketFactory());
    
    try {
      // getClientHost succeeds only when the constructor runs inside a remote call, such as a
      // client's spawn or authenticate; at local startup it throws ServerNotActiveException and
      // the address stays null.
      this.client_address            = getClientHost();
    }
    catch (Exception e             ) {
                                     // it's nice to get the host, but not required
    }

    this.port                        =                               port;
    this.datastore                   =                          datastore;
    this.dir                         =                                dir;
  }

  /**
   * Builds a root instance that carries the ACL; spawn also uses it, so the child gets the same
   * port, datastore, directory and acl.
   */
  public MCP (            int port, Datastore datastore, Directory dir, ACL acl          )    throws RemoteException {
    super (                         port, new ClientSocketFactory(), new ServerSocketFactory());
    
    try {
      this.client_address            = getClientHost();
}
    catch (Exception e             ) {
                                     // it's nice to get the host, but not required
}

    this.port                        =                               port;
    this.datastore                   =                          datastore;
    this.dir                         =                                dir;
    this.acl                         =                                acl;
  }

//------------------------------------------------------------------------------------------------------------------------------------------------------

  public MCP_i                    spawn            (                                           ) throws RemoteException {
    // The copy shares this instance's Datastore and Directory objects rather than new ones, and
    // because it is built inside the client's call it captures the client's host.
    MCP mcp                        = new MCP (this.port, this.datastore, this.dir, this.acl);
    // Clearing root_mcp is what lets the copy pass authenticate's root check, though the copy
    // still needs its own handshake.
    mcp.root_mcp                   =                                             false;

    // Because MCP is an exported remote object, a remote caller receives a stub for the copy.
    return mcp;
}
  
  /**
   * Returns null when no Datastore is attached or no operating user is set; only authenticate sets
   * an operating user, on the Datastore of the instance it returns.
   */
  public String                   operating_user_netid             (                                           ) throws Exception {
    if (this.datastore          !=                              null)    {
      if (this.datastore.operating_user()         ==        null)    {
        return null;
      }
      else {
        return                     this.datastore .operating_user().netid();
      }
    }
    else {
      return null;
  }
}

//------------------------------------------------------------------------------------------------------------------------------------------------------

  public static Kerberos          get_keytab                      (                                       )    throws Exception {
    return                         get_keytab (null);
  }

  public static Kerberos          get_keytab                      (          Logger logger                )    throws Exception {
    // Both properties are read on every call, so a change to either one takes effect on the next
    // call.
    String keytab_file            = System.getProperty("rmi.kerberos.keytab"   );
    String keytab_principal       = System.getProperty("rmi.kerberos.principal");

      // rebuild the cached keytab when it is missing, stale or configured differently
      if (
         MCP.keytab                  ==                       null        ||
         !MCP.keytab.principal()     .equals(  keytab_principal )          ||
         !MCP.keytab.keytab()        .equals(  keytab_file      )          ||
         !MCP.keytab.still_valid()
         ) {

     // A new Kerberos object replaces the cached one when it is missing, when its principal or
     // keytab path differs from the properties, or when still_valid reports false; otherwise the
     // cached object is returned unchanged.
     MCP.keytab                  = new Kerberos(       keytab_file,
                                                       keytab_principal
                                   );

      // The logger is attached only on a rebuild, so passing a logger while a valid keytab is
      // cached does not change that keytab's logger.
      if (logger            != null) {
        MCP.keytab.logger(logger     );
      }

      // certify runs once per rebuild, after the new object is already stored in the static field.
      MCP.keytab.certify(                          );
    }

    return MCP.keytab;
}

  public byte[]                   handshake      ( byte[] token                        ) throws Exception, RemoteException {
    // A fresh Handshake is made for each call, and its accept runs against the shared keytab and
    // the client's token. The returned bytes go back to the client.
    Handshake handshake            = new Handshake (                                             );
    byte result[]                  = handshake.accept    ( MCP.get_keytab(), token               );
    // handshake_completed mirrors completed() after every call, so a later call can set it back to
    // false.
    this.handshake_completed       = handshake.completed (                                       );

    if
    (   handshake.accepted_principal ==    null ||
        handshake.accepted_principal.equals("")
    )    {
    //   no principal is defined
    }
    else                             {
      // Only a non-empty accepted principal overwrites the stored one, so a round that names none
      // keeps the earlier principal.
      this.authenticated_principal = handshake.accepted_principal;
    }

    return result;
  }

//------------------------------------------------------------------------------------------------------------------------------------------------------

  private String generate_server_version (        ) throws Exception {
    // compatible_versions is static, so locking on the class makes concurrent first calls from
    // several instances build it only once.
    synchronized                  (  MCP.class               ) {
      if (
                                      compatible_versions     == null ||
                                      compatible_versions     .equals("")
      ) {
        // The resource name comes from the resource.server_versions property, with
        // "compatible_versions" as the default. The text is lowercased to match the lowercased
        // client version.
        compatible_versions        =                   Resource_Reader.string_data(
                                          System.getProperty("resource.server_versions","compatible_versions")
                                      ).toLowerCase();

        // turn the newline separated version list into an anchored alternation regex
        compatible_versions      = "^("  + compatible_versions.replaceAll("\n", "|"        )   + ")$";
        // For example, the text "1.0\n 1.1\n" first becomes "^(1.0| 1.1|)$". This step turns "| "
        // into "|", the next step collapses repeated bars, and the last drops a bar beside a
        // parenthesis, giving "^(1.0|1.1)$".
        compatible_versions      =         compatible_versions.replaceAll(
                                       "(\\|" + "\\s+"                   +
                                        "|"   + "\\s+" + "\\|"                 + ")",
                                       "|"                 )                      ;
        // Blank lines in the resource leave runs such as "||", and this step collapses any run of
        // two or more bars into one.
        compatible_versions      =         compatible_versions.replaceAll(
                                       "(\\|{2,})", "|"
                                    );
        // Removes a leading or trailing empty alternative, such as the one a final newline leaves,
        // so an empty client version no longer matches.
        compatible_versions      =         compatible_versions.replaceAll(
                                       "\\|(\\))", "$1"    ).replaceAll(
                                       "(\\()\\|", "$1" );
      }
    }

    // Later calls skip the build and return the cached pattern.
    return compatible_versions;
  }


  public void                     is_current_version      (                                   ) throws Exception, RemoteException {
    // Signals an outdated client by throwing rather than by returning a value: when
    // rmi.alert_clients_to_update is true every call throws the boxed warning, and otherwise the
    // method returns silently.
    if (Property.fetch_as_Boolean("rmi.alert_clients_to_update", "false"))
      throw new Exception(
        "\n" + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"           +
        "\n" + "!!  WARNING: You are using an old version of the NetDB library."                +     "  Please  !!"        +
        "\n" + "!!  WARNING: update as soon as possible."                                   +     "                                 !!"               +
        "\n" + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
      );
  }

  public void                     check_client_version         ( String client_version ) throws Exception, RemoteException {
    // Builds the pattern first, because compatible_versions stays empty until then.
    generate_server_version();

    // The whole lowercased client string must match one listed version. With "^(1.0|1.1)$", "1.1"
    // passes and "1.10" fails.
    if (!client_version.toLowerCase().matches(compatible_versions)) {
      // Stripping the anchors gives a readable list, for example "(1.0|1.1)".
      String versions = compatible_versions.replaceAll("[$^]", "");
      throw new Exception("Your client (" + client_version + ") is not compatible with the RMI server.  Compatible versions: " + versions);
    }
  }


  public String                   server_version      (                               ) throws Exception {
    generate_server_version();
    // Returns the same anchor-free list that check_client_version puts into its error, such as
    // "(1.0|1.1)".
    return compatible_versions.replaceAll("[$^]", "");
  }

//------------------------------------------------------------------------------------------------------------------------------------------------------

  public MCP_i                    authenticate       ( String client_version          ) throws Exception, RemoteException {
    if (client_version == null || client_version.equals("")) {
      // This placeholder only feeds the log line; authenticate does not check the version against
      // the compatible list.
      client_version = "[no version defined]";
}

    // A new session id is drawn and set on this instance's Datastore before any check runs, so a
    // refused attempt still consumes an id.
    Session_ID id = Session_ID.next();

    this.datastore.session_id(id);

    // The handshake check runs before the root check, so calling authenticate on a root instance
    // that was never handshaked reports the handshake message.
    if (!this.handshake_completed               ) throw new Exception("The client and server have not completed the handshake process.");
    if ( this.root_mcp                          ) throw new Exception("The MCP returned from the RMI server's initial connection cannot be used for authentication.");

    // The cleaned principal is the one matched against the ACL and loaded as a User. The raw
    // authenticated_principal is kept for the "/root" test and the log line.
    String principal               = Kerberos.clean_principal(
                                         this.authenticated_principal,
                                         "/root",
                                         null
                                     );

    // Uses this instance's acl, which a spawned instance inherits from its root.
    if (this.acl.has_access(principal))                       {
      // Loads the User through a NetDB_Datastore that wraps this Datastore, and the user's owners
      // list feeds the group check below.
      User user                    = stanford.netdb.User.load (
                                         new NetDB_Datastore(this.datastore),
                                         principal
      );

      // Root enforcement applies only when rmi.kerberos.require_root is true and
      // rmi.kerberos.require_root.group_name is non-empty; otherwise in_group stays false and
      // nothing is enforced.
      if (Property.fetch_as_Boolean("rmi.kerberos.require_root", "false")) {
        String property            = System.getProperty(  "rmi.kerberos.require_root.group_name", ""                );

        Boolean in_group           = false;

        // if the property is not defined, assume a user OR a root can connect.
        if (property        != null &&
            !property       .equals("")
        ) {
          // Scans the user's owners for a Group whose name equals the configured name exactly, and
          // stops at the first match.
          for (
            Iterator iterator      = user.owners() .iterator()   ;
                     iterator      .hasNext       (           ); )    {
            if (
                   ((Group)iterator.next() ).name () .equals(property)
            ) {
              in_group             = true;
              break;
            }
          }
        }

        // For example, with the group name "netadmins", a user owned by netadmins who handshaked
        // as "someone" is refused, while "someone/root" passes. A user outside that group passes
        // either way.
        if (in_group                           &&
            (
              this.authenticated_principal == null ||
              !this.authenticated_principal.contains("/root")
            )
        ) {
          // If the user is required to use roots to get in, and they line up by name
          // with a group in the database, they only get in if the handshake module believes
          // that the authenticated_principal is a root user.
          // If the principal is not set (ie., no handshake) then also fail.
          throw new Exception("'" + principal + "' is required to use root instances for authentication.");
        }
      }

      // The new Datastore copies the connection and search credentials but is a separate object,
      // so setting its operating user leaves this instance's Datastore untouched.
      Datastore datastore          = new Datastore (                                             
                                         this.datastore .host              (                    ),
                                         this.datastore .port              (                    ),
                                         this.datastore .instance          (                    ),
                                         this.datastore .schema            (                    ),
                                         this.datastore .user_name         (                    ),
                                         this.datastore .user_password     (                    ),
                                         this.datastore .search_user_name  (                    ),
                                         this.datastore .search_user_password (                 )
      );

      // The authenticated session keeps the id drawn above and logs through the same logger as
      // this instance.
      datastore.session_id(id);
      datastore.logger    (this.datastore.logger());
      datastore.operating_user      (user );

      // The private constructor leaves acl null and root_mcp true, so the returned instance cannot
      // itself pass authenticate. Because it is built inside the client's call, it captures the
      // client's host for the log line.
      MCP mcp                      = new MCP (
                                         this.port,
                                         datastore,
                                         this.dir
      );

      // This flag alone unlocks the accessors, and it is set on the new instance, never on this
      // one.
      mcp.authenticated            = true;

      // Logs the raw principal, which may carry "/root", rather than the cleaned one.
      this.datastore.logger().info(id.toString() + " " + mcp.client_address + " authenticated as " + this.authenticated_principal + " using version '" + client_version + "'");

      return mcp;
    }
    else {
      // Reached when the ACL rejects the cleaned principal, in which case no User is loaded.
      throw new Exception("'" + principal + "' is not permitted access to the RMI server.");
    }
  }

//------------------------------------------------------------------------------------------------------------------------------------------------------

  private void                    check_authentication         (                               ) throws Exception {
    // Every accessor calls this first, so root and spawned instances throw here even after a
    // successful handshake.
    if (!this.authenticated) {
      throw new Exception("You must authenticate before you can interact with the database.");
    }
  }


//------------------------------------------------------------------------------------------------------------------------------------------------------

  public Access_i                 access                                (                               ) throws Exception  {
    // Each accessor builds its Queued_* wrapper on first use and returns the same wrapper
    // afterwards. The wrapper holds this instance's Datastore, which carries the operating user
    // and session id that authenticate set.
    this.check_authentication();
    if (this.access                           == null                   ) {
      this.access                    = new Queued_Access(this.datastore );
    }
    return this.access;
    }
  public AdminTeam_i admin_team (                               ) throws Exception  {
    this.check_authentication();
    if (this.admin_team                 == null                     ) {
      this.admin_team                  = new Queued_AdminTeam(     this.datastore );
    }
    return    this.admin_team;
  }

  /**
   * Follows the same check-then-cache pattern as the other accessors, with the Queued_Default kept
   * in the global_default field.
   */
  public Default_i global_default     (                               ) throws Exception, RemoteException {
    this.check_authentication();
    if (this.global_default             == null                     ) {
      this.global_default              = new Queued_Default(         this.datastore );
    }
    return    this.global_default;
  }

  public DHCPoption_i dhcp_option               (                           ) throws Exception  {
    this.check_authentication();
    if (this.dhcp_option                      == null                     ) {
      this.dhcp_option                 = new Queued_DHCPoption(    this.datastore );
    }
    return    this.dhcp_option;
  }

  public DHCPservice_i dhcp_service      (                               ) throws Exception  {
    this.check_authentication();
    if (this.dhcp_service                == null                     ) {
      this.dhcp_service                = new Queued_DHCPservice(  this.datastore );
    }
    return    this.dhcp_service;
  }

  public Domain_i domain                (                           ) throws Exception  {
    this.check_authentication();
    if (this.domain                          == null                     ) {
      this.domain                     = new Queued_Domain(       this.datastore );
    }
    return    this.domain;
  }

  /**
   * The cached wrapper lives as long as this instance; a new authenticate call yields a new
   * instance with empty caches.
   */
  public IPaddress_i ip_address                 (                           ) throws Exception  {
    this.check_authentication();
    if (this.ip_address                         == null                     )    {
      this.ip_address                    = new Queued_IPaddress(       this.datastore );
    }
    return    this.ip_address;
  }

  public Address_Space_i ip_address_space                 ()                 throws Exception  {
    this.check_authentication();
    if (this.ip_address_space           == null                     ) {
      this.ip_address_space            = new Queued_Address_Space( this.datastore );
    }
    return    this.ip_address_space;
}

  public Interface_i iface                      (                           ) throws Exception  {
    this.check_authentication();
    if (this.iface                              == null                     )    {
      this.iface                         = new Queued_Interface(       this.datastore );
    }
    return    this.iface;
  }

  public InterfaceType_i interface_type         (                           ) throws Exception  {
    this.check_authentication();
    if (this.interface_type                     == null                     )    {
      this.interface_type                = new Queued_InterfaceType(this.datastore );
    }
    return    this.interface_type;
  }

  public Location_i location                    (                           ) throws Exception  {
    this.check_authentication();
    if (this.location                           == null                     )    {
      this.location                      = new Queued_Location(        this.datastore );
    }
    return    this.location;
  }

  /**
   * Queued_Log is built over the same Datastore as every other wrapper here, so it shares the
   * session id stamped by authenticate.
   */
  public Log_i log                              (                           ) throws Exception  {
    this.check_authentication();
    if (this.log                                == null                     )    {
      this.log                           = new Queued_Log(             this.datastore );
    }
    return    this.log;
  }

  public MXrecord_i mx_record                   (                           ) throws Exception  {
    this.check_authentication();
    if (this.mx_record                          == null                     )    {
      this.mx_record                     = new Queued_MXrecord(        this.datastore );
    }
    return    this.mx_record;
  }

  public Make_i  make                           (                           ) throws Exception  {
    this.check_authentication();
    if (this.make                               == null                    )    {
      this.make                          = new Queued_Make(            this.datastore );
    }
    return    this.make;
  }

  public Model_i  model                         (                           ) throws Exception  {
    this.check_authentication();
    if (this.model                              == null                     )    {
      this.model                         = new Queued_Model(           this.datastore );
    }
    return    this.model;
  }

  public ModelType_i model_type                 (                           ) throws Exception  {
    this.check_authentication();
    if (this.model_type                         == null                     )    {
      this.model_type                    = new Queued_ModelType(     this.datastore );
    }
    return    this.model_type;
  }
  
  public Name_i name                            (                           ) throws Exception  {
    this.check_authentication();
    if (this.name                               == null                     )    {
      this.name                          = new Queued_Name(            this.datastore );
    }
    return    this.name;
  }

  public Network_i network                      (                           ) throws Exception  {
    this.check_authentication();
    if (this.network                            == null                     ) {
      this.network                       = new Queued_Network(         this.datastore );
    }
    return    this.network;
  }

  /**
   * If check_authentication throws, the field stays null and no wrapper is created.
   */
  public Node_i node                            (                           ) throws Exception  {
    this.check_authentication();
    if (this.node                               == null                     )    {
      this.node                          = new Queued_Node(            this.datastore );
    }
    return    this.node;
  }

  public NodeType_i node_type                       (                           ) throws Exception  {
    this.check_authentication();
    if (this.node_type                              == null                     )    {
      this.node_type                         = new Queued_NodeType(        this.datastore );
    }
    return    this.node_type;
  }

  public OS_i os                                (                           ) throws Exception  {
    this.check_authentication();
    if (this.os                                 == null                     )    {
      this.os                            = new Queued_OS(              this.datastore );
    }
    return    this.os;
  }

  public Organization_i organization                (                           ) throws Exception  {
    this.check_authentication();
    if (this.organization                           == null                     )    {
      this.organization                      = new Queued_Organization(    this.datastore );
    }
    return    this.organization;
  }

  public Owner_i owner                          (                           ) throws Exception  {
    this.check_authentication();
    if (this.owner                              == null                     )    {
      this.owner                         = new Queued_Owner(           this.datastore );
    }
    return    this.owner;
  }

  public Person_i person                        (                           ) throws Exception  {
    this.check_authentication();
    if (this.person                             == null                     )    {
      this.person                        = new Queued_Person(          this.datastore );
    }
    return    this.person;
  }

  public State_i state                          (                           ) throws Exception  {
    this.check_authentication();
    if (this.state                              == null                     )    {
      this.state                         = new Queued_State(           this.datastore );
    }
    return    this.state;
  }

  public User_i user                            (                           ) throws Exception  {
    this.check_authentication();
    if (this.user                               == null                     )    {
      this.user                          = new Queued_User(            this.datastore );
    }
    return    this.user;
  }

  public Directory_i directory                  (                           ) throws Exception  {
    this.check_authentication();
    if (this.directory                          == null                     )    {
      // Only this wrapper also receives the Directory, which is shared by reference with the root,
      // spawned and authenticated instances.
      this.directory                     = new Queued_Directory(       this.datastore, this.dir );
    }
    return    this.directory;
  }

  public SS_i simple_search                     (                           ) throws Exception  {
    this.check_authentication();
    if (this.simple_search                      == null                     )    {
      this.simple_search                 = new Queued_SS(              this.datastore );
    }
    return    this.simple_search;
  }

  public Full_Search_i full_search                    (                           ) throws Exception, RemoteException {
    this.check_authentication();
    if (this.full_search                            == null                     ) {
      // Like the other accessors, it creates at most one Queued_Full_Search per instance.
      this.full_search                       = new Queued_Full_Search(     this.datastore );
    }
    return    this.full_search;
  }
  
//------------------------------------------------------------------------------------------------------------------------------------------------------
}
