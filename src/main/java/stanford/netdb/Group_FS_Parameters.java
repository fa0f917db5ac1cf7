package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * Full search of Group records: every hit of Group.search(search_text), loaded in full.
 */
public class Group_FS_Parameters extends FS_Parameters<Group> {

	private static final long serialVersionUID = 1L;

	public Group_FS_Parameters(String search_text) {
		super(search_text);
	}

	public Collection<Group> search(NetDB_Datastore datastore) throws Exception {
		Vector<Group> result = new Vector<Group>();
		for (Group_SS_Result hit : Group.search(datastore, search_text))
			result.add(Group.load(datastore, hit.handle()));
		return result;
	}
}
