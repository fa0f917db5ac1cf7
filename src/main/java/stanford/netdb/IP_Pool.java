package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A pool of DHCP addresses inside an address space, with a comment and DHCP settings. The
 * datastore keeps the pool's addresses under the address space, whose id the pool holds.
 */
public class IP_Pool extends NetDB<IP_Pool> {

	public static String template_name = "templates/toString/ip_pool.tmpl";

	private static final long serialVersionUID = 1L;

	/**
	 * Shared marker for "nothing stored yet": every address of the pool is new.
	 */
	static final IP_Pool EMPTY = new IP_Pool();

	// The id of the owning address space
	private Integer id = null;
	private String comment = null;
	private Vector<IP_Address> addresses = new Vector<IP_Address>();
	private Vector<DHCP_Setting> settings = new Vector<DHCP_Setting>();

	private IP_Pool() {
	}

	public IP_Pool(NetDB_Datastore datastore, String comment) {
		super(datastore);
		this.comment = comment;
	}

	public String comment() {
		return comment;
	}

	/**
	 * A copy (a Vector), in address order.
	 */
	public Collection<IP_Address> addresses() {
		Vector<IP_Address> sorted = new Vector<IP_Address>(addresses);
		Collections.sort(sorted);
		return sorted;
	}

	public Collection<DHCP_Setting> dhcp_settings() {
		return new Vector<DHCP_Setting>(settings);
	}

	/**
	 * The pool's first address.
	 */
	public String handle() {
		return addresses.isEmpty() ? null : Collections.min(addresses).handle();
	}

	protected IP_Pool id(Integer address_space_id) {
		this.id = address_space_id;
		return this;
	}

	public IP_Pool add_address(IP_Address address) {
		addresses.add(address);
		return this;
	}

	public IP_Pool add_dhcp_settings(Collection<DHCP_Setting> list) {
		settings.addAll(list);
		return this;
	}

	private IP_Address find(IP_Address address) {
		for(IP_Address mine : addresses)
			if(mine.compareTo(address) == 0) return mine;
		return null;
	}

	/**
	 * Writes each address against its stored copy (IP_Address.EMPTY when it is new), owned by the
	 * address space.
	 */
	protected void commit(String transaction, NetDB_Datastore datastore, IP_Pool stored, Integer parent_network_id, Timestamp lock) throws Exception {
		for(IP_Address address : addresses) {
			IP_Address old = stored.find(address);
			address.commit(transaction, datastore, (old == null) ? IP_Address.EMPTY : old, id, lock, Record_Type.ADDRESS_SPACE);
		}
	}

	/**
	 * Deletes the stored addresses that this pool no longer holds.
	 */
	protected void delete_children(String transaction, IP_Pool stored, Timestamp lock) throws Exception {
		for(IP_Address address : stored.addresses)
			if(find(address) == null) address.delete(transaction, lock);
	}

	protected void delete(String transaction, Timestamp lock) throws Exception {
		for(IP_Address address : addresses) address.delete(transaction, lock);
		flag_as_modified().flag_as_user_created();
	}

	protected IP_Pool complete_object() {
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore datastore, NetDB other) {
		IP_Pool pool = (IP_Pool) other;
		id = pool.id;
		comment = pool.comment;
		addresses = new Vector<IP_Address>(pool.addresses);
		settings = new Vector<DHCP_Setting>(pool.settings);
	}

	public String single_value_attributes() {
		return comment;
	}

	// A pool arrives whole with its address space, so no field is ever left to load.
	protected void initialize_member_data() {
	}

	protected void clear_default_member_data() {
	}

	protected void flag_field_as_defined(Field field) {
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return NetDB.toString(format, template_name, "ip_pool", this, labeled);
	}

	/**
	 * The "dhcp_addresses" table of an address-space row, keyed by address: each value is the
	 * address's row, or its active flag when the table has no more columns.
	 */
	protected static IP_Pool extract(NetDB_Datastore datastore, Hashtable table) {
		IP_Pool pool = new IP_Pool(datastore, null);
		pool.flag_as_system_created();
		for(Object key : table.keySet()) {
			Object value = table.get(key);
			Hashtable row = (value instanceof Hashtable) ? (Hashtable) value : new Hashtable();
			if(value instanceof Boolean) row.put("active?", value);
			if(!row.containsKey("ip_address")) row.put("ip_address", key);
			pool.add_address(IP_Address.extract(datastore, row));
		}
		return pool;
	}
}
