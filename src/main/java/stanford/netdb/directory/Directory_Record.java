/*
 * Holds one person's nine directory fields, set only by the constructor and read through
 * same-named accessors; Directory_Flat_File builds one per data line, and its lookups read net_id,
 * reg_id, name and last_name. Any field may be null, meaning unknown.
 */
package stanford.netdb.directory;

import java.io.Serializable;

/**
 * One person as the directory holds it.
 */
public class Directory_Record implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reg_id = null;
	private String directory_id = null;
	private String name = null;
	private String last_name = null;
	private String phone = null;
	private String email = null;
	private String net_id = null;
	/**
	 * Has three states: null when the file's active column is empty, otherwise Boolean.valueOf, so
	 * "TRUE" gives true and "yes" gives false.
	 */
	private Boolean active = null;
	private String department = null;

	public Directory_Record(String reg_id, String directory_id, String name, String last_name, String phone,
			String email, String net_id, Boolean active, String department) {
		this.reg_id = reg_id;
		this.directory_id = directory_id;
		this.name = name;
		this.last_name = last_name;
		this.phone = phone;
		this.email = email;
		this.net_id = net_id;
		this.active = active;
		this.department = department;
	}

	public String reg_id() { return reg_id; }
	public String directory_id() { return directory_id; }
	public String name() { return name; }
	public String last_name() { return last_name; }
	public String phone() { return phone; }
	public String email() { return email; }
	public String net_id() { return net_id; }
	public Boolean active() { return active; }
	public String department() { return department; }
}
