package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Group;

/**
 * A proxy/stub interface for the remote Owner service.
 */
public interface Owner_i extends Remote {
	/**
	 * Returns a unique identifier conforming to the <i>handle</i>
	 * ABI for some owner.
	 * @param owner_id an owner ID
	 * @return the unique identifier.
	 * @exception Exception for exacting applications
	 */
	public String handle(Integer owner_id) throws Exception;
	
	/**
	 * Returns a <b>boolean</b> indicating if a user has
	 * rights to perform some action on an administrative group.
	 * @param user_id a user ID
	 * @param type the record type to check against
	 * @param record_id the record's ID
	 * @return whether the user has access.
	 * @exception Exception for exacting applications
	 */
	public Boolean has_access(Integer user_id, String type,
			Integer record_id) throws Exception;

	/**
	 * Returns a <b>Hashtable</b> containing the admin. group
	 * information.
	 * @param name the group to look up
	 * @return the group information.
	 * @exception Exception for exacting applications
	 */
	public Hashtable info(String name) throws Exception;

	/**
	 * Returns the committed <b>Group</b>.
	 * @param group the group descriptor as a <b>Group</b>
	 * @param unlock_after the unlock flag
	 * @return the committed group
	 * @exception Exception for exacting applications
	 */
	public Group commit(Group group, Boolean unlock_after)
			throws Exception;

	/**
	 * Returns nothing
	 * @param name the group to delete
	 * @exception Exception for exacting applications
	 */
	public void delete(String name)
			throws Exception;

	/**
	 * Returns lock information in a <b>Lock_Result</b>.
	 * @param group the group to lock
	 * @return the result
	 * @exception Exception for exacting applications
	 */
	public Lock_Result lock_record(Group group)
			throws Exception;

	/**
	 * Unlocks a group record.
	 * @param group the group to unlock
	 * @return the unlock result
	 * @exception Exception for exacting applications
	 */
	public Boolean unlock_record(Group group)
			throws Exception;

	/**
	 * get_all is a boxed Boolean, so null can be sent as well as true or false. It is the same
	 * kind of flag that commit takes.
	 */
	public Hashtable list(Boolean get_all)
	throws Exception;

	/**
	 * Searches by handle alone, where the network and node searches take three criteria.
	 */
	public Hashtable search(String handle)
	throws Exception;

	/**
	 * Returns the ID of a group.
	 * @param group_id a group ID
	 * @param name the group's name
	 * @exception Exception for exacting applications
	 * @return the ID of the group.
	 */
	public Integer verify_or_die(Integer group_id, String name)
			throws Exception;

	/**
	 * Returns the ID of a group.
	 * @param name the group's name
	 * @exception Exception for exacting applications
	 * @return the ID of the group.
	 */
	public Integer verify_or_die(String name)
			throws Exception;

	/**
	 * Returns the ID of a group.
	 * @param group_id a group ID
	 * @exception Exception for exacting applications
	 * @return the ID of the group.
	 */
	public Integer verify_or_die(Integer group_id)
			throws Exception;

}
