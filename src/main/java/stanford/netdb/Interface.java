package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;

/**
 * A network interface of a node: its MAC address, the name the datastore keeps it under, and its
 * IP addresses. The node writes its interfaces under its own lock. Access to an interface is
 * access to the node that owns it.
 */
public final class Interface extends NetDB<Interface> {

	public static String template_name = "templates/toString/interface.tmpl";

	private static final long serialVersionUID = 1L;

	/**
	 * Shared marker for "nothing stored yet": the interface and all its addresses are new.
	 */
	static final Interface EMPTY = new Interface();

	private Integer id = null;
	private String mac_address = null;
	/** The MAC address the interface is stored under, so that a changed address updates it */
	private String stored_mac_address = null;
	private Vector<IP_Address> addresses = new Vector<IP_Address>();

	private Interface() {
	}

	public Interface(NetDB_Datastore datastore, String mac_address) {
		super(datastore);
		this.mac_address = mac_address;
	}

	public String mac_address() {
		return mac_address;
	}

	/**
	 * A copy (a Vector), in address order.
	 */
	public Collection<IP_Address> addresses() {
		Vector<IP_Address> sorted = new Vector<IP_Address>(addresses);
		Collections.sort(sorted);
		return sorted;
	}

	/**
	 * The MAC address as stored, else as set, so that a node pairs a changed interface with its
	 * stored copy.
	 */
	public String handle() {
		return (stored_mac_address != null) ? stored_mac_address : mac_address;
	}

	public Interface mac_address(String value) {
		mac_address = value;
		return this;
	}

	public Interface add_address(Interface_IP_Address address) {
		addresses.add(address);
		return this;
	}

	public Interface remove_address(IP_Address address) {
		addresses.remove(find(address));
		return this;
	}

	private IP_Address find(IP_Address address) {
		for(IP_Address mine : addresses)
			if(mine.compareTo(address) == 0) return mine;
		return null;
	}

	/**
	 * Inserts the interface for the node, or updates the stored one when its MAC address changed
	 * and deletes the addresses it no longer holds; then writes each address against its stored
	 * copy (IP_Address.EMPTY when it is new), owned by the interface.
	 */
	protected void commit(String transaction, NetDB_Datastore datastore, Interface stored, Integer node_id, Timestamp lock) throws Exception {
		if(stored == EMPTY) {
			id = Integer.valueOf(datastore.iface().insert(transaction, lock, mac_address, node_id).get("id").toString());
		} else {
			id = stored.id;
			if(!String.valueOf(mac_address).equalsIgnoreCase(stored.mac_address))
				datastore.iface().update(transaction, lock, id, mac_address);
			for(IP_Address address : stored.addresses)
				if(find(address) == null) address.delete(transaction, lock);
		}
		for(IP_Address address : addresses) {
			IP_Address old = stored.find(address);
			address.commit(transaction, datastore, (old == null) ? IP_Address.EMPTY : old, id, lock, Record_Type.INTERFACE);
		}
		stored_mac_address = mac_address;
	}

	/**
	 * Deletes the addresses, then the interface.
	 */
	protected void delete(String transaction, NetDB_Datastore datastore, Timestamp lock) throws Exception {
		for(IP_Address address : addresses) address.delete(transaction, lock);
		datastore.iface().delete(transaction, lock, id);
		flag_as_modified().flag_as_user_created();
	}

	// An interface arrives whole with its node, so no field is ever left to load.
	protected Interface complete_object() {
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore datastore, NetDB other) {
		Interface that = (Interface) other;
		id = that.id;
		mac_address = that.mac_address;
		stored_mac_address = that.stored_mac_address;
		addresses = new Vector<IP_Address>(that.addresses);
	}

	public String single_value_attributes() {
		return mac_address;
	}

	protected void initialize_member_data() {
	}

	protected void clear_default_member_data() {
	}

	protected void flag_field_as_defined(Field field) {
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return NetDB.toString(format, template_name, "interface", this, labeled);
	}

	/**
	 * One row of a node's "interfaces" table: "id", "name" (the MAC address) and "ip_addresses",
	 * address -> "active?".
	 */
	protected static Interface extract(NetDB_Datastore datastore, Hashtable row) throws Exception {
		Interface iface = new Interface(datastore, (String) row.remove("name"));
		iface.stored_mac_address = iface.mac_address;
		iface.id = Integer.valueOf(row.remove("id").toString());
		Hashtable ips = (Hashtable) row.remove("ip_addresses");
		if(ips != null) {
			for(Object ip : ips.keySet()) {
				IP_Address address = new Interface_IP_Address(datastore, (String) ip).extract((Hashtable) ips.get(ip));
				address.flag_as_system_created().flag_as_loaded();
				iface.addresses.add(address);
			}
		}
		iface.flag_as_system_created();
		iface.flag_as_loaded();
		NetDB.unhandled_keys(row, "Interface.extract");
		return iface;
	}

	public static Boolean has_access(NetDB_Datastore db, User user, String handle) throws Exception, No_Datastore_Defined {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() != Datastore.TYPE.RMI) return _has_access("", db, user, handle);
		try {
			return db.remote_interface().has_access(user, handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	/**
	 * Finds the interface's parent node and checks access to that node; a failed lookup gives
	 * false.
	 */
	public static Boolean _has_access(String transaction, NetDB_Datastore db, User user, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			Integer id = db.iface().verify_or_die(transaction, handle);
			Integer node_id = db.iface().get_parent_id(transaction, id);
			return Node._has_access(transaction, db, user, db.node().handle(transaction, node_id));
		} catch (Exception e) {
			return false;
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}
}
