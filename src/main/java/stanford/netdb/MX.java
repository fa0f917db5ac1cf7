package stanford.netdb;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * A mail-exchanger name (DNS type "MX"). Name.delete refuses it; its records are written
 * through the MX record service.
 */
public class MX extends Name<MX> {

	private static final long serialVersionUID = 1L;

	protected String dns_type() {
		return "MX";
	}

	public MX reserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return reserve("", datastore, dns_type());
	}

	public MX unreserve(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
		return unreserve(datastore, dns_type());
	}
}
