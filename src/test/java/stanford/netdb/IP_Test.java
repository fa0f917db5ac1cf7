/*
 * Checks IPaddress parsing, canonical text and ordering, and Prefix normalising, containment,
 * splitting and error messages, for both IPv4 and IPv6.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;

/**
 * Parsing and arithmetic of IPv4 and IPv6 addresses and prefixes.
 */
public class IP_Test {

	@Test
	public void addresses_parse_to_canonical_text_and_order() throws Exception {
		assertEquals("10.1.2.3", new IPaddress(" 10.1.2.3 ").toString());
		assertEquals("2001:db8::1", new IPaddress("2001:0DB8:0:0:0:0:0:1").toString());
		// An IPv4-mapped address prints as hex groups: 10.1 becomes a01 and 2.3 becomes 203.
		assertEquals("::ffff:a01:203", new IPaddress("::ffff:10.1.2.3").toString());
		assertEquals("2001:DB8::1", new IPaddress("2001:db8::1").toString(IPaddress.UPPER_CASE));
		// Every IPv4 address orders before IPv6, even the highest IPv4 against ::.
		assertTrue(new IPaddress("255.255.255.255").compareTo(new IPaddress("::")) < 0);
		for(String bad : new String[] {"10.1.2.256", "10.1.2", "1::2::3", "2001:db8:0:0:0:0:0:0:1", "g::1"}) {
			Exception e = assertThrows(Exception.class, () -> new IPaddress(bad));
			assertEquals("'" + bad + "' is not a valid IP address.", e.getMessage());
		}
	}

	@Test
	public void prefixes_clear_host_bits_contain_and_split() throws Exception {
		Prefix v4 = new Prefix("10.1.2.77/24");
		assertEquals("10.1.2.0/24", v4.toString());
		assertEquals("10.1.2.255", v4.broadcast().toString());
		assertTrue(v4.contains(new IPaddress("10.1.2.200")));
		assertFalse(v4.contains(new IPaddress("10.1.3.0")));
		// split halves the prefix one bit longer; index 1 is the upper half, starting at .128.
		assertEquals("10.1.2.128/25", v4.split()[1].toString());
		Prefix v6 = new Prefix("2001:db8::1/64");
		assertEquals("2001:db8::/64", v6.toString());
		assertEquals("2001:db8::ffff:ffff:ffff:ffff", v6.broadcast().toString());
		assertFalse(v6.contains(new IPaddress("10.1.2.3")));
		// The upper /65 half sets bit 64, so its fifth group is 8000; the text compresses only the
		// trailing zero run.
		assertEquals("2001:db8:0:0:8000::/65", v6.split()[1].toString());

		assertEquals("'10.1.2.0' is not a valid prefix.", assertThrows(Exception.class, () -> new Prefix("10.1.2.0")).getMessage());
		assertEquals("'33' is not a valid prefix length for 10.1.2.0.", assertThrows(Exception.class, () -> new Prefix("10.1.2.0/33")).getMessage());
		assertEquals("Prefix 10.1.2.3/32 cannot be split.", assertThrows(Exception.class, () -> new Prefix("10.1.2.3/32").split()).getMessage());
	}
}
