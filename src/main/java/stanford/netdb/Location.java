/*
 * Represents a stored location (id, name, site, code) and moves it between this object and a NetDB
 * datastore. Each public operation (load, list, verify, delete, commit, handle lookup) checks the
 * datastore's connection type: over RMI it calls the matching remote_location() method and closes
 * the remote connection afterwards, otherwise it calls the static underscore method, which does
 * the work inside its own datastore transaction. Rows come back as Hashtables and pass through
 * extract(), which consumes the keys it understands. Between initialize_member_data() and
 * clear_default_member_data() unfilled fields hold the NetDB unset sentinels instead of null.
 */
package stanford.netdb;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * A physical location, identified by its name, with a site and a code.
 */
public class Location extends Record<Location> {

	/**
	 * Template with out which the toString() method will not work
	 */
	public static String template_name = "templates/toString/location.tmpl";
	
	private static final long serialVersionUID = 1L;
	
	// Member data
	private Integer id		= null;
	/**
	 * The name doubles as the record's handle, so it is the key used for lookup, verification and
	 * delete.
	 */
	private String name     = null;
	private String site     = null;
	private String code     = null;
	
	public Location() {
		init();
	}
	
	public Location(String name, String site, String code) {
		init(name, site, code);
	}
	
	public Location(NetDB_Datastore db) {
		super(db);
		init();
	}
	
	public Location(NetDB_Datastore db, String name, String site, String code) {
		super(db);
		init(name, site, code);
	}
	
	/**
	 * Passing nulls skips every setter in init, so a new object keeps all four fields null.
	 */
	private void init() {
		init(null, null, null);
	}
	
	/**
	 * Null arguments are skipped rather than assigned, so a field already set is never overwritten
	 * with null here.
	 */
	private void init(String name, String site, String code) {
		if(name != null) name(name);
		if(site != null) site(site);
		if(code != null) code(code);
	}
	
	/**
	 * When complete_required reports that id still needs a value (it is checked against the
	 * unset_integer sentinel), the id is first resolved from the name through the datastore and
	 * only then is the rest of the record completed.
	 */
	protected Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		if(complete_required(id, NetDB.unset_integer, "Location.id")) {
			verify_or_die();
			complete();
		}
		return id;
	}
	
	/**
	 * The field is handed to internal_complete together with its unset sentinel and a label, and
	 * is read only after that call returns.
	 */
	public String name() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(name, NetDB.unset_string, "Location.name");
		return name;
	}
	
	public String site() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(site, NetDB.unset_string, "Location.site");
		return site;
	}
	
	public String code() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(code, NetDB.unset_string, "Location.code");
		return code;
	}
	
	/**
	 * Returns the raw name without any completion step, so the result may be null or the unset
	 * sentinel.
	 */
	public String handle() {
		return name;
	}
	
	public Location name(String value) {
		name = value;
		return this;
	}
	
	public Location site(String value) {
		site = value;
		return this;
	}
	
	public Location code(String value) {
		code = value;
		return this;
	}
	
	/**
	 * The id is also dropped, so the object no longer points at a stored row.
	 */
	public Location unlink() {
		super.unlink();
		id = null;
		return this;
	}
		
	/**
	 * Copies every field, the id included, from the record returned by a commit; rs must be a
	 * Location for the casts to succeed.
	 */
	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		super.perform_deep_update(db, rs);
		id   = ((Location) rs).id;
		name = ((Location) rs).name;
		site = ((Location) rs).site;
		code = ((Location) rs).code;
	}
	
	/**
	 * Fields are joined with single spaces, and a null field shows as "null".
	 */
	public String single_value_attributes() {
		return name+" "+site+" "+code;
	}
	
	/**
	 * Only null fields receive a sentinel, so values already set are kept;
	 * clear_default_member_data turns the sentinels back into null.
	 */
	protected void initialize_member_data() {
		super.initialize_member_data();
		if(id == null)   id   = NetDB.unset_integer;
		if(name == null) name = NetDB.unset_string;
		if(site == null) site = NetDB.unset_string;
		if(code == null) code = NetDB.unset_string;		
	}
		
	/**
	 * Marking a field as defined turns a sentinel value back into null, so the field reads as
	 * explicitly empty rather than unfilled.
	 */
	protected void flag_field_as_defined(Field field) {
		super.flag_field_as_defined(field);
		if(field == Field.NAME) {
			if(NetDB.unset_string.equals(name)) name = null;
		} else if(field == Field.SITE) {
			if(NetDB.unset_string.equals(site)) site = null;
		} else if(field == Field.CODE) {
			if(NetDB.unset_string.equals(code)) code = null;
		} 
	}
	
	/**
	 * The id is compared by reference with the shared unset_integer object, while the strings are
	 * compared with equals.
	 */
	protected void clear_default_member_data() {
		super.clear_default_member_data();
		if(id == NetDB.unset_integer) id = null;
		if(NetDB.unset_string.equals(name)) name = null;
		if(NetDB.unset_string.equals(site)) site = null;
		if(NetDB.unset_string.equals(code)) code = null;
	}

	
	/**
	 * Formatting is delegated to the shared Record renderer, which uses this class's template path
	 * and the "location" label.
	 */
	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return Record.toString(format, template_name, "location", this, labeled);
	}

	/**
	 * Builds a Location bound to db and flagged as system-created before it is filled from one
	 * datastore row.
	 */
	protected static Location extract(NetDB_Datastore db, Hashtable record) {
		Location loc = new Location(db);
		loc.flag_as_system_created();
		loc.extract(record);
		return loc;
	}

	/**
	 * Each recognised key is removed after use, so unhandled_keys sees only what is left over; for
	 * example {"location_id": 7, "location": "B1", "site": "S", "code": "C"} sets all four fields
	 * and leaves the table empty.
	 */
	protected Location extract(Hashtable ht) {
		if(ht == null) return this;
		
		if(ht.containsKey("location_id")) {
			id = (Integer) ht.get("location_id");
			ht.remove("location_id");
		}
		if(ht.containsKey("location")) {
			name((String) ht.get("location"));
			ht.remove("location");
		}
		if(ht.containsKey("site")) {
			site((String) ht.get("site"));
			ht.remove("site");
		}
		if(ht.containsKey("code")) {
			code((String) ht.get("code"));
			ht.remove("code");
		}
		// The plain "name" key is used only when no usable name was set, meaning null, blank or
		// the sentinel; if that key is absent, name becomes null.
		if(name == null || name.trim().equals("") || name.equals(NetDB.unset_string)) {
			name((String) ht.get("name"));
			ht.remove("name");
		}
		// Should be no further keys!
		NetDB.unhandled_keys(ht, "Location.extract");
		return this;
	}

	
	/**
	 * Looks the name up from the given id, stores it in name and returns it; on the RMI path the
	 * remote connection is closed whether or not the call throws, and failures are rethrown with a
	 * cleaned message and the original cause.
	 */
	protected String handle(Integer id) throws Exception, No_Datastore_Defined {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		String handle = null;

		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				handle = datastore.remote_location().handle(id);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			handle = _handle(datastore, id);
		}
		return this.name = handle; 
	}
	
	/**
	 * The transaction is only for reading, so it is always rolled back, success included; if
	 * start_transaction throws, the rollback is called with the empty string.
	 */
	public static String _handle(NetDB_Datastore db, Integer id) throws Exception {
		NetDB.rmi_exception(db);
		String handle = "";
		
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			handle = db.location().handle(transaction, id);
		} finally {
			db.rollback_transaction(transaction);
		}
				
		return handle;
	}

	
	/**
	 * The verified id replaces the current one, so id() can then complete the record by id.
	 */
	private void verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information  {
		id = verify_or_die(handle());
	}

	private Integer verify_or_die(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information  {
		return verify_or_die(null, null, handle);
	}

	/**
	 * An id that is already set (not null and not the sentinel) is returned without contacting the
	 * datastore; the instance path always passes a null id, so it always looks the handle up.
	 */
	private static Integer verify_or_die(NetDB_Datastore db, Integer id, String handle) throws Exception {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		
		if( (id == null || id == NetDB.unset_integer) ) {
			// Nothing defined to check!
		} else{
			return id;
		}
		
		Integer verified = null;

		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				verified = db.remote_location().verify_or_die(id, handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			verified = _verify_or_die("", db, id, handle);
		}
		return verified;
	}
	
	/**
	 * Reuses the caller's transaction when one is given and leaves it open; it starts, and later
	 * rolls back, its own transaction only when the argument is null or empty.
	 */
	public static Integer _verify_or_die(String transaction, NetDB_Datastore db, Integer id, String handle) throws Exception {
		NetDB.rmi_exception(db);

		Integer verified = null;
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// Picks the lookup by what is known: with no id it verifies by handle, with no handle
			// by id, and with both it checks that they match.
			if(id == null) 
				verified = db.location().verify_or_die(transaction, handle);
			else if(handle == null)
				verified = db.location().verify_or_die(transaction, id);
			else 
				verified = db.location().verify_or_die(transaction, id, handle);
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}

		return verified;		
	}

	/**
	 * Each has_access overload forwards to Privilege with the LOCATION record type, adding
	 * whichever datastore or user was supplied.
	 */
	public static Boolean has_access() throws Exception, No_Datastore_Defined, Insufficient_Information { 
		return Privilege.has_access(Record_Type.LOCATION); 
	}

	public static Boolean has_access(User user) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return Privilege.has_access(user, Record_Type.LOCATION); 
	}

	public static Boolean has_access(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information { 
		return Privilege.has_access(db, Record_Type.LOCATION); 
	}

	public static Boolean has_access(NetDB_Datastore db, User user) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return Privilege.has_access(db, user, Record_Type.LOCATION); 
	}

	public static Location load(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		return load(NetDB.default_datastore(), handle); 
	}
		
	public static Location load(NetDB_Datastore db, String handle) 
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		// An empty transaction makes _load_object open and roll back its own.
		String transaction = ""; 
		return load(transaction, db, handle);
	}
	
	private static Location load(String transaction, NetDB_Datastore db, String handle) 
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		Location location = new Location(db);
		location.load_object(transaction, handle);
		return location;
	}
	
	/**
	 * Expects a table with at most one key; for example, handle "b1" returning {"B1": {...}}
	 * matches ignoring case, and the nested row is extracted.
	 */
	protected void load_object(String transaction, String handle) 
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		Hashtable record = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				record = datastore.remote_location().info(handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			record = _load_object(transaction, datastore, handle);
		}

		Set<String> keys = record.keySet();
		if(keys.size() > 1)
			throw new Exception("Expected one result, '"+keys.size()+"' found.");
		for(String key : keys.toArray(new String[0])) {
			// The nested record is matched by handle, ignoring case, and taken out of the outer
			// table, so that only keys that were not handled are left to report.
			if(key.equalsIgnoreCase(handle))
				extract((Hashtable) record.remove(key));
		}

		// Whatever remains in the outer table goes through extract as well, so a key that did not
		// match the handle is reported as unhandled.
		extract(record);
		flag_as_system_created().flag_as_loaded();
	}
	
	/**
	 * A null or blank handle fails with Insufficient_Information before any transaction starts.
	 */
	public static Hashtable _load_object(String transaction, NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);

		Hashtable obj = null;
		if(handle == null || handle.trim().equals(""))
			throw Insufficient_Information.missing_handle();
		else {
			Boolean opened_transaction = false;
			try {
				if(transaction == null || transaction.equals("")) {
					transaction = db.start_transaction(NetDB.current_method_name());
					opened_transaction = true;
				}
				// Verifying first yields the id, which is added under "location_id" to the nested
				// row so that extract fills in id; that row is found by the exact handle string.
				Integer id = _verify_or_die(transaction, db, null, handle);
				obj = db.location().list(transaction, handle);
				Hashtable ht = (Hashtable) obj.get(handle);
				ht.put("location_id", id);
			} finally {
				if(opened_transaction) db.rollback_transaction(transaction);
			}
		}
		return obj;
	}
	
	public static Collection<Location> list() throws Exception, No_Datastore_Defined, Insufficient_Information {
		return list(NetDB.default_datastore());
	}

	public static Collection<Location> list(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return list(NetDB.default_datastore(), handle);
	}

	public static Collection<Location> list(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return list(db, null);
	}

	/**
	 * A null name lists every location; a null result gives an empty collection, and otherwise the
	 * locations are sorted in Location's natural order before being returned.
	 */
	protected static Collection<Location> list(NetDB_Datastore db, String name) throws Exception, No_Datastore_Defined {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);

		Hashtable loc_records = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				loc_records = db.remote_location().list(name);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			loc_records = _list(db, name);
		}

		Vector<Location> locations = new Vector<Location>();
		if(loc_records == null) return locations;
		Enumeration i = loc_records.keys();
		while(i.hasMoreElements()) {
			Hashtable ht = (Hashtable) loc_records.get(i.nextElement());
			locations.add(extract(db, ht));
		}
		
		java.util.Collections.sort(locations);
		return locations;
	}
		
	/**
	 * Read only: the transaction is rolled back in every case.
	 */
	public static Hashtable _list(NetDB_Datastore db, String name) throws Exception {
		String transaction = "";
		
		Hashtable loc_records = null;
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			if(name != null)	
				loc_records = db.location().list(transaction, name);
			else
				loc_records = db.location().list(transaction);
		} finally	{
			db.rollback_transaction(transaction);
		}
				
		return loc_records;
	}

	/**
	 * After the row is removed, the id is cleared and the object is flagged as user-created, so a
	 * later commit takes the insert branch of _commit.
	 */
	public void delete(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information,  Record_Not_Found {
		NetDB_Datastore.defined_or_die(db);
		delete(db, handle());
		id = null;
		flag_as_modified().flag_as_user_created();
	}

	public static void delete(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
		delete(NetDB.default_datastore(), handle); 
	}

	public static void delete(NetDB_Datastore db, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
		NetDB_Datastore.defined_or_die(db);
		
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				db.remote_location().delete(handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			_delete(db, handle);
		}
	}
	
	/**
	 * result stays null until the transaction has started, so a failed start triggers neither a
	 * rollback nor an end; false means a later step threw, giving a rollback, and true commits
	 * with end_transaction.
	 */
	public static Boolean _delete(NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);

		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			Integer id = _verify_or_die(transaction, db, null, handle);
			db.location().delete(transaction, id);
			result = true;		
		} finally	{
			if(result != null) {
				if(result == false) {
					db.rollback_transaction(transaction);
				} else {
					db.end_transaction(transaction);
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Name, site and code must all be defined before anything is sent; whichever object comes back
	 * is merged into this one through deep_update.
	 */
	public Location commit(NetDB_Datastore db) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		NetDB_Datastore.defined_or_die(db);
		Insufficient_Information.defined_or_die(name,  "name");
		Insufficient_Information.defined_or_die(site,  "site");
		Insufficient_Information.defined_or_die(code,  "code");

		Location that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_location().commit(this);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			that = _commit(db);
		}
		if(that != null) deep_update(db, that);
		return this;
	}
	
	/**
	 * A user-created record is inserted and its new id is parsed from the string "id" in the
	 * reply, for example "42" becomes 42. Otherwise the stored copy is loaded through the handle
	 * of the current id, and an update is written only when compare finds a difference.
	 */
	public Location _commit(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		Location that = null;
		
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;			
			if(created_by_user()) {
				that = new Location();
				Hashtable ht = db.location().insert(transaction, name, site, code);
				id = new Integer((String) ht.get("id"));
			} else {
				Location source = load(transaction, db, db.location().handle(transaction, id));
				if(compare(source) != 0) {
					db.location().update(transaction, id, name, site, code);
				}
			}
			// Flagging the object as system-created and loaded makes the next commit take the
			// update branch instead of inserting again.
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally	{
			if(result != null) {
				if(result == false) {
					db.rollback_transaction(transaction);
				} else {
					db.end_transaction(transaction);
				}
			}
		}
		return this;

	}	
}
