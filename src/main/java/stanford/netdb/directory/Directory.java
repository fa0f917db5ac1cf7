package stanford.netdb.directory;

import java.util.Vector;

/**
 * The person directory the server consults. The class named by directory.class implements it,
 * with a public no-argument constructor; init() is called once before any lookup.
 */
public interface Directory {

	public void init() throws Exception;

	/** The one record matching the input exactly, or null. */
	public Directory_Record lookup_exact(String input) throws Exception;

	/** The records with this registry id. */
	public Vector<Directory_Record> lookup_by_key(String reg_id) throws Exception;

	/** The records whose name contains the query. */
	public Vector<Directory_Record> lookup_by_name(String query) throws Exception;

	/** The records with this net id. */
	public Vector<Directory_Record> lookup_by_UID(String net_id) throws Exception;
}
