package stanford.netdb;

import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;

/**
 * The node types, a lookup list identified by name.
 */
public final class Node_Type {

	private Node_Type() {
	}

	/**
	 * The sorted node type names; the flag is passed on to the database list as 1 / 0 (null
	 * lists them all).
	 */
	public static Collection<String> list(NetDB_Datastore db, Boolean flag) throws Exception, No_Datastore_Defined {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		Hashtable types = null;
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				types = db.remote_node_type().list(flag);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		} else {
			types = _list(db, flag);
		}
		Vector<String> names = new Vector<String>();
		if(types != null) names.addAll(types.keySet());
		Collections.sort(names);
		return names;
	}

	public static Hashtable _list(NetDB_Datastore db, Boolean flag) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			if(flag == null)
				return db.node_type().list(transaction);
			return db.node_type().list(transaction, NetDB.boolean_to_integer(flag));
		} finally {
			// Read-only; always rolled back.
			db.rollback_transaction(transaction);
		}
	}
}
