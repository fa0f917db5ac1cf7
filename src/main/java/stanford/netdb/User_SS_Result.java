package stanford.netdb;

/**
 * One hit of User.search(): the net id (the handle), the name and the registry id.
 */
public class User_SS_Result extends Simple_Search_Result<User_SS_Result> {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String reg_id = null;

	public User_SS_Result(String netid) {
		super(netid);
	}

	public String name() { return name; }
	public void name(String name) { this.name = name; }

	public String reg_id() { return reg_id; }
	public void reg_id(String reg_id) { this.reg_id = reg_id; }
}
