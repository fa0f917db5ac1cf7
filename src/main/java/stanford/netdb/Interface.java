package stanford.netdb;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;

/**
 * A network interface of a node. Access to an interface is access to the node that owns it.
 */
public final class Interface {

	private Interface() {
	}

	public static Boolean has_access(NetDB_Datastore db, User user, String handle) throws Exception, No_Datastore_Defined {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() != Datastore.TYPE.RMI) return _has_access("", db, user, handle);
		try {
			return db.remote_interface().has_access(user, handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	/**
	 * Finds the interface's parent node and checks access to that node; a failed lookup gives
	 * false.
	 */
	public static Boolean _has_access(String transaction, NetDB_Datastore db, User user, String handle) throws Exception {
		NetDB.rmi_exception(db);
		Boolean started_transaction = false;
		try {
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			Integer id = db.iface().verify_or_die(transaction, handle);
			Integer node_id = db.iface().get_parent_id(transaction, id);
			return Node._has_access(transaction, db, user, db.node().handle(transaction, node_id));
		} catch (Exception e) {
			return false;
		} finally {
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}
}
