/*
 * RMI remote interface for DHCP options. It offers a raw Hashtable listing, which also declares
 * No_Datastore_Defined, and verify_or_die by id, name or both.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

public interface DHCPoption_i extends Remote {

	public Hashtable list() throws Exception,No_Datastore_Defined;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String obj_name) throws Exception;

	public Integer verify_or_die(Integer obj_id,String obj_name) throws Exception;

}
