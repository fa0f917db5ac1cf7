/*
 * Serializable holder returned by the lock_record calls, so it can cross RMI. It carries the
 * record id, lock timestamp and locking user. The no-argument constructor leaves all three null
 * until the same-named setters fill them; each getter shares its name with a setter and differs
 * only by taking no argument.
 */
package stanford.netdb.middleware;

import java.io.Serializable;
import java.sql.Timestamp;

import stanford.netdb.User;

public class Lock_Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer record_id = null;

	private Timestamp lock = null;

	private User locked_by = null;

	public Lock_Result() {
	}

	public Lock_Result(Integer record_id,Timestamp lock,User locked_by) {

		this.record_id = record_id;
		this.lock = lock;
		this.locked_by = locked_by;

	}

	public void record_id(Integer val) {
		this.record_id = val;
	}

	public void lock(Timestamp val) {
		this.lock = val;
	}

	public void locked_by(User val) {
		this.locked_by = val;
	}

	public Integer record_id() {
		return this.record_id;
	}

	public Timestamp lock() {
		return this.lock;
	}

	public User locked_by() {
		return this.locked_by;
	}

}
