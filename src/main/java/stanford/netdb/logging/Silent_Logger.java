package stanford.netdb.logging;

import java.util.logging.Logger;

/**
 * A logger that discards every record: it has no handlers and does not hand on to its parent.
 */
public class Silent_Logger extends Logger {

	public Silent_Logger() {
		super("stanford.netdb.silent", null);
		setUseParentHandlers(false);
	}
}
