package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Department;

/**
 * A proxy/stub interface for the remote Organization service.
 */

public interface Organization_i extends Remote {
	
	/**
	 * Returns a <b>Hashtable</b> containing the organization
	 * information
	 * @param handle the organization to look up
	 * @return the organization information.
	 * @exception Exception for exacting applications
	 */
	public Hashtable info(String handle)
		throws Exception;	

	/**
	 * Returns the committed <b>Department</b>.
	 * @param org the organization information as a <b>Department</b>
	 * @exception Exception for exacting applications
	 */
	public Department commit(Department org)
		throws Exception;
	
	/**
	 * Returns a <b>boolean</b> indicating whether an old org contact
	 * has been replaced by a new org contact.
	 * @param old_name the old org contact
	 * @param new_name the new org contact
	 * @exception Exception for exacting applications
	 */
	public Boolean supplant(String old_name,
		String new_name) throws Exception; 
	
	/**
	 * Returns nothing... throws exception if there is a problem.
	 * @param name the organization to delete
	 * @exception Exception for exacting applications
	 */
	public void delete(String name)
		throws Exception; 

	/**
	 * Returns a <b>Hashtable</b> of organizations matching a tag.
	 * @param regex the tag to list by
	 * @return the matching organizations.
	 * @exception Exception for exacting applications
	 */
	public Hashtable list(String regex)
		throws Exception;

	/**
	 * Returns a <b>String</b> containing the unique
	 * organization identifier.
	 * @param org_id an organization ID
	 * @return the organization handle
	 * @exception Exception for exacting applications
	 */
	public String handle(Integer org_id)
		throws Exception;

	/**
	 * Returns the ID of an organization.
	 * @param name an organization handle
	 * @return the organization ID
	 * @exception Exception for exacting applications
	 */
	public Integer verify_or_die(String name)
		throws Exception;

}
