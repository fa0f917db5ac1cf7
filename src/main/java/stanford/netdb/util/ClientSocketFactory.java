package stanford.netdb.util;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 *  The <code>RMIClientSocketFactory</code> interface requires
 *  <code>createSocket()</code>.
 */
public class ClientSocketFactory
  implements RMIClientSocketFactory, Serializable {

  /** Added because of implementation of Serializable */
  private static final long serialVersionUID = 1L;

  //////////////////////////////////////////////////////////////////////////
  //  Create list of supported ciphers.
  //////////////////////////////////////////////////////////////////////////

  static String ciphers[] = {
                              "SSL_DH_anon_WITH_RC4_128_MD5"
                            };

  static SSLSocketFactory socketFactory;

  //////////////////////////////////////////////////////////////////////////
  //  Setup for the SSL communication on the client.
  //////////////////////////////////////////////////////////////////////////

  static {
    socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault ();
  }

  //////////////////////////////////////////////////////////////////////////
  //  Implement the method required of the RMIClientSocketFactory.
  //////////////////////////////////////////////////////////////////////////

  public Socket createSocket (String host, int port)
    throws IOException {
    SSLSocket socket = (SSLSocket) socketFactory.createSocket (host, port);
    socket.setEnabledCipherSuites (ciphers);

    return socket;
  }

  //////////////////////////////////////////////////////////////////////////
  //  A hashCode and equals based on a fixed name, so that all
  //  instances of this factory compare as equal.
  //////////////////////////////////////////////////////////////////////////

  private static final String hash_code = "NetDB Socket Factory";

  public int hashCode () {
    return hash_code.hashCode ();
  }

  public boolean equals (Object object) {
    if (object != null && this.getClass () == object.getClass ()) {
      int hash = hash_code.hashCode ();

      if (hash == hash_code.hashCode ()) {
        return true;

      }
    }

    return false;
  }
}
