package stanford.netdb.middleware;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Queue;

/**
 * Runs one queued call in a transaction of its own, for the services whose wrappers (NetDB_SS,
 * NetDB_MXrecord, NetDB_Log) take a connection name instead of opening a transaction themselves.
 */
final class Queued_Transaction {

	/** The wrapper call, given the transaction key as its connection name. */
	interface Call<R> { R run(String key) throws Exception; }

	private Queued_Transaction() {}

	/**
	 * Starts a transaction labelled label, runs call and ends the transaction: committed if
	 * commit is true and the call succeeded, else rolled back.
	 */
	static <R> R run(NetDB_Datastore datastore, String label, Boolean search, boolean commit, Call<R> call) throws Exception {
		Queue.enqueue();
		String key = null;
		boolean done = false;
		try {
			key = datastore.start_transaction(label, search);
			R result = call.run(key);
			done = true;
			return result;
		} finally {
			try {
				if (key != null && done && commit) datastore.end_transaction(key);
				else if (key != null) datastore.rollback_transaction(key);
			} finally {
				Queue.dequeue();
			}
		}
	}
}
