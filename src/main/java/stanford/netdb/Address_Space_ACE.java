package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Vector;

import stanford.netdb.IP.Prefix;

/**
 * An access entry of an address space: a subnet (its handle) and the groups granted on it.
 * The datastore keeps the groups as owners of the address space.
 */
public class Address_Space_ACE extends NetDB<Address_Space_ACE> {

	public static String template_name = "templates/toString/address_space_ace.tmpl";

	private static final long serialVersionUID = 1L;

	/**
	 * Shared marker for "nothing stored yet": every group of the entry is new.
	 */
	static final Address_Space_ACE EMPTY = new Address_Space_ACE();

	private Prefix subnet = null;
	private Vector<Group> groups = new Vector<Group>();

	private Address_Space_ACE() {
	}

	public Address_Space_ACE(Prefix subnet, Group group) {
		this.subnet = subnet;
		add_group(group);
	}

	public Address_Space_ACE(Prefix subnet, Collection<Group> groups) {
		this.subnet = subnet;
		add_groups(groups);
	}

	public Prefix subnet() {
		return subnet;
	}

	/**
	 * A copy, so the caller may change this entry while it walks the groups.
	 */
	public Collection<Group> groups() {
		return new Vector<Group>(groups);
	}

	public String handle() {
		return (subnet == null) ? null : subnet.toString();
	}

	/**
	 * A group already granted (same name, ignoring case) is not added twice.
	 */
	private Address_Space_ACE add_group(Group group) {
		if(index(group) < 0) groups.add(group);
		return this;
	}

	public Address_Space_ACE add_groups(Collection<Group> list) {
		for(Group group : list) add_group(group);
		return this;
	}

	public Address_Space_ACE remove_group(Group group) {
		int i = index(group);
		if(i >= 0) groups.remove(i);
		return this;
	}

	public Address_Space_ACE remove_groups(Collection<Group> list) {
		for(Group group : list) remove_group(group);
		return this;
	}

	private int index(Group group) {
		for(int i = 0; i < groups.size(); i++)
			if(String.valueOf(groups.get(i).handle()).equalsIgnoreCase(group.handle())) return i;
		return -1;
	}

	/**
	 * Grants the groups that the stored entry lacks and revokes those only it has.
	 */
	protected void commit(String transaction, NetDB_Datastore datastore, Address_Space_ACE stored, Integer address_space_id, Timestamp lock) throws Exception {
		for(Group group : groups)
			if(stored.index(group) < 0)
				datastore.owner().add(transaction, lock, group.handle(), address_space_id, Record_Type.ADDRESS_SPACE.toString());
		for(Group group : stored.groups)
			if(index(group) < 0)
				datastore.owner().remove(transaction, lock, group.handle(), address_space_id, Record_Type.ADDRESS_SPACE.toString());
	}

	protected void delete(String transaction, NetDB_Datastore datastore, Integer address_space_id, Timestamp lock) throws Exception {
		for(Group group : groups)
			datastore.owner().remove(transaction, lock, group.handle(), address_space_id, Record_Type.ADDRESS_SPACE.toString());
	}

	protected Address_Space_ACE complete_object() {
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore datastore, NetDB other) {
		subnet = ((Address_Space_ACE) other).subnet;
		groups = new Vector<Group>(((Address_Space_ACE) other).groups);
	}

	public String single_value_attributes() {
		return handle();
	}

	// An entry arrives whole with its address space, so no field is ever left to load.
	protected void initialize_member_data() {
	}

	protected void clear_default_member_data() {
	}

	protected void flag_field_as_defined(Field field) {
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return NetDB.toString(format, template_name, "address_space_ace", this, labeled);
	}
}
