package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * Full search of Domain records: every hit of Domain.search(search_text), loaded in full.
 */
public class Domain_FS_Parameters extends FS_Parameters<Domain> {

	private static final long serialVersionUID = 1L;

	public Domain_FS_Parameters(String search_text) {
		super(search_text);
	}

	public Collection<Domain> search(NetDB_Datastore datastore) throws Exception {
		Vector<Domain> result = new Vector<Domain>();
		for (Domain_SS_Result hit : Domain.search(datastore, search_text))
			result.add(Domain.load(datastore, hit.handle()));
		return result;
	}
}
