package stanford.netdb;

import org.apache.velocity.app.event.MethodExceptionEventHandler;
import org.apache.velocity.context.Context;
import org.apache.velocity.util.introspection.Info;

/**
 * Swallows an exception thrown by a method a template calls; the call renders as null.
 */
public class Velocity_Method_Exception_Ignored_Event implements MethodExceptionEventHandler {

	public Velocity_Method_Exception_Ignored_Event() {
	}

	public Object methodException(Context context, Class<?> claz, String method, Exception e, Info info) {
		return null;
	}

}
