package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * An address name: a host name held by an IP address or a network. Its DNS type is "A" unless
 * another one (such as "AAAA") is given.
 */
public class A_Name extends Name<A_Name> {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared marker for "nothing stored yet"; commit compares against it by identity.
	 */
	protected static final A_Name EMPTY = new A_Name();

	private String type = "A";

	protected A_Name() {
		super();
	}

	public A_Name(String full_name) {
		super(full_name);
	}

	public A_Name(String type, String full_name) {
		super(full_name);
		if(type != null) this.type = type;
	}

	private A_Name(NetDB_Datastore datastore) {
		super(datastore);
	}

	public A_Name(NetDB_Datastore datastore, String full_name) {
		super(datastore, full_name);
	}

	protected String dns_type() {
		return type;
	}

	public A_Name reserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return reserve("", datastore, dns_type());
	}

	public A_Name unreserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return unreserve(datastore, dns_type());
	}

	protected void perform_deep_update(NetDB_Datastore datastore, NetDB other) throws Exception {
		super.perform_deep_update(datastore, other);
		if(other instanceof A_Name) type = ((A_Name) other).type;
	}

	/**
	 * An A name holds no records of its own below it: a name stored on both sides is already
	 * what it should be, so the matched pair needs no write.
	 */
	protected void delete_children(String transaction, A_Name stored, Timestamp lock) {
	}

	protected void commit_children(String transaction, NetDB_Datastore datastore, A_Name stored, Integer owner, Timestamp lock, Record_Type record_type) {
	}

	/**
	 * One row of a "names" table: "name" and "domain", and the DNS "type" if it is not "A".
	 */
	protected static A_Name extract(NetDB_Datastore datastore, Hashtable row) {
		A_Name a_name = new A_Name(datastore);
		a_name.flag_as_system_created();
		if(row != null && row.get("type") != null) a_name.type = (String) row.remove("type");
		a_name.extract(row);
		return a_name;
	}
}
