package stanford.netdb.middleware;

import java.rmi.Remote;

/**
 * Remote interface for verifying interface types.
 */
public interface InterfaceType_i extends Remote {
	public String verify_or_die(String name) throws Exception;
}
