package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.middleware.Datastore;

/**
 * The type of a model, identified by its name. The database keeps the types with the models, so
 * the known types are those of the stored models.
 */
public class Model_Type extends NetDB<Model_Type> {

	public static String template_name = "templates/toString/model_type.tmpl";

	private static final long serialVersionUID = 1L;

	private String name = null;

	public Model_Type() {
	}

	public Model_Type(String name) {
		this.name = name;
	}

	public String handle() {
		return name;
	}

	/**
	 * The name is the only field: completing the type verifies it.
	 */
	protected Model_Type complete_object() throws Exception {
		name = verify_or_die(get_datastore(), name);
		return this;
	}

	protected void perform_deep_update(NetDB_Datastore db, NetDB rs) throws Exception {
		name = ((Model_Type) rs).name;
	}

	// The name is never unset, so there is no marker to set or clear.
	protected void initialize_member_data() {
	}

	protected void clear_default_member_data() {
	}

	protected void flag_field_as_defined(Field field) {
	}

	public String single_value_attributes() {
		return name;
	}

	public String toString(NetDB.FORMAT format, Boolean labeled) throws Exception {
		return NetDB.toString(format, template_name, "model_type", this, labeled);
	}

	/**
	 * The name of the type as stored; throws if no model has it.
	 */
	public static String verify_or_die(NetDB_Datastore db, String name) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_model_type().verify_or_die(name);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _verify_or_die(db, name);
	}

	public static String _verify_or_die(NetDB_Datastore db, String name) throws Exception {
		return Make.verified(_list(db), name, "Model type");
	}

	public static Hashtable list(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_model_type().list();
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _list(db);
	}

	/**
	 * Every model type, each name mapped to itself.
	 */
	public static Hashtable _list(NetDB_Datastore db) throws Exception {
		return Make.model_values(db, "type");
	}
}
