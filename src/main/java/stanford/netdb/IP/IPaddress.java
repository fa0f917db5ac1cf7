package stanford.netdb.IP;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * An IPv4 or IPv6 address, held as its version and numeric value. IPv4
 * addresses sort before IPv6 ones.
 */
public class IPaddress implements Comparable<IPaddress>, Serializable {

	private static final long serialVersionUID = 1L;

	/** toString(int) flag: IPv6 hex digits in upper case. */
	public static final int UPPER_CASE = 1;

	final int version;
	final BigInteger value;

	/**
	 * Parses a dotted quad or an IPv6 address (full, "::" compressed, or
	 * with a dotted quad in the last 32 bits).
	 */
	public IPaddress(String text) throws Exception {
		String ip = (text == null) ? "" : text.trim();
		if (ip.contains(":")) {
			this.version = 6;
			this.value = parse_ipv6(ip, text);
		} else {
			this.version = 4;
			this.value = parse_ipv4(ip, text);
		}
	}

	IPaddress(int version, BigInteger value) {
		this.version = version;
		this.value = value;
	}

	/** Number of bits in an address of this version. */
	int bits() {
		return (this.version == 4) ? 32 : 128;
	}

	private static BigInteger parse_ipv4(String ip, String text) throws Exception {
		if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) { throw invalid(text); }
		long value = 0;
		for (String octet : ip.split("\\.")) {
			int n = Integer.parseInt(octet);
			if (n > 255) { throw invalid(text); }
			value = (value << 8) | n;
		}
		return BigInteger.valueOf(value);
	}

	private static BigInteger parse_ipv6(String ip, String text) throws Exception {
		String[] halves = ip.split("::", -1);
		if (halves.length > 2) { throw invalid(text); }
		int[] head = parse_groups(halves[0], halves.length == 1, text);
		int[] tail = (halves.length == 2) ? parse_groups(halves[1], true, text) : new int[0];
		if (halves.length == 2 ? head.length + tail.length > 7 : head.length != 8) { throw invalid(text); }
		BigInteger value = BigInteger.ZERO;
		for (int i = 0; i < 8; i++) {
			int j = i - (8 - tail.length);
			int group = (i < head.length) ? head[i] : (j >= 0) ? tail[j] : 0;
			value = value.shiftLeft(16).or(BigInteger.valueOf(group));
		}
		return value;
	}

	/** The 16-bit groups of one side of "::"; a dotted quad may end the last side. */
	private static int[] parse_groups(String side, boolean last, String text) throws Exception {
		if (side.isEmpty()) { return new int[0]; }
		String[] parts = side.split(":", -1);
		boolean quad = last && parts[parts.length - 1].contains(".");
		int[] groups = new int[parts.length + (quad ? 1 : 0)];
		for (int i = 0; i < parts.length; i++) {
			if (quad && i == parts.length - 1) {
				long v = parse_ipv4(parts[i], text).longValue();
				groups[i] = (int)(v >> 16);
				groups[i + 1] = (int)(v & 0xffff);
			} else if (parts[i].matches("[0-9a-fA-F]{1,4}")) {
				groups[i] = Integer.parseInt(parts[i], 16);
			} else {
				throw invalid(text);
			}
		}
		return groups;
	}

	private static Exception invalid(String text) {
		return new Exception("'" + text + "' is not a valid IP address.");
	}

	/** The canonical text: a dotted quad, or lower-case IPv6 with the longest zero run as "::". */
	public String toString() {
		return this.toString(0);
	}

	/**
	 * The text with the given flags; UPPER_CASE is the only one. Other bits
	 * (IP_Address passes 0 and 8) keep the canonical text the database stores.
	 */
	public String toString(int mode) {
		if (this.version == 4) {
			long v = this.value.longValue();
			return (v >> 24) + "." + ((v >> 16) & 255) + "." + ((v >> 8) & 255) + "." + (v & 255);
		}
		int[] groups = new int[8];
		int best = -1, best_length = 1;
		for (int i = 0, run = 0; i < 8; i++) {
			groups[i] = this.value.shiftRight(16 * (7 - i)).intValue() & 0xffff;
			run = (groups[i] == 0) ? run + 1 : 0;
			if (run > best_length) { best_length = run; best = i - run + 1; }
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == best) {
				text.append("::");
				i += best_length - 1;
				continue;
			}
			if (text.length() > 0 && text.charAt(text.length() - 1) != ':') { text.append(':'); }
			text.append(Integer.toHexString(groups[i]));
		}
		return ((mode & UPPER_CASE) != 0) ? text.toString().toUpperCase() : text.toString();
	}

	public int compareTo(IPaddress other) {
		if (this.version != other.version) { return this.version - other.version; }
		return this.value.compareTo(other.value);
	}

	public boolean equals(Object other) {
		return other instanceof IPaddress && this.compareTo((IPaddress)other) == 0;
	}

	public int hashCode() {
		return this.value.hashCode() * 31 + this.version;
	}
}
