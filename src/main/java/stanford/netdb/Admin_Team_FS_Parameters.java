/*
 * Full search of admin teams: runs the simple search with the stored text, then loads each hit by
 * its handle.
 */
package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * Full search of Admin_Team records: every hit of Admin_Team.search(search_text), loaded in full.
 */
public class Admin_Team_FS_Parameters extends FS_Parameters<Admin_Team> {

	private static final long serialVersionUID = 1L;

	public Admin_Team_FS_Parameters(String search_text) {
		super(search_text);
	}

	public Collection<Admin_Team> search(NetDB_Datastore datastore) throws Exception {
		Vector<Admin_Team> result = new Vector<Admin_Team>();
		// One load call per hit; the result keeps the order in which the search returned the hits.
		for (Admin_Team_SS_Result hit : Admin_Team.search(datastore, search_text))
			result.add(Admin_Team.load(datastore, hit.handle()));
		return result;
	}
}
