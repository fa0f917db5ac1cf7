package stanford.netdb;

/**
 * One hit of Network.search(): the network's handle, the kind of search that found it, its
 * address, its names and its comment.
 */
public class Network_SS_Result extends Simple_Search_Result<Network_SS_Result> {

	private static final long serialVersionUID = 1L;

	private SEARCH_TYPE search_type = null;
	private String ip = null;
	private String network_name = null;
	private String address_name = null;
	private String comment = null;

	public Network_SS_Result(String handle) {
		super(handle);
	}

	public SEARCH_TYPE search_type() { return search_type; }
	public void search_type(SEARCH_TYPE search_type) { this.search_type = search_type; }

	public String ip() { return ip; }
	public void ip(String ip) { this.ip = ip; }

	public String network_name() { return network_name; }
	public void network_name(String network_name) { this.network_name = network_name; }

	public String address_name() { return address_name; }
	public void address_name(String address_name) { this.address_name = address_name; }

	public String comment() { return comment; }
	public void comment(String comment) { this.comment = comment; }
}
