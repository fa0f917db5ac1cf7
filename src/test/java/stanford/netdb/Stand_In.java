package stanford.netdb;

import java.net.ServerSocket;

import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.RMI_Server;

/**
 * Test support: the datastores of the stand-ins (stubs/services.sh start), and one RMI server
 * per test JVM, started on free ports (the registry on NETDB_RMI_PORT when set) with
 * config/netdb.config.
 */
public class Stand_In {

	private static boolean started = false;

	/**
	 * A direct-database datastore, as the server itself uses, acting as the given user.
	 */
	public static synchronized NetDB_Datastore direct(String netid) throws Exception {
		start();
		NetDB_Datastore ds = new NetDB_Datastore(new Datastore(System.getProperty("database.host"), Integer.parseInt(System.getProperty("database.port")),
			System.getProperty("database.instance"), System.getProperty("database.schema"), System.getProperty("database.user"),
			System.getProperty("database.password"), System.getProperty("database.search_user"), System.getProperty("database.search_password")));
		return ds.operating_user(netid);
	}

	/**
	 * A client of the started server that logs in as the principal (alice, alice/root, bob,
	 * mallory) with its keytab.
	 */
	public static synchronized NetDB_Datastore client(String principal) throws Exception {
		start();
		return new NetDB_Datastore(new Datastore("127.0.0.1", port(), "stubs/run/" + principal.replace('/', '_') + ".keytab", principal + "@NETDB.TEST"));
	}

	public static int port() {
		return Integer.parseInt(System.getProperty("rmi.port"));
	}

	private static void start() throws Exception {
		if(started) return;
		// The SRV test's DNS names the server's port, so stubs/services.sh fixes it by NETDB_RMI_PORT.
		String rmi_port = System.getenv("NETDB_RMI_PORT");
		System.setProperty("rmi.port", rmi_port != null ? rmi_port : String.valueOf(free_port()));
		System.setProperty("rmi.mcp_port", String.valueOf(free_port()));
		System.setProperty("config", "config/netdb.config");
		// stubs/services.sh runs the stand-in database on NETDB_PG_PORT when it is set.
		if(System.getenv("NETDB_PG_PORT") != null) System.setProperty("database.port", System.getenv("NETDB_PG_PORT"));
		RMI_Server.main(new String[0]);
		started = true;
	}

	private static int free_port() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
