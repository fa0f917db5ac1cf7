/*
 * Drives the network-side record jobs end to end: each job test loops twice, the first pass on
 * alice's RMI client and the second on her direct datastore, and creates, loads, searches, changes
 * and deletes records, asserting the exact error texts. Names and addresses come from n and ip,
 * which mix the run number R with the pass index, so the passes and separate runs do not collide
 * in the shared database. Each job deletes the networks and nodes it made before the pass ends.
 * The rule tests run once, with alice direct and bob as a client, and check locks, stale copies,
 * access and address-space overlaps.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import stanford.netdb.IP.Prefix;
import stanford.netdb.middleware.MXrecord_i;

/**
 * The network jobs (networks, address spaces, domains, names, MX records, IP addresses, nodes and
 * interfaces), each run from a client over RMI and on the direct datastore, and their rules.
 */
public class Network_Test {

	/** Unique per run: the database outlives a run. Names end in -R-i, IPv4 addresses are 10.R.x.x. */
	private static final int R = new java.util.Random().nextInt(250);

	/**
	 * Every "-R" is replaced; with R = 42, n("n10-a-R.example.edu", 1) gives
	 * "n10-a-42-1.example.edu".
	 */
	private static String n(String name, int i) {
		return name.replace("-R", "-" + R + "-" + i);
	}

	private static String ip(int i, String rest) {
		return "10." + R + "." + (100 * i + Integer.parseInt(rest.substring(0, rest.indexOf('.')))) + rest.substring(rest.indexOf('.'));
	}

	/** Alice's client of the started server (i = 0), then her direct datastore (i = 1). */
	private static NetDB_Datastore[] datastores() throws Exception {
		// Both datastores are built on every call, though each pass uses only one of them.
		return new NetDB_Datastore[] {Stand_In.client("alice"), Stand_In.direct("alice")};
	}

	/**
	 * Commits a network with one A name and, when prefix is non-null, a single address space, and
	 * returns what commit gives back.
	 */
	private static Network network(NetDB_Datastore ds, String name, String prefix) throws Exception {
		Network net = new Network(ds, null, "net " + name);
		net.add_name(new A_Name(ds, name));
		if(prefix != null) net.add_address_space(new Address_Space(ds, prefix, 1, 1, "space"));
		return net.commit(ds);
	}

	/**
	 * Throws NoSuchElementException on an empty collection; the tests use it where they expect
	 * exactly one element.
	 */
	private static <T> T first(Collection<T> c) {
		return c.iterator().next();
	}

	@Test
	public void network_job() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String name = n("n10-a-R.example.edu", i);
			// Starting the VLAN search at 0 takes the first free one; the later check expects the
			// next free VLAN to differ once this one is used.
			Network net = new Network(ds, new DHCP_Service("lab-dhcp"), "first").vlan(Network.next_available_vlan(ds, 0));
			net.add_name(new A_Name(ds, name)).add_address_space(new Address_Space(ds, ip(i, "1.0/24"), 1, 1, "space"));
			net.add_owner(new Group(ds, "lab")).add_location(Location.load(ds, "Main Office"));
			net.add_dhcp_setting(new DHCP_Setting("routers", ip(i, "1.1"))).commit(ds);

			Network loaded = Network.load(ds, name);
			assertEquals("first", loaded.comment());
			// The service's attributes are compared with the name it was built from.
			assertEquals("lab-dhcp", loaded.dhcp_service().single_value_attributes());
			assertEquals(ip(i, "1.0/24"), first(loaded.address_spaces()).prefix().toString());
			assertEquals("Main Office", first(loaded.locations()).handle());
			assertEquals("lab", first(loaded.owners()).handle());
			assertEquals(ip(i, "1.1"), first(loaded.dhcp_settings()).value());
			assertTrue(Network.list(ds).stream().anyMatch(x -> x.handle().equals(name)));
			assertEquals(name, first(Network.search(ds, n("n10-a-R", i))).handle());
			// A search by an address inside the /24 (host .7) finds the network that holds the
			// space.
			assertEquals(name, first(Network.search(ds, ip(i, "1.7"))).handle());
			assertTrue(Network.has_access(ds, name));
			assertTrue(Network.next_available_vlan(ds, 0) != loaded.vlan());
			assertNull(new Network(ds, null, "no vlan").VLAN());

			// A changed value of a stored DHCP setting is written.
			loaded.remove_dhcp_setting(first(loaded.dhcp_settings())).add_dhcp_setting(new DHCP_Setting("routers", ip(i, "1.2"))).commit(ds);
			assertEquals(ip(i, "1.2"), first(Network.load(ds, name).dhcp_settings()).value());
			// Reloading before the next change keeps the commit based on the stored state rather
			// than on this copy.
			loaded = Network.load(ds, name);

			String alias = n("n10-alias-R.example.edu", i);
			loaded.add_name(new A_Name(ds, alias)).comment("changed").commit(ds);
			assertEquals(2, Network.load(ds, name).names().size());
			loaded = Network.load(ds, name);
			// The names are copied into a new Vector so that removing one does not change the
			// collection being iterated.
			for(A_Name a : new java.util.Vector<A_Name>(loaded.names())) if(a.handle().equals(alias)) loaded.remove_name(a);
			loaded.commit(ds);
			assertEquals("changed", Network.load(ds, name).comment());
			assertEquals(name, first(Network.load(ds, name).names()).handle());
			Network.delete(ds, name);
			// Load of a deleted network fails with the routine's message, which the next line
			// matches exactly.
			Exception e = assertThrows(Exception.class, () -> Network.load(ds, name));
			assertEquals("Network '" + name + "' does not exist.", e.getMessage());
		}
	}

	@Test
	public void address_space_job() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String a = n("n10-b-R.example.edu", i), b = n("n10-c-R.example.edu", i);
			// Two networks are needed: b receives a's space in the move below.
			network(ds, a, ip(i, "2.0/24"));
			network(ds, b, ip(i, "3.0/24"));
			Network net = Network.load(ds, a);
			Address_Space space = first(net.address_spaces());
			// The ACL, the DHCP setting and the pool are set on the space but reach the datastore
			// through the network's commit.
			space.grant_access(new Group(ds, "lab")).add_dhcp_setting(new DHCP_Setting("domain-name", "example.edu"));
			space.add_pool(new IP_Pool(ds, "pool").add_address(new IP_Address(ds, ip(i, "2.10"))));
			net.commit(ds);

			// Lookup by an address finds the space whose prefix contains it, here the /24 holding
			// host .10.
			space = Address_Space.containing(ds, ip(i, "2.10"));
			assertEquals(ip(i, "2.0/24"), space.handle());
			assertEquals("lab", first(first(space.get_acl()).groups()).handle());
			assertEquals("example.edu", first(space.dhcp_settings()).value());
			assertEquals(ip(i, "2.10"), first(first(space.pools()).addresses()).handle());
			assertTrue(first(first(space.pools()).addresses()).active());

			// A change to a stored space is written, and its pool's addresses commit again.
			net = Network.load(ds, a);
			// Both changes are made on a stored space, so the commit must update the row rather
			// than insert one.
			first(net.address_spaces()).comment("changed").low_res(BigInteger.valueOf(3));
			net.commit(ds);
			space = first(Network.load(ds, a).address_spaces());
			assertEquals("changed", space.comment());
			assertEquals(3, space.low_res().intValue());
			String other = ip(i, "3.0/24");
			assertTrue(Address_Space.list(ds).stream().anyMatch(s -> s.handle().equals(other)));

			net = Network.load(ds, a);
			// Splitting a /24 at 25 gives its two /25 halves, which is why two spaces are expected
			// after the commit.
			first(net.address_spaces()).split(25);
			net.commit(ds);
			net = Network.load(ds, a);
			assertEquals(2, net.address_spaces().size());
			// Joining back to 24 merges the halves; each half carried the comment "changed", and
			// the assert below expects the joined comment to be both concatenated.
			first(net.address_spaces()).join(24);
			net.commit(ds);
			assertEquals(ip(i, "2.0/24"), first(Network.load(ds, a).address_spaces()).handle());
			assertEquals("changedchanged", first(Network.load(ds, a).address_spaces()).comment());

			// A space that no ACL was given has nothing to revoke.
			String absent = ip(i, "4.0/24");
			// Expected to return without throwing, since the space never had an ACL.
			new Address_Space(ds, absent, 1, 1, "new").revoke_access(new Group(ds, "lab"));
			// A move of a prefix that the network does not hold fails, and leaves neither network locked.
			assertThrows(Exception.class, () -> Network.move_address_space(ds, absent, a, b));
			assertNull(Network.load(ds, a).locked_by());
			assertNull(Network.load(ds, b).locked_by());

			// After the move b holds its own space plus a's, and a holds none.
			Network.move_address_space(ds, ip(i, "2.0/24"), a, b);
			assertEquals(2, Network.load(ds, b).address_spaces().size());
			assertEquals(0, Network.load(ds, a).address_spaces().size());
			// Only the direct pass reaches the server-side delete with a transaction and a lock.
			if(i == 1) {
				// On the server, a space that stands for a stored row but whose id was not read is
				// deleted by its prefix.
				Network locked = Network.load(ds, true, b);
				// Built from the prefix alone, so no id is read; flagging it as system-created
				// makes it stand for the stored row.
				Address_Space unread = new Address_Space(ds, new Prefix(ip(i, "3.0/24")));
				unread.flag_as_system_created();
				// The delete must run inside a started transaction, using the lock held by the
				// network loaded with the lock flag; the transaction ends before the unlock.
				String t = ds.start_transaction("delete");
				unread.delete(t, ds, locked.lock());
				ds.end_transaction(t);
				locked.unlock();
				// Only the moved space is left, so the delete found the row by its prefix.
				assertEquals(1, Network.load(ds, b).address_spaces().size());
			}
			Network.delete(ds, a);
			Network.delete(ds, b);
		}
	}

	@Test
	public void domain_name_and_mx_jobs() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String name = n("d10-R.example.edu", i);
			// The domain is built with both flags false and the comment "first".
			Domain domain = new Domain(ds, new Domain_Name(ds, name), false, false, "first");
			// Three grants of different access types; lab gets two of them, netdb-admins one.
			domain.grant_access(new Group(ds, "lab"), Domain.ACCESS_TYPE.MODIFY_DOMAIN)
				.grant_access(new Group(ds, "netdb-admins"), Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN)
				.grant_access(new Group(ds, "lab"), Domain.ACCESS_TYPE.USE_DOMAIN_AS_NAME).commit(ds);
			Domain loaded = Domain.load(ds, name);
			// Bob is in lab, not in netdb-admins.
			Domain for_bob = Domain.load(i == 0 ? Stand_In.client("bob") : Stand_In.direct("bob"), name);
			// As asserted, usable follows the CREATE_NAMES_IN_DOMAIN grant, which bob lacks, and
			// usable_as_name the USE_DOMAIN_AS_NAME grant, which he has through lab.
			assertFalse(for_bob.usable());
			assertTrue(for_bob.usable_as_name() && loaded.usable() && loaded.usable_as_name());
			assertEquals("first", loaded.comment());
			assertEquals("lab", first(loaded.get_acl(Domain.ACCESS_TYPE.MODIFY_DOMAIN)).handle());
			assertEquals("netdb-admins", first(loaded.get_acl(Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN)).handle());
			boolean listed = false;
			// The flag stays true once any listed domain's handle matches.
			for(Domain d : Domain.list(ds)) listed |= name.equals(d.handle());
			assertTrue(listed);
			assertEquals(name, first(Domain.search(ds, n("d10-R", i))).handle());
			loaded.comment("changed").commit(ds);
			assertEquals("changed", Domain.load(ds, name).comment());

			// Reserving a name inside the domain gives it an id, which verify_or_die must return
			// for the same name.
			A_Name host = new A_Name(ds, "h." + name).reserve(ds);
			assertEquals(host.id(), host.verify_or_die("h." + name));
			// The MX routines are reached through the remote interface, so they run only on the
			// client pass.
			if(i == 0) {
				MXrecord_i mx = ds.remote_mx_record();
				mx.insert("mx", null, "h." + name, "mail." + name, 10);
				// A second insert of the same host and mail target fails even with a different
				// preference.
				Exception e = assertThrows(Exception.class, () -> mx.insert("mx", null, "h." + name, "mail." + name, 20));
				assertTrue(e.getMessage().contains("MX record h." + name + " -> mail." + name + " already exists."), e.getMessage());
				// Update changes the preference of the existing record to 20; the delete that
				// follows removes it, so a second delete fails.
				mx.update("mx", null, "h." + name, "mail." + name, 20);
				mx.delete("mx", null, "h." + name, "mail." + name);
				e = assertThrows(Exception.class, () -> mx.delete("mx", null, "h." + name, "mail." + name));
				assertTrue(e.getMessage().contains("does not exist."), e.getMessage());
				// The remote MX connection is closed before the pass goes on.
				ds.close_remote_connection();
			}
			host.unreserve(ds);
			Exception e = assertThrows(Exception.class, () -> host.verify_or_die("h." + name));
			assertEquals("Name 'h." + name + "' does not exist.", e.getMessage());

			Domain.delete(ds, name);
			e = assertThrows(Exception.class, () -> Domain.load(ds, name));
			assertEquals("Domain '" + name + "' does not exist.", e.getMessage());
			// Once the domain is gone, a name in it cannot be reserved and the error names the
			// domain, not the host.
			e = assertThrows(Exception.class, () -> new A_Name(ds, "h." + name).reserve(ds));
			assertEquals("Domain '" + name + "' does not exist.", e.getMessage());
		}
	}

	@Test
	public void ip_address_job() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			String name = n("n10-d-R.example.edu", i), used = ip(i, "4.21"), outside = ip(i, "99.1");
			network(ds, name, ip(i, "4.0/24"));
			// Reserving a count of 2 from .20 takes consecutive addresses, so the second is .21.
			Collection<IP_Address> reserved = IP_Address.reserve(ds, ip(i, "4.20"), 2);
			assertEquals(ip(i, "4.21"), new Vector<IP_Address>(reserved).get(1).handle());
			assertTrue(IP_Address.has_access(ds, ip(i, "4.20")));
			// .21 is held by the reservation above, so reserving it alone fails.
			Exception e = assertThrows(Exception.class, () -> IP_Address.reserve(ds, used));
			assertEquals("IP address '" + used + "' is already in use.", e.getMessage());
			for(IP_Address address : reserved) address.unreserve();
			// After both are released, .21 can be reserved again and yields one address.
			assertEquals(1, IP_Address.reserve(ds, ip(i, "4.21")).size());
			// .99.1 is outside the network's /24 and any other space, so no space is found.
			e = assertThrows(Exception.class, () -> IP_Address.reserve(ds, outside));
			assertEquals("No address space contains '" + outside + "'.", e.getMessage());
			Network.delete(ds, name);
		}
	}

	@Test
	public void node_and_interface_jobs() throws Exception {
		for(int i = 0; i < 2; i++) {
			NetDB_Datastore ds = datastores()[i];
			// The MAC's last byte differs by pass and its fourth part by run.
			String name = n("node10-R", i), net = n("n10-g-R.example.edu", i), mac = "02:00:00:" + R + ":10:0" + i;
			network(ds, net, ip(i, "5.0/24"));
			// The OS and admin team are committed first so the node's commit can refer to stored
			// records.
			OS os = new OS(ds).name(n("NodeOS-R", i)).version("7").commit(ds);
			Admin_Team team = new Admin_Team(ds, n("nodeteam-R", i), null, null).commit(ds);
			Node node = new Node(ds).name(name).os(os).type("server").ip_address(ip(i, "5.5"));
			// add_name returns a wider type, so the cast lets the result be passed to add_address.
			node.add_interface(new Interface(ds, mac).add_address((Interface_IP_Address) new Interface_IP_Address(ds, ip(i, "5.5")).add_name("a." + net)));
			node.add_name(new A_Name(ds, "h." + net)).add_user(User.load(ds, "bob")).add_admin(team);
			node.add_owner(new Group(ds, "lab")).commit(ds);

			Node loaded = Node.load(ds, name);
			assertEquals("7", loaded.os().version());
			assertEquals("server", loaded.type());
			// A state that was never set loads as null.
			assertNull(loaded.state());
			Interface iface = first(loaded.interfaces());
			assertEquals(ip(i, "5.5"), first(iface.addresses()).handle());
			assertEquals("a." + net, first(first(iface.addresses()).names()).full_name());
			assertEquals("h." + net, first(loaded.names()).full_name());
			assertEquals("bob", first(loaded.users()).handle());
			assertEquals(team.handle(), first(loaded.admins()).handle());
			assertEquals("lab", first(loaded.owners()).handle());
			// The FULL rendering lists each interface as its MAC followed by its address in
			// parentheses.
			assertTrue(loaded.toString(NetDB.FORMAT.FULL, false).contains(mac + " (" + ip(i, "5.5") + ")"));
			// Search results are keyed by node name, whether the search is by name or by address.
			assertTrue(Node.search(ds, n("node10-R", i), null, "name").containsKey(name));
			assertTrue(Node.search(ds, ip(i, "5.5"), null, "ip").containsKey(name));
			assertTrue(Node.has_access(ds, null, name));
			assertTrue(Interface.has_access(ds, null, mac));

			// Changed MAC and address, the other type, and no OS, name, user or admin team.
			iface.mac_address(mac + "1").remove_address(first(iface.addresses())).add_address(new Interface_IP_Address(ds, ip(i, "5.6")));
			loaded.os(null).type("printer").remove_name(first(loaded.names())).remove_user(first(loaded.users()));
			loaded.remove_admin(first(loaded.admins())).commit(ds);
			loaded = Node.load(ds, name);
			assertEquals(mac + "1", first(loaded.interfaces()).mac_address());
			assertEquals(ip(i, "5.6"), first(first(loaded.interfaces()).addresses()).handle());
			assertNull(loaded.os());
			assertEquals("printer", loaded.type());
			assertTrue(loaded.names().isEmpty() && loaded.users().isEmpty() && loaded.admins().isEmpty());
			// Removing the interface leaves the node with none.
			loaded.remove_interface(first(loaded.interfaces())).commit(ds);
			assertTrue(Node.load(ds, name).interfaces().isEmpty());
			((IP_Address) first(IP_Address.reserve(ds, ip(i, "5.6")))).unreserve();

			loaded = Node.load(ds, name);
			// Alice holds the lock, so bob's direct commit must fail with a message naming her.
			loaded.lock_record();
			Exception e = assertThrows(Exception.class, () -> Node.load(Stand_In.direct("bob"), name).type("server").commit(Stand_In.direct("bob")));
			assertTrue(e.getMessage().contains("Node '" + name + "' is locked by alice."), e.getMessage());
			// The lock is released before the node and network are deleted.
			loaded.unlock();
			Node.delete(ds, name);
			assertFalse(Node.has_access(ds, null, name));
			Network.delete(ds, net);
		}
	}

	@Test
	public void rules_of_nodes_and_interfaces() throws Exception {
		// Alice works directly, bob through a client and without the privilege checked below.
		NetDB_Datastore alice = Stand_In.direct("alice"), bob = Stand_In.client("bob");
		String a = n("node10-a-R", 0), b = n("node10-b-R", 0), mac = "02:00:01:" + R + ":10:00";
		// This node holds the MAC that the later duplicate interface uses.
		new Node(alice).name(a).add_interface(new Interface(alice, mac)).commit(alice);

		// Unknown node, type, OS, user and admin team; a MAC address another node has.
		Exception e = assertThrows(Exception.class, () -> Node.load(alice, "nowhere-" + R));
		assertEquals("Node 'nowhere-" + R + "' does not exist.", e.getMessage());
		e = assertThrows(Exception.class, () -> new Node(alice).name(b).type("toaster").commit(alice));
		assertTrue(e.getMessage().contains("Node type 'toaster' does not exist."), e.getMessage());
		e = assertThrows(Exception.class, () -> new Node(alice).name(b).os(new OS(alice).name("NoOS-" + R)).commit(alice));
		assertTrue(e.getMessage().contains("Operating system 'NoOS-" + R + "' does not exist."), e.getMessage());
		e = assertThrows(Exception.class, () -> new Node(alice).name(b).add_admin(new Admin_Team(alice, "noteam-" + R, null, null)).commit(alice));
		assertTrue(e.getMessage().contains("Admin team 'noteam-" + R + "' does not exist."), e.getMessage());
		// A second node cannot take an interface whose MAC another node already has.
		e = assertThrows(Exception.class, () -> new Node(alice).name(b).add_interface(new Interface(alice, mac)).commit(alice));
		assertTrue(e.getMessage().contains("Interface '" + mac + "' already exists."), e.getMessage());
		assertFalse(Interface.has_access(alice, null, "02:ff:ff:ff:ff:ff"));

		// A stale copy is refused; without the privilege there is no access.
		Node stale = Node.load(alice, a), other = Node.load(alice, a);
		other.lock_record();
		other.unlock();
		e = assertThrows(Exception.class, () -> stale.add_interface(new Interface(alice, mac + "1")).commit(alice));
		assertTrue(e.getMessage().contains("has been changed by someone else"), e.getMessage());
		assertFalse(Node.has_access(bob, null, a));
		assertFalse(Interface.has_access(bob, null, mac));
		Node.delete(alice, a);
	}

	@Test
	public void rules_of_locks_access_and_address_spaces() throws Exception {
		NetDB_Datastore alice = Stand_In.direct("alice"), bob = Stand_In.client("bob");
		String a = n("n10-e-R.example.edu", 0), b = n("n10-f-R.example.edu", 0);
		// The two /24s lie next to each other (third octets 6 and 7), which the join test depends
		// on.
		network(alice, a, ip(0, "6.0/24"));
		network(alice, b, ip(0, "7.0/24"));

		// A locked network refuses another user's change; a stale copy is refused too.
		Network stale = Network.load(alice, a);
		// The second argument true loads the network with a lock held by alice.
		Network locked = Network.load(alice, true, a);
		Exception e = assertThrows(Exception.class, () -> Network.load(bob, a).comment("x").commit(bob));
		assertTrue(e.getMessage().contains("Network '" + a + "' is locked by alice."), e.getMessage());
		// Unlocking lets alice commit again, but her earlier copy is still refused as changed.
		locked.unlock();
		e = assertThrows(Exception.class, () -> stale.comment("x").commit(alice));
		assertTrue(e.getMessage().contains("has been changed by someone else"), e.getMessage());

		// Access needs the privilege; an unknown record is no access.
		assertFalse(Network.has_access(bob, a));
		assertFalse(IP_Address.has_access(bob, ip(0, "6.1")));
		assertFalse(Network.has_access(alice, "nowhere.example.edu"));

		// A join taking in another network's space, a split past the address length, overlaps.
		Network net = Network.load(alice, a);
		Address_Space space = first(net.address_spaces());
		// Joining to /23 would cover third octets 6 and 7, taking in b's 7.0/24.
		e = assertThrows(Exception.class, () -> space.join(23));
		assertEquals("Address space '" + ip(0, "6.0/23") + "' cannot be joined: '" + ip(0, "7.0/24") + "' belongs to another network.", e.getMessage());
		// The asserted message names the address as a /32 for this split past the address length.
		e = assertThrows(Exception.class, () -> space.split(33));
		assertEquals("Prefix " + ip(0, "6.0") + "/32 cannot be split.", e.getMessage());
		// 7.128/25 lies inside b's 7.0/24, so adding it to a overlaps.
		e = assertThrows(Exception.class, () -> net.add_address_space(new Address_Space(alice, ip(0, "7.128/25"), 1, 1, "")).commit(alice));
		assertTrue(e.getMessage().contains("overlaps '" + ip(0, "7.0/24") + "'"), e.getMessage());
		Network.delete(alice, a);
		Network.delete(alice, b);
	}
}
