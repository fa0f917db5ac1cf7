package stanford.netdb.util;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

import stanford.netdb.exceptions.Exception_Formatter;

/**
 * Serves as its own JAAS Configuration. certify() passes this instance to LoginContext, so the
 * login module options come from getAppConfigurationEntry below and are built from this object's
 * keytab and principal.
 */
public class Kerberos extends Configuration implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Switches
	private static final String CONTEXT_NAME = "Kerberos";
	/**
	 * This system property is the one the JDK Kerberos code reads; everything in this class steers
	 * where it points.
	 */
	private static final String KRB5_CONF_PROP = "java.security.krb5.conf";
	private static final String DEFAULT_KRB5_PATH = "/etc/krb5.conf";
	
	// Represents the krb5 configuration file - Used to set the configuration for the JDK Kerberos code.
	private static String KRB5_CONF = null;
	
	// Used to cache original config location where the JDK Kerberos configuration has been modified.
	private static String ORIGINAL_KRB5_CONF = null;
	
	// Temp conf to work around modifying the default JDK Kerberos configuration.
	private static File temp_conf = null;
	
	// Logger
	private Logger logger = null;
	
	// The subject.
	private Subject sub = null;
	
	// The ticket.
	private KerberosTicket ticket = null;
	
	// Principal and keytab for certifying through the site directory.
	private String keytab = null;
	private String principal = null;
	
	// Modified or not
	private Boolean modified = false;
	
	/***************************************************************************
	 * Static block.
	 ***************************************************************************/
	static {
		// Fail over on krb5.conf location. If system property is set, it will be used.
		if (System.getProperty(Kerberos.KRB5_CONF_PROP) == null) {
			// Runs once, when the class loads; a path set later through krb5_conf(String) is
			// applied there. An existing property wins here. If neither file exists, the
			// property stays unset.
			if ((Kerberos.KRB5_CONF != null) && (new File(Kerberos.KRB5_CONF).exists())) {
				System.setProperty(Kerberos.KRB5_CONF_PROP, Kerberos.KRB5_CONF);
			}
			else if (new File(Kerberos.DEFAULT_KRB5_PATH).exists()) {
				System.setProperty(Kerberos.KRB5_CONF_PROP, Kerberos.DEFAULT_KRB5_PATH);
			}
		}
	}

	/***************************************************************************
	 * Constructor - Default.
	 * 
	 * @throws Exception
	 ***************************************************************************/
	public Kerberos() throws Exception {
	}
	
	/***************************************************************************
	 * Constructor.
	 * 
	 * @param keytab
	 * @param principal
	 * @throws Exception
	 ***************************************************************************/
	public Kerberos(String keytab, String principal) throws Exception {
		this.keytab(keytab);
		this.principal(principal);
	}
	
	/***************************************************************************
	 * Allows for the setting of a custom krb5.conf location.
	 * 
	 * @param krb5_conf
	 ***************************************************************************/
	static public synchronized void krb5_conf(String krb5_conf) {
		// A path that exists becomes the file the property names, and the next certify() copies
		// it afresh through modify_conf. Any other path is only stored.
		Kerberos.KRB5_CONF = krb5_conf;
		if ((krb5_conf != null) && (new File(krb5_conf).exists())) {
			System.setProperty(Kerberos.KRB5_CONF_PROP, krb5_conf);
			Kerberos.temp_conf = null;
			Kerberos.ORIGINAL_KRB5_CONF = null;
		}
	}
	
	/***************************************************************************
	 * Adds a logger to the kerberos object
	 * 
	 * @param logger
	 * @return
	 ***************************************************************************/
	public Kerberos logger(Logger logger) {
		this.logger = logger;
		return this;
	}
	
	/***************************************************************************
	 * Sets the keytab to be used when authenticating with the site directory.
	 * 
	 * @param keytab
	 * @return
	 ***************************************************************************/
	public Kerberos keytab(String keytab) {
		// Check to see if value was modified.
		if (this.keytab != null) {
			// Only a change from an existing non-null value marks the object modified. The first
			// assignment, including the one made by the constructor, does not. Setting null over a
			// value does count as a change. Once modified is set, still_valid() returns false
			// until the next successful certify().
			if (!this.keytab.equals(keytab)) {
				this.modified = true;
			}
		}
		this.keytab = keytab;
		return this;
	}
	
	/***************************************************************************
	 * Sets the principal to be used when authenticating with the site directory.
	 * 
	 * @param principal
	 * @return
	 ***************************************************************************/
	public Kerberos principal(String principal) {
		// Check to see if value was modified.
		if (this.principal != null) {
			// Same rule as keytab(String): a changed principal forces the next certify() to log in
			// again.
			if (!this.principal.equals(principal)) {
				this.modified = true;
			}
		}
		this.principal = principal;
		return this;
	}
	
	/***************************************************************************
	 * Returns the value of the KRB5 conf.
	 * 
	 * @return
	 ***************************************************************************/
	static public String krb5_conf() {
		return Kerberos.KRB5_CONF;
	}
	
	/***************************************************************************
	 * Returns the logger.
	 * 
	 * @return
	 ***************************************************************************/
	public Logger logger() {
		return logger;
	}
	
	/***************************************************************************
	 * Returns the site directory keytab.
	 * 
	 * @return
	 ***************************************************************************/
	public String keytab() {
		return keytab;
	}
	
	/***************************************************************************
	 * Returns the site directory principal.
	 * 
	 * @return
	 */
	public String principal() {
		return principal;
	}
	
	/***************************************************************************
	 * Modifies the input Kerberos config file and out puts a temp Kerberos
	 * config file.  This method attempts to softly modify the input
	 * Kerberos config file so the Java Kerberos libraries accept it.
	 * 
	 * Current modifications include:
	 * 1. The force tcp flag.
	 * 2. Rewriting any forwardable setting to forwardable = false to prevent
	 *    un-managed tickets from being cached in the ticket cache.
	 ***************************************************************************/
	static public synchronized void modify_conf(Logger logger) {
		// Shared JVM-wide and synchronized. The first successful call rewrites the file and
		// repoints the property for every caller. Later calls return at the early check until the
		// temp file disappears.
		try {
			// Check for conf file deletion at runtime.
			if ((Kerberos.temp_conf != null) && (!new File(System.getProperty(KRB5_CONF_PROP)).exists())) {
				// If the file the property names is gone, the property goes back to the original
				// path so that a fresh copy is built below.
				Kerberos.temp_conf = null;
				System.setProperty(KRB5_CONF_PROP, Kerberos.ORIGINAL_KRB5_CONF);
			}
			
			// If the conf has already been reworked.
			if (Kerberos.temp_conf != null) {
				return;
			}
		
			// Determine whether or not to force tcp.
			Boolean force_tcp = Property.fetch_as_Boolean(Property.RMI_KERBEROS_FORCE_TCP, "false");
			
			// Set up the time conf hooks for modification if necessary.
			File in_conf = new File(System.getProperty(KRB5_CONF_PROP));
		
			// A missing or unreadable input leaves the property untouched.
			if ((in_conf.exists()) && (in_conf.canRead())) {
				// Set up a temp file that can be modified.
				Kerberos.temp_conf = File.createTempFile("rmi_krb5_", ".conf");
				// The copy is removed when the JVM exits.
				Kerberos.temp_conf.deleteOnExit();
				Kerberos.temp_conf.setReadable(true, true);
				Kerberos.temp_conf.setWritable(true);
				
				// Output stream to write input config file.
				FileReader fin = new FileReader(in_conf);
				FileWriter fout = new FileWriter(Kerberos.temp_conf);
				BufferedReader reader = new BufferedReader(fin);
				BufferedWriter writer = new BufferedWriter(fout);
				
				try {
					// Read in the input config file.
					String line  = null;
					while((line  = reader.readLine()) != null) {
						// Line buffer.
						String buffer = line;
						String line_test = line.toLowerCase();
						
						// Boolean on whether to include line or not.
						Boolean include_line = true;
						
						// These lines are a work around to force tcp if necessary.
						if (force_tcp == true) {
							// If a udp_perferece_limit found, do no write it.
							if (line_test.matches("^\\s*udp_preference_limit\\s*=.+")) {
								// Existing limits are dropped so the one added under libdefaults
								// is the only limit. Matching runs on the lower-cased line, so
								// keys are matched regardless of case.
								include_line = false;
							}
							// If a libdefaults section is found, enable udp preference limit.
							else if (line_test.matches("^\\s*.libdefaults.*")) {
								// The leading dot matches the opening bracket, so "[libdefaults]"
								// gets the limit on the line after it. A limit of 1 byte makes the
								// Kerberos library send every request over TCP.
								buffer += "\n    udp_preference_limit = 1";
							}
						}
						
						// If 'forwardable' is explicitly set, then change it to 'forwardable = false' to prevent spare tickets
						// floating around in the cache.
						if (line_test.matches("^\\s*forwardable\\s*=.+")) {
							// Applied whether or not TCP is forced. The whole line is replaced,
							// including any trailing text. Only explicit settings change; a file
							// with no forwardable line gets none added.
							buffer = "    forwardable = false";
						}
						
						// Add the line to the temp conf if turned on.
						if (include_line == true) {
							// Excluded lines are dropped entirely, so the copy can be shorter than
							// the input.
							writer.write(buffer);
							
							// Finish line.
							writer.newLine();
						}
						
						// Flush on every line to make sure that we catch it all as to not screw up a property value.
						writer.flush();
					}
				}
				finally {
					// Close up shop.
					fin.close();
					// Both the raw and the buffered streams are closed here, even if reading fails
					// partway.
					fout.close();
					reader.close();
					writer.close();
				}
				
				// Cache the original Kerberos conf.
				if (Kerberos.ORIGINAL_KRB5_CONF == null) {
					// Set only by the first rewrite, so a rebuild after deletion still keeps the
					// user's path rather than the deleted temp path.
					Kerberos.ORIGINAL_KRB5_CONF = System.getProperty(KRB5_CONF_PROP);
				}
				
				// Point the Kerberos conf property at the modified copy.
				System.setProperty(KRB5_CONF_PROP, Kerberos.temp_conf.getAbsolutePath());
			}
			
		}
			catch (Exception e) {
				// Failures are logged, not thrown, so certify() goes on to log in with whatever
				// file the property names.
				if (logger != null) {
					logger.severe("Failed to copy kerberos configuration:\n" + stanford.netdb.exceptions.Exception_Formatter.stack_trace(e));
				}
		}
	}

	/***************************************************************************
	 * Authenticates user and if successful, returns subject.
	 * 
	 * @throws Exception
	 ***************************************************************************/
	public Subject certify() throws Exception {
		
		// If we still have a valid ticket, there is no need to re-authenticate the subject.
		if (still_valid()) {
			// Returns the cached Subject without touching the login module or the config file.
			debug("Skipping authentication.  Client has already authenticated.");
			return sub;
		}
		
		// Now create a new context.
		LoginContext context = null;
		
		try  {
			// Passing this object as the Configuration makes JAAS ask getAppConfigurationEntry for
			// the "Kerberos" entry instead of reading a login config file.
			context = new LoginContext(Kerberos.CONTEXT_NAME, null, new TextCallbackHandler(), this);
		}
		
		catch (Exception e) {
			// error() always throws, so context is never null after this block.
			error("Cannot create LoginContext. " + e.getMessage());
		}

		// Authenticate the user
		try {
			// Use a modified copy of the default Kerberos conf before logging in.
			Kerberos.modify_conf(logger);
			
			debug("Attempting to authenticate");
			debug(System.getProperty(KRB5_CONF_PROP));
			// The conf rewrite above must happen first so the login module reads the modified
			// copy.
			context.login();
			debug("Authentication complete");
		}
		
		catch (AccountExpiredException e) {
			// The three specific login failures are rethrown as a plain Exception with a short
			// message. Any other failure is logged with its stack trace and rethrown unchanged.
			error("Your account has expired.  Please notify your administrator.");
		}
		
		catch (CredentialExpiredException e) {
			error("Your credentials have expired.");
		}
		
		catch (FailedLoginException e) {
			error("Authentication Failed");
		}
		
		// Catch everything else and log it.
		catch (Exception e) {
			if (logger != null) {
				logger.severe(stanford.netdb.exceptions.Exception_Formatter.stack_trace(e));
			}
			throw e;
		}

		// Obtain the authenticated subjected.
		sub = context.getSubject();

		// Cache the kerberos ticket.
        for (Object cred : sub.getPrivateCredentials()) {
            if (cred instanceof KerberosTicket) {
            	// If several tickets are present, the last one iterated is kept.
            	this.ticket = (KerberosTicket) cred;
            }
        }
		
		// Reset modified flag.
		this.modified = false;
		
		// Only a successful login gets here, so modified is cleared only then. After a failed
		// login it stays set and forces another attempt.
		return sub;
	}
	
	/***************************************************************************
	 * Returns a Boolean data type indicating whether or not the subject still
	 * holds a valid ticket, or no need to re-authenticate.
	 * 
	 * @return
	 ***************************************************************************/
	public Boolean still_valid() {
		// If we have a ticket and the ticket is valid, then return true;
		if ((this.ticket != null) && (this.modified == false)) {
			// isCurrent() checks the ticket's validity window, so an expired ticket also forces a
			// new login.
			return this.ticket.isCurrent();
		}
		return false;
	}
	
	/***************************************************************************
	 * Returns a fully qualified certified principal inclusive of the realm.
	 * 
	 * @return
	 ***************************************************************************/
	public String certified_principal() {
		// Validate cached ticket.
		if (this.ticket == null) {
			// Null until certify() has succeeded and found a ticket.
			return null;
		}
		
        // Return the client principal.
        KerberosPrincipal princ = this.ticket.getClient();
        
        if (princ == null) {
        	return null;
        }
        
        // The name includes the realm, as in "user@REALM".
        return princ.getName();
	}
	
	/***************************************************************************
	 * Returns a formatted Kerberos principal.
	 * 
	 * @param raw
	 * @param instance
	 * @param realm
	 * @return
	 ***************************************************************************/
	static public String clean_principal(String raw, String instance, String realm) {
		String formatted_principal = "";  // Princ user/instance@realm.COM
		
		// Matching pattern.
		Pattern pattern = Pattern.compile("(.*?)(/.*?)?(@.*?)?");
		
		// Match on the raw string.
		Matcher matcher = pattern.matcher(raw);
		
		// Build the certified principal.
		if (matcher.matches()) {
			// Required: User name.
			formatted_principal = matcher.group(1);
		
			// Instance Parameter Check.
			if (instance != null) {
				// Ensure the instance format - Prepend "/" instance separator if none is present.
				if (!instance.startsWith("/")) {
					instance = "/" + instance;
				}
				
				// The raw instance is kept only if it differs from the parameter value.
				if (matcher.group(2) != null) {
					if (!instance.equals(matcher.group(2))) {
						formatted_principal += matcher.group(2);
					}
				}
			}
			
			// Realm Parameter Check.
			if (realm != null) {
				// Ensure the realm format - Prepend "@" realm separator if none is present.
				if (!realm.startsWith("@")) {
					realm = "@" + realm;
				}
				
				// The raw realm is kept only if it differs from the parameter value.
				if (matcher.group(3) != null) {
					if (!realm.equals(matcher.group(3))) {
						formatted_principal += matcher.group(3);
					}
				}
			}
		}
		// Failed to match, not a qualified principal
		else {
			// Don't construct anything, just return the raw principal.
			formatted_principal = raw;
		}
		
		// Every group may be empty, so the pattern fails only when raw holds a line terminator,
		// which '.' does not match. In that case raw comes back unchanged.
		return formatted_principal;
	}
	
	/***************************************************************************
	 * Returns a Boolean data type indicating whether or not this authentication
	 * is capable of forwarding the received ticket. 
	 * 
	 * @return
	 ***************************************************************************/
	public Boolean isForwardable() {
		// Check the cached ticket.
		if (this.ticket == null) {
			// No cached ticket counts as not forwardable.
			return false;
		}
		
		return this.ticket.isForwardable();
	}
	
	/***************************************************************************
	 * Writes a debug message to the logger if a logger exists.
	 * 
	 * @param message
	 ***************************************************************************/
	private void debug(String message) {
		if (logger != null) {
			// Logged at FINE, so it only shows when the logger's level is FINE or lower.
			logger.fine("DEBUG: " + message);
		}
	}
	
	/***************************************************************************
	 * Writes an error message to the logger if a logger exists then throws the 
	 * exception.
	 * @param message
	 * @throws Exception
	 ***************************************************************************/
	private void error(String message) throws Exception {
		if (logger != null) {
			logger.severe("ERROR: " + message);
		}
		// Always throws, so a call to error() ends the calling method.
		throw new Exception(message);
	}
	
	/***************************************************************************
	 *  ***  METHODS REQUIRED TO INJECT API ***
	 ***************************************************************************/

	@Override
	public void refresh() {}

	/**
	 * LoginContext calls this with the name given in certify(); any other name gets null.
	 */
	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(String context) {
		
		// If it is the CONTEXT_NAME we support.
		if ((context != null) && context.equals(Kerberos.CONTEXT_NAME)) {
			// JAAS loads this by class name; it is the JDK's Kerberos login module.
			String module = "com.sun.security.auth.module.Krb5LoginModule";
			AppConfigurationEntry.LoginModuleControlFlag control_flag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
			
			// Default Configuration for Kerberos
			Hashtable<String,String> options = new Hashtable<String,String>();
			options.put("debug", "false");
			// With prompting off, the callback handler from certify() is never asked for a
			// password, so login fails unless the cache or the keytab yields credentials.
			options.put("doNotPrompt", "true");  // true = never prompt
			options.put("useTicketCache", "true");  // Use the user's ticket cache.
			
			// Set tickets cache, prop KRB5CCNAME overrides env.
			String ticket_cache_path = System.getProperty("KRB5CCNAME", "");
			// A non-empty KRB5CCNAME system property wins over the environment variable, and an
			// empty one falls through to it. With neither, the module uses its default cache.
			if (ticket_cache_path.length() > 0) {
				options.put("ticketCache", ticket_cache_path);
			}
			else {
				ticket_cache_path = System.getenv("KRB5CCNAME");
				if ((ticket_cache_path != null) && (ticket_cache_path.length() > 0)) {
					options.put("ticketCache", ticket_cache_path);
				}
			}
			
			// If keytab exists use keytab info provided to authenticate to directory.
			if ((this.keytab != null) && !this.keytab.equals("") && (this.principal != null) && !this.principal.equals("")) {
				// Keytab login is set up only when both keytab and principal are non-empty; either
				// one alone is ignored.
				options.put("useKeyTab", "true");  // Bypass tickets in cache
				options.put("storeKey", "true");  // So we have a key
				options.put("keyTab", this.keytab);  // Keytab location
				options.put("principal", this.principal);  // Principal to get
			}
			
			// Add entry to array.
			AppConfigurationEntry[] entries = { new AppConfigurationEntry(module, control_flag, options) };
			
			return entries;
		}
		
		return null;
	}
}
