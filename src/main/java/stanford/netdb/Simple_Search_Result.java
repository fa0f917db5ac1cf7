package stanford.netdb;

import java.io.Serializable;
import java.util.Comparator;

/***************************************************************************
 * <strong>Simple container for search result data. Designed to be
 * used only for building the set of a search, retrieved when formal
 * class objects will be redundant.</strong>
 *
 * @see          NetDB
 ***************************************************************************
 */
public class Simple_Search_Result <T extends Simple_Search_Result> implements Comparable<T>, Comparator<T>, Serializable {

	/*************************************************************
	 * STATIC DATA
	 *************************************************************/


	private static final long serialVersionUID = 1L;

	/** An enumeration describing how names are used.
	 */
	public enum NAME_TYPE {
	/**
	 * Each constant carries the label that toString returns, not the constant's own name.
	 */
	ADDRESS ("IP Addr."),
	ALIAS ("Alias"),
	DHCP_ADDRESS ("DHCP Addr."),
	INTERFACE ("Interface"),
	IPC_ADDRESS ("IPC Addr."),
	MX ("MX"),
	NETWORK ("Network"),
	NODE ("Node");
	private String value = null;
	private NAME_TYPE (String value) { this.value = value; }
	public String toString () { return value; }
	}

	/** An enumeration describing how IPs are used.
	 */
	public enum IP_TYPE {
	INTERFACE_ADDRESS ("Interface"),
	IPC_ADDRESS ("IPC");
	private String value = null;
	private IP_TYPE (String value) { this.value = value; }
	public String toString () { return value; }
	}

	/** An enumeration describing which search was performed.
	 */
	public enum SEARCH_TYPE {
	/**
	 * These short codes are what toString yields for each search kind.
	 */
	NAME ("name"),
	IP ("ip"),
	HARDWARE_ADDRESS ("hw");
	private String value = null;
	private SEARCH_TYPE (String value) { this.value = value; }
	public String toString () { return value; }
	}

	/*************************************************************
	 * MEMBER VARIABLES
	 *************************************************************/

	/** A handle uniquely identifying the datum described by this
	 * search result
	 */
	private String handle = "";


	/*************************************************************
	 * CONSTRUCTORS
	 *************************************************************/


	/** Default constructor - does nothing
	 */
	protected Simple_Search_Result () {

	}


	/** Initialize with the given handle
	 *
	 * @param handle The handle describing the datum
	 */
	protected Simple_Search_Result (String handle) {
		// The handle is set through the setter, so a subclass that overrides it also sees
		// construction.
		handle(handle);
	}


	/** Returns the handle describing this search result.
	 * The handle uniquely identifies the described datum.
	 *
	 * @return handle A String describing the unique 'handle' uniquely
	 * identifying the described datum.
	 */
	public String handle() {
		return handle;
	}


	/** Sets the unique handle describing this search result.
	 * The handle uniquely identifies the described datum.
	 *
	 * @param handle A String describing the unique 'handle' uniquely
	 * identifying the described datum.
	 */
	protected void handle(String handle) {
		this.handle = handle;
	}


	/*************************************************************
	 * COMPARABLE AND COMPARATOR METHODS
	 *************************************************************/


	/** Compares search results case-insensitively by handle.
	 *
	 * @param result The search result against which
	 * to compare the current object.
	 * @return int The result of the comparison, as described
	 * by the Comparable specification.
	 */
	public int compareTo (T result) {
		String own = "";
		String other = "";
		if ( handle() != null ) own = handle();
		// A null argument, or a null handle, is compared as if its handle were "".
		if ( result != null && result.handle() != null ) other = result.handle();
		// Both handles are lowercased first, so "abc" and "ABC" compare as equal. With "abc"
		// against "ABD" the result is 'c' minus 'd', which is -1.
		return own.toLowerCase().compareTo(other.toLowerCase());
	}


	/** Compares two search results case-insensitively by handle.
	 *
	 * @param result1 The first search result to compare
	 * @param result2 The second search result to compare
	 * @return int The result of the comparison, as described
	 * by the Comparator specification.
	 */
	public int compare (T result1, T result2) {
		if ( result1 != null ) {
			return result1.compareTo(result2);
		} else if ( result2 != null ) {
			// With a null first argument the comparison is reversed and negated. Negating is sound
			// because String.compareTo returns a character or length difference, never
			// Integer.MIN_VALUE. A null therefore sorts like an empty handle.
			return -result2.compareTo(result1);
		}
		// Two nulls are equal.
		return 0;
	}

} // end of Simple_Search_Result
