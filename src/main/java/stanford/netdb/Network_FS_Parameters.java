package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * Full search of Network records: every hit of Network.search(search_text), loaded in full.
 */
public class Network_FS_Parameters extends FS_Parameters<Network> {

	private static final long serialVersionUID = 1L;

	public Network_FS_Parameters(String search_text) {
		super(search_text);
	}

	public Collection<Network> search(NetDB_Datastore datastore) throws Exception {
		Vector<Network> result = new Vector<Network>();
		for (Network_SS_Result hit : Network.search(datastore, search_text))
			result.add(Network.load(datastore, hit.handle()));
		return result;
	}
}
