/*
 * RMI remote interface for IP addresses. It covers reserving and unreserving addresses, user
 * access checks by IP string, and verify_or_die by id, name or both.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Collection;

import stanford.netdb.Record_Type;
import stanford.netdb.User;

public interface IPaddress_i extends Remote {

	/**
	 * Takes a record type, starting address, count and two Boolean flags, and returns a raw
	 * untyped Collection.
	 */
	public Collection reserve(Record_Type type,String starting_address,int count,Boolean ignore_dns,Boolean already_reserved) throws Exception;

	public void unreserve(String ip) throws Exception;

	public Boolean has_access(User user,String ip) throws Exception;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String name) throws Exception;

	public Integer verify_or_die(Integer obj_id,String name) throws Exception;

}
