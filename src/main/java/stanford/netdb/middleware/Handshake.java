package stanford.netdb.middleware;

import java.security.PrivilegedExceptionAction;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

import stanford.netdb.exceptions.Idiot_Programmer;
import stanford.netdb.logging.Silent_Logger;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Resource_Reader;

/**
 * Kerberos 5 GSS handshake performed on the client-side.  This is to make
 * sure the client is a host that we allow.
 */
public class Handshake {

	public static final long serialVersionUID = 1L;

	/**
	 * Kerberos id being accepted by the server.
	 */
	public String accepted_principal						= "";

	/**
	 * Set only by Handshake_Acceptor, when the accepted context reports mutual authentication.
	 */
	private Boolean completed								= false;

	private static Oid krb5Mechanism						= null;

	/**
	 * Loaded on first use by client_version() and then kept.
	 */
	private static String client_version					= "";

	static {
		try {

			// GSS-API mechanism type for Kerberos v5
			krb5Mechanism = new Oid("1.2.840.113554.1.2.2");

		} catch(Exception e) {
			System.err.println("There was a problem creating the Kerberos 5 mechanism OID: "+e.getMessage());
		}
	}

	public Boolean completed() {
		return this.completed;
	}
	
	/**
	 * Performs the complete GSS starting handshake.
	 *
	 * @param kerberos The Kerberos object setup with the service we are trying to certify.
	 * @param mcp An MCP so we can hand off the finalized authenticating handshake with the
	 *			  client to initially authenticate the user.
	 * @throws Exception
	 */
	public static MCP_i initiate(Kerberos kerberos,MCP_i mcp,Logger debug_logger) throws Exception {

		// Authenticate as server
		Subject subject =kerberos.certify();

		String principal = kerberos.certified_principal();
		// Named as the server names the operating user: realm and a "/root" instance dropped.
		String netid = Kerberos.clean_principal(principal, "/root", null);

		Handshake_Initiator init = new Handshake_Initiator(mcp,debug_logger);
		
		try {
			// Runs the initiator as the certified subject, so GSS uses that subject's Kerberos
			// credentials.
			Subject.doAsPrivileged(subject,init,null);
		} catch(Exception e) {
			// An exception with no message is wrapped around its cause, so the caller gets a more
			// informative error.
			if(e.getMessage() == null) {
				throw new Exception(e.getCause());
			} else {
				throw e;
			}
		}
		
		//If you use a Kerberos principle other than the operating user, this guy explodes,
		//so that's probably kinda bad.
		if(!netid.equals(init.mcp().operating_user_netid())) {
			throw new Idiot_Programmer("op_user is not authenticated user.  Please contact the NetDB team and inform them of this error.");
		}

		// After mutual authentication this is the object returned by authenticate(). Otherwise it
		// is the mcp that was passed in.
		return init.mcp;

	}

	/**
	 * Handshake that accepts the security context created on the server side.
	 *
	 * @param kerberos The Kerberos object we will use to accept the secure context.
	 * @param token The byte so we can call accept with.
	 * @return A complete byte data set other side will accept and allow us to authenticate as the specified user.
	 * @exception Exception
	 */
	public byte[] accept(Kerberos kerberos,byte[] token) throws Exception {
		
		Handshake_Acceptor accept = new Handshake_Acceptor(token);

		// Authenticate as server
		Subject subject = kerberos.certify();

		try {
			Subject.doAsPrivileged(subject,accept,null);
		} catch(Exception e) {
			//If we don't have a return message, then something horrible happened
			//and Exception handles handing it bad enough to give our user an idea
			if(e.getMessage() == null) {
				throw new Exception(e.getCause());
			} else {
				throw e;
			}
		}


		// accepted_principal changes only when a non-empty principal was obtained.
		if(accept.principal != null && !accept.principal.equals("")) {
			accepted_principal = accept.principal;
		}

		// May be null when the GSS layer has no reply token to send.
		return accept.ret_token;

	}
	
	public static String client_version() throws Exception {
		// Read once from the resource named by resource.client_version, then cached; each call
		// returns the trimmed value.
		synchronized(Handshake.class) {
			if(client_version == null || client_version.equals("")) {
				client_version = Resource_Reader.string_data(System.getProperty("resource.client_version","client_version"),true);
				client_version = client_version.replaceAll("\n","");
			}
		}
		return client_version.trim();
	}

	/**
	 * Secure context initiator.
	 */
	private static class Handshake_Initiator implements PrivilegedExceptionAction<Handshake_Initiator> {

		/**
		 * Replaced by the authenticated MCP after a mutually authenticated handshake.
		 */
		public MCP_i mcp = null;
		
		public Logger logger = null;

		public Handshake_Initiator(MCP_i obj,Logger debug_logger) {
			this.mcp = obj;
			this.logger = debug_logger;
			if(this.logger == null) {
				this.logger = new Silent_Logger();
			}
		}

		public MCP_i mcp() {
			return this.mcp;
		}

		public Handshake_Initiator run() throws Exception {

			GSSContext context = null;
			GSSManager manager = null;

			try {

				if(context == null) {

					if(manager == null) {
						// Instantiate the GSSManager class
						manager = GSSManager.getInstance();
					}

					// Look up the Kerberos principal of the RMI service
					String spn = System.getProperty("rmi.kerberos.principal");
					if(spn == null || spn.equals("")) {
						spn = Resource_Reader.string_data(System.getProperty("resource.rmi_kerberos_principal","rmi_kerberos_principal"));
					}

					// Create a context to the RMI service principal
					context = manager.createContext(manager.createName(spn,null),krb5Mechanism,null,GSSContext.DEFAULT_LIFETIME);

				}

				// Set the desired optional features on the context
				context.requestMutualAuth(true);  // Mutual authentication
				context.requestConf(true);  // Will use encryption later
				context.requestInteg(true); // Will use integrity later


				// The client side context establishment loop
				byte[] token = new byte[0];
				// Each token from initSecContext goes to the server through mcp.handshake, and the
				// reply feeds the next round until the context is established.
				while (!context.isEstablished()) {

					token = context.initSecContext(token, 0, token.length);

					// We want this to be null or the two state don't match up properly
					if(token != null) {
						token = mcp.handshake(token);
					}

				}


				// If mutual auth is established, hand off, else don't.
				if(context.getMutualAuthState()) {
					
					// A version rejection here propagates and aborts the handshake, while
					// is_current_version failures below are only reported.
					this.mcp.check_client_version(Handshake.client_version());
					
					try {
						this.mcp.is_current_version();
					} catch(Exception e) {
						System.out.println(e.getMessage());
						logger.severe(e.getMessage());
					}
					
					this.mcp = this.mcp.authenticate(Handshake.client_version());
				}

			} finally {

				// Context cleanup
				try {
					// Placed in finally so the context is released on failure too. If the context
					// was never created, the exception is swallowed.
					context.dispose();
					context = null;
					manager = null;
				} catch(Exception e) {}

			}
			
			// Returns itself so initiate can read the updated mcp.
			return this;

		}

	}

	/**
	 * Secure context receiver on the server side.  This guy will accept
	 * and process the final piece sent to the server (once authentication
	 * is finished).  This is almost the exact same as the handshake and
	 * obtains the Kerberos identity of the client accepting this authentication.
	 */
	private class Handshake_Acceptor implements PrivilegedExceptionAction<Handshake_Acceptor> {

		private byte[] token = null;
		public byte[] ret_token = null;
		public String principal = "";

		public Handshake_Acceptor(byte[] token_in) {
			this.token = token_in;
		}

		public Handshake_Acceptor run() throws Exception {

			GSSContext context = null;
			GSSManager manager = null;

			if(manager == null) {
				// Instantiate the GSSManager class
				manager = GSSManager.getInstance();
			}

			// Accept with the default credentials of the certified subject
			if(context == null) context = manager.createContext((GSSCredential)null);

			// acceptSecContext is called only once, so an exchange that needs more rounds stays
			// unestablished and principal stays empty.
			if (!context.isEstablished()) {
				ret_token = context.acceptSecContext(token, 0, token.length);
			}

			if (context.isEstablished()) {

				// If mutual auth is established, hand off, else don't.
				if(context.getMutualAuthState()) {
					completed = true;
				}

				// Get distinguished client principle.  In our case, we expect the client
				// to be authenticated as a netdb Kerberos principle
				principal = context.getSrcName().toString();

				context.dispose();
				context = null;
			}

			// Always returns null; callers read ret_token and principal from the fields.
			return null;

		}

	}

}
