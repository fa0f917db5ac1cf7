package stanford.netdb;

import org.apache.velocity.app.event.MethodExceptionEventHandler;
import org.apache.velocity.context.Context;
import org.apache.velocity.util.introspection.Info;

/**
 * Passes an exception thrown by a method a template calls on to the caller of the merge. A checked
 * exception is wrapped in a RuntimeException that keeps its message.
 */
public class Velocity_Method_Exception_Event implements MethodExceptionEventHandler {

	public Velocity_Method_Exception_Event() {
	}

	public Object methodException(Context context, Class<?> claz, String method, Exception e, Info info) {
		if(e instanceof RuntimeException) throw (RuntimeException)e;
		throw new RuntimeException(e.getMessage(), e);
	}

}
