package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stanford.netdb.middleware.Datastore;

/**
 * Finding the server through a DNS SRV record. Runs inside the network namespace that
 * stubs/services.sh test makes: its DNS server gives NETDB_SRV two targets, the preferred one on
 * NETDB_SRV_DEAD_PORT where nothing listens, the other on the started server's port.
 */
public class SRV_Test {

	private static String srv = System.getenv("NETDB_SRV");

	@BeforeAll
	public static void inside_the_namespace() {
		assumeTrue(srv != null, "needs the SRV namespace of stubs/services.sh test");
	}

	private static NetDB_Datastore client() throws Exception {
		Stand_In.client("alice");
		return new NetDB_Datastore(new Datastore(srv, "stubs/run/alice.keytab", "alice@NETDB.TEST"));
	}

	@Test
	public void client_finds_the_server_through_the_srv_name_and_logs_in() throws Exception {
		NetDB_Datastore ds = client();
		assertEquals("alice", User.login(ds).netid());
		assertEquals(Stand_In.port(), ds.port());
	}

	@Test
	public void probe_lists_each_target_with_its_versions_or_error() throws Exception {
		String table = client().probe();
		String rows = table.replaceAll(" +", " ");
		assertTrue(rows.contains(" 0 rmi." + srv + ".:" + System.getenv("NETDB_SRV_DEAD_PORT") + " Host not reachable.\n"), table);
		assertTrue(rows.contains(" 10 rmi." + srv + ".:" + Stand_In.port() + " (1.0)\n"), table);
	}
}
