/*
 * Exposes twenty-four MXrecord_i calls, eight argument shapes each of insert, update and delete,
 * and forwards every one unchanged to the method of the same shape on datastore.mx_record(). The
 * shapes differ in how the postmaster is given (id or name) and how the MX target is given (id,
 * name with domain id, name with domain name, or bare name), some with a comment. Every call goes
 * through write, and its lambda passes the key it receives from Queued_Transaction.run where the
 * caller's label stood.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Timestamp;

import stanford.netdb.NetDB_Datastore;

/**
 * Queued MX record service. Each call runs NetDB_MXrecord in a transaction of its own, labelled
 * with the caller's label and committed, or rolled back when it fails.
 *
 * @see Queued_Transaction
 */
public class Queued_MXrecord extends UnicastRemoteObject implements MXrecord_i {

	public static final long serialVersionUID = 1;

	/**
	 * Built once by the constructor and shared by every call; each lambda reaches mx_record()
	 * through it only when run invokes that lambda.
	 */
	private NetDB_Datastore datastore = null;

	public Queued_MXrecord(Datastore datastore) throws RemoteException {
		try {
			this.datastore = new NetDB_Datastore(datastore);
		} catch (Throwable err) {
			// Any failure, errors included, becomes a RemoteException carrying the cause, as in
			// Queued_Log.
			throw new RemoteException("Failed to create NetDB_Datastore.", err);
		}
	}

	/** One write in its own transaction, labelled with the caller's label. */
	private void write(String label, Queued_Transaction.Call<Object> call) throws Exception {
		// Passes false then true, the same flags Queued_Log uses for its writes; the lambdas all
		// return null, and write discards whatever run returns.
		Queued_Transaction.run(datastore, label, false, true, call);
	}

	/**
	 * Postmaster and MX target both by id; the next overload adds a comment argument before the
	 * preference and is otherwise the same.
	 */
	public void insert(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster_id, mx_id, preference); return null; });
	}

	public void insert(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster_id, mx_id, comment, preference); return null; });
	}

	/**
	 * MX target as a name plus its domain's id, again with a commented twin right after it.
	 */
	public void insert(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster_id, mx_name, mx_domain_id, preference); return null; });
	}

	public void insert(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster_id, mx_name, mx_domain_id, comment, preference); return null; });
	}

	/**
	 * MX target as a name plus its domain's name; this shape has no comment variant.
	 */
	public void insert(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster_id, mx_name, mx_domain, preference); return null; });
	}

	/**
	 * Postmaster by name instead of id. A bare null in the postmaster position is ambiguous at
	 * compile time against this class, since it fits both the Integer and the String overloads, so
	 * a caller has to cast it.
	 */
	public void insert(String label, Timestamp lock_time, String postmaster, Integer mx_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster, mx_id, preference); return null; });
	}

	public void insert(String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster, mx_id, comment, preference); return null; });
	}

	/**
	 * Postmaster by name and MX target by name alone, with no domain; the two Strings are told
	 * apart only by position.
	 */
	public void insert(String label, Timestamp lock_time, String postmaster, String mx_name, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().insert(key, lock_time, postmaster, mx_name, preference); return null; });
	}

	/**
	 * Updates take the same eight argument shapes as insert, each passed to the update of the same
	 * shape.
	 */
	public void update(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster_id, mx_id, preference); return null; });
	}

	public void update(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster_id, mx_id, comment, preference); return null; });
	}

	public void update(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster_id, mx_name, mx_domain_id, preference); return null; });
	}

	public void update(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster_id, mx_name, mx_domain_id, comment, preference); return null; });
	}

	/**
	 * Name-and-domain-name target, again without a comment variant.
	 */
	public void update(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster_id, mx_name, mx_domain, preference); return null; });
	}

	public void update(String label, Timestamp lock_time, String postmaster, Integer mx_id, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster, mx_id, preference); return null; });
	}

	public void update(String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster, mx_id, comment, preference); return null; });
	}

	/**
	 * Both postmaster and mx_name are Strings here; a swapped pair still compiles and reaches the
	 * record call as given.
	 */
	public void update(String label, Timestamp lock_time, String postmaster, String mx_name, Integer preference) throws Exception {
		write(label, key -> { datastore.mx_record().update(key, lock_time, postmaster, mx_name, preference); return null; });
	}

	/**
	 * Deletes follow the same eight shapes minus the preference argument.
	 */
	public void delete(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster_id, mx_id); return null; });
	}

	public void delete(String label, Timestamp lock_time, Integer postmaster_id, Integer mx_id, String comment) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster_id, mx_id, comment); return null; });
	}

	/**
	 * mx_domain_id is an Integer and mx_domain a String, so between these overloads the type of
	 * that argument alone picks the call.
	 */
	public void delete(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster_id, mx_name, mx_domain_id); return null; });
	}

	public void delete(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, Integer mx_domain_id, String comment) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster_id, mx_name, mx_domain_id, comment); return null; });
	}

	public void delete(String label, Timestamp lock_time, Integer postmaster_id, String mx_name, String mx_domain) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster_id, mx_name, mx_domain); return null; });
	}

	/**
	 * lock_time is passed through unchanged in every overload; this class never reads or checks
	 * it.
	 */
	public void delete(String label, Timestamp lock_time, String postmaster, Integer mx_id) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster, mx_id); return null; });
	}

	public void delete(String label, Timestamp lock_time, String postmaster, Integer mx_id, String comment) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster, mx_id, comment); return null; });
	}

	/**
	 * Shortest form: postmaster and target both by name, with no domain, comment or preference.
	 */
	public void delete(String label, Timestamp lock_time, String postmaster, String mx_name) throws Exception {
		write(label, key -> { datastore.mx_record().delete(key, lock_time, postmaster, mx_name); return null; });
	}
}
