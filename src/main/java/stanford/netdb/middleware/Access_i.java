/*
 * RMI remote interface for access records. It covers handle lookup by id, verify_or_die by id, by
 * name or by id plus access type, a user/access-type/record check, and a raw listing.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

public interface Access_i extends Remote {

	public String handle(Integer access_id) throws Exception;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String obj_name) throws Exception;

	public Integer verify_or_die(Integer obj_id,String access_type) throws Exception;

	public Boolean has_access(Integer user_id,String access_type,Integer record_id) throws Exception;
	
	public Hashtable list() throws Exception;

}
