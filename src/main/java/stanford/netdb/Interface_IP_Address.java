package stanford.netdb;

/**
 * An IP address reserved for an interface. It carries a reverse-DNS (PTR) preference that
 * is sent when the address is accepted or updated.
 */
public class Interface_IP_Address extends IP_Address {

	private static final long serialVersionUID = 1L;

	/**
	 * PTR records for all names of the address, or only for the closest name.
	 */
	public static enum PTR_PREF {
		CLOSEST (0),
		ALL (1);

		private final Integer value;

		PTR_PREF(int value) {
			this.value = value;
		}

		/**
		 * The code the database receives.
		 */
		public Integer value() {
			return value;
		}
	}

	/**
	 * Used for plain addresses and for interface addresses without a preference.
	 */
	public static final PTR_PREF DEFAULT_PREF = PTR_PREF.CLOSEST;

	// Null means DEFAULT_PREF.
	PTR_PREF pref = null;

	public Interface_IP_Address(NetDB_Datastore datastore, String ip) throws Exception {
		super(datastore, ip);
	}

	protected static Interface_IP_Address new_instance(NetDB_Datastore datastore, String ip) throws Exception {
		return new Interface_IP_Address(datastore, ip);
	}
}
