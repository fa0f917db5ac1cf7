package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.rmi.registry.LocateRegistry;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import stanford.netdb.logging.Syslog_Logger;
import stanford.netdb.middleware.MCP_i;

/**
 * The started server: login over Kerberos, its refusals, the example's location job, and
 * logging to syslog.
 */
public class Server_Test {

	@Test
	public void client_logs_in_as_its_principal() throws Exception {
		NetDB_Datastore alice = Stand_In.client("alice");
		assertEquals("alice", User.login(alice).netid());
		assertEquals("alice", alice.operating_user_netid());
	}

	@Test
	public void server_refuses_principal_that_the_acl_denies() throws Exception {
		Exception e = assertThrows(Exception.class, () -> Location.list(Stand_In.client("mallory")));
		assertTrue(e.getMessage().contains("'mallory' is not permitted access to the RMI server."), e.getMessage());
	}

	@Test
	public void server_refuses_incompatible_client_version() throws Exception {
		Stand_In.client("alice");
		MCP_i root = (MCP_i) LocateRegistry.getRegistry("127.0.0.1", Stand_In.port()).lookup("MCP");
		Exception e = assertThrows(Exception.class, () -> root.check_client_version("0.1"));
		assertTrue(e.getMessage().contains("Your client (0.1) is not compatible with the RMI server."), e.getMessage());
	}

	@Test
	public void location_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		Location lab = new Location(ds, "Server Test Lab", "North", "ST1");
		lab.commit(ds);
		assertEquals("North", Location.load(ds, "Server Test Lab").site());

		lab.site("South").commit(ds);
		assertEquals("South", Location.load(ds, "Server Test Lab").site());
		assertTrue(Location.list(ds).stream().anyMatch(l -> l.handle().equals("Server Test Lab")));

		lab.delete(ds);
		assertFalse(Location.list(ds).stream().anyMatch(l -> l.handle().equals("Server Test Lab")));
	}

	@Test
	public void syslog_logger_sends_the_formatted_line() throws Exception {
		try (DatagramSocket syslog = new DatagramSocket(0)) {
			syslog.setSoTimeout(5000);
			System.setProperty("logging.syslog.host", "127.0.0.1");
			System.setProperty("logging.syslog.port", String.valueOf(syslog.getLocalPort()));
			Logger logger = new Syslog_Logger();
			logger.info("hello from the test");

			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			syslog.receive(packet);
			String line = new String(packet.getData(), 0, packet.getLength());
			assertTrue(line.startsWith("<158>netdb: "), line);
			assertTrue(line.endsWith(" hello from the test\n"), line);
		}
	}
}
