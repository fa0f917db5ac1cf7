/*
 * Holds one node record and moves it between this object and the database. Every public operation
 * first settles on a datastore, the default one where a null is allowed. Over RMI it calls the
 * remote node service, closes that connection in a finally block and rewraps any failure with
 * Exception_Formatter. On a direct connection it runs the matching underscore method inside a
 * transaction. Reads always roll their own transaction back, while writes end it on success and
 * roll it back on failure. Writing an existing node passes lock() to the stored procedures, so
 * lock_record has to run before _commit or _unlock.
 */
package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Lock_Result;

/**
 * A node (a machine on the network), identified by its name, with its hardware address,
 * platform, architecture, operating system, node type, state, IP address, owner groups, and
 * multi-valued interfaces, DNS names, users and admin teams. Public methods go to the remote
 * node service over RMI and otherwise call the local-only underscore methods.
 */
public final class Node extends Lockable<Node> {

	/**
	 * Template with out which the toString() method will not work
	 */
	public static String template_name = "templates/toString/node.tmpl";

	private static final long serialVersionUID = 1L;

	/**
	 * The record-type string passed to the privilege and group access checks and to the owner add
	 * and remove calls.
	 */
	private static final String RECORD_TYPE = Record_Type.NODE.toString();

	// Member data
	private Integer id = null;
	/**
	 * The name doubles as the handle, the key every lookup by text uses to reach the numeric id.
	 */
	private String name = null;
	private String mac_address = null;
	private String platform = null;
	private String architecture = null;
	private OS os = null;
	private String type = null;
	private State state = null;
	private String ip_address = null;
	/**
	 * Each multi-valued field is null when never given, holds a shared NetDB unset marker when
	 * still to be loaded, and otherwise holds a collection private to this node.
	 */
	private Multi_Value_Attribute<Interface> interfaces = null;
	private Multi_Value_Attribute<A_Name> names = null;
	private Multi_Value_Attribute<User> users = null;
	private Multi_Value_Attribute<Admin_Team> admins = null;

	/**
	 * _commit builds a new node with this constructor as the stored copy of a fresh insert. All
	 * its fields are null, so every value of the node being committed compares as added.
	 */
	public Node() {
	}

	public Node(NetDB_Datastore db) {
		super(db);
	}

	public Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		// Only when complete_required says the id is still to be fetched is it looked up from the
		// raw name, after which complete() fills in the rest of the record.
		if(complete_required(id, NetDB.unset_integer, "Node.id")) {
			id = verify_or_die(datastore, null, handle());
			complete();
		}
		return id;
	}

	public String name() throws Exception {
		// The field and its unset marker go to internal_complete before the field is returned. The
		// other single-valued getters below follow the same pattern.
		internal_complete(name, NetDB.unset_string, "Node.name");
		return name;
	}

	public String mac_address() throws Exception {
		internal_complete(mac_address, NetDB.unset_string, "Node.mac_address");
		return mac_address;
	}

	public String platform() throws Exception {
		internal_complete(platform, NetDB.unset_string, "Node.platform");
		return platform;
	}

	public String architecture() throws Exception {
		internal_complete(architecture, NetDB.unset_string, "Node.architecture");
		return architecture;
	}

	public OS os() throws Exception {
		internal_complete(os, NetDB.unset_os, "Node.os");
		return os;
	}

	/**
	 * The node type, one of Node_Type.list.
	 */
	public String type() throws Exception {
		internal_complete(type, NetDB.unset_string, "Node.type");
		return type;
	}

	/**
	 * The state is read only: no node call stores one.
	 */
	public State state() throws Exception {
		internal_complete(state, NetDB.unset_state, "Node.state");
		return state;
	}

	public String ip_address() throws Exception {
		internal_complete(ip_address, NetDB.unset_string, "Node.ip_address");
		return ip_address;
	}

	public Collection<Interface> interfaces() throws Exception {
		// The collection getters hand back values(), never the field itself, so callers see a
		// plain collection even when the field holds the unset marker.
		internal_complete(interfaces, NetDB.unset_mva_interface, "Node.interfaces");
		return values(interfaces, NetDB.unset_mva_interface);
	}

	public Collection<A_Name> names() throws Exception {
		internal_complete(names, NetDB.unset_mva_a_name, "Node.names");
		return values(names, NetDB.unset_mva_a_name);
	}

	public Collection<User> users() throws Exception {
		internal_complete(users, NetDB.unset_mva_user, "Node.users");
		return values(users, NetDB.unset_mva_user);
	}

	public Collection<Admin_Team> admins() throws Exception {
		internal_complete(admins, NetDB.unset_mva_admin_team, "Node.admins");
		return values(admins, NetDB.unset_mva_admin_team);
	}

	/**
	 * Never null: an unset or missing collection gives an empty one.
	 */
	private static <T extends NetDB> Collection<T> values(Multi_Value_Attribute<T> c, Multi_Value_Attribute<T> unset) {
		// For example, when interfaces still holds NetDB.unset_mva_interface, the caller gets a
		// new empty Vector and the shared marker is never exposed.
		return (c == null || c == unset) ? new Vector<T>() : c.all_values();
	}

	/**
	 * Replaces an unset or missing collection with a real one before adding.
	 */
	private static <T extends NetDB> Multi_Value_Attribute<T> add(Multi_Value_Attribute<T> c, Multi_Value_Attribute<T> unset, T value) {
		// The unset marker is one object shared by every node, so adding to it would put the value
		// into every unset node. A private collection replaces it first.
		if(c == null || c == unset) c = new Multi_Value_Attribute<T>();
		// The callers store whatever add returns back into their field.
		return c.add(value);
	}

	/**
	 * The raw name, without completion.
	 */
	public String handle() {
		// The name is read straight from the field, so no completion or load is triggered. This
		// lets the lock, load and verify paths use it safely while the record is half loaded.
		return name;
	}

	/**
	 * Protected, so only this package and subclasses can attach a node to a stored row by its id.
	 */
	protected Node id(Integer value) {
		id = value;
		return this;
	}

	public Node name(String value)         { name = value;         return this; }
	public Node mac_address(String value)  { mac_address = value;  return this; }
	public Node platform(String value)     { platform = value;     return this; }
	public Node architecture(String value) { architecture = value; return this; }
	public Node os(OS value)               { os = value;           return this; }
	public Node type(String value)         { type = value;         return this; }
	public Node ip_address(String value)   { ip_address = value;   return this; }

	public Node add_interface(Interface value)    { interfaces = add(interfaces, NetDB.unset_mva_interface, value); return this; }
	public Node remove_interface(Interface value) { if(interfaces != null) interfaces.remove(value, true); return this; }
	public Node add_user(User value)              { users = add(users, NetDB.unset_mva_user, value); return this; }
	public Node remove_user(User value)           { if(users != null) users.remove(value, true); return this; }
	public Node add_admin(Admin_Team value)       { admins = add(admins, NetDB.unset_mva_admin_team, value); return this; }
	public Node remove_admin(Admin_Team value)    { if(admins != null) admins.remove(value, true); return this; }

	/**
	 * Marks the name user-created, so that the commit gives it to the node.
	 */
	public Node add_name(A_Name value) {
		// The flag has to be set before the name is added. A name that is not user-created is
		// passed over when _commit writes only_in_set1 names.
		value.flag_as_user_created();
		names = add(names, NetDB.unset_mva_a_name, value);
		return this;
	}

	public Node remove_name(A_Name value) {
		if(names != null) names.remove(value, true);
		return this;
	}

	public Node bind(NetDB_Datastore db) throws No_Datastore_Defined {
		// The datastore is handed on to every nested record, so the interfaces, names, users and
		// admins can reach the same database as the node.
		super.bind(db);
		bind_children(interfaces, db);
		bind_children(names, db);
		bind_children(users, db);
		bind_children(admins, db);
		return this;
	}

	public Node unbind() {
		super.unbind();
		unbind_children(interfaces);
		unbind_children(names);
		unbind_children(users);
		unbind_children(admins);
		return this;
	}

	public Node unlink() {
		// Besides the nested records, the id is cleared, so this node no longer points at a stored
		// row.
		super.unlink();
		unlink_children(interfaces);
		unlink_children(names);
		unlink_children(users);
		unlink_children(admins);
		id = null;
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		// Called through deep_update after a commit, with the node returned by the datastore.
		// References are copied, so the collections become shared with rs rather than duplicated.
		super.perform_deep_update(db, rs);
		Node n = (Node) rs;
		id = n.id;
		name = n.name;
		mac_address = n.mac_address;
		platform = n.platform;
		architecture = n.architecture;
		os = n.os;
		type = n.type;
		state = n.state;
		ip_address = n.ip_address;
		interfaces = n.interfaces;
		names = n.names;
		users = n.users;
		admins = n.admins;
	}

	public String single_value_attributes() {
		// Fields are joined with single spaces, and a null prints as "null". The OS and state add
		// their own single-value text, which is also what _commit compares to tell whether the OS
		// changed.
		return name+" "+mac_address+" "+platform+" "+architecture+" "+text(os)+" "+type+" "+text(state)+" "+ip_address;
	}

	private static String text(NetDB value) {
		// A null value gives null, so two missing OS values compare equal in _commit.
		return (value == null) ? null : value.single_value_attributes();
	}

	protected void initialize_member_data() {
		super.initialize_member_data();
		// Each null field gets its unset marker so later reads can tell "not loaded" apart from
		// "loaded as empty". clear_default_member_data undoes this.
		if(id == null)           id           = NetDB.unset_integer;
		if(name == null)         name         = NetDB.unset_string;
		if(mac_address == null)  mac_address  = NetDB.unset_string;
		if(platform == null)     platform     = NetDB.unset_string;
		if(architecture == null) architecture = NetDB.unset_string;
		if(os == null)           os           = NetDB.unset_os;
		if(type == null)         type         = NetDB.unset_string;
		if(state == null)        state        = NetDB.unset_state;
		if(ip_address == null)   ip_address   = NetDB.unset_string;
		if(groups == null)       groups       = NetDB.unset_mva_group;
		if(interfaces == null)   interfaces   = NetDB.unset_mva_interface;
		if(names == null)        names        = NetDB.unset_mva_a_name;
		if(users == null)        users        = NetDB.unset_mva_user;
		if(admins == null)       admins       = NetDB.unset_mva_admin_team;
	}

	protected void clear_default_member_data() {
		super.clear_default_member_data();
		if(id == NetDB.unset_integer) id = null;
		// Strings are compared with equals because a loaded value may equal the marker text
		// without being the same object. The other fields are compared by identity.
		if(NetDB.unset_string.equals(name))         name         = null;
		if(NetDB.unset_string.equals(mac_address))  mac_address  = null;
		if(NetDB.unset_string.equals(platform))     platform     = null;
		if(NetDB.unset_string.equals(architecture)) architecture = null;
		if(os == NetDB.unset_os) os = null;
		if(NetDB.unset_string.equals(type))         type         = null;
		if(state == NetDB.unset_state) state = null;
		if(NetDB.unset_string.equals(ip_address))   ip_address   = null;
		if(groups == NetDB.unset_mva_group) groups = null;
		if(interfaces == NetDB.unset_mva_interface) interfaces = null;
		if(names == NetDB.unset_mva_a_name) names = null;
		if(users == NetDB.unset_mva_user) users = null;
		if(admins == NetDB.unset_mva_admin_team) admins = null;
	}

	public String toString(NetDB.FORMAT format, Boolean flag) throws Exception {
		return Lockable.toString(format, template_name, "node", this, flag);
	}

	protected Node extract(Hashtable ht) throws Exception, No_Datastore_Defined, Insufficient_Information {
		if(ht == null) return this;
		// Fresh collections come first, before super.extract, so a reload replaces the old values
		// instead of appending to them.
		groups = new Multi_Value_Attribute<Group>();
		interfaces = new Multi_Value_Attribute<Interface>();
		names = new Multi_Value_Attribute<A_Name>();
		users = new Multi_Value_Attribute<User>();
		admins = new Multi_Value_Attribute<Admin_Team>();
		super.extract(ht);
		// Every key is removed as it is read, so unhandled_keys sees only the keys nothing
		// consumed. Parsing through toString accepts the id whether it came as a number or as
		// text.
		if(ht.containsKey("id"))           id           = Integer.valueOf(ht.remove("id").toString());
		if(ht.containsKey("name"))         name         = (String) ht.remove("name");
		if(ht.containsKey("mac_address"))  mac_address  = (String) ht.remove("mac_address");
		if(ht.containsKey("platform"))     platform     = (String) ht.remove("platform");
		if(ht.containsKey("architecture")) architecture = (String) ht.remove("architecture");
		if(ht.containsKey("os")) {
			// os_version is removed together with os even when it is absent, in which case the
			// version is null.
			os = new OS(datastore).name((String) ht.remove("os")).version((String) ht.remove("os_version"));
			os.flag_as_system_created().flag_as_loaded();
		}
		if(ht.containsKey("type"))         type         = (String) ht.remove("type");
		if(ht.containsKey("ip_address"))   ip_address   = (String) ht.remove("ip_address");
		// Only the keys of "groups" are used, as the owner group names.
		Hashtable owners = (Hashtable) ht.remove("groups");
		if(owners != null) {
			for(Enumeration e = owners.keys(); e.hasMoreElements();) {
				// Each key of the groups table becomes a system-created group, which add_owner
				// puts among the owners.
				Group group = new Group(datastore, (String) e.nextElement());
				group.flag_as_system_created();
				add_owner(group);
			}
		}
		// "state" holds the one state row; "interfaces", "names" and "admins" rows; "users" netid -> id.
		for(Object row : table(ht, "state").values())
			state = (State) State.extract(datastore, (Hashtable) row).flag_as_loaded();
		for(Object row : table(ht, "interfaces").values())
			interfaces.add(Interface.extract(datastore, (Hashtable) row));
		for(Object row : table(ht, "names").values())
			names.add(A_Name.extract(datastore, (Hashtable) row));
		Hashtable netids = table(ht, "users");
		for(Object netid : netids.keySet())
			users.add(new User(datastore, Integer.valueOf(netids.get(netid).toString()), (String) netid));
		for(Object row : table(ht, "admins").values())
			admins.add(Admin_Team.extract(datastore, (Hashtable) row));
		NetDB.unhandled_keys(ht, "Node.extract");
		return this;
	}

	/**
	 * Removes and returns the nested table under key, or an empty one.
	 */
	private static Hashtable table(Hashtable ht, String key) {
		// Removing the key, not just reading it, keeps unhandled_keys from reporting it.
		Hashtable value = (Hashtable) ht.remove(key);
		return (value == null) ? new Hashtable() : value;
	}

	private static Integer verify_or_die(NetDB_Datastore db, Integer id, String handle) throws Exception {
		// A null datastore falls back to the default before the connection type is read.
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		// The empty transaction string tells _verify_or_die to open and roll back its own
		// transaction.
		if(db.connection_type() != Datastore.TYPE.RMI) return _verify_or_die("", db, id, handle);
		try {
			return db.remote_node().verify_or_die(id, handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			// The remote connection is closed whether the call succeeded or failed. The same holds
			// for every RMI branch below.
			db.close_remote_connection();
		}
	}

	public static Integer _verify_or_die(String transaction, NetDB_Datastore db, Integer id, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean started_transaction = false;
		try {
			// A null or empty transaction means none was given. One is opened here and rolled back
			// in the finally block, since the lookup only reads.
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// The overload follows which keys are given: the name alone, the id alone, or both, so
			// that the stored procedure checks that they belong together. If both are null, the
			// handle overload gets a null.
			if(id == null)
				return db.node().verify_or_die(transaction, handle);
			else if(handle == null)
				return db.node().verify_or_die(transaction, id);
			else
				return db.node().verify_or_die(transaction, id, handle);
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}

	public static Boolean has_access(NetDB_Datastore db, User user, String handle) throws Exception {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		// A null user passes through to _has_access, which puts in the operating user.
		if(db.connection_type() != Datastore.TYPE.RMI) return _has_access("", db, user, handle);
		try {
			return db.remote_node().has_access(user, handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	/**
	 * The node record-type privilege of user (not null).
	 */
	protected static Boolean _has_access(String transaction, NetDB_Datastore db, User user) throws Exception {
		// A null object argument asks for the privilege on the record type as a whole rather than
		// on one record.
		return Privilege._has_access(transaction, db, user.id(), RECORD_TYPE, null);
	}

	/**
	 * Needs both the record-type privilege and group access to the named node. A null user means
	 * the operating user; any failure after that gives false.
	 */
	public static Boolean _has_access(String transaction, NetDB_Datastore db, User user, String handle) throws Exception {
		NetDB.rmi_exception(db);
		// This check comes before any transaction is opened, so a missing user throws instead of
		// turning into false.
		if(user == null) user = db.operating_user();
		if(user == null)
			throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// An unknown name throws here, and the catch turns that into false.
			Integer id = db.node().verify_or_die(transaction, handle);
			// The group check runs only when the type privilege is true, since && stops at the
			// first false.
			return _has_access(transaction, db, user)
				&& Group._has_access(transaction, db, user.id(), RECORD_TYPE, id);
		} catch (Exception e) {
			return false;
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}

	protected Timestamp lock_record() throws Exception, No_Datastore_Defined, Insufficient_Information {
		// Fills in the default datastore for later calls too, because it assigns the field rather
		// than a local.
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		Lock_Result lock_data = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				lock_data = datastore.remote_node().lock_record(this);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			lock_data = _lock_record("", datastore, handle());
		}
		// The record's id, lock timestamp and locker are stored on this node, so later update,
		// delete and unlock calls can present the lock.
		id = lock_data.record_id();
		lock(lock_data.lock());
		locked_by(lock_data.locked_by());
		return lock_data.lock();
	}

	/**
	 * Rolls back on failure, even a caller's transaction; ends only a transaction it opened.
	 */
	public static Lock_Result _lock_record(String transaction, NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Lock_Result lock_data = new Lock_Result();
		// result stays null until a transaction is in hand. If opening one throws, nothing is
		// rolled back or ended.
		Boolean result = null;
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// From here on, any failure leaves result false, and the finally block rolls back.
			result = false;
			Integer id = db.node().verify_or_die(transaction, handle);
			Hashtable ht = db.node().lock_record(transaction, id);
			lock_data.record_id(id);
			lock_data.lock((Timestamp) ht.get("locked"));
			// The operating user of the datastore is recorded as the locker.
			lock_data.locked_by(db.operating_user());
			result = true;
		} finally {
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else if(started_transaction) db.end_transaction(transaction);
			}
		}
		return lock_data;
	}

	public Node unlock() throws Exception, No_Datastore_Defined {
		NetDB_Datastore.defined_or_die(datastore);
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				datastore.remote_node().unlock_record(this);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			_unlock(datastore);
		}
		// The local lock is dropped only after the unlock succeeded. If it throws, this node still
		// holds its lock.
		clear_lock();
		return this;
	}

	public Boolean _unlock(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			// Always its own transaction, ended on success and rolled back on failure. The stored
			// lock timestamp and id are what the stored procedure checks.
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			db.node().unlock_record(transaction, lock(), id);
			result = true;
		} finally {
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else db.end_transaction(transaction);
			}
		}
		return result;
	}

	public static Node load(NetDB_Datastore db, String handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		// An empty transaction string makes _load_object open and roll back its own.
		return load("", db, handle);
	}

	private static Node load(String transaction, NetDB_Datastore db, String handle) throws Exception {
		Node node = new Node(db);
		node.load_object(transaction, handle);
		return node;
	}

	protected void load_object(String transaction, String handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		Hashtable ht = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				ht = datastore.remote_node().info(handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			ht = _load_object(transaction, datastore, handle);
		}
		extract(ht);
		// Flags the node as loaded from the store, so a later commit updates it instead of
		// inserting it.
		flag_as_system_created().flag_as_loaded();
	}

	public static Hashtable _load_object(String transaction, NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);
		// A null or blank handle fails before any transaction is opened.
		if(handle == null || handle.trim().equals(""))
			throw Insufficient_Information.missing_handle();
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// The id is looked up inside the same transaction as the info call, so both read the
			// same state.
			return db.node().info(transaction, _verify_or_die(transaction, db, null, handle));
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}

	/**
	 * After the delete a later commit inserts the node again.
	 */
	public void delete(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		delete(db, handle());
		// The id is cleared and the node flagged user-created, so its data can be written again as
		// a new row.
		id = null;
		flag_as_modified().flag_as_user_created();
	}

	/**
	 * Unlike the search and verify paths, a null datastore is not replaced by the default here, so
	 * defined_or_die receives it as given.
	 */
	public static void delete(NetDB_Datastore db, String handle) throws Exception, No_Datastore_Defined {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() != Datastore.TYPE.RMI) {
			_delete(db, handle);
			return;
		}
		try {
			db.remote_node().delete(handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	/**
	 * Locks and deletes in one transaction.
	 */
	public static void _delete(NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			// Its transaction is passed to _lock_record, which then does not end it itself. A
			// failed delete therefore also rolls back the lock.
			Lock_Result lock_data = _lock_record(transaction, db, handle);
			db.node().delete(transaction, lock_data.lock(), lock_data.record_id());
			result = true;
		} finally {
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else db.end_transaction(transaction);
			}
		}
	}

	public Node commit(NetDB_Datastore db, Boolean unlock_after) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		Node that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_node().commit(this, unlock_after);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			that = _commit(db, unlock_after);
		}
		// A null result leaves this node unchanged. Otherwise every field is overwritten with the
		// committed values, including the id of a fresh insert.
		if(that != null) deep_update(db, that);
		return this;
	}

	/**
	 * Inserts a user-created node, else updates the stored one under the lock held; then writes
	 * the OS, the node type, owner groups, interfaces, names, users and admin teams against the
	 * stored copy, all under that lock. Unlocks afterwards if asked.
	 */
	public Node _commit(NetDB_Datastore db, Boolean unlock_after) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			Node stored = null;
			// A user-created node is inserted. Anything else is updated and then compared against
			// what the database holds now.
			if(created_by_user()) {
				stored = new Node();
				// The OS is written by node.OS below, not by insert or update.
				Hashtable ht = db.node().insert(transaction, name(), mac_address(), platform(),
						architecture(), null, ip_address());
				// The new id and lock come from the insert's result, so the diffs below and an
				// unlock afterwards can use them.
				id = Integer.valueOf(ht.get("id").toString());
				lock((Timestamp) ht.get("locked"));
				// Needs an operating user on the datastore, or this call fails and the whole
				// commit rolls back.
				locked_by(db.operating_user().id(), db.operating_user().netid());
			} else {
				// The stored copy is loaded by the handle of the current id, inside this
				// transaction. The diffs therefore compare against the database, not against what
				// this object first loaded.
				stored = load(transaction, db, db.node().handle(transaction, id()));
				db.node().update(transaction, lock(), id, name(), mac_address(), platform(),
						architecture(), null, ip_address());
			}
			// owners() first completes groups still unset, so they are not taken as removed.
			owners();
			Comparison_Result owners = Multi_Value_Attribute.compare_for_commit(groups, stored.groups,
					Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
			// only_in_set1 holds groups on this node but not stored, so they are added.
			// only_in_set2 holds stored ones now gone, so they are removed.
			for(Object g : owners.only_in_set1())
				db.owner().add(transaction, lock(), ((Group) g).handle(), id, RECORD_TYPE);
			for(Object g : owners.only_in_set2())
				db.owner().remove(transaction, lock(), ((Group) g).handle(), id, RECORD_TYPE);
			// Read once and reused for every attribute write below.
			Timestamp lock = lock();
			// The OS and the node type hold one value: a changed one is removed and the new one added.
			if(!Objects.equals(text(os()), text(stored.os))) {
				if(stored.os != null) db.node().OS(transaction, "remove", lock, id, stored.os.name(), stored.os.version());
				if(os != null) db.node().OS(transaction, "add", lock, id, os.name(), os.version());
			}
			if(!Objects.equals(type(), stored.type)) {
				if(stored.type != null) db.node().type(transaction, "remove", lock, id, stored.type);
				if(type != null) db.node().type(transaction, "add", lock, id, type);
			}
			// Interfaces pair by MAC address: a paired one writes its changes, the others are
			// deleted or inserted. The getters first complete collections still unset.
			interfaces();
			Comparison_Result cr = Multi_Value_Attribute.compare_for_commit(interfaces, stored.interfaces);
			// Interfaces now absent are deleted first, before the paired ones are updated and the
			// new ones inserted.
			for(Object f : cr.only_in_set2())
				((Interface) f).delete(transaction, db, lock);
			for(int i = 0; i < cr.both_sets().size(); i++)
				((Interface) cr.both_sets().get(i)).commit(transaction, db, (Interface) cr.both_sets_alternate(i), id, lock);
			for(Object f : cr.only_in_set1())
				((Interface) f).commit(transaction, db, Interface.EMPTY, id, lock);
			names();
			cr = Multi_Value_Attribute.compare_for_commit(names, stored.names);
			for(Object n : cr.only_in_set2())
				((A_Name) n).delete(transaction, lock);
			// Names have no both-sets pass, so a name present in both sets is left as stored.
			for(Object n : cr.only_in_set1())
				((A_Name) n).commit(transaction, db, A_Name.EMPTY, id, lock, Record_Type.NODE);
			users();
			cr = Multi_Value_Attribute.compare_for_commit(users, stored.users);
			for(Object u : cr.only_in_set2())
				db.node().user(transaction, "remove", lock, id, ((User) u).id());
			for(Object u : cr.only_in_set1())
				db.node().user(transaction, "add", lock, id, ((User) u).id());
			admins();
			cr = Multi_Value_Attribute.compare_for_commit(admins, stored.admins);
			for(Object a : cr.only_in_set2())
				db.node().admin(transaction, "remove", lock, id, ((Admin_Team) a).handle());
			for(Object a : cr.only_in_set1())
				db.node().admin(transaction, "add", lock, id, ((Admin_Team) a).handle());
			// The final check-and-log call runs last, after every attribute write, and is still
			// inside the transaction.
			db.node().verify_and_log(transaction, id);
			// Flagged as stored from here on, so a second commit of this object updates it instead
			// of inserting it.
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally {
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else db.end_transaction(transaction);
			}
		}
		// A failed unlock does not undo the commit.
		if(unlock_after) {
			try {
				unlock();
			} catch (Exception e) {
				logger.warning("Unlock exception: " + Exception_Formatter.stack_trace(e));
			}
		}
		return this;
	}

	public static Hashtable search(NetDB_Datastore db, String text, String text2, String search_type) throws Exception {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		// A null datastore falls back to the default here too.
		if(db.connection_type() != Datastore.TYPE.RMI) return _search(db, text, text2, search_type);
		try {
			return db.remote_node().search(text, text2, search_type);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	/**
	 * Simple search; search_type is "name", "ip" or "hw" as in Simple_Search_Result. Always
	 * rolled back.
	 */
	public static Hashtable _search(NetDB_Datastore db, String text, String text2, String search_type) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			// The true argument marks the transaction as a search transaction, and it is rolled
			// back whether the search succeeds or throws.
			transaction = db.start_transaction(NetDB.current_method_name(), true);
			return db.simple_search().get_nodes(transaction, text, text2, search_type);
		} finally {
			db.rollback_transaction(transaction);
		}
	}
}
