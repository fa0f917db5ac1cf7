package stanford.netdb.logging;

import java.util.logging.Formatter;
import java.util.logging.Logger;

import stanford.netdb.util.Property;

/**
 * A logger that sends each record to syslog through Syslog_Handler, formatted by the class that
 * logging.formatter.class names (NetDB_Formatter by default). Name it in logging.class.
 */
public class Syslog_Logger extends Logger {

	public Syslog_Logger() throws Exception {
		super("stanford.netdb.syslog", null);
		setUseParentHandlers(false);
		Syslog_Handler handler = new Syslog_Handler();
		handler.setFormatter((Formatter) Class.forName(System.getProperty(Property.LOGGING_FORMATTER_CLASS,
			Property.DEFAULT_LOGGING_FORMATTER_CLASS)).getDeclaredConstructor().newInstance());
		addHandler(handler);
	}
}
