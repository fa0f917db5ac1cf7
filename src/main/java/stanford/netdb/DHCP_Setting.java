package stanford.netdb;

import java.util.Hashtable;

/**
 * A DHCP option set on a network, an address space or a pool: the option's name (its handle)
 * and its value. Its owner writes it; it is matched to the stored copy by option name.
 */
public class DHCP_Setting extends NetDB<DHCP_Setting> {

	public static String template_name = "templates/toString/dhcp_setting.tmpl";

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String value = null;

	public DHCP_Setting(String name, String value) {
		this.name = name;
		this.value = value;
	}

	protected DHCP_Setting(NetDB_Datastore datastore) {
		super(datastore);
	}

	public String handle() {
		return name;
	}

	public String value() {
		return value;
	}

	protected DHCP_Setting complete_object() {
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore datastore, NetDB other) {
		name = ((DHCP_Setting) other).name;
		value = ((DHCP_Setting) other).value;
	}

	public String single_value_attributes() {
		return name + " " + value;
	}

	// Settings arrive whole with their owner, so no field is ever left to load.
	protected void initialize_member_data() {
	}

	protected void clear_default_member_data() {
	}

	protected void flag_field_as_defined(Field field) {
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return NetDB.toString(format, template_name, "dhcp_setting", this, labeled);
	}

	/**
	 * One row of a "dhcp_options" table: "name" (the option) and "value".
	 */
	protected static DHCP_Setting extract(NetDB_Datastore datastore, Hashtable row) {
		DHCP_Setting setting = new DHCP_Setting(datastore);
		setting.flag_as_system_created();
		if(row == null) return setting;
		setting.name = (String) row.remove("name");
		setting.value = (String) row.remove("value");
		NetDB.unhandled_keys(row, "DHCP_Setting.extract");
		return setting;
	}
}
