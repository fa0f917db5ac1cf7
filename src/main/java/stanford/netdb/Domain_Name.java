package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * The name of a {@link Domain}, such as "cs.example.edu": its first label is the name and the
 * rest its parent domain.
 */
public class Domain_Name extends Name<Domain_Name> {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared marker for "nothing stored yet"; commit compares against it by identity.
	 */
	static final Domain_Name EMPTY = new Domain_Name();

	protected Domain_Name() {
		super();
	}

	public Domain_Name(String full_name) {
		super(full_name);
	}

	protected Domain_Name(NetDB_Datastore datastore) {
		super(datastore);
	}

	public Domain_Name(NetDB_Datastore datastore, String full_name) {
		super(datastore, full_name);
	}

	protected String dns_type() {
		return "SOA";
	}

	public Domain_Name reserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return reserve("", datastore);
	}

	/**
	 * Reserves the name inside the caller's transaction (a new one when it is empty).
	 */
	public Domain_Name reserve(String transaction, NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return reserve(transaction, datastore, dns_type());
	}

	public Domain_Name unreserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return unreserve(datastore, dns_type());
	}

	/**
	 * Takes only the name keys ("name", the full name unless "domain" is also given) from a
	 * domain row, leaving the rest for Domain.extract.
	 */
	protected static Domain_Name extract(NetDB_Datastore datastore, Hashtable data) {
		Domain_Name domain_name = new Domain_Name(datastore);
		domain_name.flag_as_system_created();
		if(data == null) return domain_name;
		String name = (String) data.remove("name");
		String domain = (String) data.remove("domain");
		if(domain == null && name != null) domain_name.full_name(name);
		else domain_name.full_name(name, domain);
		return domain_name;
	}
}
