package stanford.netdb.directory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import stanford.netdb.util.Property;

/**
 * A directory read from the text file named by directory.file, once, at init().
 * <p>
 * One person per line, nine fields separated by tabs, in this order:
 * <pre>reg_id  directory_id  name  last_name  phone  email  net_id  active  department</pre>
 * An empty field is unknown (null); active is "true" or "false". Blank lines and lines starting
 * with '#' are skipped.
 */
public class Directory_Flat_File implements Directory {

	private Vector<Directory_Record> records = new Vector<Directory_Record>();

	public void init() throws Exception {
		String file = System.getProperty(Property.DIRECTORY_FILE);
		if (file == null)
			throw new Exception("The Flat_File directory requires directory.file.");
		List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		Vector<Directory_Record> read = new Vector<Directory_Record>();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			if (f.length != 9)
				throw new Exception(file + ":" + (i + 1) + ": expected 9 tab-separated fields, found " + f.length + ".");
			for (int j = 0; j < f.length; j++)
				f[j] = f[j].trim().isEmpty() ? null : f[j].trim();
			read.add(new Directory_Record(f[0], f[1], f[2], f[3], f[4], f[5], f[6],
				(f[7] == null) ? null : Boolean.valueOf(f[7]), f[8]));
		}
		records = read;
	}

	/** The first record whose net id, registry id or name equals the input (ignoring case). */
	public Directory_Record lookup_exact(String input) throws Exception {
		for (Directory_Record r : records)
			if (input != null && (input.equalsIgnoreCase(r.net_id()) || input.equals(r.reg_id()) || input.equalsIgnoreCase(r.name())))
				return r;
		return null;
	}

	public Vector<Directory_Record> lookup_by_key(String reg_id) throws Exception {
		Vector<Directory_Record> found = new Vector<Directory_Record>();
		for (Directory_Record r : records)
			if (reg_id != null && reg_id.equals(r.reg_id()))
				found.add(r);
		return found;
	}

	/** Case-insensitive: the query is contained in the name or the last name. */
	public Vector<Directory_Record> lookup_by_name(String query) throws Exception {
		Vector<Directory_Record> found = new Vector<Directory_Record>();
		String q = (query == null) ? "" : query.trim().toLowerCase();
		for (Directory_Record r : records)
			if ((r.name() != null && r.name().toLowerCase().contains(q)) || (r.last_name() != null && r.last_name().toLowerCase().contains(q)))
				found.add(r);
		return found;
	}

	public Vector<Directory_Record> lookup_by_UID(String net_id) throws Exception {
		Vector<Directory_Record> found = new Vector<Directory_Record>();
		for (Directory_Record r : records)
			if (net_id != null && net_id.equalsIgnoreCase(r.net_id()))
				found.add(r);
		return found;
	}
}
