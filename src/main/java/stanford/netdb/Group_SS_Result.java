package stanford.netdb;

/**
 * One hit of Group.search(): the name only.
 */
public class Group_SS_Result extends Simple_Search_Result<Group_SS_Result> {

	private static final long serialVersionUID = 1L;

	public Group_SS_Result(String name) {
		super(name);
	}
}
