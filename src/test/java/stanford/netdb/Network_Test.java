package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The network jobs, run from a client over RMI and on the direct datastore.
 */
public class Network_Test {

	/** Unique per run: names end in -R, IPv4 addresses are 10.R.x.x (the database outlives a run). */
	private static final int R = new java.util.Random().nextInt(250);

	private static String n(String name) {
		return name.replace("-R", "-" + R);
	}

	private static Network network(NetDB_Datastore ds, String name, String prefix) throws Exception {
		Network net = new Network(ds, null, "net " + name);
		net.add_name(new A_Name(ds, name));
		if(prefix != null) net.add_address_space(new Address_Space(ds, prefix, 1, 1, "space " + prefix));
		return net;
	}

	@Test
	public void network_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		Network net = network(ds, n("n10-a-R.example.edu"), "10." + R + ".1.0/24").vlan(Network.next_available_vlan(ds, 0));
		net.add_owner(new Group(ds, "lab")).add_location(Location.load(ds, "Main Office"));
		net.add_dhcp_setting(new DHCP_Setting("routers", "10." + R + ".1.1"));
		net.commit(ds);

		Network loaded = Network.load(ds, n("n10-a-R.example.edu"));
		assertEquals("net " + n("n10-a-R.example.edu"), loaded.comment());
		assertEquals("10." + R + ".1.0/24", loaded.address_spaces().iterator().next().prefix().toString());
		assertEquals("Main Office", loaded.locations().iterator().next().handle());
		assertEquals("lab", loaded.owners().iterator().next().handle());
		assertEquals("10." + R + ".1.1", loaded.dhcp_settings().iterator().next().value());
		assertTrue(Network.list(ds).stream().anyMatch(n -> n.handle().equals(n("n10-a-R.example.edu"))));
		assertEquals(n("n10-a-R.example.edu"), Network.search(ds, n("n10-a-R")).iterator().next().handle());
		assertEquals(n("n10-a-R.example.edu"), Network.search(ds, "10." + R + ".1.7").iterator().next().handle());
		assertTrue(Network.has_access(ds, n("n10-a-R.example.edu")));

		loaded.comment("changed").commit(ds);
		assertEquals("changed", Network.load(ds, n("n10-a-R.example.edu")).comment());
		Network.delete(ds, n("n10-a-R.example.edu"));
		Exception e = assertThrows(Exception.class, () -> Network.load(ds, n("n10-a-R.example.edu")));
		assertEquals("Network '" + n("n10-a-R.example.edu") + "' does not exist.", e.getMessage());
	}
}
