/*
 * RMI remote interface for address spaces. It finds the space containing an IP string, splits,
 * moves and joins spaces, verifies one by id, name or both, checks user access by name, and
 * returns info and listings. As a Remote interface, every method declares Exception.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.Address_Space;
import stanford.netdb.Network;
import stanford.netdb.User;

public interface Address_Space_i extends Remote {

	public Address_Space containing(String ip) throws Exception;

	/**
	 * split returns a Collection and join a Hashtable keyed by String; both take the target prefix
	 * length as an Integer.
	 */
	public Collection<Address_Space> split(Address_Space address_space,Integer new_prefix_length) throws Exception;
	public Address_Space move(Address_Space address_space,Network new_network) throws Exception;
	public Hashtable<String,Address_Space> join(Address_Space address_space,Integer new_prefix_length) throws Exception;

	/**
	 * The overloads take an id, a name, or an id together with a name.
	 */
	public Integer verify_or_die(Integer address_space_id) throws Exception;
	public Integer verify_or_die(String name) throws Exception;

	public Integer verify_or_die(Integer obj_id,String name) throws Exception;

	public Boolean has_access(User user,String name) throws Exception;

	public Hashtable info(Integer address_space_id) throws Exception;

	public Collection<Address_Space> list(Boolean all) throws Exception;

}
