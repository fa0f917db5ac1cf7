package stanford.netdb;

/**
 * The kinds of record, as the database names them: toString() gives the code it receives.
 */
public enum Record_Type {
	ADDRESS, ADDRESS_SPACE, ADMIN_TEAM, DEPARTMENT, DOMAIN, GROUP, INTERFACE, LOCATION, MODEL, NETWORK, NODE, USER;

	/**
	 * The lower-case code, such as "address_space".
	 */
	public String toString() {
		return name().toLowerCase();
	}
}
