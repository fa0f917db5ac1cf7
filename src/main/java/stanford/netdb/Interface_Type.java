package stanford.netdb;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;

/**
 * The interface types, a lookup list identified by name.
 */
public final class Interface_Type {

	private Interface_Type() {
	}

	/**
	 * Returns the handle of the named interface type, or throws when it does not exist.
	 */
	public static String verify_or_die(NetDB_Datastore db, String name) throws Exception, No_Datastore_Defined {
		if(db == null) db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() != Datastore.TYPE.RMI) return _verify_or_die(db, name);
		try {
			return db.remote_interface_type().verify_or_die(name);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
		} finally {
			db.close_remote_connection();
		}
	}

	public static String _verify_or_die(NetDB_Datastore db, String name) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			return db.interface_type().verify_or_die(transaction, name);
		} finally {
			// Only reads, so the transaction is always rolled back.
			db.rollback_transaction(transaction);
		}
	}
}
