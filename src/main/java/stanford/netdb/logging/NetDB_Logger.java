package stanford.netdb.logging;

import java.util.logging.Logger;

/**
 * Gives its subclasses a logger, taken from the process-wide default when they are built.
 * Not Serializable on purpose: a deserialized record runs this constructor again and so gets
 * the receiving side's logger.
 */
public class NetDB_Logger {

	/** The process-wide default, set by Server.init() from logging.class */
	private static Logger default_logger = null;

	protected Logger logger = default_logger();

	public NetDB_Logger() {
	}

	public Logger logger() {
		return logger;
	}

	/**
	 * A null logger falls back to the default.
	 */
	public void logger(Logger logger) {
		this.logger = (logger == null) ? default_logger() : logger;
	}

	public static synchronized Logger default_logger() {
		if(default_logger == null) default_logger = new Silent_Logger();
		return default_logger;
	}

	public static synchronized void default_logger(Logger logger) {
		default_logger = logger;
	}
}
