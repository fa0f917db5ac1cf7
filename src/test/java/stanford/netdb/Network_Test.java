package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import stanford.netdb.middleware.MXrecord_i;

/**
 * The network jobs (networks, address spaces, domains, names, MX records, IP addresses, nodes and
 * interfaces), each run from a client over RMI and on the direct datastore, and their rules.
 */
public class Network_Test {

	/** Unique per run: the database outlives a run. Names end in -R-i, IPv4 addresses are 10.R.x.x. */
	private static final int R = new java.util.Random().nextInt(250);

	private static String n(String name, int i) {
		return name.replace("-R", "-" + R + "-" + i);
	}

	private static String ip(int i, String rest) {
		return "10." + R + "." + (100 * i + Integer.parseInt(rest.substring(0, rest.indexOf('.')))) + rest.substring(rest.indexOf('.'));
	}

	/** Alice's client of the started server (i = 0), then her direct datastore (i = 1). */
	private static NetDB_Datastore[] datastores() throws Exception {
		return new NetDB_Datastore[] {Stand_In.client("alice"), Stand_In.direct("alice")};
	}

	private static Network network(NetDB_Datastore ds, String name, String prefix) throws Exception {
		Network net = new Network(ds, null, "net " + name);
		net.add_name(new A_Name(ds, name));
		if(prefix != null) net.add_address_space(new Address_Space(ds, prefix, 1, 1, "space"));
		return net.commit(ds);
	}

	private static <T> T first(Collection<T> c) {
		return c.iterator().next();
	}

	@Test
	public void network_job() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String name = n("n10-a-R.example.edu", i);
			Network net = new Network(ds, null, "first").vlan(Network.next_available_vlan(ds, 0));
			net.add_name(new A_Name(ds, name)).add_address_space(new Address_Space(ds, ip(i, "1.0/24"), 1, 1, "space"));
			net.add_owner(new Group(ds, "lab")).add_location(Location.load(ds, "Main Office"));
			net.add_dhcp_setting(new DHCP_Setting("routers", ip(i, "1.1"))).commit(ds);

			Network loaded = Network.load(ds, name);
			assertEquals("first", loaded.comment());
			assertEquals(ip(i, "1.0/24"), first(loaded.address_spaces()).prefix().toString());
			assertEquals("Main Office", first(loaded.locations()).handle());
			assertEquals("lab", first(loaded.owners()).handle());
			assertEquals(ip(i, "1.1"), first(loaded.dhcp_settings()).value());
			assertTrue(Network.list(ds).stream().anyMatch(x -> x.handle().equals(name)));
			assertEquals(name, first(Network.search(ds, n("n10-a-R", i))).handle());
			assertEquals(name, first(Network.search(ds, ip(i, "1.7"))).handle());
			assertTrue(Network.has_access(ds, name));
			assertTrue(Network.next_available_vlan(ds, 0) != loaded.vlan());

			loaded.comment("changed").commit(ds);
			assertEquals("changed", Network.load(ds, name).comment());
			Network.delete(ds, name);
			Exception e = assertThrows(Exception.class, () -> Network.load(ds, name));
			assertEquals("Network '" + name + "' does not exist.", e.getMessage());
		}
	}

	@Test
	public void address_space_job() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String a = n("n10-b-R.example.edu", i), b = n("n10-c-R.example.edu", i);
			network(ds, a, ip(i, "2.0/24"));
			network(ds, b, ip(i, "3.0/24"));
			Network net = Network.load(ds, a);
			Address_Space space = first(net.address_spaces());
			space.grant_access(new Group(ds, "lab")).add_dhcp_setting(new DHCP_Setting("domain-name", "example.edu"));
			space.add_pool(new IP_Pool(ds, "pool").add_address(new IP_Address(ds, ip(i, "2.10"))));
			net.commit(ds);

			space = Address_Space.containing(ds, ip(i, "2.10"));
			assertEquals(ip(i, "2.0/24"), space.handle());
			assertEquals("lab", first(first(space.get_acl()).groups()).handle());
			assertEquals("example.edu", first(space.dhcp_settings()).value());
			assertEquals(ip(i, "2.10"), first(first(space.pools()).addresses()).handle());
			String other = ip(i, "3.0/24");
			assertTrue(Address_Space.list(ds).stream().anyMatch(s -> s.handle().equals(other)));

			net = Network.load(ds, a);
			first(net.address_spaces()).split(25);
			net.commit(ds);
			net = Network.load(ds, a);
			assertEquals(2, net.address_spaces().size());
			first(net.address_spaces()).join(24);
			net.commit(ds);
			assertEquals(ip(i, "2.0/24"), first(Network.load(ds, a).address_spaces()).handle());

			Network.move_address_space(ds, ip(i, "2.0/24"), a, b);
			assertEquals(2, Network.load(ds, b).address_spaces().size());
			assertEquals(0, Network.load(ds, a).address_spaces().size());
			Network.delete(ds, a);
			Network.delete(ds, b);
		}
	}
}
