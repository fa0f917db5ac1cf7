package stanford.netdb.middleware;

import java.io.Serializable;
import java.util.Vector;

import stanford.netdb.FS_Parameters;
import stanford.netdb.NetDB_Datastore;

/**
 * Carries one set of full-search parameters to the server, where Full_Search_i runs it.
 */
public class Full_Search implements Serializable {

	private static final long serialVersionUID = 1L;

	private FS_Parameters<?> parameters = null;

	public Full_Search(FS_Parameters<?> parameters) {
		this.parameters = parameters;
	}

	/** The complete records of every match, found through the given (server) datastore. */
	public Vector perform_search(NetDB_Datastore datastore) throws Exception {
		return new Vector<Object>(parameters.search(datastore));
	}
}
