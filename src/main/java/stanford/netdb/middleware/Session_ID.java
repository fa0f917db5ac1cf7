package stanford.netdb.middleware;

import java.io.Serializable;

public class Session_ID
  implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * A Sequence generator to make sure that all Session_ID's have a unique
   * id for every request that comes in.  It starts over at zero if it
   * ever rolls over.
   */
  private static long sequence = 1000000000L;

  /**
   * An individual session id object
   */
  private long id = 0;

  /**
   * Initialise a new instance of the SessionID object from a long specifically.
   * This is kept private so that session id's only come from the next () method.
   *
   * @param &id The id for this session.
   */
  private Session_ID (long id) {
    this.id = id;
  }

  /**
   * Generate a new instance of a SessionID object.
   *
   * @return a new instance of this SessionID object.
   */
  public static synchronized Session_ID next () {
    if (sequence++ < 0) {
      sequence = 0;
    }

    return new Session_ID (sequence);
  }

  /**
   * Return a padded toString representation of this object's id.
   * By padded it's meant to keep the session id a reasonable width (20 characters)
   * to help make log files look a bit better oriented.
   *
   * @return this object's long id as a String.
   */
  public String toString () {
    return toString (true);
  }

  public String toString (Boolean pad_string) {
    if (pad_string) {
      return String.format ("%20d", id);
    } else {
      return String.format ("%d", id);
    }
  }
}
