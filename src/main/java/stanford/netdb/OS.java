/*
 * Holds one operating system record, keyed by its name and carrying a version, and loads, writes
 * and deletes it either through a remote RMI service or through local database calls. Each public
 * operation checks the connection type. Over RMI it forwards to the remote OS service and closes
 * the remote connection in a finally block. Otherwise it calls the matching static underscore
 * method, which works inside a transaction. Loading fills the fields through extract, and commit
 * merges the record it gets back through deep_update.
 */
package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * An operating system, identified by its name, with a version.
 */
public class OS extends Record<OS> {

	public static String template_name = "templates/toString/os.tmpl";

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String version = null;

	public OS() {
	}

	public OS(NetDB_Datastore db) {
		super(db);
	}

	public String name() {
		return name;
	}

	/**
	 * The version goes through internal_complete with the unset marker and a label before it is
	 * returned; the name skips this step because it is the handle.
	 */
	public String version() throws Exception {
		internal_complete(version, NetDB.unset_string, "OS.version");
		return version;
	}

	/**
	 * The name doubles as the handle, so delete sends handle() and _commit writes under name.
	 */
	public String handle() {
		return name;
	}

	public OS name(String value) {
		name = value;
		return this;
	}

	public OS version(String value) {
		version = value;
		return this;
	}

	/**
	 * Copies only the two fields from the record returned by commit; the cast assumes rs is an OS.
	 */
	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		name = ((OS) rs).name;
		version = ((OS) rs).version;
	}

	public String single_value_attributes() {
		return name+" "+version;
	}

	/**
	 * A missing version becomes NetDB.unset_string; clear_default_member_data below turns that
	 * marker back into null.
	 */
	protected void initialize_member_data() {
		if(version == null) version = NetDB.unset_string;
	}

	protected void clear_default_member_data() {
		if(NetDB.unset_string.equals(version)) version = null;
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return Record.toString(format, template_name, "os", this, labeled);
	}

	/**
	 * Removes the name and version keys from the given table, so only unexpected keys remain for
	 * NetDB.unhandled_keys to report under "OS.extract"; a null table leaves the object unchanged.
	 */
	protected OS extract(Hashtable ht) {
		if(ht == null) return this;
		name = (String) ht.remove("name");
		version = (String) ht.remove("version");
		NetDB.unhandled_keys(ht, "OS.extract");
		return this;
	}

	/**
	 * Falls back to the default datastore when none is bound, then marks the object system created
	 * before extract fills it and loaded after that.
	 */
	protected void load_object(String transaction, String handle) throws Exception {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		Hashtable record = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				record = datastore.remote_os().info(handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			record = _load_object(transaction, datastore, handle);
		}
		flag_as_system_created();
		extract(record);
		flag_as_loaded();
	}

	public void delete(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				db.remote_os().delete(handle());
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			_delete(db, handle());
		}
		// A deleted object is flagged user created, so committing it again takes the insert branch
		// of _commit.
		flag_as_modified().flag_as_user_created();
	}

	public OS commit(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		// The name must be set before anything is sent.
		Insufficient_Information.defined_or_die(name, "name");
		OS that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_os().commit(this);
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
	 * A null or blank name fails with missing_handle. A transaction is opened only when none is
	 * passed, and only that one is rolled back, so a caller's transaction is left open; a null
	 * result becomes Record_Not_Found naming the OS.
	 */
	public static Hashtable _load_object(String transaction, NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		if(name == null || name.trim().equals("")) throw Insufficient_Information.missing_handle();
		Hashtable info = null;
		Boolean opened_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				opened_transaction = true;
			}
			info = db.os().info(transaction, name);
		} finally {
			if(opened_transaction) db.rollback_transaction(transaction);
		}
		if(info == null) throw new Record_Not_Found("Operating system '"+name+"' does not exist.");
		return info;
	}

	public static Hashtable _list(NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			// A null name lists every operating system.
			return (name != null) ? db.os().list(transaction, name) : db.os().list(transaction);
		} finally {
			db.rollback_transaction(transaction);
		}
	}

	public OS _commit(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			// result moves from null to false once the transaction exists and to true after the
			// write; close_transaction uses this to decide whether to do nothing, roll back or
			// commit.
			result = false;
			// A user-created object is inserted; any other is updated under its name.
			if(created_by_user())
				db.os().insert(transaction, name, version);
			else
				db.os().update(transaction, name, version);
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally {
			close_transaction(db, transaction, result);
		}
		return this;
	}

	/**
	 * Runs the supplant call with name and version in its own transaction and returns true once
	 * that transaction is ended.
	 */
	public static Boolean _supplant(NetDB_Datastore db, String name, String version) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			db.os().supplant(transaction, name, version);
			result = true;
		} finally {
			close_transaction(db, transaction, result);
		}
		return result;
	}

	public static Boolean _delete(NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			db.os().delete(transaction, name);
			result = true;
		} finally {
			close_transaction(db, transaction, result);
		}
		return result;
	}

	/**
	 * Null: no transaction was opened; false: roll back; true: end (commit) it.
	 */
	private static void close_transaction(NetDB_Datastore db, String transaction, Boolean result) throws Exception {
		// Example: if start_transaction throws, result is still null and nothing is closed; if the
		// insert throws, result is false and the transaction is rolled back.
		if(result == null) return;
		if(result) db.end_transaction(transaction);
		else db.rollback_transaction(transaction);
	}
}
