/*
 * Sends each loggable record to a syslog host as one UDP datagram. Host, port, local port, ID
 * string, facility and priority come from system properties with defaults, and the fluent setters
 * below can override them. publish opens or reuses a connected DatagramSocket, prefixes the
 * formatted record with a "<PRI>id: " header, sends it, and records the send time. A socket idle
 * longer than connection_age is closed and reopened on the next publish. Send and setup errors are
 * printed to standard error rather than thrown.
 */
package stanford.netdb.logging;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import stanford.netdb.util.Property;

public class Syslog_Handler extends Handler {

	public static final long serialVersionUID = 1L;
	
	public static enum FACILITY {
		
		KERN(0),
		USER(1),
		MAIL(2),
		DAEMON(3),
		AUTH(4),
		LPR(6),
		NEWS(7),
		UUCP(8),
		CRON(9),
		LOCAL0(16),
		LOCAL1(17),
		LOCAL2(18),
		LOCAL3(19),
		LOCAL4(20),
		LOCAL5(21),
		LOCAL6(22),
		LOCAL7(23);
		
		private Integer value = null;
		
		private FACILITY(int value) {
			this.value = new Integer(value);
		}
		
		public Integer value() {
			return this.value;
		}
		
	}
	
	public static enum PRIORITY {
		
		EMERG(0),
		ALERT(1),
		CRIT(2),
		ERR(3),
		WARNING(4),
		NOTICE(5),
		INFO(6),
		DEBUG(7);
		
		private Integer value = null;
		
		private PRIORITY(int value) {
			this.value = new Integer(value);
		}
		
		public Integer value() {
			return this.value;
		}
		
	}
	
	/**
	 * Idle limit in milliseconds before the socket is rebuilt, read once when the class loads; the
	 * default is 30000.
	 */
	private static final long connection_age = Property.fetch_as_long("logging.syslog.connection_age","30000");
	
	private String id_string = System.getProperty("logging.syslog.ID_string","netdb");
	private String host = System.getProperty("logging.syslog.host","localhost");
	private InetAddress host_address = null;
	private int port = Property.fetch_as_int("logging.syslog.port","514");
	private int local_port = Property.fetch_as_int("logging.syslog.local_port","0");
	/**
	 * Property values are upper-cased and passed to valueOf, so "local3" selects LOCAL3. An
	 * unknown name throws IllegalArgumentException while the handler is being constructed.
	 */
	private FACILITY facility = Syslog_Handler.fetch_facility_property("logging.syslog.facility",FACILITY.LOCAL3);
	private PRIORITY priority = Syslog_Handler.fetch_priority_property("logging.syslog.priority",PRIORITY.INFO);
	
	private DatagramSocket socket = null;
	
	/**
	 * Starts at 0, so the idle test in the first open is always true; that close is harmless
	 * because the socket is still null.
	 */
	private long last_call = 0;

	@Override
	public void flush() {
	}

	private void open() throws Exception {

		// The idle check runs before the connected check, so a stale socket is replaced rather
		// than reused.
		if(Syslog_Handler.now() - last_call > connection_age) close();
		if(socket != null && socket.isConnected()) return;
		
		if(host_address == null) resolve_hostname();
		// A local_port of 0 lets the system choose an ephemeral port.
		socket = new DatagramSocket(local_port);
		socket.connect(host_address,port);
		
	}
	
	@Override
	public synchronized void close() {

		if(socket != null) {
			socket.disconnect();
			socket.close();
			socket = null;
		}
		
	}

	@Override
	public synchronized void publish(LogRecord record) {
		
		if(!isLoggable(record)) return;

		try {
			
			open();
			
			// << binds tighter than |, so with LOCAL3 (19) and INFO (6) this is (19 << 3) | 6 =
			// 152 | 6 = 158, giving the header "<158>".
			Integer pri = new Integer(facility.value << 3 | priority.value);
			String message = "<" + pri.toString() + ">" + id_string + ": " + getFormatter().format(record);
			// Encoded with the platform default charset.
			byte[] bytes = message.getBytes();

			socket.send(new DatagramPacket(bytes,bytes.length,host_address,port));
			
			// Updated only after a successful send, so failed sends do not count as activity for
			// the idle check.
			last_call = Syslog_Handler.now();
			
		} catch(Exception e) {
			System.err.println(e);
		}
		
	}
	
	public FACILITY facility() {
		return this.facility;
	}
	
	public PRIORITY priority() {
		return this.priority;
	}
	
	public String host() {
		return this.host;
	}
	
	public int port() {
		return this.port;
	}
	
	public String ID_string() {
		return this.id_string;
	}
	
	public Syslog_Handler facility(FACILITY facility) {
		this.facility = facility;
		return this;
	}
	
	public Syslog_Handler priority(PRIORITY priority) {
		this.priority = priority;
		return this;
	}
	
	public Syslog_Handler port(int port) {
		this.port = port;
		return this;
	}
	
	public Syslog_Handler ID_string(String id_string) {
		this.id_string = id_string;
		return this;
	}
	
	/**
	 * Resolves the name immediately, so an unknown host fails here with UnknownHostException
	 * instead of later inside publish.
	 */
	public Syslog_Handler host(String host) throws UnknownHostException {
		this.host = host;
		this.resolve_hostname();
		return this;
	}
	
	private void resolve_hostname() throws UnknownHostException {
		host_address = InetAddress.getByName(host);
	}
	
	private static long now() {
		return System.currentTimeMillis();
	}
	
	private static FACILITY fetch_facility_property(String property,FACILITY def) {
		
		String f = System.getProperty(property);
		
		if(f != null) {
			return FACILITY.valueOf(f.toUpperCase());
		} else {
			return def;
		}
		
	}
	
	private static PRIORITY fetch_priority_property(String property,PRIORITY def) {
		
		String p = System.getProperty(property);
		
		if(p != null) {
			return PRIORITY.valueOf(p.toUpperCase());
		} else {
			return def;
		}
		
	}

}
