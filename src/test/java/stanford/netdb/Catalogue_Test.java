/*
 * Exercises the catalogue record jobs end to end: most tests work through an RMI client datastore
 * for a user from Stand_In, while the DHCP option test works on the direct datastore and opens and
 * ends its transactions itself. Most tests create records, check what reads give back, check
 * refusal messages through fails, and delete what they made. The fails and has helpers are shared
 * among the tests.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.middleware.Log_i;

/**
 * The catalogue jobs, run as a client of the started server (and, where the job is the server's
 * own, on the direct datastore): each gives back what was stored, and refuses what it must.
 */
public class Catalogue_Test {

	/**
	 * Passes when the job throws any Exception whose message contains text; String.valueOf turns a
	 * null message into "null", so that case fails the assertion instead of throwing a
	 * NullPointerException.
	 */
	private static void fails(String text, Executable job) {
		Exception e = assertThrows(Exception.class, job);
		assertTrue(String.valueOf(e.getMessage()).contains(text), e.getMessage());
	}

	/**
	 * A linear scan by handle; calling equals on the wanted handle means a record with a null
	 * handle gives false instead of throwing.
	 */
	private static boolean has(Collection<? extends NetDB> records, String handle) throws Exception {
		for(NetDB record : records) if(handle.equals(record.handle())) return true;
		return false;
	}

	@Test
	public void location_list_by_name_and_its_refusals_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		Location lab = new Location(ds, "Catalogue Lab", "West", "CL1").commit(ds);
		// Listing by the exact name finds just this one location.
		Collection<Location> one = Location.list(ds, "Catalogue Lab");
		assertEquals(1, one.size());
		assertEquals("CL1", one.iterator().next().code());
		// The name alone decides duplicates: a second location with the same name but another site
		// and code is refused.
		fails("Location 'Catalogue Lab' already exists.", () -> new Location(ds, "Catalogue Lab", "East", "CL2").commit(ds));
		lab.delete(ds);
		assertTrue(Location.list(ds, "Catalogue Lab").isEmpty());
		// Deleting by name a second time is refused rather than ignored.
		fails("Location 'Catalogue Lab' does not exist.", () -> Location.delete(ds, "Catalogue Lab"));
	}

	@Test
	public void model_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		new Model(ds, "CT-100", "Catmake", "catrouter").commit(ds);
		// Models load by make then name, while the full list gives them the handle "make name", as
		// in "Catmake CT-100".
		Model model = Model.load(ds, "Catmake", "CT-100");
		assertEquals("catrouter", model.model_type().handle());
		assertEquals(1, Model.list(ds, "Catmake").size());
		assertTrue(has(Model.list(ds), "Catmake CT-100"));

		// Renaming through name() and commit changes the stored record, so it then loads under the
		// new name only.
		model.name("CT-200").commit(ds);
		assertEquals("CT-200", Model.load(ds, "Catmake", "CT-200").name());
		model.delete(ds);
		fails("Model 'Catmake CT-200' does not exist.", () -> Model.load(ds, "Catmake", "CT-200"));
		// An empty model name is refused even when a make is given.
		fails("A model needs a make and a name.", () -> new Model(ds, "", "Catmake").commit(ds));
	}

	@Test
	public void model_supplant_make_and_model_type_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		new Model(ds, "CS-1", "Supmake", "supswitch").commit(ds);
		Model newer = new Model(ds, "CS-2", "Supmake", "supswitch").commit(ds);
		// verify_or_die matches without regard to case and answers the stored spelling: "SUPMAKE"
		// gives "Supmake", "SupSwitch" gives "supswitch".
		assertEquals("Supmake", Make.verify_or_die(ds, "SUPMAKE"));
		assertTrue(has(Make.list(ds), "Supmake"));
		assertEquals("supswitch", Model_Type.verify_or_die(ds, "SupSwitch"));
		assertTrue(Model_Type.list(ds).containsKey("supswitch"));

		Model older = Model.load(ds, "Supmake", "CS-1");
		fails("A model cannot supplant itself.", () -> older.supplant(older));
		// After supplanting, the make lists one model; newer is deleted at the end to clean up.
		older.supplant(newer);
		assertEquals(1, Model.list(ds, "Supmake").size());
		fails("Make 'Nomake' does not exist.", () -> Make.verify_or_die(ds, "Nomake"));
		fails("Model type 'notype' does not exist.", () -> Model_Type.verify_or_die(ds, "notype"));
		newer.delete(ds);
	}

	@Test
	public void os_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		OS os = new OS(ds).name("CatOS").version("1.0").commit(ds);
		// info answers a map of fields, list takes a pattern and maps each matching name to its
		// version, and a null pattern still includes CatOS.
		assertEquals("1.0", ds.remote_os().info("CatOS").get("version"));
		assertEquals("1.0", ds.remote_os().list("^CatOS$").get("CatOS"));
		assertTrue(ds.remote_os().list(null).containsKey("CatOS"));

		os.version("1.1").commit(ds);
		assertEquals("1.1", ds.remote_os().info("CatOS").get("version"));
		// supplant moves the OS to the given version and answers true; asking again for the
		// version it already has is refused.
		assertTrue(ds.remote_os().supplant("CatOS", "2.0"));
		assertEquals("2.0", ds.remote_os().info("CatOS").get("version"));
		fails("is already at version 2.0.", () -> ds.remote_os().supplant("CatOS", "2.0"));
		os.delete(ds);
		fails("Operating system 'CatOS' does not exist.", () -> ds.remote_os().info("CatOS"));
	}

	@Test
	public void state_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		State state = new State(ds).name("Catstate").number(3).text2("three").commit(ds);
		assertEquals("three", State.load(ds, "Catstate").text2());
		assertEquals(1, State.list(ds, "Catstate", null).size());
		// A null name gives a list that still includes Catstate.
		assertTrue(has(State.list(ds, null, null), "Catstate"));

		state.name("Catstate2").number(4).commit(ds);
		assertEquals(4, State.load(ds, "Catstate2").number());
		// Committing under a new name leaves nothing loadable under the old one.
		fails("State 'Catstate' does not exist.", () -> State.load(ds, "Catstate"));
		state.delete(ds);
		assertTrue(State.list(ds, "Catstate2", null).isEmpty());
		// A state given only a name is refused with Insufficient_Information rather than a plain
		// message.
		assertThrows(Insufficient_Information.class, () -> new State(ds).name("Catstate3").commit(ds));
	}

	@Test
	public void node_and_interface_types_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		assertTrue(Node_Type.list(ds, null).containsAll(java.util.List.of("printer", "server", "workstation")));
		// With true the list narrows to "server" alone, while null gives at least the three named
		// types.
		assertEquals(java.util.List.of("server"), Node_Type.list(ds, true));
		assertEquals("wireless", Interface_Type.verify_or_die(ds, "Wireless"));
		fails("Interface type 'token-ring' does not exist.", () -> Interface_Type.verify_or_die(ds, "token-ring"));
	}

	@Test
	public void dhcp_options_services_and_defaults_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		Hashtable ntp = (Hashtable) DHCP_Option.list(ds).get("ntp-servers");
		assertEquals("all", ntp.get("client"));
		// The option id is found by name alone when the id is null, and the same id comes back
		// when both are given.
		assertEquals(ntp.get("id"), DHCP_Option.verify_or_die(ds, null, "ntp-servers"));
		assertEquals(ntp.get("id"), DHCP_Option.verify_or_die(ds, (Integer) ntp.get("id"), "ntp-servers"));
		fails("DHCP option 'no-such' does not exist.", () -> DHCP_Option.verify_or_die(ds, null, "no-such"));

		// A service's id equals the value its name maps to in the service list.
		assertEquals(DHCP_Service.list(ds).get("lab-dhcp"), new DHCP_Service("lab-dhcp").id(ds));
		fails("DHCP service 'no-dhcp' does not exist.", () -> new DHCP_Service("no-dhcp").id(ds));
		// Defaults.list answers text values, unlike the int readers used at the end of the next
		// test.
		assertEquals("10", Defaults.list(ds).get("DefaultLowRes"));
	}

	/** Networks and address spaces are not in this checkout: the options go on a location's id. */
	@Test
	public void dhcp_option_add_and_remove_and_defaults_on_the_server() throws Exception {
		NetDB_Datastore db = Stand_In.direct("alice");
		Integer id = new Location(db, "Catalogue DHCP", "North", "CD1").commit(db).id();
		String type = Record_Type.NETWORK.toString();
		// A one-slot array lets the lambdas read the key the loop sets before each call, since
		// lambdas can capture only effectively final locals.
		String[] tx = {null};
		Executable add = () -> db.dhcp_option().add(tx[0], null, id, type, "domain-name-servers", "10.0.0.1");
		Executable unknown = () -> db.dhcp_option().add(tx[0], null, id, type, "no-such-option", "1");
		Executable remove = () -> db.dhcp_option().remove(tx[0], null, id, type, "domain-name-servers");
		// A failed call spoils its transaction, so each call has its own.
		Executable[] calls = {add, add, unknown, remove, remove};
		String[] answers = new String[calls.length];
		// Each call either commits and records "done" or is rolled back and records its error
		// message, so answers lines up with calls index by index.
		for(int i = 0; i < calls.length; i++) {
			tx[0] = db.start_transaction("test");
			try {
				calls[i].execute();
				db.end_transaction(tx[0]);
				answers[i] = "done";
			} catch (Throwable e) {
				db.rollback_transaction(tx[0]);
				answers[i] = e.getMessage();
			}
		}
		// Trace: both adds succeed, so a repeated add is accepted; the unknown option is refused;
		// the first remove succeeds and the second finds nothing set.
		assertArrayEquals(new String[] {"done", "done", "DHCP option 'no-such-option' does not exist.", "done",
			"DHCP option 'domain-name-servers' is not set on this network."}, answers);
		Location.delete(db, "Catalogue DHCP");
		// Read after the location is gone, the defaults come back as ints: low 10, high 5.
		assertEquals(10, Defaults.DefaultLowRes(db));
		assertEquals(5, Defaults.DefaultHighRes(db));
	}

	@Test
	public void privilege_jobs_and_refused_access_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		assertTrue(has(Privilege.list(ds), "location"));
		// Loading by handle and building from the loaded id give the same privilege.
		Privilege location = Privilege.load(ds, "location");
		assertEquals("Locations", location.display_name());
		assertEquals("location", new Privilege(ds, location.id()).handle());
		assertTrue(Location.has_access(ds));
		fails("Privilege 'nothing' does not exist.", () -> Privilege.load(ds, "nothing"));
		// bob, unlike alice, lacks access to every record type checked here.
		NetDB_Datastore bob = Stand_In.client("bob");
		assertFalse(Location.has_access(bob));
		assertTrue(Model.has_access(ds) && Department.has_access(ds) && Group.has_access(ds) && Admin_Team.has_access(ds));
		assertFalse(Model.has_access(bob) || Department.has_access(bob) || Group.has_access(bob) || Admin_Team.has_access(bob));
	}

	/** Each delete finds its row once, though the other row, changed since, now lies after it. */
	@Test
	public void delete_with_a_changed_row_after_it_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		// A suffix from the clock, such as "-123456", keeps these names apart from rows made by an
		// earlier run.
		String r = "-" + System.nanoTime() % 1000000;
		// For each kind the steps are: commit A, commit B, change and recommit A, then delete B.
		Location location = new Location(ds, "Del A" + r, "West", "DA").commit(ds);
		new Location(ds, "Del B" + r, "West", "DB").commit(ds);
		location.site("East").commit(ds);
		Location.delete(ds, "Del B" + r);
		Model model = new Model(ds, "A", "Delmake" + r).commit(ds);
		Model other_model = new Model(ds, "B", "Delmake" + r).commit(ds);
		model.name("C").commit(ds);
		other_model.delete(ds);
		OS os = new OS(ds).name("DelOS A" + r).version("1").commit(ds);
		OS other_os = new OS(ds).name("DelOS B" + r).version("1").commit(ds);
		os.version("2").commit(ds);
		other_os.delete(ds);
		State state = new State(ds).name("Del A" + r).number(1).commit(ds);
		new State(ds).name("Del B" + r).number(2).commit(ds);
		state.number(3).commit(ds);
		State.delete(ds, "Del B" + r);
		Department dept = new Department(ds, "Del A" + r, null).commit(ds);
		new Department(ds, "Del B" + r, null).commit(ds);
		dept.reg_id("R1").commit(ds);
		Department.delete(ds, "Del B" + r);

		// A keeps its change and B is gone for every kind; the department check uses an anchored
		// lower-case pattern.
		assertEquals("East", Location.list(ds, "Del A" + r).iterator().next().site());
		assertTrue(Location.list(ds, "Del B" + r).isEmpty() && State.list(ds, "Del B" + r, null).isEmpty());
		assertEquals(1, Model.list(ds, "Delmake" + r).size());
		assertFalse(ds.remote_os().list(null).containsKey("DelOS B" + r));
		assertTrue(Department.list(ds, "^del b" + r + "$").isEmpty());
		// Cleanup: the A record of each kind is deleted.
		location.delete(ds);
		model.delete(ds);
		os.delete(ds);
		state.delete(ds);
		dept.delete(ds);
	}

	@Test
	public void department_job_over_rmi() throws Exception {
		NetDB_Datastore ds = Stand_In.client("alice");
		Department dept = new Department(ds, "Catalogue Dept", "R801").commit(ds);
		assertEquals("R801", Department.load(ds, "Catalogue Dept").reg_id());
		// The pattern is lower-case yet matches "Catalogue Dept", which the pattern checks on
		// departments depend on.
		assertEquals(1, Department.list(ds, "^catalogue dept$").size());
		assertTrue(has(Department.list(ds), "Catalogue Dept"));

		Consultant bob = new Consultant(ds);
		bob.netid("bob");
		// The setters chain, so the new reg_id and the consultant go in with one commit.
		dept.reg_id("R802").add_consultant(bob).commit(ds);
		Department stored = Department.load(ds, "Catalogue Dept");
		assertEquals("R802", stored.reg_id());
		assertEquals("bob", stored.consultants().iterator().next().netid());
		// Removing the loaded consultant and committing leaves the department with none.
		stored.remove_consultant(stored.consultants().iterator().next()).commit(ds);
		assertTrue(Department.load(ds, "Catalogue Dept").consultants().isEmpty());

		Department other = new Department(ds, "Catalogue Dept 2", null).commit(ds);
		// Supplanting takes away dept's name while other stays, so recreating other's name is
		// refused.
		dept.supplant(other);
		fails("Department 'Catalogue Dept' does not exist.", () -> Department.load(ds, "Catalogue Dept"));
		fails("Department 'Catalogue Dept 2' already exists.", () -> new Department(ds, "Catalogue Dept 2", null).commit(ds));
		other.delete(ds);
		// "^catalogue dept" without an end anchor matches both names, so an empty list shows both
		// are gone.
		assertTrue(Department.list(ds, "^catalogue dept").isEmpty());
	}

	@Test
	public void log_action_and_entry_over_rmi() throws Exception {
		Log_i log = Stand_In.client("alice").remote_log();
		log.set_action("alice", "catalogue test");
		assertEquals("catalogue test", log.get_action("alice"));
		// The arguments are the user, the record id, the record type text and the action ordinal,
		// then the text.
		log.insert("alice", 1, Record_Type.LOCATION.toString(), Log_Entry.ACTION.INSERT.ordinal(), "Main Office");
		// A null record type is refused with a message naming both the id and the type.
		fails("A log entry needs the id and the type of its record.", () -> log.insert("alice", 1, null, 0, "no type"));
	}
}
