package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Collection;

import stanford.netdb.Record_Type;
import stanford.netdb.User;

/**
 * Remote calls to reserve and release IP addresses and to check access; any call may throw over
 * RMI.
 */
public interface IPaddress_i extends Remote {

	/**
	 * Returns a raw Collection; the element type is not declared here.
	 */
	public Collection reserve(Record_Type type,String address_space,int reserve,Boolean auto_assignable,Boolean force) throws Exception;

	public void unreserve(String ip) throws Exception;

	public Boolean has_access(User user,String access_type) throws Exception;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String name) throws Exception;

	public Integer verify_or_die(Integer obj_id,String access_type) throws Exception;

}
