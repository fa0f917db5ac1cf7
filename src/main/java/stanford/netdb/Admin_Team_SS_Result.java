package stanford.netdb;

/**
 * One hit of Admin_Team.search(): the name only.
 */
public class Admin_Team_SS_Result extends Simple_Search_Result<Admin_Team_SS_Result> {

	private static final long serialVersionUID = 1L;

	public Admin_Team_SS_Result(String name) {
		super(name);
	}
}
