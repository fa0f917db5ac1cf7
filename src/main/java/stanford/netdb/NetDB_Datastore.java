package stanford.netdb;

import stanford.netdb.middleware.*;

/**
 * The datastore the records work on: it opens their transactions and, on a direct database
 * connection, hands out the wrapper of each record type's stored procedures.
 */
public class NetDB_Datastore extends Datastore<NetDB_Datastore> {

	private static final long serialVersionUID = 1L;

	public NetDB_Datastore(Datastore datastore) {
		super(datastore);
	}

	/*
	 * The transaction methods, opened to the records.
	 */
	public String start_transaction(String label) throws Exception {
		return super.start_transaction(label);
	}

	public String start_transaction(String label, Boolean search) throws Exception {
		return super.start_transaction(label, search);
	}

	public void end_transaction(String key) throws Exception {
		super.end_transaction(key);
	}

	public void rollback_transaction(String key) throws Exception {
		super.rollback_transaction(key);
	}

	public void close_remote_connection() {
		super.close_remote_connection();
	}

	/**
	 * The key of a cache that belongs to this datastore alone.
	 */
	public String cache_name(String base) {
		return base + "@" + toString();
	}

	/**
	 * The directory: the server's over RMI, else the one that directory.class names.
	 */
	public Directory_i directory() throws Exception {
		return (connection_type() == TYPE.RMI) ? remote_directory() : new NetDB_Directory(this);
	}

	/*
	 * The wrappers of the stored procedures, one for each record type.
	 */
	public NetDB_Access access() { return new NetDB_Access(this); }
	public NetDB_IPaddressSpace address_space() { return new NetDB_IPaddressSpace(this); }
	public NetDB_AdminTeam admin_team() { return new NetDB_AdminTeam(this); }
	public NetDB_DHCPoption dhcp_option() { return new NetDB_DHCPoption(this); }
	public NetDB_DHCPservice dhcp_service() { return new NetDB_DHCPservice(this); }
	public NetDB_Default defaults() { return new NetDB_Default(this); }
	public NetDB_Domain domain() { return new NetDB_Domain(this); }
	public NetDB_Interface iface() { return new NetDB_Interface(this); }
	public NetDB_InterfaceType interface_type() { return new NetDB_InterfaceType(this); }
	public NetDB_IPaddress ip_address() { return new NetDB_IPaddress(this); }
	public NetDB_Location location() { return new NetDB_Location(this); }
	public NetDB_Log log() { return new NetDB_Log(this); }
	public NetDB_Model model() { return new NetDB_Model(this); }
	public NetDB_MXrecord mx_record() { return new NetDB_MXrecord(this); }
	public NetDB_Name name() { return new NetDB_Name(this); }
	public NetDB_Network network() { return new NetDB_Network(this); }
	public NetDB_Node node() { return new NetDB_Node(this); }
	public NetDB_NodeType node_type() { return new NetDB_NodeType(this); }
	public NetDB_OS os() { return new NetDB_OS(this); }
	public NetDB_Organization organization() { return new NetDB_Organization(this); }
	public NetDB_Owner owner() { return new NetDB_Owner(this); }
	public NetDB_Person person() { return new NetDB_Person(this); }
	public NetDB_SS simple_search() { return new NetDB_SS(this); }
	public NetDB_State state() { return new NetDB_State(this); }
	public NetDB_User user() { return new NetDB_User(this); }
}
