package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * Full search of User records: every hit of User.search(search_text), loaded in full.
 */
public class User_FS_Parameters extends FS_Parameters<User> {

	private static final long serialVersionUID = 1L;

	public User_FS_Parameters(String search_text) {
		super(search_text);
	}

	public Collection<User> search(NetDB_Datastore datastore) throws Exception {
		Vector<User> result = new Vector<User>();
		for (User_SS_Result hit : User.search(datastore, search_text))
			result.add(User.load(datastore, hit.handle()));
		return result;
	}
}
