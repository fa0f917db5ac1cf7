/*
 * RMI remote interface for admin teams. It covers search, info by primary key, commit with a
 * completeness flag, delete by name, record locking, and the usual access and verify_or_die calls.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Admin_Team;
import stanford.netdb.User;

public interface AdminTeam_i extends Remote {

	// Main functional calls
	public Hashtable search(String query) throws Exception;
	public Hashtable info(String primary_key) throws Exception;
	public Admin_Team commit(Admin_Team o,Boolean complete) throws Exception;
	public void delete(String name) throws Exception;
	/**
	 * Locking returns a Lock_Result holding record id, lock timestamp and locking user, while
	 * unlocking returns only a Boolean.
	 */
	public Lock_Result lock_record(Admin_Team admin_team)throws Exception;
	public Boolean unlock_record(Admin_Team admin_team) throws Exception;

	// Access calls
	public Boolean has_access(User user,String handle) throws Exception;
	public String handle(Integer id) throws Exception;

	public Integer verify_or_die(Integer obj_id,String obj_name) throws Exception;

	public Integer verify_or_die(Integer obj_id) throws Exception;
	public Integer verify_or_die(String obj_name) throws Exception;

}
