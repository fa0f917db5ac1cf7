/*
 * RMI remote interface with a single user access check by handle.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;

import stanford.netdb.User;

public interface Interface_i extends Remote {

	public Boolean has_access(User user,String handle) throws Exception;

}
