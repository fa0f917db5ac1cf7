package stanford.netdb;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.TZ_Timestamp;

/**
 * The base of every record: the datastore it is bound to, its life-cycle flags (created by the
 * user or loaded from the datastore), lazy completion of fields that still hold an unset marker,
 * and rendering through a Velocity template.
 *
 * @param <T> Self type, enabling chainability to self-referencing methods
 */
public abstract class NetDB<T extends NetDB> extends NetDB_Logger implements Comparable<T>, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The formats a record can be rendered in.
	 */
	public static enum FORMAT { FULL }

	/*
	 * The unset markers: a field holding one has not been fetched yet. Each is its own instance,
	 * so that callers can compare by reference and no real value is taken for a marker.
	 */
	public static final String unset_string = new String("\u0000unset");
	public static final Integer unset_integer = new Integer(Integer.MIN_VALUE);
	public static final Boolean unset_boolean = new Boolean(false);
	public static final BigInteger unset_biginteger = new BigInteger("-1");
	public static final Timestamp unset_timestamp = new Timestamp(0);
	public static final TZ_Timestamp unset_tz_timestamp = new TZ_Timestamp(new Timestamp(0));
	public static final IPaddress unset_address;
	public static final Prefix unset_prefix;
	static {
		try {
			unset_address = new IPaddress("0.0.0.0");
			unset_prefix = new Prefix("0.0.0.0/0");
		} catch(Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}
	public static final Person unset_person = new Person();
	public static final Domain unset_domain = new Domain();
	public static final Domain_Name unset_domain_name = new Domain_Name();
	public static final Group unset_group = new Group();
	public static final Make unset_make = new Make();
	public static final Model_Type unset_model_type = new Model_Type();
	public static final DHCP_Service unset_dhcp_service = new DHCP_Service();
	public static final Multi_Value_Attribute<A_Name> unset_mva_a_name = new Multi_Value_Attribute<A_Name>();
	public static final Multi_Value_Attribute<Address_Space> unset_mva_address_space = new Multi_Value_Attribute<Address_Space>();
	public static final Multi_Value_Attribute<Address_Space_ACE> unset_mva_address_space_ace = new Multi_Value_Attribute<Address_Space_ACE>();
	public static final Multi_Value_Attribute<Consultant> unset_mva_consultant = new Multi_Value_Attribute<Consultant>();
	public static final Multi_Value_Attribute<Department> unset_mva_department = new Multi_Value_Attribute<Department>();
	public static final Multi_Value_Attribute<DHCP_Setting> unset_mva_dhcp_setting = new Multi_Value_Attribute<DHCP_Setting>();
	public static final Multi_Value_Attribute<Group> unset_mva_group = new Multi_Value_Attribute<Group>();
	public static final Multi_Value_Attribute<IP_Pool> unset_mva_ip_pool = new Multi_Value_Attribute<IP_Pool>();
	public static final Multi_Value_Attribute<Location> unset_mva_location = new Multi_Value_Attribute<Location>();
	public static final Multi_Value_Attribute<Person> unset_mva_person = new Multi_Value_Attribute<Person>();
	public static final Multi_Value_Attribute<Privilege> unset_mva_privilege = new Multi_Value_Attribute<Privilege>();
	public static final OS unset_os = new OS();
	public static final State unset_state = new State();
	public static final Multi_Value_Attribute<Interface> unset_mva_interface = new Multi_Value_Attribute<Interface>();
	public static final Multi_Value_Attribute<User> unset_mva_user = new Multi_Value_Attribute<User>();
	public static final Multi_Value_Attribute<Admin_Team> unset_mva_admin_team = new Multi_Value_Attribute<Admin_Team>();

	/** The datastore used when a record is bound to none */
	private static NetDB_Datastore default_datastore = null;

	/** The datastore this record is bound to; not sent over RMI */
	protected transient NetDB_Datastore datastore = null;

	/** The record stands for a stored row (else it is new, and a commit inserts it) */
	private Boolean system_created = false;

	/** Every field has been read from the datastore */
	private Boolean loaded = false;

	/** A field was changed since the record was loaded */
	private Boolean modified = false;

	/** complete() is running, so the fields it reads do not start it again */
	private transient boolean completing = false;

	protected NetDB() {
	}

	protected NetDB(NetDB_Datastore datastore) {
		this.datastore = datastore;
	}

	/*************************************************************
	 * STATIC HELPERS
	 *************************************************************/

	public static NetDB_Datastore default_datastore() {
		return default_datastore;
	}

	/**
	 * Sets the datastore that records bound to none use, such as Location.list().
	 */
	public static void default_datastore(NetDB_Datastore datastore) {
		default_datastore = datastore;
	}

	/**
	 * The underscore methods work on the database directly: they refuse an RMI datastore.
	 */
	public static void rmi_exception(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI)
			throw new Exception("This method works only on a direct database connection, not over RMI.");
	}

	/**
	 * The name of the method that calls this one, used to label transactions.
	 */
	public static String current_method_name() {
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}

	/**
	 * Logs the keys that an extract left in its table.
	 */
	public static void unhandled_keys(Hashtable h, String where) {
		if(h != null && !h.isEmpty())
			NetDB_Logger.default_logger().fine(where + ": unhandled keys " + h.keySet());
	}

	public static Integer boolean_to_integer(Boolean b) {
		return (b == null) ? null : (b ? 1 : 0);
	}

	/**
	 * Renders obj through the template, with obj under key, the format under "format" and the
	 * flag under "flag".
	 */
	public static String toString(FORMAT format, String template, String key, NetDB obj, Boolean flag) throws Exception {
		Hashtable<String,Object> data = new Hashtable<String,Object>();
		data.put(key, obj);
		if(format != null) data.put("format", format);
		if(flag != null) data.put("flag", flag);
		return Velocity_Parser.parse(template, data, true, false);
	}

	/*************************************************************
	 * DATASTORE
	 *************************************************************/

	/**
	 * The bound datastore, or the default one when none is bound.
	 */
	public NetDB_Datastore get_datastore() {
		return (datastore != null) ? datastore : default_datastore();
	}

	public NetDB_Datastore datastore() {
		return get_datastore();
	}

	public T bind(NetDB_Datastore ds) throws stanford.netdb.exceptions.No_Datastore_Defined {
		datastore = ds;
		return (T) this;
	}

	public T unbind() {
		datastore = null;
		return (T) this;
	}

	/**
	 * Breaks the link to the stored row, so a commit inserts the record anew.
	 */
	public T unlink() {
		flag_as_user_created();
		return (T) this;
	}

	protected void bind_children(Multi_Value_Attribute<? extends NetDB> c, NetDB_Datastore ds) throws stanford.netdb.exceptions.No_Datastore_Defined {
		if(c != null) for(NetDB child : c.all_values()) child.bind(ds);
	}

	protected void unbind_children(Multi_Value_Attribute<? extends NetDB> c) {
		if(c != null) for(NetDB child : c.all_values()) child.unbind();
	}

	protected void unlink_children(Multi_Value_Attribute<? extends NetDB> c) {
		if(c != null) for(NetDB child : c.all_values()) child.unlink();
	}

	/*************************************************************
	 * COMPLETION
	 *************************************************************/

	/**
	 * Loads the rest of a record read from the datastore, once.
	 */
	public void complete() throws Exception {
		if(loaded || !system_created || completing) return;
		completing = true;
		try {
			complete_object();
		} finally {
			completing = false;
		}
		flag_as_loaded();
	}

	/**
	 * Completes the record when the field still holds its unset marker.
	 */
	protected void internal_complete(Object value, Object unset, String label) throws Exception {
		if(value == unset) {
			logger().finest("Completing the record for " + label);
			complete();
		}
	}

	/**
	 * True when the field (an id) is not known and must be looked up.
	 */
	protected boolean complete_required(Object value, Object unset, String label) throws Exception {
		return value == null || value == unset;
	}

	protected abstract T complete_object() throws Exception;

	public abstract String handle() throws Exception;

	/**
	 * Lazy completion needs a datastore to read from.
	 */
	protected Boolean autocomplete() {
		return get_datastore() != null;
	}

	/*************************************************************
	 * FLAGS
	 *************************************************************/

	/**
	 * The record stands for a stored row; the fields not read yet get their unset markers.
	 */
	protected NetDB flag_as_system_created() {
		system_created = true;
		if(!loaded) initialize_member_data();
		return this;
	}

	/**
	 * The record is new: a commit inserts it.
	 */
	protected NetDB flag_as_user_created() {
		system_created = false;
		loaded = false;
		clear_default_member_data();
		return this;
	}

	protected NetDB flag_as_modified() {
		modified = true;
		return this;
	}

	/**
	 * Every field has been read; what is still unset is empty in the datastore.
	 */
	protected NetDB flag_as_loaded() {
		loaded = true;
		modified = false;
		clear_default_member_data();
		return this;
	}

	protected Boolean created_by_user() {
		return !system_created;
	}

	protected Boolean has_been_loaded() {
		return loaded;
	}

	/**
	 * A record that stands for a stored row but holds only part of it.
	 */
	public Boolean is_partial() {
		return system_created && !loaded;
	}

	/*************************************************************
	 * UPDATES
	 *************************************************************/

	/**
	 * Takes the stored state of other, as returned by a commit.
	 */
	protected void deep_update(NetDB_Datastore ds, NetDB other) throws Exception {
		if(other == null) return;
		perform_deep_update(ds, other);
		system_created = other.system_created;
		loaded = other.loaded;
		modified = other.modified;
		if(ds != null) datastore = ds;
	}

	/**
	 * Takes the stored state of the element of others with the same handle.
	 */
	protected void deep_update(NetDB_Datastore ds, Collection<? extends NetDB> others) throws Exception {
		if(others == null) return;
		String handle = handle();
		for(NetDB other : others) {
			if(handle != null && handle.equalsIgnoreCase(other.handle())) {
				deep_update(ds, other);
				return;
			}
		}
	}

	protected abstract void perform_deep_update(NetDB_Datastore ds, NetDB other) throws Exception;

	protected abstract void initialize_member_data();

	protected abstract void clear_default_member_data();

	protected abstract void flag_field_as_defined(Field f);

	/*************************************************************
	 * COMPARISON AND DISPLAY
	 *************************************************************/

	public abstract String single_value_attributes();

	public abstract String toString(FORMAT f, Boolean flag) throws Exception;

	/**
	 * 0 when the single-value fields are the same, so an update can be skipped.
	 */
	public int compare(T other) {
		return compare(other, Attribute.COMPARISON_TYPE.SINGLE_VALUES);
	}

	public int compare(T other, Attribute.COMPARISON_TYPE type) {
		if(other == null) return 1;
		if(type == Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER) return compareTo(other);
		return String.valueOf(single_value_attributes()).compareTo(String.valueOf(other.single_value_attributes()));
	}

	/**
	 * Orders records by handle, ignoring case.
	 */
	public int compareTo(T other) {
		try {
			return String.valueOf(handle()).compareToIgnoreCase(String.valueOf(other.handle()));
		} catch(Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
