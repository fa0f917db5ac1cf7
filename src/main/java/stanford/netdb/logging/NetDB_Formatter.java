/*
 * Builds each log line from up to three optional prefix parts (date, client version, RMI port) and
 * then the record's message, ending in a newline. Each part is on unless its property is set
 * false. A part is also left out when its value could not be read: a failed port lookup leaves it
 * null, and a failed version lookup leaves it empty.
 */
package stanford.netdb.logging;

import java.text.SimpleDateFormat;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import stanford.netdb.middleware.Handshake;
import stanford.netdb.util.Property;

public class NetDB_Formatter extends Formatter {

	protected static SimpleDateFormat date_formatter = new SimpleDateFormat("MMM dd yyyy hh:mm:ss aa");

	protected NetDB_Formatter() {
		super();
	}
	
	@Override
	public String format(LogRecord record) {
		
		Integer port = null;
		String version = "";
		
		try {
			port = Property.fetch_as_int("rmi.port");
		} catch(Exception e) {}
		
		try {
			version = Handshake.client_version();
		} catch(Exception e) {}
		
		String str = "";
		
		// SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
		// The trim below only removes the leading space the first present part adds.
		if(Property.fetch_as_Boolean("logging.include_date","true")) synchronized(date_formatter) { str += " " + date_formatter.format(record.getMillis()); }
		if(Property.fetch_as_Boolean("logging.include_version","true") && !"".equals(version)) str += " " + version;
		if(Property.fetch_as_Boolean("logging.include_port","true") && port != null) str += " " + port;
		
		str = str.trim();
		str += " " + record.getMessage();
		str += "\n";
		
		return str;
	}

}
