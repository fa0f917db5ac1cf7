package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Person;

/**
 * Remote interface for person records. Declaring Exception on each method covers RemoteException.
 */
public interface Person_i extends Remote {
	
	/**
	 * Returns a <b>Hashtable</b> containing the person
	 * information
	 * @param id a person ID
	 * @param netid the person's netid
	 * @return the person information.
	 * @exception Exception for exacting applications
	 */
	public Hashtable info(Integer id, String netid)
		throws Exception;

	/**
	 * RMI passes a non-remote argument by value, so changes made on the server are not seen in the
	 * caller's object. Callers should use the Person this returns.
	 */
	public Person insert_or_update(Person person)
		throws Exception;

	/**
	 * Returns the ID of a person.
	 * @param netid the person's netid
	 * @return the person ID
	 * @exception Exception for exacting applications
	 */
	public Integer verify_or_die(String netid)
		throws Exception;

	/**
	 * Returns the ID of a person.
	 * @param id a person ID
	 * @return the person ID
	 * @exception Exception for exacting applications
	 */
	public Integer verify_or_die(Integer id)
		throws Exception;

	/**
	 * Returns the ID of a person.
	 * @param id a person ID
	 * @param netid the person's netid
	 * @return the person ID
	 * @exception Exception for exacting applications
	 */
	public Integer verify_or_die(Integer id, String netid)
	throws Exception;

}
