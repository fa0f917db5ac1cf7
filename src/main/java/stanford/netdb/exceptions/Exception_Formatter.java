package stanford.netdb.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns remote and database errors into the text a user should read.
 */
public class Exception_Formatter {

	/**
	 * Logs the error and returns its readable message: the innermost cause's message, without
	 * the RMI wrapper text ("...; nested exception is: ...") or exception class prefixes.
	 *
	 * @param source Where the error came from, such as "database" or "directory".
	 */
	public static String clean_remote_exception(Exception e, Logger log, String source) {
		Throwable cause = e;
		while(cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
		String message = cause.getMessage() == null ? cause.toString() : cause.getMessage();
		int nested = message.lastIndexOf("nested exception is:");
		if(nested >= 0) message = message.substring(nested + "nested exception is:".length());
		message = message.trim().replaceFirst("^([a-zA-Z_$][\\w$]*\\.)+[\\w$]*(Exception|Error|Defined|Permitted|Information|Implemented|Found|Programmer): ", "");
		if(log != null) log.log(Level.FINE, source + " error: " + message, e);
		return message;
	}

	public static String stack_trace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
