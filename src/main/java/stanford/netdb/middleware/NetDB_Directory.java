/*
 * Picks a Directory at construction, either the one passed in or the shared configured instance,
 * and forwards each lookup to it, so results, nulls and exceptions are the Directory's own. The
 * shared instance is built lazily by configured under the class lock.
 */
package stanford.netdb.middleware;

import java.util.Vector;

import stanford.netdb.directory.Directory;
import stanford.netdb.directory.Directory_Record;
import stanford.netdb.util.Property;

/**
 * Directory lookups on a direct connection: each one is passed unchanged to a Directory, the
 * server's own or, without one, the class named by directory.class (loaded and initialised once).
 */
public class NetDB_Directory extends NetDB_Record implements Directory_i {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only after init returns, so a failed load or init leaves it null and the next
	 * construction tries again.
	 */
	private static Directory configured = null;

	/**
	 * Transient: not carried when this object is serialized.
	 */
	private transient Directory directory = null;

	public NetDB_Directory(Datastore datastore, Directory directory) {
		super(datastore);
		this.directory = directory;
	}

	public NetDB_Directory(Datastore datastore) throws Exception {
		this(datastore, configured());
	}

	private static synchronized Directory configured() throws Exception {
		if (configured == null) {
			String name = System.getProperty(Property.DIRECTORY_CLASS);
			if (name == null)
				throw new Exception("No Directory class was specified.");
			// Needs an accessible no-argument constructor; reflection errors propagate unchanged.
			Directory directory = (Directory) Class.forName(name).getDeclaredConstructor().newInstance();
			directory.init();
			configured = directory;
		}
		return configured;
	}

	public Directory_Record lookup_exact(String input) throws Exception {
		return directory.lookup_exact(input);
	}

	public Vector<Directory_Record> lookup_by_key(String input) throws Exception {
		return directory.lookup_by_key(input);
	}

	public Vector<Directory_Record> lookup_by_name(String input) throws Exception {
		return directory.lookup_by_name(input);
	}

	public Vector<Directory_Record> lookup_by_UID(String input) throws Exception {
		return directory.lookup_by_UID(input);
	}
}
