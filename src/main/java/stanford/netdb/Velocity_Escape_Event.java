package stanford.netdb;

import org.apache.velocity.app.event.ReferenceInsertionEventHandler;
import org.apache.velocity.context.Context;

/**
 * HTML-escapes the values a template inserts, but only while active (off by default). Velocity_Parser
 * switches it with the data key escape_html; templates reach it as $html_escape_event.
 */
public class Velocity_Escape_Event implements ReferenceInsertionEventHandler {

	private boolean active = false;

	public Velocity_Escape_Event() {
	}

	public void active(Boolean active) {
		this.active = Boolean.TRUE.equals(active);
	}

	public Object referenceInsert(Context context, String reference, Object value) {
		if(!active || value == null) return value;
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&#39;");
	}

}
