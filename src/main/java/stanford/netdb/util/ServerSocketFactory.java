package stanford.netdb.util;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * The server twin of ClientSocketFactory: SSL server sockets with the same
 * cipher list. All instances are equal, so RMI can share one port among
 * the objects exported with them.
 */
public class ServerSocketFactory
	implements RMIServerSocketFactory, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String hash_code = "NetDB Server Socket Factory";

	public ServerSocket createServerSocket(int port) throws IOException {
		SSLServerSocket socket = (SSLServerSocket) SSLServerSocketFactory.getDefault().createServerSocket(port);
		socket.setEnabledCipherSuites(ClientSocketFactory.ciphers);
		return socket;
	}

	public int hashCode() {
		return hash_code.hashCode();
	}

	public boolean equals(Object object) {
		return object != null && this.getClass() == object.getClass();
	}
}
