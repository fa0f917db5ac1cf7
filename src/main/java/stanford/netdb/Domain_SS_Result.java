package stanford.netdb;

/**
 * One hit of Domain.search(): the name only.
 */
public class Domain_SS_Result extends Simple_Search_Result<Domain_SS_Result> {

	private static final long serialVersionUID = 1L;

	public Domain_SS_Result(String name) {
		super(name);
	}
}
