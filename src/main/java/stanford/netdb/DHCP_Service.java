package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * A DHCP service, named by a network. The database lists the services with their ids; the id of
 * a service is looked up by its name.
 */
public class DHCP_Service implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;

	public DHCP_Service() {
	}

	public DHCP_Service(String name) {
		this.name = name;
	}

	/**
	 * The id of the named service; null when there is no name.
	 */
	public Integer id(NetDB_Datastore db) throws Exception {
		if(name == null) return null;
		Object value = list(db).get(name);
		// A list of two columns maps the name to the id, a wider one to the row.
		if(value instanceof Hashtable) value = ((Hashtable) value).get("id");
		if(value == null) throw new Record_Not_Found("DHCP service '"+name+"' does not exist.");
		return Integer.valueOf(value.toString());
	}

	public String single_value_attributes() {
		return name;
	}

	public static Hashtable list(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_dhcp_service().list();
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _list(db);
	}

	public static Hashtable _list(NetDB_Datastore db) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			return db.dhcp_service().list(transaction);
		} finally {
			db.rollback_transaction(transaction);
		}
	}
}
