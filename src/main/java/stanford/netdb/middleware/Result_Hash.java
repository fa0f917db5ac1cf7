package stanford.netdb.middleware;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class to store the result of calls as a hashtable of typed values.
 */
public class Result_Hash
  extends Hashtable<String,Object> {

  /* Only for the serialization sub-system */
  private static final long serialVersionUID = 1L;

  /* Standard usage: return value for a call */
  public static final String RETURN_VALUE = "return_value";

  /* Standard usage: message warning to the client */
  public static final String WARNING_KEY = "warn key";

  /* Standard usage: message error to the client */
  public static final String ERROR_KEY = "error key";

  /**
   * Adds any kind of object to the hash table.  The other put_X methods do the same
   * for their specific types.  Each returns this object for chaining.
   */
  public Result_Hash put_object (String key, Object value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_bigint (String key, BigInteger value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_boolean (String key, Boolean value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_integer (String key, Integer value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_hash (String key, Result_Hash value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_string (String key, String value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_timestamp (String key, Timestamp value) {
    this.put (key, value);
    return this;
  }

  public Result_Hash put_vector (String key, Vector value) {
    this.put (key, value);
    return this;
  }

  public BigInteger get_bigint (String key) {
    Object value = this.get (key);

    /* Some database systems return a BigDecimal object to hold a BigInteger value */
    if (value instanceof BigDecimal) {
      return ((BigDecimal) value).toBigInteger ();

    /* Return the value normally */
    } else {
      return (BigInteger) value;
    }
  }

  public Integer get_integer (String key) {
    Object value = this.get (key);

    /* Some database systems return a BigDecimal object to hold a Integer value */
    if (value instanceof BigDecimal) {
      return new Integer (((BigDecimal) value).intValue ());

    /* Return the value normally */
    } else {
      return (Integer) value;
    }
  }

  public Boolean get_boolean (String key) {
    return (Boolean) this.get (key);
  }

  public Result_Hash get_hash (String key) {
    return (Result_Hash) this.get (key);
  }

  public String get_string (String key) {
    return (String) this.get (key);
  }

  public Timestamp get_timestamp (String key) {
    return (Timestamp) this.get (key);
  }

  public Vector<String> get_vector (String key) {
    Vector<String> ordered = new Vector<String> ();
    Vector vector = (Vector) this.get (key);
    int index = 0, size = 0;

    if (vector != null) {
      size = vector.size ();
    }

    for (index = 0; index < size; index++) {
      ordered.add ((String) vector.get (index));
    }

    return ordered;
  }
}
