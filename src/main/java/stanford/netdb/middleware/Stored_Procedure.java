package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * One call of a stored procedure, as a DB_* class describes it: the package and the
 * procedure, the ordered named arguments with their Java types, and the kind of answer.
 * Nothing is run here; NetDB_Connection.execute runs the call.
 */
public class Stored_Procedure {

  /** The kinds of answer a stored procedure gives back. */
  public static enum ANSWER {
    /** A number (also a 1 / 0 boolean, or an answer the caller ignores) */
    INTEGER,
    /** A text */
    STRING,
    /** The first row of a cursor, as a Result_Hash of column -> value */
    RECORD,
    /** A cursor, as a Result_Hash keyed by its first column */
    TABLE
  }

  /** The database package, that is the DB_ class name after DB_, lower-cased */
  private String package_name = null;

  /** The procedure, that is the DB_ method name */
  private String procedure = null;

  /** The kind of answer */
  private ANSWER answer = null;

  /** The parameter names, in order */
  private Vector<String> names = new Vector<String> ();

  /** The Java type of each argument, in order */
  private Vector<Class> types = new Vector<Class> ();

  /** The value of each argument (may be null), in order */
  private Vector<Object> values = new Vector<Object> ();

  /**
   * Describes a call of package_name.procedure that answers in the given kind.
   */
  public Stored_Procedure (String package_name, String procedure, ANSWER answer) {
    this.package_name = package_name;
    this.procedure = procedure;
    this.answer = answer;
  }

  public Stored_Procedure argument (String name, Integer value) {
    return this.add (name, Integer.class, value);
  }

  public Stored_Procedure argument (String name, String value) {
    return this.add (name, String.class, value);
  }

  public Stored_Procedure argument (String name, Timestamp value) {
    return this.add (name, Timestamp.class, value);
  }

  public Stored_Procedure argument (String name, Boolean value) {
    return this.add (name, Boolean.class, value);
  }

  private Stored_Procedure add (String name, Class type, Object value) {
    this.names.add (name);
    this.types.add (type);
    this.values.add (value);
    return this;
  }

  public String package_name () {
    return this.package_name;
  }

  public String procedure () {
    return this.procedure;
  }

  public ANSWER answer () {
    return this.answer;
  }

  public Vector<String> names () {
    return this.names;
  }

  public Vector<Class> types () {
    return this.types;
  }

  public Vector<Object> values () {
    return this.values;
  }

  /**
   * The JDBC call text in named notation, for example
   * {? = call netdb.location.insert(user_id => ?, name => ?)}.
   */
  public String call_text (String schema) {
    StringBuilder text = new StringBuilder ("{? = call " + schema + "." + this.package_name + "." + this.procedure + "(");

    for (int i = 0; i < this.names.size (); i++) {
      text.append ((i > 0 ? ", " : "") + this.names.get (i) + " => ?");
    }
    return text.append (")}").toString ();
  }

  public String toString () {
    return this.package_name + "." + this.procedure + this.names + "=" + this.values;
  }
}
