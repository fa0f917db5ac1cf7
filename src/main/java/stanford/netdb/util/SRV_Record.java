package stanford.netdb.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One DNS SRV target. As a Comparator it orders targets by ascending
 * priority, then by descending weight (RFC 2782).
 */
public class SRV_Record implements Comparator<SRV_Record>, Serializable {

	private static final long serialVersionUID = 1L;

	private int priority = 0;
	private int weight = 0;
	private int port = 0;
	private String host = null;

	public SRV_Record() {
	}

	/** Parses the record data "priority weight port target." */
	public SRV_Record(String rdata) {
		String[] fields = rdata.trim().split("\\s+");
		if (fields.length != 4) {
			throw new IllegalArgumentException("'" + rdata + "' is not an SRV record.");
		}
		init(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), fields[3]);
	}

	public SRV_Record(int priority, int weight, int port, String host) {
		init(priority, weight, port, host);
	}

	private void init(int priority, int weight, int port, String host) {
		this.priority = priority;
		this.weight = weight;
		this.port = port;
		this.host = host;
	}

	/** The target host, possibly ending with ".". */
	public String host() {
		return this.host;
	}

	public int port() {
		return this.port;
	}

	public int priority() {
		return this.priority;
	}

	public int compare(SRV_Record a, SRV_Record b) {
		if (a.priority != b.priority) {
			return Integer.compare(a.priority, b.priority);
		}
		return Integer.compare(b.weight, a.weight);
	}

	/** "host:port" */
	public String toString() {
		return this.host + ":" + this.port;
	}
}
