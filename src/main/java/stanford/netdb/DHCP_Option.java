/*
 * Lists the known DHCP options and resolves one to its id. Each public call first checks the
 * datastore, then either forwards to the remote service over RMI, wrapping any failure with a
 * cleaned message and always closing the remote connection, or runs its underscore twin locally.
 * The local twins open a transaction and roll it back in finally, so nothing they do is committed.
 */
package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.middleware.Datastore;

/**
 * The DHCP options known to the database, which networks and address spaces may set.
 */
public class DHCP_Option {

	public static Hashtable list(NetDB_Datastore db) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_dhcp_option().list();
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
			return db.dhcp_option().list(transaction);
		} finally {
			// Runs whether or not the list call succeeded or threw.
			db.rollback_transaction(transaction);
		}
	}

	/**
	 * The id of the option given by id, name or both; throws if there is none.
	 */
	public static Integer verify_or_die(NetDB_Datastore db, Integer id, String name) throws Exception {
		NetDB_Datastore.defined_or_die(db);
		if(db.connection_type() == Datastore.TYPE.RMI) {
			try {
				return db.remote_dhcp_option().verify_or_die(id, name);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.clean_remote_exception(e, db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}
		}
		return _verify_or_die("", db, id, name);
	}

	public static Integer _verify_or_die(String transaction, NetDB_Datastore db, Integer id, String name) throws Exception {
		NetDB.rmi_exception(db);
		Boolean started_transaction = false;
		try {
			// A caller's transaction is reused and left open.
			if(transaction == null || transaction.equals("")) {
				transaction = db.start_transaction(NetDB.current_method_name());
				started_transaction = true;
			}
			// With no id the name is looked up, with no name the id, and with both the
			// three-argument lookup receives both values.
			if(id == null)
				return db.dhcp_option().verify_or_die(transaction, name);
			else if(name == null)
				return db.dhcp_option().verify_or_die(transaction, id);
			else
				return db.dhcp_option().verify_or_die(transaction, id, name);
		} finally {
			// Only a transaction this method started is rolled back; a caller's own transaction
			// stays open.
			if(started_transaction) db.rollback_transaction(transaction);
		}
	}
}
