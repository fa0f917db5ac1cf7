/*
 * RMI remote interface for locations keyed by a code string. It covers info, commit, delete, a
 * name-filtered listing, handle lookup and verify_or_die.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Location;

public interface Location_i extends Remote {

	// Main functional calls
	public Hashtable info(String code) throws Exception;
	public Location commit(Location o) throws Exception;
	/**
	 * Unlike the void delete calls in the other interfaces, this one returns a Boolean.
	 */
	public Boolean delete(String code) throws Exception;

	// Data Calls
	public Hashtable list(String name) throws Exception;
	
	// Access calls
	public String handle(Integer id) throws Exception;

	public Integer verify_or_die(Integer obj_id,String obj_name) throws Exception;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String obj_name) throws Exception;

}
