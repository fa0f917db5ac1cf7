package stanford.netdb;

import java.io.Serializable;
import java.util.Collection;

/**
 * Parameters of a full search: the simple-search text of one record type. search() runs that
 * type's simple search and loads every hit in full.
 */
public abstract class FS_Parameters<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String search_text = null;

	/** @param search_text The simple-search text, passed to the record's search() as it is. */
	protected FS_Parameters(String search_text) {
		this.search_text = search_text;
	}

	public abstract Collection<T> search(NetDB_Datastore datastore) throws Exception;
}
