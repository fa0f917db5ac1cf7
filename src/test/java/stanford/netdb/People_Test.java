/*
 * Runs the people and ownership jobs as clients of the started server, mostly as alice: each test
 * creates records suffixed with RUN, then loads, changes, locks and deletes them, checking lists
 * and searches along the way. The person and new_user helpers build the records the user, person
 * and group tests commit. Later tests check that locked, stale, unknown and incomplete records are
 * refused with exact messages, that the root-instance rule follows system properties, and that
 * SSparser reads address and name forms.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.middleware.Full_Search;
import stanford.netdb.middleware.SS_i;
import stanford.netdb.ssparser.SSparser;

/**
 * The people and ownership jobs from a client of the started server: users, persons, groups,
 * admin teams, the directory, simple and full search; then the rules they rest on.
 */
public class People_Test {

	/** Makes the names of one run unique in the shared database. */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);

	/**
	 * The reg id becomes "R" followed by the netid, which the person test checks; the surname is
	 * always "Tester" and the person is active.
	 */
	private static Person person(NetDB_Datastore ds, String netid, String name) {
		Person p = new Person(ds);
		p.init("R" + netid, "D" + netid, name, "Tester", "555-0199", null, netid, true);
		return p;
	}

	private static User new_user(NetDB_Datastore ds, String netid) throws Exception {
		return new User(ds, person(ds, netid, "Una"), true, new Domain(ds, new Domain_Name(ds, "people.test")),
			new Group(ds, "lab"), new IPaddress("10.9.0.1"), false, false, "made by " + RUN);
	}

	/**
	 * Matches handles exactly, including case.
	 */
	private static boolean has(Collection<? extends NetDB> records, String handle) throws Exception {
		for(NetDB r : records) if(handle.equals(r.handle())) return true;
		return false;
	}

	@Test
	public void user_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		// Logging in loads alice's own record with her owners, departments and last login.
		User alice = User.login(ds);
		assertTrue(has(alice.owners(), "netdb-admins") && has(alice.departments(), "Networking"));
		assertNotNull(alice.last_login());

		String netid = "una" + RUN;
		User una = new_user(ds, netid).add_owner(new Group(ds, "lab")).grant_privilege(new Privilege(ds, "node"))
			.add_department(new Department(ds, "Networking"));
		una.commit(ds);
		User loaded = User.load(ds, netid);
		assertEquals("Una", loaded.identity().name());
		assertTrue(loaded.identity().active());
		assertEquals("people.test", loaded.default_domain().handle());
		assertEquals("10.9.0.1", loaded.starting_address().toString());
		assertEquals("lab", loaded.default_group().handle());
		assertTrue(has(loaded.owners(), "lab") && has(loaded.privileges(), "node") && has(loaded.departments(), "Networking"));
		// The search result name joins the given name and the surname from the person helper.
		assertEquals("Una Tester", User.search(ds, netid).iterator().next().name());
		// The default datastore is swapped for the check and restored in finally, so other tests
		// see it unchanged.
		NetDB_Datastore before = NetDB.default_datastore();
		NetDB.default_datastore(ds);
		try {
			// Without a datastore named, the check asks the default one.
			assertEquals(User.has_access(ds, netid), User.has_access(netid));
			assertEquals(User.has_access(ds, alice, netid), User.has_access(alice, netid));
		} finally {
			NetDB.default_datastore(before);
		}

		loaded.comment("changed").revoke_privilege(new Privilege(ds, "node")).grant_privilege(new Privilege(ds, "network"));
		loaded.commit(ds);
		// Loading with true takes the lock, so locked_by names alice until the unlock below.
		loaded = User.load(ds, true, netid);
		assertEquals("changed", loaded.comment());
		assertTrue(has(loaded.privileges(), "network") && !has(loaded.privileges(), "node"));
		assertEquals("alice", loaded.locked_by().handle());
		loaded.unlock();
		assertNull(User.load(ds, netid).locked_by());

		// After the delete a search by the netid finds nothing.
		loaded.delete(ds);
		assertTrue(User.search(ds, netid).isEmpty());
	}

	@Test
	public void person_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		String netid = "pat" + RUN;
		Person pat = person(ds, netid, "Pat").commit(ds);

		// Only the netid is set, so load_object fills the rest by that handle.
		Person by_handle = new Person(ds).netid(netid);
		by_handle.load_object("", netid);
		assertEquals("Pat", by_handle.name());
		assertEquals("R" + netid, by_handle.reg_id());

		// Re-init replaces the loaded fields, including active set to false, before the commit.
		by_handle.init("R2", "D2", "Patricia", "Tester", "555-0100", null, netid, false);
		by_handle.commit(ds);
		// Only the id is set here, and load_object with two empty strings still finds the changed
		// person.
		Person by_id = new Person(ds).id(pat.id());
		by_id.load_object("", "");
		assertEquals("Patricia", by_id.name());
		assertEquals(Boolean.FALSE, by_id.active());
	}

	@Test
	public void group_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		String name = "crew" + RUN;
		new Group(ds, name, "first").commit(ds);
		assertEquals("first", Group.load(ds, name).comment());
		// The new group appears when the list is called with true and not in the plain list, which
		// does include lab.
		assertTrue(has(Group.list(ds, true), name) && !has(Group.list(ds), name));
		assertTrue(has(Group.list(ds), "lab"));
		// The search is expected to match the name in a different case.
		assertEquals(name, Group.search(ds, "CREW" + RUN).iterator().next().handle());

		// The loaded lock does not block the lock holder's own commit.
		Group crew = Group.load(ds, true, name);
		assertEquals("alice", crew.locked_by().handle());
		crew.comment("second").commit(ds);
		assertEquals("second", Group.load(ds, name).comment());

		// Members: the users the group owns; has_access reaches a group of one's own, and the records
		// that such a group owns (bob and alice share lab).
		User member = new_user(ds, "mem" + RUN).add_owner(crew);
		member.commit(ds);
		Integer member_id = User.load(ds, "mem" + RUN).id();
		// A user owned by the group has access to that group, but not to netdb-admins.
		assertTrue(Group.has_access(ds, member_id, "group", crew.id()));
		assertFalse(Group.has_access(ds, member_id, "group", Group.load(ds, "netdb-admins").id()));
		Integer bob = User.load(ds, "bob").id(), alice = User.load(ds, "alice").id();
		// Bob reaches alice's user record because a group they share owns it; the new member is in
		// neither.
		assertTrue(Group.has_access(ds, bob, "user", alice));
		assertFalse(Group.has_access(ds, member_id, "user", alice));

		// Deleting the group also drops it from its members' owners.
		crew.delete(ds);
		assertFalse(has(Group.list(ds, true), name));
		assertFalse(has(User.load(ds, "mem" + RUN).owners(), name));
	}

	@Test
	public void admin_team_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		String name = "team" + RUN;
		Admin_Team team = new Admin_Team(ds, name, "team@netdb.test", "555-0142", "on call");
		// Bob is found in the directory by netid and added as a member.
		team.add_member(Directory_Person.lookup(ds, Directory_Person.SEARCH_TYPE.NETID, "bob")).add_owner(new Group(ds, "lab"))
			.add_department(new Department(ds, "Networking"));
		team.commit(ds);

		Admin_Team loaded = Admin_Team.load(ds, name);
		assertEquals("555-0142", loaded.phone());
		assertTrue(has(loaded.members(), "bob") && has(loaded.owners(), "lab") && has(loaded.departments(), "Networking"));
		assertTrue(Admin_Team.search(ds).stream().anyMatch(hit -> hit.handle().equals(name)));
		// A team built from its name alone gets the stored team's id.
		assertEquals(loaded.id(), new Admin_Team(ds, name, null, null).id());

		loaded = Admin_Team.load(ds, true, name);
		assertEquals("alice", loaded.locked_by().handle());
		// Removes the only member, so the loaded team afterwards has none.
		loaded.email("crew@netdb.test").remove_member(loaded.members().iterator().next());
		loaded.commit(ds);
		loaded = Admin_Team.load(ds, name);
		assertEquals("crew@netdb.test", loaded.email());
		// The commit also releases the lock taken by the load above.
		assertTrue(loaded.members().isEmpty() && loaded.locked_by() == null);

		loaded.delete(ds);
		assertTrue(Admin_Team.search(ds, name).isEmpty());
	}

	@Test
	public void directory_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		// A part of the surname is enough for a name lookup.
		assertEquals("bob", ds.directory().lookup_by_name("brow").get(0).net_id());
		// The UID lookup is expected to match "BOB" to bob in a different case.
		assertEquals("10002", ds.directory().lookup_by_UID("BOB").get(0).reg_id());
		assertEquals("alice", ds.directory().lookup_by_key("10001").get(0).net_id());
		assertEquals("Bob", ds.directory().lookup_exact("bob").name());
		assertNull(ds.directory().lookup_exact("nobody"));

		Directory_Person bob = Directory_Person.lookup(ds, Directory_Person.SEARCH_TYPE.REGID, "10002");
		assertEquals("Networking", bob.department());
		assertEquals("bob@netdb.test", bob.email());
		// An empty search returns both directory persons.
		assertEquals(2, Directory_Person.search(ds, "").size());
	}

	@Test
	public void simple_search_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		new Admin_Team(ds, "ss" + RUN, null, null).commit(ds);
		SS_i ss = ds.remote_simple_search();
		// Results come back as raw tables keyed by handle, each value a table of fields.
		assertEquals("Bob Brown", ((Hashtable) ss.get_users("users", "BROWN").values().iterator().next()).get("name"));
		assertTrue(ss.get_users("all users").size() >= 3);
		assertEquals(1, ss.get_groups("groups", "admins").size());
		assertTrue(ss.get_groups("all groups").containsKey("lab"));
		assertTrue(ss.get_ateams("teams", "ss" + RUN).containsKey("ss" + RUN));
		assertTrue(ss.get_ateams("all teams").containsKey("ss" + RUN));
		// A result without a handle sorts as an empty one.
		Admin_Team_SS_Result none = new Admin_Team_SS_Result(null), team = new Admin_Team_SS_Result("ss" + RUN);
		// The result with a null handle sorts before a named one, in both directions of the
		// comparison.
		assertTrue(none.compareTo(team) < 0 && team.compareTo(none) > 0);
	}

	@Test
	public void full_search_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		new Admin_Team(ds, "fs" + RUN, "fs@netdb.test", null).commit(ds);
		// Each full search is built from a parameters object and returns a raw Vector of records.
		Vector users = ds.remote_full_search().remote_search(new Full_Search(new User_FS_Parameters("Brown")));
		assertEquals("bob@netdb.test", ((User) users.get(0)).identity().email());
		Vector groups = ds.remote_full_search().remote_search(new Full_Search(new Group_FS_Parameters("netdb-adm")));
		assertEquals("Administrators", ((Group) groups.get(0)).comment());
		Vector teams = ds.remote_full_search().remote_search(new Full_Search(new Admin_Team_FS_Parameters("fs" + RUN)));
		assertEquals("fs@netdb.test", ((Admin_Team) teams.get(0)).email());
	}

	@Test
	public void locked_and_stale_records_are_refused() throws Exception {
		NetDB_Datastore alice = Stand_In.client("alice"), bob = Stand_In.client("bob");
		String name = "locked" + RUN;
		new Group(alice, name, "kept").commit(alice);
		Group stale = Group.load(bob, name);
		// This load takes a lock for alice that the test leaves held.
		Group.load(alice, true, name);

		Exception e = assertThrows(Exception.class, () -> Group.load(bob, name).comment("bob's").commit(bob));
		assertEquals("Group '" + name + "' is locked by alice.", e.getMessage());
		e = assertThrows(Exception.class, () -> Group.delete(bob, name));
		assertEquals("Group '" + name + "' is locked by alice.", e.getMessage());

		// Alice's commit goes through because she holds the lock, and it changes the record bob
		// loaded earlier.
		Group.load(alice, name).comment("alice's").commit(alice);
		e = assertThrows(Exception.class, () -> stale.comment("late").commit(bob));
		assertEquals("Group '" + name + "' has been changed by someone else: load it again.", e.getMessage());
		assertEquals("alice's", Group.load(bob, name).comment());
	}

	@Test
	public void unknown_and_incomplete_records_are_refused() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		assertEquals("User 'nobody' does not exist.", assertThrows(Exception.class, () -> User.load(ds, "nobody")).getMessage());
		assertEquals("Group 'nobody' does not exist.", assertThrows(Exception.class, () -> Group.load(ds, "nobody")).getMessage());
		assertEquals("Admin team 'nobody' does not exist.", assertThrows(Exception.class, () -> Admin_Team.load(ds, "nobody")).getMessage());
		assertTrue(User.search(ds, "nobody").isEmpty());

		// Built with no default domain, so commit fails with a message naming it.
		User no_domain = new User(ds, person(ds, "nd" + RUN, "Nod"), true, null);
		assertTrue(assertThrows(Exception.class, () -> no_domain.commit(ds)).getMessage().contains("default domain"));
		assertThrows(Exception.class, () -> new Group(ds).commit(ds));
		// A person with an existing netid cannot be created again.
		assertEquals("Person 'bob' already exists.", assertThrows(Exception.class, () -> person(ds, "bob", "Bob").commit(ds)).getMessage());
	}

	@Test
	public void root_instance_rule_of_authenticate() throws Exception {
		// The rule is read from system properties, which are cleared in finally so other tests log
		// in normally.
		System.setProperty("rmi.kerberos.require_root", "true");
		System.setProperty("rmi.kerberos.require_root.group_name", "netdb-admins");
		try {
			Exception e = assertThrows(Exception.class, () -> User.login(Stand_In.client("alice")));
			assertTrue(e.getMessage().contains("'alice' is required to use root instances for authentication."), e.getMessage());
			// Alice, in netdb-admins, passes only with the root instance; bob is not held to the
			// rule.
			assertEquals("alice", User.login(Stand_In.client("alice/root")).netid());
			assertEquals("bob", User.login(Stand_In.client("bob")).netid());
		} finally {
			System.clearProperty("rmi.kerberos.require_root");
			System.clearProperty("rmi.kerberos.require_root.group_name");
		}
	}

	@Test
	public void ssparser_reads_ip_and_name_forms() {
		// Surrounding spaces are trimmed, and a single address has no high end.
		Hashtable one = SSparser.parse(" 10.1.2.3 ");
		assertEquals("10.1.2.3", one.get("ip_low"));
		assertNull(one.get("ip_high"));
		// A /16 prefix gives its first and last addresses as the range.
		Hashtable prefix = SSparser.parse("10.1.0.0/16");
		assertEquals("10.1.0.0", prefix.get("ip_low"));
		assertEquals("10.1.255.255", prefix.get("ip_high"));
		// A range given high end first is reordered so ip_low is the lower address.
		Hashtable range = SSparser.parse("10.1.2.9-10.1.2.3");
		assertEquals("10.1.2.3", range.get("ip_low"));
		assertEquals("10.1.2.9", range.get("ip_high"));
		// A name yields original_name and no address keys.
		Hashtable name = SSparser.parse("lab-host.people.test");
		assertEquals("lab-host.people.test", name.get("original_name"));
		assertFalse(name.containsKey("ip_low"));
	}
}
