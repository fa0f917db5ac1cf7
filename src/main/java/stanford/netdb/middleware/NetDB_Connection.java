package stanford.netdb.middleware;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;

import stanford.netdb.util.Property;

/**
 * One JDBC connection to the database (auto-commit off), which runs the stored
 * procedure calls that the DB_* classes describe and turns their answers into Result_Hash.
 */
public class NetDB_Connection {

	/** The schema that holds the database packages, shared by all connections */
	private static String schema = Property.DEFAULT_DATABASE_SCHEMA;

	/** The JDBC connection; null once released or when it could not be opened */
	private Connection connection = null;

	/** Why the connection could not be opened, reported at the first execute */
	private SQLException failure = null;

	private Session_ID session_id = null;

	private Integer transaction_id = null;

	/** Rolls the connection back once it has been idle too long */
	private Rollback_Delay rollback_delay = null;

	/**
	 * Opens the connection; a failure is kept and reported by the first execute.
	 */
	public NetDB_Connection (String url, Properties info) {
		try {
			this.connection = DriverManager.getConnection (url, info);
			this.connection.setAutoCommit (false);
		} catch (SQLException exception) {
			this.connection = null;
			this.failure = exception;
		}
	}

	public static void db_schema (String schema) {
		NetDB_Connection.schema = (schema == null ? Property.DEFAULT_DATABASE_SCHEMA : schema);
	}

	public void session_id (Session_ID session_id) {
		this.session_id = session_id;
	}

	public Integer transaction_id () {
		return this.transaction_id;
	}

	public void transaction_id (Integer transaction_id) {
		this.transaction_id = transaction_id;
	}

	public String logged_session_id () {
		return this.logged_session_id (true);
	}

	public String logged_session_id (boolean pad) {
		return (this.session_id == null ? "-" : this.session_id.toString (pad));
	}

	/** True while the connection is open. */
	public synchronized boolean isValid () {
		try {
			return (this.connection != null && ! this.connection.isClosed ());
		} catch (SQLException exception) {
			return false;
		}
	}

	public synchronized void commit (Logger log) throws Exception {
		if (this.connection != null) {
			log.fine (this.logged_session_id () + " commit");
			this.connection.commit ();
		}
	}

	public synchronized void rollback (Logger log) throws Exception {
		if (this.connection != null) {
			log.fine (this.logged_session_id () + " rollback");
			this.connection.rollback ();
		}
	}

	/** Closes the connection and stops its idle timer. */
	public synchronized void release () throws SQLException {
		if (this.rollback_delay != null)
			this.rollback_delay.interrupt ();
		if (this.connection != null)
			this.connection.close ();
		this.connection = null;
	}

	/**
	 * Runs the call and returns its answer under "return_value" (left out when the answer is null).
	 * A database error becomes an Exception with the routine's own text.
	 */
	public synchronized Result_Hash execute (Logger log, Stored_Procedure call) throws Exception {
		if (this.connection == null)
			throw new Exception (this.failure == null ? "The database connection is closed." : readable (this.failure));
		log.fine (this.logged_session_id () + " " + call);

		Result_Hash result = new Result_Hash ();

		try (CallableStatement statement = this.connection.prepareCall (call.call_text (schema))) {
			Object answer = null;

			statement.registerOutParameter (1, new int[] {Types.INTEGER, Types.VARCHAR, Types.REF_CURSOR, Types.REF_CURSOR} [call.answer ().ordinal ()]);
			for (int i = 0; i < call.values ().size (); i++)
				bind (statement, i + 2, call.types ().get (i), call.values ().get (i));
			statement.execute ();

			switch (call.answer ()) {
			case INTEGER:
				answer = statement.getInt (1);
				break;
			case STRING:
				answer = statement.getString (1);
				break;
			default:
				try (ResultSet rows = (ResultSet) statement.getObject (1)) {
					if (call.answer () == Stored_Procedure.ANSWER.TABLE)
						answer = table (rows);
					else if (rows != null && rows.next ())
						answer = row (rows);
				}
			}
			if (answer != null && ! statement.wasNull ())
				result.put (Result_Hash.RETURN_VALUE, answer);
		} catch (SQLException exception) {
			throw new Exception (readable (exception));
		} finally {
			this.renew_rollback_delay ();
		}
		return result;
	}

	/** Starts the idle timer, or gives it the full idle limit again. */
	private void renew_rollback_delay () {
		int idle = Property.fetch_as_int (Property.DATABASE_MAX_TRANSACTION_IDLE, Property.DEFAULT_DATABASE_MAX_TRANSACTION_IDLE);

		if (this.rollback_delay != null && this.rollback_delay.isAlive ())
			this.rollback_delay.delay (idle);
		else
			this.rollback_delay = new Rollback_Delay (this, idle);
	}

	private static void bind (CallableStatement statement, int index, Class type, Object value) throws SQLException {
		if (type == String.class) {
			if (value == null) statement.setNull (index, Types.VARCHAR);
			else statement.setString (index, (String) value);
		} else if (type == Timestamp.class) {
			if (value == null) statement.setNull (index, Types.TIMESTAMP);
			else statement.setTimestamp (index, (Timestamp) value);
		} else if (value == null) {
			statement.setNull (index, Types.INTEGER);
		} else {
			statement.setInt (index, value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : (Integer) value);
		}
	}

	/** The current row as column label -> value; SQL NULL columns are left out. */
	private static Result_Hash row (ResultSet rows) throws SQLException {
		Result_Hash row = new Result_Hash ();
		ResultSetMetaData meta = rows.getMetaData ();

		for (int i = 1; i <= meta.getColumnCount (); i++) {
			Object value = value (rows.getObject (i));
			if (value != null)
				row.put (meta.getColumnLabel (i), value);
		}
		return row;
	}

	/** The rows keyed by the first column: to the second column's value when there are two, else to the row. */
	private static Result_Hash table (ResultSet rows) throws SQLException {
		Result_Hash table = new Result_Hash ();

		if (rows == null)
			return table;
		try (rows) {
			boolean pair = (rows.getMetaData ().getColumnCount () == 2);

			while (rows.next ()) {
				String key = rows.getString (1);
				Object value = (pair ? value (rows.getObject (2)) : row (rows));
				if (key != null && value != null)
					table.put (key, value);
			}
		}
		return table;
	}

	/** A nested cursor becomes a table, an integral BigDecimal a BigInteger. */
	private static Object value (Object value) throws SQLException {
		if (value instanceof ResultSet)
			return table ((ResultSet) value);
		if (value instanceof BigDecimal) {
			try {
				return ((BigDecimal) value).toBigIntegerExact ();
			} catch (ArithmeticException exception) {
				return value;
			}
		}
		return value;
	}

	/** The error's own text, without the driver's prefixes and detail lines. */
	private static String readable (SQLException exception) {
		String text = String.valueOf (exception.getMessage ());

		text = text.replaceFirst ("(?s)\\r?\\n\\s*(Where|Position|Detail|Hint|ORA-06512).*$", "");
		return text.replaceFirst ("^(ORA-\\d+: |ERROR: )", "").trim ();
	}
}
