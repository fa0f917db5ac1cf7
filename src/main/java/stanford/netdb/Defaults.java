package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;

/**
 * The site-wide default values kept in the database.
 */
public class Defaults {

	/**
	 * Number of addresses reserved at the low end of a new address space.
	 */
	public static Integer DefaultLowRes(NetDB_Datastore db) throws Exception {
		return get_int(db, "DefaultLowRes");
	}

	/**
	 * Number of addresses reserved at the high end of a new address space.
	 */
	public static Integer DefaultHighRes(NetDB_Datastore db) throws Exception {
		return get_int(db, "DefaultHighRes");
	}

	private static Integer get_int(NetDB_Datastore db, String key) throws Exception {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			return db.defaults().get_int(transaction, key);
		} finally {
			db.rollback_transaction(transaction);
		}
	}

	public static Hashtable list(NetDB_Datastore db) throws Exception, No_Datastore_Defined {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_default().list();
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _list(db);
	}

	public static Hashtable _list(NetDB_Datastore db) throws Exception, No_Datastore_Defined {
		NetDB.rmi_exception(db);
		String transaction = "";
		try {
			transaction = db.start_transaction(NetDB.current_method_name());
			return db.defaults().list(transaction);
		} finally {
			db.rollback_transaction(transaction);
		}
	}
}
