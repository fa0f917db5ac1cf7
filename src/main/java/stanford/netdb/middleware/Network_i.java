package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Network;
import stanford.netdb.User;

/**
 * A proxy/stub interface for the remote Network service.
 */
public interface Network_i extends Remote {
	/**
	 * Returns a <b>boolean</b> indicating if the user has
	 * rights to perform some action on a network.
	 * @param user the user to check
	 * @param name the identifier to check against
	 * @return whether the user has access.
	 * @exception Exception for exacting applications
	 */
	public Boolean has_access(User user, String name) throws Exception;

	/**
	 * Returns a <b>Hashtable</b> containing the network information.
	 * @param name the network to look up
	 * @return the network information.
	 * @exception Exception for exacting applications
	 */
	public Hashtable info(String name) throws Exception;

	/**
	 * Returns the committed <b>Network</b>.
	 * @param network the network descriptor as a <b>Network</b>
	 * @param unlock_after the commit flag
	 * @return the committed network
	 * @exception Exception for exacting applications
	 */
	public Network commit(Network network, Boolean unlock_after)
			throws Exception;

	/**
	 * Returns nothing
	 * @param name the network to delete
	 * @exception Exception for exacting applications
	 */
	public void delete(String name)
			throws Exception;

	/**
	 * Returns lock information in a <b>Lock_Result</b>.
	 * @param network the network to lock
	 * @return the result
	 * @exception Exception for exacting applications
	 */
	public Lock_Result lock_record(Network network)
			throws Exception;

	/**
	 * Unlocks a network record.
	 * @param network the network to unlock
	 * @return the unlock result
	 * @exception Exception for exacting applications
	 */
	public Boolean unlock_record(Network network)
			throws Exception;

	/**
	 * Like every method here, this declares only Exception. That satisfies the rule that methods
	 * of a java.rmi.Remote interface declare RemoteException or a superclass of it. Unlike search,
	 * it takes no criteria.
	 */
	public Hashtable list()
	throws Exception;

	/**
	 * All three criteria are Strings, so a caller may send null for any of them. What a null
	 * criterion selects is left to the implementation.
	 */
	public Hashtable search(String text, String ip_high, String search_type)
	throws Exception;

	/**
	 * Returns the next available VLAN number.
	 * @param number a VLAN number
	 * @exception Exception for exacting applications
	 * @return the next available VLAN number
	 */
	public Integer next_available_vlan(Integer number)
			throws Exception;

	/**
	 * Returns the ID of a network.
	 * @param handle the network handle
	 * @exception Exception for exacting applications
	 * @return the ID of the network.
	 */
	public Integer verify_or_die(String handle)
			throws Exception;

	/**
	 * Returns the ID of a network.
	 * @param network_id a network ID
	 * @exception Exception for exacting applications
	 * @return the ID of the network.
	 */
	public Integer verify_or_die(Integer network_id)
			throws Exception;

	/**
	 * Returns the ID of a network.
	 * @param network_id a network ID
	 * @param handle the network handle
	 * @exception Exception for exacting applications
	 * @return the ID of the network.
	 */
	public Integer verify_or_die(Integer network_id,
			String handle)
			throws Exception;

}
