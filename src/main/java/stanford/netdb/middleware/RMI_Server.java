package stanford.netdb.middleware;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import stanford.netdb.util.Property;
import stanford.netdb.util.Server;

/**
 * Starts the RMI server: loads the config files named by -Dconfig (and -Dconfig.1 ...), then
 * binds the root MCP, exported on rmi.mcp_port, as "MCP" in a registry on rmi.port. The MCP
 * works on the direct-database datastore, the directory and the ACL that the config names.
 */
public class RMI_Server extends Server {

	/** Held so that the registry, and the MCP bound in it, live as long as the server */
	private static Registry registry = null;

	public static void main(String[] args) throws Exception {
		Server.init();

		// The exported stubs tell clients to call back on rmi.host.
		System.setProperty("java.rmi.server.hostname", System.getProperty(Property.RMI_HOST));

		registry = LocateRegistry.createRegistry(Property.fetch_as_int(Property.RMI_PORT));
		registry.rebind("MCP", new MCP(Property.fetch_as_int(Property.RMI_MCP_PORT), datastore(), directory(), acl()));

		logger.info("RMI server ready on " + System.getProperty(Property.RMI_HOST) + ":" + System.getProperty(Property.RMI_PORT));
	}
}
