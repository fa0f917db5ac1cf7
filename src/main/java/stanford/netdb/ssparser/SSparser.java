package stanford.netdb.ssparser;

import java.util.Hashtable;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;

/**
 * Reads simple-search text. A single address ("10.1.2.3"), a prefix ("10.1.0.0/16") and a range
 * ("10.1.2.3-10.1.2.9") are IP searches; any other text is a name search.
 */
public class SSparser {

	/**
	 * Returns "original_name" (the trimmed text; absent only for null) and, for an IP search,
	 * "ip_low" (the lowest address) and "ip_high" (the highest, absent for a single address).
	 */
	public static Hashtable parse(String s) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		if (s == null)
			return result;
		s = s.trim();
		result.put("original_name", s);
		try {
			IPaddress low, high = null;
			int dash = s.indexOf('-');
			if (s.contains("/")) {
				Prefix prefix = new Prefix(s);
				low = prefix.address();
				high = prefix.broadcast();
			} else if (dash > 0) {
				low = new IPaddress(s.substring(0, dash));
				high = new IPaddress(s.substring(dash + 1));
				if (low.compareTo(high) > 0) { IPaddress t = low; low = high; high = t; }
			} else {
				low = new IPaddress(s);
			}
			result.put("ip_low", low.toString());
			if (high != null)
				result.put("ip_high", high.toString());
		} catch (Exception not_an_address) {
			// a name search
		}
		return result;
	}
}
