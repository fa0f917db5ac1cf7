/*
 * RMI remote interface exposing only a raw Hashtable listing.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

public interface DHCPservice_i extends Remote {

	public Hashtable list() throws Exception;

}
