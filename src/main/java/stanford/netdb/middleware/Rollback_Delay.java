package stanford.netdb.middleware;

import java.util.concurrent.atomic.AtomicInteger;

import stanford.netdb.logging.NetDB_Logger;

/**
 * A thread that rolls back a connection once it has been idle too long
 * <p>
 */
public class Rollback_Delay
  extends Thread {

  /** The connection in use when a call was made to create this Delay object */
  private NetDB_Connection connection = null;

  /** The length of the delay we are monitoring */
  private final AtomicInteger delay = new AtomicInteger (0);

  /**
   * Initialize and start a Delay object to monitor the connection.
   */
  public Rollback_Delay (NetDB_Connection connection, int delay) {
    this.connection = connection;
    this.delay.set (delay);
    this.start ();
  }

  /**
   * Setter method for the number of seconds left to wait before the
   * connection is rolled back.
   *
   * @param &delay The number of seconds to wait in idle time.
   *
   * @return A reference to itself for method chaining.
   */
  public Rollback_Delay delay (int delay) {
    this.delay.set (delay);
    return this;
  }

  public int delay () {
    return this.delay.get ();
  }

  /**
   * Wait out the delay one second at a time, then roll back the
   * connection if it is still valid.
   */
  public void run () {
    try {
      while (this.delay.getAndDecrement () > 0) {
        sleep (1000);
      }

      /* If the connection has already terminated, then go ahead and quit quietly */
      if (! this.connection.isValid ()) {
        return;
      }

      /* Log the idle connection and roll it back */
      try {
        NetDB_Logger.default_logger ().finest ("Connection '" + this.connection.logged_session_id (false) +
            "' idle too long.");
        this.connection.rollback (NetDB_Logger.default_logger ());

      } catch (Exception exception1) {
        /* It's ok if this fails; no error is passed on to the user.
         * This is just a way to free up connections.
         */
      }

    } catch (InterruptedException exception) {
      /* Being interrupted ends the wait quietly without a rollback */
    }
  }
}
