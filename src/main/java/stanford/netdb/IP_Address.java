/*
 * Models one IP address record: its address, active flag, reservation time and reserving user,
 * plus a set of A_Name children. Its fields may hold NetDB's shared unset markers, which
 * initialize_member_data sets and clear_default_member_data or flag_field_as_defined turn back
 * into null. Datastore work (verify, access checks, reserve, unreserve) splits on connection type:
 * RMI calls a remote proxy and closes the connection in a finally block, while a local connection
 * runs a static underscore method that opens its own transaction when no transaction id is given.
 * commit either reserves and accepts a new address or updates the single values of an existing
 * one, then commits added and changed names. delete_children removes names that only the other
 * object holds.
 */
package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.TZ_Timestamp;

public class IP_Address
  extends NetDB<IP_Address> {
  /**
   * Template path handed to NetDB.toString by toString(FORMAT, Boolean); it is static and not
   * final, so every instance shares whatever value it last held.
   */
  public static String template_name = "templates/toString/ip_address.tmpl";
  
  private static final long serialVersionUID = 1L;
  /**
   * Sentinel compared by identity in commit: passing this exact instance as old_object selects the
   * reserve-then-accept path for a new address.
   */
  protected static final IP_Address EMPTY = new IP_Address();

  /**
   * Stays null until set, looked up by delete or commit, or copied by perform_deep_update; unlink
   * resets it to null.
   */
  private Integer id = null;
  private IPaddress ip = null;
  /**
   * Null here still counts as active when written to the datastore, because active_int maps null
   * to 1.
   */
  private Boolean active = null;
  /**
   * Set only by the reserve paths and cleared by unreserve; is_reserved reads nothing else.
   */
  private TZ_Timestamp reserved = null;
  private Integer reserved_by = null;
  /**
   * May be null, a live set or the unset marker; add_name replaces the first two cases with a
   * fresh set.
   */
  private Multi_Value_Attribute<A_Name> names = null;

  /**
   * Leaves the address unset and the active flag true, through init().
   */
  protected IP_Address() {
    super(); 
    init();
  }
  /**
   * The string is parsed by IPaddress, so a malformed address fails here with its exception before
   * any object is built.
   */
  public IP_Address(String ip) throws Exception {
    this(new IPaddress(ip));
  }
  public IP_Address(IPaddress ip) {
    super(); 
    init(ip);
  }
  /**
   * A null active_state leaves the field null, which active_int treats as active.
   */
  public IP_Address(IPaddress ip, Boolean active_state) {
    super();
    init(ip, active_state);
  }
  /**
   * Binds to the given datastore but sets no address; used by the static extract before it fills
   * in the fields.
   */
  protected IP_Address(NetDB_Datastore datastore) {
    super(datastore); 
    init();
  }
  public IP_Address(NetDB_Datastore datastore, String ip) 
    throws Exception {
    this(datastore, new IPaddress(ip));
  }
  public IP_Address(NetDB_Datastore datastore, IPaddress ip) {
    super(datastore); 
    init(ip);
  }
  public IP_Address(NetDB_Datastore datastore, IPaddress ip, Boolean active_state) {
    super(datastore);
    init(ip, active_state);
  }
  /**
   * Every constructor ends here, and all but the two three-argument ones default the active flag
   * to true.
   */
  private void init() {
    this.init(null, true);
  }
  private void init(IPaddress ip) {
    this.init(ip, true);
  }
  /**
   * A null ip skips address(ip), so no unbind is triggered during construction.
   */
  private void init(IPaddress ip, Boolean active_state) {
    if (ip != null) {
      this.address(ip);
    }
    if (active_state != null) {
      this.active(active_state);
    }
  }

  /**
   * Factory used by _reserve_addresses to build one object per reserved address of type ADDRESS.
   */
  protected static IP_Address new_instance(
    NetDB_Datastore datastore,
    String ip)
    throws Exception {
    return new IP_Address(datastore, ip);
  }

  // Basic Attributes
  protected Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Before complete() runs, verify_or_die sets up the datastore and fails if the address is
    // unknown; the id it returns is discarded, so the field holds whatever complete() leaves.
    if (this.complete_required(this.id, NetDB.unset_integer, "IP_Address.id")) {
      this.verify_or_die();
      this.complete();
    }
    return this.id;
  }
  public IPaddress address() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // The field and its unset marker go to internal_complete before the value is read, so any
    // loading it does comes first.
    this.internal_complete(this.ip, NetDB.unset_address, "IP_Address.address");
    return this.ip; 
  }
  public Boolean active() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    this.internal_complete(this.active, NetDB.unset_boolean, "IP_Address.active");
    return this.active; 
  }
  public Boolean is_active() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return this.active(); 
  }
  protected Integer active_int() {
    // An address is active unless it was deactivated; a null value (not read back) counts as active.
    if (this.active == null || this.active == true) { return new Integer(1); }
    return new Integer(0);
  }

  /**
   * When names is null or still the unset marker, an empty Multi_Value_Attribute supplies the
   * result, so callers never see the marker itself.
   */
  public Collection<A_Name> names() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    this.internal_complete(this.names, NetDB.unset_mva_a_name, "IP_Address.names");
    if (this.names != null && this.names != NetDB.unset_mva_a_name) {
      return this.names.all_values();
    }
    return new Multi_Value_Attribute<A_Name>().all_values();
  }
  /**
   * No datastore lookup; the answer reflects only what the reserve methods or unreserve last
   * stored.
   */
  public Boolean is_reserved() {
    if (this.reserved != null) { return true; }
    return false;
  }
  public String handle() {
    return this.handle(0);
  }
  /**
   * mode is passed straight to IPaddress.toString(mode); handle() uses 0 and verify_or_die uses 8.
   * Returns null when no address is set.
   */
  public String handle(int mode) {
    if (this.ip != null) {
      return this.ip.toString(mode);
    }
    return null;
  }

  // Setters
  protected IP_Address id(Integer id) {
    this.id = id;
    return this;
  }
  public IP_Address address(String address) throws Exception {
    return this.address(new IPaddress(address));
  }
  public IP_Address address(IPaddress ip) {
    if (this.ip != null && this.ip != NetDB.unset_address) {
      if (ip == null || (ip != null && ip.compareTo(this.ip) != 0)) {
        this.unbind();
      }
    }
    this.ip = ip;
    return this;
  }
  /**
   * Plain setter; null is allowed and is written as active by active_int.
   */
  public IP_Address active(Boolean active) {
    this.active = active;
    return this;
  }
  public IP_Address activate() {
    return this.active(true);
  }
  public IP_Address deactivate() {
    return this.active(false);
  }
  public IP_Address add_name(String name) {
    return this.add_name(new A_Name(name));
  }
  public IP_Address add_name(String type, String name) {
    return this.add_name(new A_Name(type, name));
  }
  /**
   * name must not be null, since it is flagged user-created before being added.
   */
  public IP_Address add_name(A_Name name) {
    if (this.names == null || this.names == NetDB.unset_mva_a_name) {
      this.names = new Multi_Value_Attribute<A_Name>();
    }
    name.flag_as_user_created();
    this.names.add(name);
    return this;
  }
  /**
   * Each element goes through add_name, so each is flagged user-created; a null collection throws
   * when iterated.
   */
  public IP_Address add_names(Collection<A_Name> names) {
    for (A_Name name : names) {
      this.add_name(name);
    }
    return this;
  }
  public IP_Address remove_name(String name) {
    return this.remove_name(new A_Name(name));
  }
  public IP_Address remove_name(String type, String name) {
    return this.remove_name(new A_Name(type, name));
  }
  /**
   * Builds nothing; the given name is passed to Multi_Value_Attribute.remove with true, so
   * matching depends on that class. Nothing happens when names is null.
   */
  public IP_Address remove_name(A_Name name) {
    if (this.names != null) {
      this.names.remove(name, true);
    }
    return this;
  }
  public IP_Address remove_names(Collection<A_Name> names) {
    for (A_Name name : names) {
      this.remove_name(name);
    }
    return this;
  }

  /**
   * The names are bound to the same datastore after this object, so children never point
   * elsewhere.
   */
  public IP_Address bind(NetDB_Datastore datastore) throws No_Datastore_Defined {
    super.bind(datastore);
    this.bind_children(this.names, datastore);
    return this;
  }
  public IP_Address unbind() {
    super.unbind();
    this.unbind_children(this.names);
    return this;
  }
  /**
   * Clearing id forces the next delete or id() to look the record up again.
   */
  public IP_Address unlink() {
    super.unlink();
    this.unlink_children(this.names);
    this.id = null;
    return this;
  }
  /**
   * Copies every single-value field from src and ignores anything that is not an IP_Address. Names
   * are not replaced: each of this object's names is deep-updated against src's names, and the
   * loop is skipped while names is still the unset marker. names() may load data through
   * internal_complete.
   */
  protected void perform_deep_update(NetDB_Datastore datastore, NetDB object)
    throws Exception {
    IP_Address src = null;

    if (object instanceof IP_Address) {
      src = (IP_Address)object;
    } else {
      return;
    }
    this.id = src.id;
    this.ip = src.ip;
    this.active = src.active;
    this.reserved = src.reserved;
    this.reserved_by = src.reserved_by;
    if (this.names != NetDB.unset_mva_a_name) {
      for (A_Name name : this.names()) {
	name.deep_update(datastore, src.names());
      }
    }
  }

  // Comparison methods
  public int compareTo(IP_Address object) {
    IPaddress ip1 = this.ip;
    IPaddress ip2 = null;
    if (object != null) { ip2 = object.ip; }

    if (ip1 == null && ip2 == null) { return 0; }
    if (ip1 == null) { return -1; }
    if (ip2 == null) { return 1; }
    return ip1.compareTo(ip2);
  }

  // Utility methods
  public String single_value_attributes() {
    String desc = "";
    if (this.ip != null) {
      desc = this.ip.toString();
    }
    return desc + " " + this.active;
  }
  /**
   * Fills each null field with its shared unset marker, so identity checks elsewhere can tell a
   * field that was never loaded from one loaded as null.
   */
  protected void initialize_member_data() {
    if (this.id == null) { this.id = NetDB.unset_integer; }
    if (this.ip == null) { this.ip = NetDB.unset_address; }
    if (this.active == null) { this.active = NetDB.unset_boolean; }
    if (this.reserved == null) { this.reserved = NetDB.unset_tz_timestamp; }
    if (this.reserved_by == null) { this.reserved_by = NetDB.unset_integer; }
    if (this.names == null) { this.names = NetDB.unset_mva_a_name;}
  }
  /**
   * Turns the marker back into null for one field only; there is no case for id.
   */
  protected void flag_field_as_defined(Field field) {
    if (field == Field.ADDRESS) {
      if (this.ip == NetDB.unset_address) { this.ip = null; }
    } else if (field == Field.ACTIVE) {
      if (this.active == NetDB.unset_boolean) { this.active = null; }
    } else if (field == Field.RESERVED) {
      if (this.reserved == NetDB.unset_tz_timestamp) { this.reserved = null; }
    } else if (field == Field.RESERVED_BY) {
      if (this.reserved_by == NetDB.unset_integer) { this.reserved_by = null; }
    } else if (field == Field.NAME) {
      if (this.names == NetDB.unset_mva_a_name) { this.names = null; }
    }
  }

  /**
   * Reverses initialize_member_data for all six fields, matching markers by identity.
   */
  protected void clear_default_member_data() {
    if (this.id == NetDB.unset_integer) { this.id = null; }
    if (this.ip == NetDB.unset_address) { this.ip = null; }
    if (this.active == NetDB.unset_boolean) { this.active = null; }
    if (this.reserved == NetDB.unset_tz_timestamp) { this.reserved = null; }
    if (this.reserved_by == NetDB.unset_integer) { this.reserved_by = null; }
    if (this.names == NetDB.unset_mva_a_name) { this.names = null; }
  }

  /**
   * This method and the three flag methods after it apply the same flag to this object and then to
   * each name returned by all_values(true).
   */
  protected NetDB flag_as_user_created() {
    super.flag_as_user_created();
    if (this.names != null) {
      for (A_Name name : this.names.all_values(true)) {
        name.flag_as_user_created();
      }
    }
    return this;
  }
  protected NetDB flag_as_modified() { 
    super.flag_as_modified();
    if (this.names != null) {
      for (A_Name name : this.names.all_values(true)) {
        name.flag_as_modified();
      }
    }
    return this;
  }
  protected IP_Address flag_as_system_created() {
    super.flag_as_system_created();
    if (this.names != null) {
      for (A_Name name : this.names.all_values(true)) {
        name.flag_as_system_created();
      }
    }
    return this;
  }
  protected IP_Address flag_as_loaded() {
    super.flag_as_loaded();
    if (this.names != null) {
      for (A_Name name : this.names.all_values(true)) {
        name.flag_as_loaded();
      }
    }
    return this;
  }
  public String toString(FORMAT format, Boolean text) throws Exception {
    return NetDB.toString(format, IP_Address.template_name, "ip_address", this, text);
  }
  /**
   * The object is flagged system-created before its fields are filled, and it is bound to the
   * given datastore through the constructor.
   */
  protected static IP_Address extract(
    NetDB_Datastore datastore, 
    Hashtable data) {

    IP_Address object = new IP_Address(datastore);
    object.flag_as_system_created();
    object.extract(data);
    return object;
  }
  /**
   * Reads and removes the keys "ip_address", "active?" and "names" from the caller's hashtable, so
   * unhandled_keys reports only what is left. The names set is replaced even when no "names" key
   * exists. A null data returns this unchanged.
   */
  protected IP_Address extract(Hashtable data) {
    Hashtable names = null;
    IPaddress address = null;
    
    if (data == null) { return this; }

    this.names = new Multi_Value_Attribute<A_Name>();
    // If the address fails to parse, the error is logged at fine level, the address is left as it
    // was, and "ip_address" is not removed, so it also shows up in unhandled_keys.
    try {
      address = new IPaddress((String)data.get("ip_address"));
      data.remove("ip_address");
    } catch (Exception e) {
      this.logger().fine(Exception_Formatter.stack_trace(e));
    }
    if (address != null) { this.address(address); }
    // The value must be a Boolean or absent; any other type fails the cast.
    this.active((Boolean)data.get("active?"));
    data.remove("active?");
    
    // Data structures
    names = (Hashtable)data.get("names");
    // Each value in the names hashtable is itself a hashtable parsed by A_Name.extract; the keys
    // serve only for the lookup.
    if (names != null) {
      Enumeration keys = names.keys();
      while (keys.hasMoreElements()) {
	String key = (String)keys.nextElement();
	this.add_name(A_Name.extract(
	  this.datastore, 
	  (Hashtable)names.get(key)));
      }
    }
    data.remove("names");

    NetDB.unhandled_keys(data, "IP_Address.extract");
    return this;
  }
  /**
   * Names held by object but not by this one are deleted, all under the same lock.
   */
  protected void delete_children(String trxid, IP_Address object, Timestamp lock)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // only_in_set2 gives the names held by object but not by this one.
    Vector deletes =
      Multi_Value_Attribute.compare_for_commit(
        this.names, 
	object.names).only_in_set2();
    for (int i=0; i<deletes.size(); i++) {
      ((A_Name)deletes.get(i)).delete(trxid, lock);
    }
  }

  /**
   * Uses handle mode 8 and discards the returned id; it exists to fail when the address is
   * unknown.
   */
  private void verify_or_die() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    this.verify_or_die(this.handle(8));
  }
  private Integer verify_or_die(String handle) 
    throws Exception {
    return this.verify_or_die(null, handle);
  }
  /**
   * Sets the default datastore on this object when none is bound. An id that is neither null nor
   * the unset marker is returned without any query, though the datastore is still defaulted and
   * checked.
   */
  private Integer verify_or_die(Integer id, String handle) 
    throws Exception {

    // NetDB datastores are lazy
    if (this.datastore == null) {
      this.datastore = NetDB.default_datastore();
    }
    NetDB_Datastore.defined_or_die(this.datastore);

    if (id != null && id != NetDB.unset_integer) { return id; }
    
    Integer result = null;
    // Remote failures are rethrown with a cleaned message and the original as cause; the remote
    // connection is closed on both success and failure.
    if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
	result = this.datastore.remote_ip_address().verify_or_die(id, handle);
      } catch (Exception e) {
	throw new Exception(
	  Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), 
	  e);
      } finally {
	this.datastore.close_remote_connection();
      }
    } else {
      // The empty transaction id makes _verify_or_die open and roll back its own transaction.
      result = IP_Address._verify_or_die("", this.datastore, id, handle);
    }
    return result;
  }
  public static Integer _verify_or_die(String trxid, NetDB_Datastore datastore, Integer id, String handle) 
    throws Exception {
    NetDB.rmi_exception(datastore);

    Integer result = null;
    Boolean transaction = false;
    try {
      if (trxid == null || trxid.equals("")) {
	trxid = datastore.start_transaction(NetDB.current_method_name());
	transaction = true;
      }
      if (id == null) {
	result = datastore.ip_address().verify_or_die(trxid, handle);
      } else if (handle == null) {
	result = datastore.ip_address().verify_or_die(trxid, id);
      } else {
	result = datastore.ip_address().verify_or_die(trxid, id, handle);
      }      
    } finally {
      // Roll back the transaction if we started it.
      if (transaction) { datastore.rollback_transaction(trxid); }
    }
    return result;
  }

  /**
   * Check if an IP is ok for a given user to tinker with.  We assume that if 
   * the user has access to the nodes/networks associated with this IP address, 
   * that they should also have access to the address.
   */
  public static Boolean has_access(String ip_address)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.has_access(null, null, ip_address);
  }
  public static Boolean has_access(User user, String ip_address)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.has_access(null, user, ip_address);
  }
  public static Boolean has_access(NetDB_Datastore datastore, String ip_address)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.has_access(datastore, null, ip_address);
  }
  /**
   * Same remote or local split as verify_or_die, but the defaulted datastore is kept in the local
   * parameter only.
   */
  public static Boolean has_access(NetDB_Datastore datastore, User user, String ip_address)
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    // Lazy datastores
    if (datastore == null) {
      datastore = NetDB.default_datastore();
    }
    NetDB_Datastore.defined_or_die(datastore);

    Boolean result = null;

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
	result = datastore.remote_ip_address().has_access(user, ip_address);
      } catch (Exception e) {
	throw new Exception(
	  Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"),
	  e);
      } finally {
	datastore.close_remote_connection();
      }
    } else {
      result = IP_Address._has_access("", datastore, user, ip_address);
    }
    return result;
  }
  /**
   * Returns true only if the address exists, has a closest name, and the user passes both the node
   * or network check and the group check on the address record. Any failure of the address lookup
   * yields false rather than an exception.
   */
  public static Boolean _has_access(String trxid, NetDB_Datastore datastore, User user, String ip)
    throws Exception {
    NetDB.rmi_exception(datastore);
    
    Integer ip_id = null;
    String nameroot = null;
    Boolean transaction = false;
    Integer name_id = null;
    Integer related_id = null;
    Boolean node_or_network = true;

    // If we're doing this by hand, we better have a user.
    if (user == null) {
      user = datastore.operating_user();
      if (user == null) {
	throw new Insufficient_Information(
		  "A user must be specified, or an operating user must be set.");
      }
    }

    try {
      if (trxid == null || trxid.equals("")) {
	trxid = datastore.start_transaction(NetDB.current_method_name());
	transaction = true;
      }
      try {
	ip_id = datastore.ip_address().verify_or_die(trxid, ip);
      } catch (Exception e) {
	return false;
      }

      // No closest name means no node or network to judge by, so access is refused; the return
      // still runs the rollback in finally.
      nameroot = datastore.ip_address().closest_name(trxid, ip);
      if (nameroot == null) { return false; }
      name_id = datastore.name().verify_or_die(trxid, nameroot, "%");

      // Get the node or network for this address
      related_id = datastore.name().related_node(trxid, name_id);
      if (related_id == null) {
	node_or_network = false;
	related_id = datastore.name().related_network(trxid, name_id);
      }
      
      // Check to see if the user has access to the node/network
      if ((node_or_network && Node._has_access(trxid, datastore, user)) ||
	  (!node_or_network && Network._has_access(trxid, datastore, user))) {

	// Passing the node or network check is not enough: the group check on this address record must
	// also pass.
	if (Group._has_access(trxid, datastore, user.id(), Record_Type.ADDRESS.toString(), ip_id)) {
	  return true;
	}
      }
    } finally {
      // Roll back the transaction if we started it.
      if (transaction) { datastore.rollback_transaction(trxid); }
    }
    return false;
  }
  
  /**
   * Returns the object unchanged; nothing extra is loaded for an address.
   */
  protected IP_Address complete_object() throws Exception, No_Datastore_Defined, Insufficient_Information {
    return this;
  }

  // Reserving
  public static Collection reserve(IPaddress address) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address.toString(), 1, false, false);
  }
  public static Collection reserve(IPaddress address, int num_to_reserve) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address.toString(), num_to_reserve, false, false);
  }
  public static Collection reserve(IPaddress address, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address.toString(), 1, ignore_dns, false);
  }
  public static Collection reserve(IPaddress address, int num_to_reserve, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address.toString(), num_to_reserve, ignore_dns, false);
  }
  public static Collection reserve(IPaddress address, int num_to_reserve, 
                                   Boolean ignore_dns, Boolean already_reserved) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address.toString(), num_to_reserve, ignore_dns, already_reserved);
  }
  public static Collection reserve(NetDB_Datastore datastore, IPaddress address) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, 1, false, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, IPaddress address, int num_to_reserve) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, num_to_reserve, false, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, IPaddress address, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address.toString(), 1, ignore_dns, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, IPaddress address, int num_to_reserve, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address.toString(), num_to_reserve, ignore_dns, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, IPaddress address, int num_to_reserve, 
                                   Boolean ignore_dns, Boolean already_reserved) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address.toString(), num_to_reserve, ignore_dns, already_reserved);
  }

  public static Collection reserve(String address) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address, 1, false, false);
  }
  public static Collection reserve(String address, int num_to_reserve) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address, num_to_reserve, false, false);
  }
  public static Collection reserve(String address, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address, 1, ignore_dns, false);
  }
  public static Collection reserve(String address, int num_to_reserve, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address, num_to_reserve, ignore_dns, false);
  }
  public static Collection reserve(String address, int num_to_reserve, Boolean ignore_dns, Boolean already) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(NetDB.default_datastore(), address, num_to_reserve, ignore_dns, already);
  }
  public static Collection reserve(NetDB_Datastore datastore, String address) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, 1, false, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, String address, int num_to_reserve) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, num_to_reserve, false, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, String address, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, 1, ignore_dns, false);
  }
  public static Collection reserve(NetDB_Datastore datastore, String address, int num_to_reserve, Boolean ignore_dns) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return IP_Address.reserve(datastore, address, num_to_reserve, ignore_dns, false);
  }
  /**
   * A temporary instance exists only to reach the instance method reserve_addresses; records are
   * always built as ADDRESS type here. A null datastore is not defaulted and fails defined_or_die.
   */
  public static Collection reserve(NetDB_Datastore datastore, String address, int num_to_reserve, 
	 			   Boolean ignore_dns, Boolean already_reserved) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    IP_Address tmp = new IP_Address();
    return tmp.reserve_addresses("", datastore, Record_Type.ADDRESS, address, num_to_reserve, ignore_dns, already_reserved);
  }
  /**
   * The default datastore, when used, is stored on this object for later calls.
   */
  public IP_Address reserve() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    if (this.datastore == null) {
      this.datastore = NetDB.default_datastore();
    }
    return this.reserve(this.datastore);
  }
  public IP_Address reserve(NetDB_Datastore datastore) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return this.reserve("", datastore);
  }
  /**
   * Reserves exactly this address with ignore_dns true, choosing INTERFACE for
   * Interface_IP_Address so the matching subclass is built. The first returned object supplies the
   * reservation time, copied into a new TZ_Timestamp, and the reserving user; an empty result
   * makes iterator().next() throw.
   */
  protected IP_Address reserve(String trxid, NetDB_Datastore datastore) 
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    if (this.ip == null) {
      throw Insufficient_Information.missing_information("IP");
    }
    Record_Type type = Record_Type.ADDRESS;
    if (this instanceof Interface_IP_Address) {
      type = Record_Type.INTERFACE;
    }
    IP_Address object = (IP_Address)this.reserve_addresses(
      trxid, 
      datastore, 
      type, 
      this.ip.toString(), 
      1, 
      true, 
      false).iterator().next();
    if (object.reserved != null) {
      this.reserved = new TZ_Timestamp(object.reserved);
    } else {
      this.reserved = null;
    }
    this.reserved_by = object.reserved_by;
    return this;
  }
  protected Collection reserve_addresses(NetDB_Datastore datastore, Record_Type type, String starting_address, int count, Boolean ignore_dns, Boolean already_reserved)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return this.reserve_addresses("", datastore, type, starting_address, count, ignore_dns, already_reserved);
  }
  /**
   * After either path, each returned NetDB object is bound to the datastore, so remote results can
   * be used like local ones.
   */
  protected Collection reserve_addresses(String trxid, NetDB_Datastore datastore, Record_Type type, String starting_address, int count,
          				 Boolean ignore_dns, Boolean already_reserved)
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    NetDB_Datastore.defined_or_die(datastore);

    Collection result = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        result = datastore.remote_ip_address().reserve(
          type, starting_address, count, ignore_dns, already_reserved);
      } catch (Exception e) {
        throw new Exception(
          Exception_Formatter.clean_remote_exception(e, this.logger(), "database"),
          e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      result = IP_Address._reserve_addresses(
	trxid, datastore, type, starting_address, count, ignore_dns, already_reserved);
    }
    for (Object object : result) {
      if (object instanceof NetDB) {
	((NetDB)object).bind(datastore);
      }
    }

    return result;
  }
  /**
   * Returns the reserved addresses as objects sorted by address. ignore_dns and already_reserved
   * must not be null because they are unboxed into 0 or 1 for the datastore call.
   */
  public static Collection _reserve_addresses(
    String trxid,
    NetDB_Datastore datastore,
    Record_Type type,
    String starting_address, 
    int count,
    Boolean ignore_dns,
    Boolean already_reserved)
    throws Exception {
    NetDB.rmi_exception(datastore);

    if (starting_address == null) {
      throw Insufficient_Information.missing_information("starting address");
    }

    Integer int_ignore_dns = 0;
    Integer int_already_reserved = 0;
    if (ignore_dns) { int_ignore_dns = 1; }
    if (already_reserved) { int_already_reserved = 1; }

    // A transaction is opened and closed here only when the caller gave none; a caller's
    // transaction is neither ended nor rolled back.
    Boolean transaction = false;
    if (trxid == null || trxid.equals("")) { 
      transaction = true; 
    }

    Hashtable data = null;
    Boolean successfull = null;
    try {
      if (transaction) {
	trxid = datastore.start_transaction(NetDB.current_method_name());
      }
      // successfull goes from null to false to true. If start_transaction throws it stays null and
      // finally does nothing; if the reserve call throws it is false and the transaction is rolled
      // back; otherwise it is ended.
      successfull = false;
      data = datastore.ip_address().reserve(
	trxid, 
	starting_address, 
	Integer.valueOf(count), 
	int_ignore_dns, 
	int_already_reserved);
      successfull = true;
    } finally {
      if (successfull != null && transaction == true) {
	if (successfull == false) {
	  datastore.rollback_transaction(trxid);
	} else {
	  datastore.end_transaction(trxid);
	}
      }
    }
    
    // The reply maps each reserved address string to its Timestamp. Every object gets the
    // operating user's id as reserved_by, and sorting fixes the Hashtable's unordered enumeration.
    Hashtable ip_addresses = (Hashtable)data.get("ip_addresses");
    int user_id = datastore.operating_user().id();
    Vector reserved_ips = new Vector();
    Enumeration keys = ip_addresses.keys();
    while (keys.hasMoreElements()) {
      String ip_address = (String)keys.nextElement();
      IP_Address to_add = null;
      if (type == Record_Type.ADDRESS) {
	to_add = IP_Address.new_instance(datastore, ip_address);
      } else if (type == Record_Type.INTERFACE) {
	to_add = Interface_IP_Address.new_instance(datastore, ip_address);
      }
      Timestamp reserved = (Timestamp)ip_addresses.get(ip_address);
      if (reserved != null) {
	to_add.reserved = new TZ_Timestamp(reserved);
      } else {
	to_add.reserved = null;
      }
      to_add.reserved_by = user_id;
      reserved_ips.add(to_add);
    }
    Collections.sort(reserved_ips);
    return reserved_ips;
  }
  /**
   * The address must be set. Local reserved fields are cleared only after the datastore call
   * returns; a failure propagates first and leaves them intact.
   */
  public IP_Address unreserve() 
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    NetDB_Datastore datastore = this.get_datastore();
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
	datastore.remote_ip_address().unreserve(this.ip.toString());
      } catch (Exception e) {
	throw new Exception(
	  Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), 
	  e);
      } finally {
	datastore.close_remote_connection();
      }
    } else {
      IP_Address._unreserve(datastore, this.ip.toString());
    }

    this.reserved = null;
    this.reserved_by = null;
    return this;
  }
  /**
   * Always runs in its own transaction: it is ended if cancel succeeds and rolled back if cancel
   * throws. If start_transaction itself throws, result stays null and nothing further is done.
   */
  public static void _unreserve(NetDB_Datastore datastore, String ip_address)
    throws Exception {
    NetDB.rmi_exception(datastore);

    Boolean result = null;
    String trxid = "";
    try {
      trxid = datastore.start_transaction(NetDB.current_method_name());
      result = false;
      datastore.ip_address().cancel(trxid, ip_address.toString());
      result = true;
    } finally {
      if (result != null) {
	if (result == false) {
	  datastore.rollback_transaction(trxid);
	} else {
	  datastore.end_transaction(trxid);
	}
      }
    }
  }

  /**
   * Binds first, then sends the address, the active flag as 1 or 0, the pointer preference
   * (Interface_IP_Address's pref, or DEFAULT_PREF when absent or null), user id, lock and type
   * name.
   */
  protected IP_Address accept(
    String trxid,
    NetDB_Datastore datastore,
    Integer user_id, 
    Timestamp lock,
    Record_Type type)
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    this.bind(datastore);
    Integer active = this.active_int();
    Interface_IP_Address.PTR_PREF pref = null;
    if (this instanceof Interface_IP_Address) {
      pref = ((Interface_IP_Address)this).pref;
    }
    if (pref == null) {
      pref = Interface_IP_Address.DEFAULT_PREF;
    }
    datastore.ip_address().accept(
      trxid,
      this.address().toString(), 
      active,
      pref.value(),
      user_id,
      lock,
      type.toString());
    return this;
  }
  /**
   * An unknown id is looked up by the plain handle inside the caller's transaction. After deletion
   * the object and its names are flagged modified and user-created.
   */
  protected IP_Address delete(String trxid, Timestamp lock)
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    NetDB_Datastore datastore = this.get_datastore();
    NetDB_Datastore.defined_or_die(datastore);

    if (this.id == null || this.id == NetDB.unset_integer) {
      this.id = IP_Address._verify_or_die(trxid, datastore, null, this.handle());
    }
    datastore.ip_address().delete(trxid, lock, this.id);
    this.flag_as_modified().flag_as_user_created();

    return this;
  }
  /**
   * Runs inside the caller's transaction and lock. A new address is reserved and accepted; an
   * existing one is updated only when its single values differ from old_object. Then names only in
   * this object are committed as new, and names in both are committed against their paired old
   * names. Names only in old_object are left to delete_children.
   */
  protected void commit(
    String trxid,
    NetDB_Datastore datastore,
    IP_Address old_object, 
    Integer user_id, 
    Timestamp lock,
    Record_Type type)
    throws Exception, No_Datastore_Defined, Insufficient_Information {

    this.bind(datastore);

    // A new address is reserved and then accepted.
    if (old_object == EMPTY) {
      this.reserve(trxid, datastore);
      this.accept(trxid, datastore, user_id, lock, type);
    } else {
      // An existing address needs its object id; an unread id (the unset marker, or its copy
      // after RMI) is looked up by the address alone.
      this.id = IP_Address._verify_or_die(trxid, datastore, NetDB.unset_integer.equals(this.id) ? null : this.id, this.ip.toString());

      // Compare single_value attributes
      // Multi_value attributes are in names
      if (this.compare(old_object, Attribute.COMPARISON_TYPE.SINGLE_VALUES) != 0) {
	Integer active = this.active_int();
	Interface_IP_Address.PTR_PREF pref = null;
	if (this instanceof Interface_IP_Address) {
	  pref = ((Interface_IP_Address)this).pref;
	}
	if (pref == null) {
	  pref = Interface_IP_Address.DEFAULT_PREF;
	}
	datastore.ip_address().update(
	  trxid,
	  lock,
	  this.id,
	  active,
	  pref.value());
      }
    }

    // only_in_set1 holds names added since old_object; both_sets holds names present in both,
    // paired by index with both_sets_alternate.
    Comparison_Result dif_names =
      Multi_Value_Attribute.compare_for_commit(
        this.names, 
	old_object.names);
    Vector adds = dif_names.only_in_set1();
    Vector changes = dif_names.both_sets();
    // New names are tied to their parent by this.handle(), while changed names below use this.id.
    for (int i=0; i<adds.size(); i++) {
      ((A_Name)adds.get(i)).commit(trxid, datastore, A_Name.EMPTY, this.handle(), lock, Record_Type.ADDRESS);
    }
    for (int i=0; i<changes.size(); i++) {
      ((A_Name)changes.get(i)).commit_children(
        trxid, 
	datastore,
	(A_Name)dif_names.both_sets_alternate(i),
	this.id, 
	lock, 
	Record_Type.ADDRESS);
    }
  }
}
