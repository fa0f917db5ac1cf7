package stanford.netdb.IP;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * A block of addresses, "address/length", held by its network (first)
 * address and its prefix length. Host bits are cleared on construction.
 */
public class Prefix implements Serializable {

	private static final long serialVersionUID = 1L;

	private IPaddress address = null;
	private int length = 0;

	/** Parses "a.b.c.d/len" or the IPv6 equivalent. */
	public Prefix(String cidr) throws Exception {
		int slash = (cidr == null) ? -1 : cidr.indexOf('/');
		// Only one to three digits are accepted here; the range is checked later in init.
		if (slash < 0 || !cidr.substring(slash + 1).trim().matches("\\d{1,3}")) {
			throw new Exception("'" + cidr + "' is not a valid prefix.");
		}
		init(new IPaddress(cidr.substring(0, slash)), Integer.parseInt(cidr.substring(slash + 1).trim()));
	}

	public Prefix(String address, int length) throws Exception {
		init(new IPaddress(address), length);
	}

	private Prefix(IPaddress address, int length) {
		this.address = address;
		this.length = length;
	}

	private void init(IPaddress ip, int length) throws Exception {
		if (length < 0 || length > ip.bits()) {
			throw new Exception("'" + length + "' is not a valid prefix length for " + ip + ".");
		}
		this.length = length;
		this.address = new IPaddress(ip.version, ip.value.andNot(host_mask(ip.bits(), length)));
	}

	private static BigInteger host_mask(int bits, int length) {
		// For an IPv4 /24: one shifted left by 8 is 256, minus one is 255, the last octet.
		return BigInteger.ONE.shiftLeft(bits - length).subtract(BigInteger.ONE);
	}

	/** The network (first) address. */
	public IPaddress address() {
		return this.address;
	}

	/** The last address of the block. */
	public IPaddress broadcast() {
		return new IPaddress(this.address.version, this.address.value.or(host_mask(this.address.bits(), this.length)));
	}

	public int prefix_length() {
		return this.length;
	}

	public boolean contains(IPaddress ip) {
		return ip != null && ip.version == this.address.version
			&& ip.value.andNot(host_mask(ip.bits(), this.length)).equals(this.address.value);
	}

	/** The two halves one bit longer, lower half first. */
	public Prefix[] split() throws Exception {
		// A /32 or /128 holds a single address and has no halves.
		if (this.length >= this.address.bits()) {
			throw new Exception("Prefix " + this + " cannot be split.");
		}
		BigInteger upper = this.address.value.setBit(this.address.bits() - this.length - 1);
		return new Prefix[] {
			new Prefix(this.address, this.length + 1),
			new Prefix(new IPaddress(this.address.version, upper), this.length + 1)
		};
	}

	public String toString() {
		return this.address + "/" + this.length;
	}

	public boolean equals(Object other) {
		return other instanceof Prefix && this.length == ((Prefix)other).length
			&& this.address.equals(((Prefix)other).address);
	}

	public int hashCode() {
		return this.address.hashCode() * 131 + this.length;
	}
}
