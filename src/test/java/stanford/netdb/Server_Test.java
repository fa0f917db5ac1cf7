/*
 * Exercises the started RMI server end to end: Kerberos login from a principal's keytab, refusal
 * of an ACL-denied principal and of an old client version, a create, update and delete cycle on a
 * location, the task queue's start rule, and the syslog logger's UDP output. Clients come from
 * Stand_In.client, which starts the server only once per JVM, so the tests do not depend on their
 * order. Tests share JVM system properties such as the krb5.conf path and the syslog host and
 * port.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import stanford.netdb.logging.Syslog_Logger;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.util.Queue;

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
	public void client_logs_in_with_the_krb5_conf_it_is_given() throws Exception {
		// Called first so the server is running and rmi.port is set before Stand_In.port() is read
		// below.
		Stand_In.client("alice");
		Path conf = Files.createTempFile("krb5_", ".conf");
		conf.toFile().deleteOnExit();
		// The appended marker line lets the check below tell this copy apart from the stub's own
		// krb5.conf.
		Files.writeString(conf, Files.readString(Path.of("stubs/run/krb5.conf")) + "# given to the client\n");
		NetDB_Datastore alice = new NetDB_Datastore(new Datastore("127.0.0.1", Stand_In.port(), "stubs/run/alice.keytab",
			"alice@NETDB.TEST", conf.toString()));
		assertEquals("alice", User.login(alice).netid());
		// Passes only if the JVM's krb5.conf property now names a file carrying the marker, that
		// is, the copy given to the Datastore.
		assertTrue(Files.readString(Path.of(System.getProperty("java.security.krb5.conf"))).contains("# given to the client"));
	}

	@Test
	public void queued_tasks_all_start_while_slots_are_free() throws Exception {
		int max = Queue.max_concurrent();
		Queue.max_concurrent(0);
		try {
			for(int round = 0; round < 50; round++) {
				CountDownLatch started = new CountDownLatch(8);
				for(int i = 0; i < 8; i++) {
					Thread task = new Thread(() -> {
						try {
							Queue.enqueue();
							started.countDown();
						} catch(Exception e) {}
					});
					task.setDaemon(true);
					task.start();
				}
				// Zero when all 8 threads passed enqueue within 5 seconds; otherwise the count
				// still blocked.
				long waiting = started.await(5, TimeUnit.SECONDS) ? 0 : started.getCount();
				// Each dequeue ends one task, and lets one that still waits start.
				for(int i = 0; i < 8; i++) {
					Queue.dequeue();
					started.await(1, TimeUnit.SECONDS);
				}
				// Asserted only after the dequeues, so a failing round still releases the slots it
				// took.
				assertEquals(0, waiting, "tasks still waiting in round " + round);
			}
		} finally {
			// Restores the limit so later tests run with the original setting.
			Queue.max_concurrent(max);
		}
	}

	@Test
	public void server_refuses_principal_that_the_acl_denies() throws Exception {
		// Expects mallory's login to go through; the ACL refusal surfaces when the location list
		// is requested.
		Exception e = assertThrows(Exception.class, () -> Location.list(Stand_In.client("mallory")));
		assertTrue(e.getMessage().contains("'mallory' is not permitted access to the RMI server."), e.getMessage());
	}

	@Test
	public void server_refuses_incompatible_client_version() throws Exception {
		Stand_In.client("alice");
		// Looks up the MCP object straight from the registry, so an arbitrary version string can
		// be sent.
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
		// Port 0 binds any free UDP port; the timeout makes receive fail after 5 seconds instead
		// of hanging.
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
