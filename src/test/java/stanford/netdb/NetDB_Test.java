/*
 * Exercises core record behaviour without a server: how in-memory and stored values of a
 * multi-value attribute are paired for a commit, how a record built from a bare row completes
 * itself lazily, how remote exception text is reduced to the routine's own message, and how a
 * record renders through its template. The location helper fixes site and code, so each case
 * varies only by name.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.ServerException;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.logging.Silent_Logger;
import stanford.netdb.util.Date_Formatter;

/**
 * The foundation the records stand on: commit comparison, lazy completion, error text and
 * rendering.
 */
public class NetDB_Test {

	/**
	 * Site "North" and code "L1" are what the FULL rendering in the last test expects to see after
	 * the name.
	 */
	private static Location location(String name) {
		return new Location(name, "North", "L1");
	}

	@Test
	public void compare_for_commit_pairs_values_by_handle() {
		Multi_Value_Attribute<Location> memory = new Multi_Value_Attribute<Location>().add(location("Lab")).add(location("Office"));
		// The stored copy differs from the memory copy "Office" only in case, yet the asserts
		// below expect the two to be paired.
		Location stored_office = location("OFFICE");
		Multi_Value_Attribute<Location> stored = new Multi_Value_Attribute<Location>().add(stored_office).add(location("Store"));

		// Set 1 is the in-memory attribute and set 2 the stored one, so "Lab" is to be added and
		// "Store" removed.
		Comparison_Result result = Multi_Value_Attribute.compare_for_commit(memory, stored);
		assertEquals("Lab", ((Location) result.only_in_set1().get(0)).handle());
		assertEquals("Store", ((Location) result.only_in_set2().get(0)).handle());
		assertEquals("Office", ((Location) result.both_sets().get(0)).handle());
		// The stored object itself, not an equal copy, is kept as the alternate of the first pair,
		// while both_sets reports the in-memory value.
		assertSame(stored_office, result.both_sets_alternate(0));

		// An insert compares against nothing stored: everything is new.
		assertEquals(2, Multi_Value_Attribute.compare_for_commit(memory, null).only_in_set1().size());
	}

	@Test
	public void partial_record_completes_only_from_a_datastore() throws Exception {
		Hashtable<String,Object> row = new Hashtable<String,Object>();
		row.put("location", "Lab");
		// With no datastore and a row holding only the location column, the record is marked
		// partial and not user-created.
		Location lab = Location.extract(null, row);

		assertTrue(lab.is_partial());
		assertFalse(lab.created_by_user());
		assertEquals("Lab", lab.name());
		// Reading a field the row did not carry tries to complete the record from its datastore,
		// and with none it throws.
		assertThrows(No_Datastore_Defined.class, lab::site);

		// Once loaded, a field the datastore did not give is empty, not unset.
		lab.flag_as_loaded();
		assertNull(lab.site());
		assertTrue(location("New").created_by_user());
	}

	@Test
	public void remote_error_reads_as_the_routine_text() {
		// The outer message carries the RMI wrapper text; only the nested cause's message is
		// expected back.
		Exception remote = new ServerException("RemoteException occurred in server thread; nested exception is: \n\tjava.lang.Exception: Location 'Lab' does not exist.",
			new Exception("Location 'Lab' does not exist."));
		assertEquals("Location 'Lab' does not exist.", Exception_Formatter.clean_remote_exception(remote, new Silent_Logger(), "database"));
	}

	@Test
	public void record_renders_through_its_template() throws Exception {
		// FULL lines are joined by newlines; trim removes any surrounding whitespace the template
		// leaves.
		assertEquals("Location: Lab\nSite: North\nCode: L1", location("Lab").toString(NetDB.FORMAT.FULL, true).trim());
		// The templates' $date reads a date and time joined by T with its time.
		assertEquals("12/17/26 10:30", Date_Formatter.format("MM/dd/yy HH:mm", "2026-12-17T10:30:00"));
	}
}
