package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import stanford.netdb.middleware.DB_Location;

/**
 * The stored-procedure calls: their text, and their answers and errors on the stand-in database.
 */
public class Database_Test {

	@Test
	public void call_names_its_arguments() {
		// Arguments appear in named notation, in the order insert added them, after the given
		// schema.
		assertEquals("{? = call netdb.location.insert(user_id => ?, name => ?, site => ?, code => ?)}",
			new DB_Location().insert(7, "Lab", "North", "L1").call_text("netdb"));
	}

	@Test
	public void routine_error_reaches_the_caller_as_its_text() throws Exception {
		Exception e = assertThrows(Exception.class, () -> Location.load(Stand_In.direct("alice"), "Nowhere"));
		assertEquals("Location 'Nowhere' does not exist.", e.getMessage());
	}

	@Test
	public void nested_answers_become_tables() throws Exception {
		User alice = User.load(Stand_In.direct("alice"), "alice");
		assertEquals("Alice", alice.identity().name());
		boolean in_lab = false;
		// |= keeps in_lab true once any owning group's handle is lab.
		for(Group group : alice.owners()) in_lab |= group.handle().equals("lab");
		assertTrue(in_lab);
	}
}
