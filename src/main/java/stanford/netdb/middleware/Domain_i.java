/*
 * RMI remote interface for domains. It covers search, info, commit, delete and record locking, and
 * per-domain checks. The checks are user access by name, can_use and can_use_as_name, each taking
 * a Domain object. It also offers a listing, handle lookup and verify_or_die by id, name or both.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Domain;
import stanford.netdb.User;

public interface Domain_i extends Remote {

	// Main functional calls
	public Hashtable search(String query) throws Exception;
	public Hashtable info(String primary_key) throws Exception;
	public Domain commit(Domain o,Boolean complete) throws Exception;
	public void delete(String name) throws Exception;
	public Lock_Result lock_record(Domain domain)throws Exception;
	public Boolean unlock_record(Domain domain) throws Exception;

	// Access calls
	public Boolean has_access(User user,String domain) throws Exception;
	public Boolean can_use(Domain domain) throws Exception;
	public Boolean can_use_as_name(Domain domain) throws Exception;
	/**
	 * The Boolean mapped flag selects between listings; the result is a raw Hashtable.
	 */
	public Hashtable list(Boolean mapped) throws Exception;
	public String handle(Integer id) throws Exception;

	public Integer verify_or_die(Integer obj_id,String obj_name) throws Exception;
	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String obj_name) throws Exception;

}
