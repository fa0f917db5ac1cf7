/*
 * Represents a person record with an integer id and directory fields, and loads, verifies and
 * writes it either through a remote RMI service or through local database calls. Every getter
 * except handle() runs internal_complete before returning. id() instead uses complete_required
 * and, when that returns true, resolves the id from the netid through verify_or_die before calling
 * complete(). load_object looks the person up by known id and/or netid, and extract fills the
 * fields from the returned table. commit sends the object for insert-or-update and merges the
 * result back with deep_update, while delete always throws Not_Implemented.
 */
package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * A person, identified by netid or by id (a user's id is its person's id), with the
 * directory's data: registry id, directory id, names, phone, email and active flag.
 */
public class Person extends Record<Person> {

	/**
	 * Template with out which the toString() method will not work
	 */
	public static String template_name = "templates/toString/person.tmpl";

	private static final long serialVersionUID = 1L;

	// Member data
	private Integer id = null;
	private String reg_id = null;
	private String directory_id = null;
	private String name = null;
	private String last_name = null;
	private String phone = null;
	private String email = null;
	private String netid = null;
	private Boolean active = null;

	public Person() {
	}

	public Person(NetDB_Datastore db) {
		super(db);
	}

	/**
	 * Sets every field except id in one step; perform_deep_update uses it to copy a returned
	 * person and sets id separately.
	 */
	protected void init(String reg_id, String directory_id, String name, String last_name,
			String phone, String email, String netid, Boolean active) {
		this.reg_id = reg_id;
		this.directory_id = directory_id;
		this.name = name;
		this.last_name = last_name;
		this.phone = phone;
		this.email = email;
		this.netid = netid;
		this.active = active;
	}

	/**
	 * When complete_required returns true, verify_or_die first stores the id found for the netid,
	 * and complete() then runs; otherwise the held value is returned as it is.
	 */
	protected Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		if(complete_required(id, NetDB.unset_integer, "Person.id")) {
			verify_or_die();
			complete();
		}
		return id;
	}

	public String reg_id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(reg_id, NetDB.unset_string, "Person.reg_id");
		return reg_id;
	}

	public String directory_id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(directory_id, NetDB.unset_string, "Person.directory_id");
		return directory_id;
	}

	public String name() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(name, NetDB.unset_string, "Person.name");
		return name;
	}

	public String last_name() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(last_name, NetDB.unset_string, "Person.last_name");
		return last_name;
	}

	public String phone() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(phone, NetDB.unset_string, "Person.phone");
		return phone;
	}

	public String email() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(email, NetDB.unset_string, "Person.email");
		return email;
	}

	public String netid() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(netid, NetDB.unset_string, "Person.netid");
		return netid;
	}

	public Boolean active() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(active, NetDB.unset_boolean, "Person.active");
		return active;
	}

	/**
	 * The netid, without completion; null when only the id is known.
	 */
	public String handle() {
		// A netid that initialize_member_data replaced with the unset marker reads as null here,
		// and verify_or_die passes that value on as the handle.
		return NetDB.unset_string.equals(netid) ? null : netid;
	}

	protected Person id(Integer value) {
		id = value;
		return this;
	}

	public Person netid(String value) {
		netid = value;
		return this;
	}

	/**
	 * Drops the id as well, so _insert_or_update takes its insert branch when the object is also
	 * flagged user created.
	 */
	public Person unlink() {
		super.unlink();
		id = null;
		return this;
	}

	/**
	 * The base class's deep update runs first; then the id and, through init, every other field
	 * are copied from the returned person.
	 */
	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		super.perform_deep_update(db, rs);
		Person p = (Person) rs;
		id = p.id;
		init(p.reg_id, p.directory_id, p.name, p.last_name, p.phone, p.email, p.netid, p.active);
	}

	public String single_value_attributes() {
		return netid+" "+name+" "+last_name+" "+reg_id+" "+directory_id+" "+phone+" "+email+" "+active;
	}

	/**
	 * After the base class has done its own fields, every null field, id included, gets the unset
	 * marker of its type; clear_default_member_data below turns those markers back into null.
	 */
	protected void initialize_member_data() {
		super.initialize_member_data();
		if(id == null)           id           = NetDB.unset_integer;
		if(reg_id == null)       reg_id       = NetDB.unset_string;
		if(directory_id == null) directory_id = NetDB.unset_string;
		if(name == null)         name         = NetDB.unset_string;
		if(last_name == null)    last_name    = NetDB.unset_string;
		if(phone == null)        phone        = NetDB.unset_string;
		if(email == null)        email        = NetDB.unset_string;
		if(netid == null)        netid        = NetDB.unset_string;
		if(active == null)       active       = NetDB.unset_boolean;
	}

	protected void clear_default_member_data() {
		super.clear_default_member_data();
		if(id == NetDB.unset_integer) id = null;
		if(NetDB.unset_string.equals(reg_id))       reg_id       = null;
		if(NetDB.unset_string.equals(directory_id)) directory_id = null;
		if(NetDB.unset_string.equals(name))         name         = null;
		if(NetDB.unset_string.equals(last_name))    last_name    = null;
		if(NetDB.unset_string.equals(phone))        phone        = null;
		if(NetDB.unset_string.equals(email))        email        = null;
		if(NetDB.unset_string.equals(netid))        netid        = null;
		if(active == NetDB.unset_boolean) active = null;
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return Record.toString(format, template_name, "person", this, labeled);
	}

	/**
	 * The table holds the whole person (a column left out is empty), so the person is loaded: no
	 * unset marker stays behind to be sent as a value once RMI has copied it.
	 */
	protected static Person extract(NetDB_Datastore db, Hashtable record) {
		Person person = new Person(db);
		// Flagged system created before extract, so a commit of this person takes the update
		// branch.
		person.flag_as_system_created();
		return (Person) person.extract(record).flag_as_loaded();
	}

	/**
	 * Consumes only the person's keys, since a user's table also holds the user's own keys
	 * ("active?", "comment", ...); so leftovers are not reported here.
	 */
	protected Person extract(Hashtable ht) {
		// Each key is read only when present, so a partial table leaves the other fields as they
		// were. The id is parsed from its text, so any numeric object, such as a Long 42, becomes
		// the Integer 42.
		if(ht == null) return this;
		if(ht.containsKey("id"))           id           = Integer.valueOf(ht.remove("id").toString());
		if(ht.containsKey("reg_id"))       reg_id       = (String) ht.remove("reg_id");
		if(ht.containsKey("directory_id")) directory_id = (String) ht.remove("directory_id");
		if(ht.containsKey("name"))         name         = (String) ht.remove("name");
		if(ht.containsKey("last_name"))    last_name    = (String) ht.remove("last_name");
		if(ht.containsKey("phone"))        phone        = (String) ht.remove("phone");
		if(ht.containsKey("email"))        email        = (String) ht.remove("email");
		if(ht.containsKey("netid"))        netid        = (String) ht.remove("netid");
		if(ht.containsKey("active"))       active       = (Boolean) ht.remove("active");
		return this;
	}

	/**
	 * Resolves the id for the current netid and stores it. Locally, the empty transaction makes
	 * _verify_or_die open and roll back its own transaction, and the null id makes it look up by
	 * handle alone.
	 */
	private void verify_or_die() throws Exception, No_Datastore_Defined {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				id = datastore.remote_person().verify_or_die(handle());
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			id = _verify_or_die("", datastore, null, handle());
		}
	}

	/**
	 * The lookup is chosen by what is given: a null id looks up by handle, a null handle by id,
	 * and otherwise both are passed. For example, id 7 with a null handle calls
	 * verify_or_die(transaction, 7). Only a transaction opened here is rolled back.
	 */
	public static Integer _verify_or_die(String transaction, NetDB_Datastore db, Integer id, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			if(id == null)
				return db.person().verify_or_die(transaction, handle);
			else if(handle == null)
				return db.person().verify_or_die(transaction, id);
			else
				return db.person().verify_or_die(transaction, id, handle);
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}

	/**
	 * Loads by the handle (netid) or, when the handle is blank, by the id already set.
	 */
	protected void load_object(String transaction, String handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		// The unset marker counts as no id, so a person known only by netid is looked up by handle
		// alone.
		Integer known_id = (id == NetDB.unset_integer) ? null : id;
		Hashtable record = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				record = datastore.remote_person().info(known_id, handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			record = _load_object(transaction, datastore, known_id, handle);
		}
		// extract keeps any field whose key the record lacks.
		extract(record);
		flag_as_system_created().flag_as_loaded();
	}

	public static Hashtable _load_object(String transaction, NetDB_Datastore db, Integer id, String handle) throws Exception {
		NetDB.rmi_exception(db);
		// A blank handle means "by id", so the id-only verification is used.
		if(handle != null && handle.trim().equals("")) handle = null;
		// At least one of id and handle is required. For example, a null id with handle "  "
		// reaches here with both null and fails with missing_handle.
		if(id == null && handle == null) throw Insufficient_Information.missing_handle();
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// info reads the id that verification returns, so a netid is resolved to its id inside
			// the same transaction before the record is read.
			return db.person().info(transaction, _verify_or_die(transaction, db, id, handle));
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}

	/**
	 * Inserts or updates the person; callers must use the returned copy over RMI.
	 */
	public Person commit(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information {
		NetDB_Datastore.defined_or_die(db);
		Person that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_person().insert_or_update(this);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			that = _insert_or_update("", db);
		}
		// Merges the returned person, so on the RMI path the stored id and fields reach this
		// object; on the local path the returned person is this object itself.
		if(that != null) deep_update(db, that);
		return this;
	}

	/**
	 * Persons are never deleted through this interface.
	 */
	public void delete(NetDB_Datastore db) throws Exception {
		throw new Not_Implemented("Persons cannot be deleted.");
	}

	/**
	 * Writes the person inside the given transaction (or its own when that is blank). A new
	 * person is inserted (by the operating user) and takes the stored id; an existing one is
	 * updated by its id. Then come netid, reg_id, directory_id, name, last_name, active, phone,
	 * email.
	 */
	public Person _insert_or_update(String transaction, NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		bind(db);
		Boolean result = null;
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			result = false;
			// Only a user-created person without a real id is inserted; one that already has an id
			// is updated even when it is flagged user created.
			if(created_by_user() && (id == null || id == NetDB.unset_integer)) {
				// The operating user's id is recorded as the modifier, or null when there is no
				// operating user.
				Integer modifier = (db.operating_user() == null) ? null : db.operating_user().id();
				Hashtable ht = db.person().insert(transaction, modifier, netid(), reg_id(), directory_id(),
						name(), last_name(), NetDB.boolean_to_integer(active()), phone(), email());
				// The new id comes back in the returned table under "id" and is parsed through its
				// text.
				id = Integer.valueOf(ht.get("id").toString());
			} else {
				// Each getter here runs its completion step first, and id() may first resolve the
				// id from the netid.
				db.person().update(transaction, id(), netid(), reg_id(), directory_id(),
						name(), last_name(), NetDB.boolean_to_integer(active()), phone(), email());
			}
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally {
			// Only a transaction opened here is ended or rolled back, so with a caller's
			// transaction the outcome is left to the caller; result stays null when
			// start_transaction throws.
			if(started_transaction && result != null) {
				if(result) db.end_transaction(transaction);
				else db.rollback_transaction(transaction);
			}
		}
		return this;
	}
}
