package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * A record that its owner groups may lock for editing. The lock timestamp, read when the record
 * is loaded or locked, is passed back with every update, delete and unlock.
 *
 * @param <T> Self type, enabling chainability to self-referencing methods
 */
public abstract class Lockable<T extends Lockable> extends Record<T> {

	private static final long serialVersionUID = 1L;

	/** The owner groups */
	protected Multi_Value_Attribute<Group> groups = null;

	/** The lock timestamp of the stored record */
	private Timestamp lock = null;

	/** The user holding the lock, if any */
	private User locked_by = null;

	protected Lockable() {
		super();
	}

	protected Lockable(NetDB_Datastore datastore) {
		super(datastore);
	}

	public Collection<Group> owners() throws Exception {
		internal_complete(groups, NetDB.unset_mva_group, "Lockable.groups");
		if(groups == null || groups == NetDB.unset_mva_group)
			return new Multi_Value_Attribute<Group>().all_values();
		return groups.all_values();
	}

	public T add_owner(Group group) {
		if(groups == null || groups == NetDB.unset_mva_group)
			groups = new Multi_Value_Attribute<Group>();
		groups.add(group);
		return (T) this;
	}

	protected Timestamp lock() {
		return lock;
	}

	protected T lock(Timestamp lock) {
		this.lock = lock;
		return (T) this;
	}

	public User locked_by() {
		return locked_by;
	}

	protected T locked_by(User user) {
		this.locked_by = user;
		return (T) this;
	}

	/**
	 * Sets the lock holder from its id and netid, without reading the datastore.
	 */
	protected T locked_by(Integer user_id, String netid) {
		return locked_by(new User(datastore, user_id, netid));
	}

	protected T clear_lock() {
		lock = null;
		locked_by = null;
		return (T) this;
	}

	/**
	 * Reads and removes the lock keys: "locked" (the timestamp), "locked_by" (the holder's
	 * netid) and "locked_by_id" (the holder's id).
	 */
	protected T extract(Hashtable h) throws Exception, No_Datastore_Defined, Insufficient_Information {
		if(h == null) return (T) this;
		lock = (Timestamp) h.remove("locked");
		String netid = (String) h.remove("locked_by");
		Integer user_id = (Integer) h.remove("locked_by_id");
		locked_by = (netid == null) ? null : new User(datastore, user_id, netid);
		return (T) this;
	}

	protected void perform_deep_update(NetDB_Datastore ds, NetDB other) throws Exception {
		super.perform_deep_update(ds, other);
		Lockable that = (Lockable) other;
		lock = that.lock;
		locked_by = that.locked_by;
		if(that.groups != NetDB.unset_mva_group) groups = that.groups;
	}

	protected abstract Timestamp lock_record() throws Exception, No_Datastore_Defined, Insufficient_Information;

	public abstract T unlock() throws Exception, No_Datastore_Defined;

	public abstract T commit(NetDB_Datastore ds, Boolean unlock_after) throws Exception;

	protected abstract T id(Integer id);

	/**
	 * Commits the record and gives up its lock.
	 */
	public T commit(NetDB_Datastore ds) throws Exception {
		return commit(ds, true);
	}
}
