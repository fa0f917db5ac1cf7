package stanford.netdb;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Action_Not_Permitted;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * The make of a model, identified by its name. The database keeps makes only with their models:
 * a make exists while one of its models does, renaming it renames it in each of its models, and
 * deleting it deletes its models.
 */
public class Make extends Record<Make> {

	public static String template_name = "templates/toString/make.tmpl";

	private static final long serialVersionUID = 1L;

	private String name = null;
	/** The name the make is stored under, so that a changed name renames it */
	private String stored_name = null;

	public Make() {
	}

	public Make(String name) {
		this.name = name;
	}

	public Make(NetDB_Datastore db) {
		super(db);
	}

	public String name() {
		return name;
	}

	public String handle() {
		return name;
	}

	public Make name(String value) {
		name = value;
		return this;
	}

	public Make unlink() {
		super.unlink();
		stored_name = null;
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		name = ((Make) rs).name;
		stored_name = ((Make) rs).stored_name;
	}

	public String single_value_attributes() {
		return name;
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return Record.toString(format, template_name, "make", this, labeled);
	}

	protected void load_object(String transaction, String handle) throws Exception {
		name = stored_name = verify_or_die(get_datastore(), handle);
		flag_as_system_created().flag_as_loaded();
	}

	/**
	 * The name of the make as stored; throws if no model has it.
	 */
	public static String verify_or_die(NetDB_Datastore db, String name) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_make().verify_or_die(name);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _verify_or_die(db, name);
	}

	public static String _verify_or_die(NetDB_Datastore db, String name) throws Exception {
		return verified(_list(db), name, "Make");
	}

	/**
	 * The key of values that matches name, ignoring case; what names the kind of value.
	 */
	static String verified(Hashtable values, String name, String what) throws Exception {
		if(name == null || name.trim().equals("")) throw Insufficient_Information.missing_handle();
		for(Object value : values.keySet())
			if(name.equalsIgnoreCase((String) value)) return (String) value;
		throw new Record_Not_Found(what+" '"+name+"' does not exist.");
	}

	public static Collection<Make> list(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		Hashtable names = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				names = db.remote_make().list();
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			names = _list(db);
		}
		Vector<Make> makes = new Vector<Make>();
		for(Object name : names.keySet()) {
			Make make = new Make(db);
			make.name = make.stored_name = (String) name;
			make.flag_as_system_created().flag_as_loaded();
			makes.add(make);
		}
		java.util.Collections.sort(makes);
		return makes;
	}

	/**
	 * Every make, each name mapped to itself.
	 */
	public static Hashtable _list(NetDB_Datastore db) throws Exception {
		return model_values(db, "make");
	}

	/**
	 * The distinct values of one column ("make" or "type") of the model rows, each mapped to
	 * itself.
	 */
	static Hashtable model_values(NetDB_Datastore db, String column) throws Exception {
		NetDB.rmi_exception(db);
		Hashtable values = new Hashtable();
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			Hashtable models = db.model().list(transaction);
			if(models != null) for(Object row : models.values()) {
				Object value = ((Hashtable) row).get(column);
				if(value != null) values.put(value, value);
			}
		} finally {
			db.rollback_transaction(transaction);
		}
		return values;
	}

	/**
	 * The model rows of a make; throws if there are none.
	 */
	private static Collection<Hashtable> models(String transaction, NetDB_Datastore db, String make) throws Exception {
		Hashtable models = db.model().list(transaction, make);
		if(models == null || models.isEmpty()) throw new Record_Not_Found("Make '"+make+"' does not exist.");
		return models.values();
	}

	public void delete(NetDB_Datastore db) throws Exception {
		delete(db, handle());
		stored_name = null;
		flag_as_modified().flag_as_user_created();
	}

	public static void delete(NetDB_Datastore db, String handle) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				db.remote_make().delete(handle);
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
	 * Deletes the make with all its models.
	 */
	public static Boolean _delete(NetDB_Datastore db, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			for(Hashtable model : models(transaction, db, handle))
				db.model().delete(transaction, Integer.valueOf((String) model.get("id")));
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

	public Make commit(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		Insufficient_Information.defined_or_die(name, "name");
		Make that = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				that = db.remote_make().commit(this);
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
	 * Renames a stored make in each of its models. A new make is stored with its first model.
	 */
	public Make _commit(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		if(created_by_user())
			throw new Action_Not_Permitted("Make '"+name+"' is added with its first model.");
		if(stored_name == null || stored_name.equals(name)) return this;
		Boolean result = null;
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			result = false;
			for(Hashtable model : models(transaction, db, stored_name))
				db.model().update(transaction, Integer.valueOf((String) model.get("id")), name,
					(String) model.get("model"), (String) model.get("type"));
			stored_name = name;
			flag_as_loaded();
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
