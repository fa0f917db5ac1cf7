/*
 * Adds a primary flag to a Person, read from a department's consultants table. The flag stays null
 * until known; initialize_member_data replaces null with the unset marker and
 * clear_default_member_data turns the marker back into null. is_primary passes the field and that
 * marker to internal_complete before returning it.
 */
package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * A person who consults for a department, possibly as its primary consultant. Consultants are
 * written by their Department.
 */
public class Consultant extends Person {

	private static final long serialVersionUID = 1L;

	private Boolean primary = null;

	public Consultant(NetDB_Datastore db) {
		super(db);
	}

	public Boolean is_primary() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(primary, NetDB.unset_boolean, "Consultant.primary");
		return primary;
	}

	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		super.perform_deep_update(db, rs);
		// A plain Person as the source leaves the flag as it was.
		if(rs instanceof Consultant) primary = ((Consultant) rs).primary;
	}

	public String single_value_attributes() {
		return super.single_value_attributes()+" "+primary;
	}

	protected void initialize_member_data() {
		super.initialize_member_data();
		if(primary == null) primary = NetDB.unset_boolean;
	}

	protected void clear_default_member_data() {
		super.clear_default_member_data();
		if(primary == NetDB.unset_boolean) primary = null;
	}

	/**
	 * The new consultant is flagged as system-created before its fields are read.
	 */
	protected static Consultant extract(NetDB_Datastore db, Hashtable record) {
		Consultant consultant = new Consultant(db);
		consultant.flag_as_system_created();
		return consultant.extract(record);
	}

	/**
	 * Reads one entry of a department's "consultants" table: the person's keys and "primary?".
	 */
	protected Consultant extract(Hashtable ht) {
		if(ht == null) return this;
		super.extract(ht);
		// Removing the key keeps it out of what unhandled_keys is given next.
		if(ht.containsKey("primary?")) primary = (Boolean) ht.remove("primary?");
		NetDB.unhandled_keys(ht, "Consultant.extract");
		return this;
	}
}
