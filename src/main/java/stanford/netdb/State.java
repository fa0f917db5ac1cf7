/*
 * Holds one state record, keyed by its name, with a required number and optional fields, and
 * lists, loads, deletes and commits states either through a remote RMI service or through local
 * database calls. stored_name keeps the name the row was read or written under. extract and a
 * successful commit set it, and unlink and delete clear it, so committing a renamed state updates
 * the row under its old name. Loading first verifies the name, then lists states under the
 * verified name and takes the entry keyed by it. A local commit of a stored state reloads the row
 * in the same transaction and writes only when compare finds a difference.
 */
package stanford.netdb;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * A state, identified by its name, with a number, two optional numbers and two optional texts.
 * The database says no more of what they mean, so the fields keep its names.
 */
public class State extends Record<State> {

	public static String template_name = "templates/toString/state.tmpl";

	private static final long serialVersionUID = 1L;

	private String name = null;
	private Integer number = null;
	private Integer number2 = null;
	private Integer number3 = null;
	private String text2 = null;
	private String text3 = null;
	/** The name the state is stored under, so that a changed name renames it */
	private String stored_name = null;

	public State() {
	}

	public State(NetDB_Datastore db) {
		super(db);
	}

	/**
	 * No completion step runs here, since the name is also the handle.
	 */
	public String name() {
		return name;
	}

	public Integer number() throws Exception {
		internal_complete(number, NetDB.unset_integer, "State.number");
		return number;
	}

	public Integer number2() throws Exception {
		internal_complete(number2, NetDB.unset_integer, "State.number2");
		return number2;
	}

	public Integer number3() throws Exception {
		internal_complete(number3, NetDB.unset_integer, "State.number3");
		return number3;
	}

	public String text2() throws Exception {
		internal_complete(text2, NetDB.unset_string, "State.text2");
		return text2;
	}

	public String text3() throws Exception {
		internal_complete(text3, NetDB.unset_string, "State.text3");
		return text3;
	}

	public String handle() {
		return name;
	}

	public State name(String value) {
		name = value;
		return this;
	}

	public State number(Integer value) {
		number = value;
		return this;
	}

	public State number2(Integer value) {
		number2 = value;
		return this;
	}

	public State number3(Integer value) {
		number3 = value;
		return this;
	}

	public State text2(String value) {
		text2 = value;
		return this;
	}

	public State text3(String value) {
		text3 = value;
		return this;
	}

	/**
	 * Forgets the stored name too, so a later update cannot address the old row.
	 */
	public State unlink() {
		super.unlink();
		stored_name = null;
		return this;
	}

	/**
	 * stored_name is copied as well, so a state returned by commit or by _load_object remembers
	 * which row it came from.
	 */
	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		State s = (State) rs;
		name = s.name;
		number = s.number;
		number2 = s.number2;
		number3 = s.number3;
		text2 = s.text2;
		text3 = s.text3;
		stored_name = s.stored_name;
	}

	public String single_value_attributes() {
		return name+" "+number+" "+number2+" "+number3+" "+text2+" "+text3;
	}

	/**
	 * Only the numbers and texts get unset markers; the name is left as it is.
	 */
	protected void initialize_member_data() {
		if(number == null) number = NetDB.unset_integer;
		if(number2 == null) number2 = NetDB.unset_integer;
		if(number3 == null) number3 = NetDB.unset_integer;
		if(text2 == null) text2 = NetDB.unset_string;
		if(text3 == null) text3 = NetDB.unset_string;
	}

	protected void clear_default_member_data() {
		// Uses equals, so any Integer equal in value to the marker is cleared.
		if(NetDB.unset_integer.equals(number)) number = null;
		if(NetDB.unset_integer.equals(number2)) number2 = null;
		if(NetDB.unset_integer.equals(number3)) number3 = null;
		if(NetDB.unset_string.equals(text2)) text2 = null;
		if(NetDB.unset_string.equals(text3)) text3 = null;
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return Record.toString(format, template_name, "state", this, labeled);
	}

	/**
	 * The result is not flagged loaded here; _load_object and list do that after calling this.
	 */
	protected static State extract(NetDB_Datastore db, Hashtable record) {
		State state = new State(db);
		state.flag_as_system_created();
		return state.extract(record);
	}

	protected State extract(Hashtable ht) {
		if(ht == null) return this;
		// stored_name starts equal to the loaded name, so a later name(...) call leaves
		// stored_name pointing at the existing row.
		stored_name = name = (String) ht.remove("name");
		// Numbers go through integer(), so a driver value such as a BigInteger 5 becomes the
		// Integer 5, and a missing key stays null.
		number = integer(ht.remove("number"));
		number2 = integer(ht.remove("number2"));
		number3 = integer(ht.remove("number3"));
		text2 = (String) ht.remove("text2");
		text3 = (String) ht.remove("text3");
		NetDB.unhandled_keys(ht, "State.extract");
		return this;
	}

	/**
	 * A number as the driver gives it (Integer or BigInteger), as an Integer.
	 */
	private static Integer integer(Object value) {
		// The conversion goes through the text form, and Integer.valueOf throws
		// NumberFormatException for a value outside the int range.
		return (value == null) ? null : Integer.valueOf(value.toString());
	}

	/**
	 * The empty transaction makes the local path open and roll back its own transaction.
	 */
	public static State load(NetDB_Datastore db, String name) throws Exception {
		State state = new State(db);
		state.load_object("", name);
		return state;
	}

	protected void load_object(String transaction, String handle) throws Exception {
		if(datastore == null) datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);
		State stored = null;
		if(datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				stored = datastore.remote_state().info(handle);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			stored = _load_object(transaction, datastore, handle);
		}
		// The fetched State is merged with deep_update rather than extract, which also carries
		// over its stored_name.
		deep_update(datastore, stored);
	}

	public static State _load_object(String transaction, NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		if(name == null || name.trim().equals(""))
			throw Insufficient_Information.missing_handle();
		Boolean opened_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				opened_transaction = true;
			}
			// The value that verify_or_die returns, not the name as given, is the key both for the
			// listing and for picking the entry out of it.
			String verified = db.state().verify_or_die(transaction, name);
			Hashtable states = db.state().list(transaction, verified);
			// A missing table and a missing entry under the verified name are both reported as
			// Record_Not_Found with the name as given.
			if(states == null || states.get(verified) == null)
				throw new Record_Not_Found("State '"+name+"' does not exist.");
			State state = extract(db, (Hashtable) states.get(verified));
			state.flag_as_loaded();
			return state;
		} finally {
			if(opened_transaction) db.rollback_transaction(transaction);
		}
	}

	/**
	 * The states whose name matches name (all when null); dc, when given, is passed on to the
	 * database as 1 or 0.
	 */
	public static Collection<State> list(NetDB_Datastore db, String name, Boolean dc) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		Hashtable records = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				records = db.remote_state().list(name, dc);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			records = _list("", db, name, dc);
		}
		Vector<State> states = new Vector<State>();
		if(records != null) for(Object record : records.values())
			states.add((State) extract(db, (Hashtable) record).flag_as_loaded());
		java.util.Collections.sort(states);
		return states;
	}

	public static Hashtable _list(String transaction, NetDB_Datastore db, String name, Boolean dc) throws Exception {
		NetDB.rmi_exception(db);
		// dc_flag is compared with null, and when set it is passed on. The four branches choose
		// the list call by which of name and dc_flag are given; for example, a null name with dc
		// true calls the list that takes only the flag.
		Integer dc_flag = NetDB.boolean_to_integer(dc);
		Boolean opened_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				opened_transaction = true;
			}
			if(name == null && dc_flag == null) return db.state().list(transaction);
			if(dc_flag == null) return db.state().list(transaction, name);
			if(name == null) return db.state().list(transaction, dc_flag);
			return db.state().list(transaction, name, dc_flag);
		} finally {
			if(opened_transaction) db.rollback_transaction(transaction);
		}
	}

	public void delete(NetDB_Datastore db) throws Exception {
		// After the row under the handle is deleted, stored_name is dropped and the object is
		// flagged user created, so committing it again inserts a new row.
		delete(db, handle());
		stored_name = null;
		flag_as_modified().flag_as_user_created();
	}

	public static void delete(NetDB_Datastore db, String name) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				db.remote_state().delete(name);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			_delete(db, name);
		}
	}

	public static Boolean _delete(NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			// The name is verified inside the same transaction, and the verified value is what
			// gets deleted.
			db.state().delete(transaction, db.state().verify_or_die(transaction, name));
			result = true;
		} finally {
			// null: no transaction was opened; false: roll back; true: commit.
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else db.end_transaction(transaction);
			}
		}
		return result;
	}

	public State commit(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		// Both name and number must be set before the state is sent anywhere.
		Insufficient_Information.defined_or_die(name, "name");
		Insufficient_Information.defined_or_die(number, "number");
		State that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_state().commit(this);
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
	 * Inserts a new state, or updates the stored one (under its stored name) when it differs.
	 */
	public State _commit(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			if(created_by_user()) {
				db.state().insert(transaction, name, number, number2, number3, text2, text3);
			} else {
				// A state renamed with name(...) is found under its stored name and moved to the
				// new one; for example, stored name "A" with name "B" updates row "A" to "B".
				String old_name = (stored_name != null) ? stored_name : name;
				// Comparing with the freshly loaded row skips the update when nothing changed.
				// _load_object receives this transaction, so it neither opens nor rolls back one,
				// and it throws Record_Not_Found when the old name is gone.
				if(compare(_load_object(transaction, db, old_name)) != 0)
					db.state().update(transaction, old_name, name, number, number2, number3, text2, text3);
			}
			// After a successful write the current name becomes the stored name, so the next
			// commit looks the row up under it.
			stored_name = name;
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally {
			if(result != null) {
				if(result == false) db.rollback_transaction(transaction);
				else db.end_transaction(transaction);
			}
		}
		return this;
	}
}
