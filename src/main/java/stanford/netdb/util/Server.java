package stanford.netdb.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import stanford.netdb.directory.Directory;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.middleware.Datastore;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Holds database settings read once in init() and answers SIGHUP by reloading the config files.
 * All state is static; the single instance exists only to receive the signal callback.
 */
public class Server implements SignalHandler {

	// Connections
	protected static Logger logger = null;
	protected static String host = null;
	protected static int port = 0;
	protected static String instance = null;
	protected static String schema = null;
	protected static String user = null;
	protected static String pass = null;
	protected static String search_user = null;
	protected static String search_pass = null;
	
	/***************************************************************************
	 * Constructor
	 ***************************************************************************/
	protected Server() { }
	
	/***************************************************************************
	 * Load conf files and prepares to get database object.
	 * 
	 * @throws Exception
	 ***************************************************************************/
	public static void init() throws Exception {
		// Instantiate the signal handler.
		Server singleton = new Server();
		
		// Register the SIGHUP handler.
		Signal.handle(new Signal("HUP"), singleton);
		
		// Load config values.
		Config_Loader.load_all(false);
		
		// Set up logging, default is Silent_Logger.
		Server.logger = (Logger) Class.forName(System.getProperty(Property.LOGGING_CLASS, Property.DEFAULT_LOGGING_CLASS)).newInstance();
		
		// Set the default logger.
		NetDB_Logger.default_logger(Server.logger);
		
		// Set log level, default is INFO if unspecified.
		String level_string = System.getProperty(Property.LOGGING_LEVEL, Property.DEFAULT_LOGGING_LEVEL);
		// The logging class and level are read after load_all, so the config files can set them.
		// System.getProperty returns the default only when the property is unset, so a value set
		// to empty is mapped to INFO here.
		if (level_string.equals("")) {
			level_string = "INFO";
		}
		// Level.parse also accepts numeric levels and throws IllegalArgumentException on an
		// unknown name, which aborts init().
		Level level = Level.parse(level_string.toUpperCase());
		Server.logger.setLevel(level);
		
		// Database set up.
		Server.host = System.getProperty(Property.DATABASE_HOST);
		// An unset port becomes 0; a non-numeric port throws and aborts init().
		Server.port = Property.fetch_as_int(Property.DATABASE_PORT);
		Server.instance = System.getProperty(Property.DATABASE_INSTANCE);
		Server.schema = System.getProperty(Property.DATABASE_SCHEMA, Property.DEFAULT_DATABASE_SCHEMA);
		Server.user = System.getProperty(Property.DATABASE_USER);
		Server.pass = System.getProperty(Property.DATABASE_PASSWORD);
		Server.search_user = System.getProperty(Property.DATABASE_SEARCH_USER);
		Server.search_pass = System.getProperty(Property.DATABASE_SEARCH_PASSWORD);
	}
	
	/***************************************************************************
	 * Gets a datastore object.
	 * @return Datastore
	 * @throws Exception 
	 ***************************************************************************/
	protected static Datastore datastore() throws Exception {
		// Builds a new Datastore on every call from the values captured in init(). A SIGHUP reload
		// does not change those values.
		return new Datastore(Server.host, Server.port, Server.instance, Server.schema, Server.user, Server.pass, Server.search_user, Server.search_pass);
	}

	/***************************************************************************
	 * Instantiates and returns the Node Directory as defined by the 'directory.class' 
	 * parameter.
	 * 
	 * @return Directory
	 * @throws Exception 
	 ***************************************************************************/
	protected static Directory directory() throws Exception {
		// Each call loads and initializes a fresh instance of the class named by directory.class.
		Directory directory = (Directory) Class.forName(System.getProperty(Property.DIRECTORY_CLASS)).newInstance();
		
		// Initialize the directory.
		directory.init();
		
		return directory;
	}
	
	/***************************************************************************
	 * Returns the Access Control List as defined by the 'acl.path' parameter.
	 * 
	 * @return ACL
	 ***************************************************************************/
	protected static ACL acl() {
		// A missing acl.path becomes an empty path.
		ACL acl = new ACL(System.getProperty(Property.ACL_PATH, ""), "acl");
		
		// Set acl age if necessary.
		long acl_age = Property.fetch_as_long(Property.ACL_AGE);
		// Unset or non-positive ages leave the ACL at its own default.
		if (acl_age > 0) {
			acl.age(acl_age);
		}
		
		return acl;
	}	
	
	/***************************************************************************
	 * Handles signal.
	 * 
	 * @param signal
	 ***************************************************************************/
	@Override
	public void handle(Signal signal) {
		// Only HUP is acted on; other signals are ignored.
		if (signal == null) return;
		if ("HUP".equals(signal.getName())) {
			sighup();
		}
	}
	
	/***************************************************************************
	 * Handles SIGHUP by reloading the config files.
	 ***************************************************************************/
	private void sighup() {
		// Errors are logged at CONFIG level, not rethrown, so a bad config file on reload leaves
		// the process running.
		try {
			Server.logger.config("SIGHUP received. Reloading config files.");
			
			// Reload the config files.
			Config_Loader.load_all(true);
			
			// Done.
			Server.logger.config("Reloading complete.");
			
		}
		catch (Exception e) {
			// Report that the reload failed.
			Server.logger.config("An error occurred while processing a 'HUP' signal: " + e.getMessage());
		}
	}
}
