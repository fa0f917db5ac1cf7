package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

/**
 * Remote interface for listing node types.
 */
public interface NodeType_i extends Remote {
	public Hashtable list(Boolean flag) throws Exception;
}
