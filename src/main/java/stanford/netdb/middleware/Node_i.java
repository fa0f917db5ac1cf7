package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Node;
import stanford.netdb.User;

/**
 * A proxy/stub interface for the remote Node service.
 */
public interface Node_i extends Remote {
	/**
	 * Returns a <b>boolean</b> indicating if the user has
	 * rights to perform some action on a node.
	 * @param user the user to check
	 * @param handle the identifier to check against
	 * @return whether the user has access.
	 * @exception Exception for exacting applications
	 */
	public Boolean has_access(User user, String handle) throws Exception;

	/**
	 * Returns a <b>Hashtable</b> containing the node information.
	 * @param handle the node to look up
	 * @return the node information.
	 * @exception Exception for exacting applications
	 */
	public Hashtable info(String handle) throws Exception;

	/**
	 * Returns the committed <b>Node</b>.
	 * @param node the node descriptor as a <b>Node</b>
	 * @param unlock_after the commit flag
	 * @return the committed node
	 * @exception Exception for exacting applications
	 */
	public Node commit(Node node, Boolean unlock_after)
			throws Exception;

	/**
	 * Returns nothing
	 * @param handle the node to delete
	 * @exception Exception for exacting applications
	 */
	public void delete(String handle)
			throws Exception;

	/**
	 * Returns lock information in a <b>Lock_Result</b>.
	 * @param node the node to lock
	 * @return the result
	 * @exception Exception for exacting applications
	 */
	public Lock_Result lock_record(Node node)
			throws Exception;

	/**
	 * Unlocks a node record.
	 * @param node the node to unlock
	 * @return the unlock result
	 * @exception Exception for exacting applications
	 */
	public Boolean unlock_record(Node node)
			throws Exception;

	/**
	 * Declaring Exception covers the RemoteException that any remote call can raise. ip_high and
	 * search_type travel as plain strings, so checking their format is up to the implementation.
	 */
	public Hashtable search(String text, String ip_high, String search_type)
	throws Exception;

	/**
	 * Returns the ID of a node.
	 * @param fqdn the node's name
	 * @exception Exception for exacting applications
	 * @return the ID of the node.
	 */
	public Integer verify_or_die(String fqdn)
			throws Exception;

	/**
	 * Returns the ID of a node.
	 * @param node_id a node ID
	 * @exception Exception for exacting applications
	 * @return the ID of the node.
	 */
	public Integer verify_or_die(Integer node_id)
			throws Exception;

	/**
	 * Returns the ID of a node.
	 * @param node_id a node ID
	 * @param fqdn the node's name
	 * @exception Exception for exacting applications
	 * @return the ID of the node.
	 */
	public Integer verify_or_die(Integer node_id,
			String fqdn)
			throws Exception;

}
