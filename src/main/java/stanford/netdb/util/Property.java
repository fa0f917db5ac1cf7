/*
 * Holds the string keys of JVM system properties and their string default values, plus static
 * helpers that read a property by key and convert it to Boolean, int, long, Integer or Long. Each
 * helper passes the caller's default straight to System.getProperty, so defaults are kept as
 * strings even when they are numbers or flags. Kerberos.modify_conf, Queue and Server follow this
 * pattern: they pass a key constant, often with its DEFAULT_ partner. The int and long readers
 * also fall back to the default when the property is set but blank; the Integer and Long readers
 * do not.
 */
package stanford.netdb.util;

public class Property {

	// Logging Default values
	public static final String DEFAULT_CONFIG_SUFFIX = ".config";
	/**
	 * Server.init loads this class through Class.forName, calls newInstance and casts the result
	 * to Logger, so any class named here or in logging.class needs a public no-argument
	 * constructor and must extend Logger.
	 */
	public static final String DEFAULT_LOGGING_CLASS = "stanford.netdb.logging.Silent_Logger";
	public static final String DEFAULT_LOGGING_FORMATTER_CLASS = "stanford.netdb.logging.NetDB_Formatter";
	/**
	 * Server upper-cases this value before Level.parse, so "info" also works, and an empty
	 * logging.level is replaced by INFO there.
	 */
	public static final String DEFAULT_LOGGING_LEVEL = "INFO";
	
	// Database default values
	public static final String DEFAULT_DATABASE_TYPE = "oracle";
	public static final String DEFAULT_DATABASE_FETCH_SIZE = "1000";
	
	// Resource default values
	public static final String DEFAULT_RESOURCE_CLIENT_VERSION = "client_version";
	public static final String DEFAULT_RESOURCE_SERVER_VERSIONS = "compatible_versions";
	public static final String DEFAULT_RESOURCE_RMI_KERBEROS_PRINCIPAL = "rmi_kerberos_principal";
	
	// Display node default values
	public static final String DEFAULT_DISPLAY_NODE_CUSTOM_FIELDS = "false";
	public static final String DEFAULT_DISPLAY_NODE_ROOM = "false";
	public static final String DEFAULT_DISPLAY_NODE_STATE = "true";
	public static final String DEFAULT_DISPLAY_NODE_USERS = "false";
	
	// More database default values
	public static final String DEFAULT_DATABASE_SCHEMA = "netdb";
	public static final String DEFAULT_DATABASE_MAX_QUERY_RUN_TIME = "600";
	public static final String DEFAULT_DATABASE_MAX_TRANSACTION_IDLE = "30";
	/**
	 * Queue reads this through fetch_as_int and treats zero or any negative number as no limit on
	 * concurrent tasks.
	 */
	public static final String DEFAULT_DATABASE_MAX_CONCURRENT_TASKS = "0";
	
	// RMI default values
	public static final String DEFAULT_RMI_SRV_PREFIX = "_rmi._tcp.";
	public static final String DEFAULT_RMI_SERVER_DISCOVERY_MAX_TRIES = "3";
	public static final String DEFAULT_RMI_SERVER_DISCOVERY_TIMEOUT = "500";
	
	// CSS tagging
	public static final String DEFAULT_CSS_TITLE_TAG = "netdb_title";
	public static final String DEFAULT_CSS_DATA_TAG = "netdb_data";
	
	// HTTP default values
	public static final String DEFAULT_HTTP_PORT = "8080";
	public static final String DEFAULT_HTTP_AUTH_USER_KEY = "Webauthproxy";
	public static final String DEFAULT_HTTP_DIRECTORY_URL = "http://no.url.defined/";
	
	// Config Suffix for config options (config.1, config.2, etc).
	public static final String CONFIG_SUFFIX = "config.suffix";
	
	// Config Files - Command line invoked params (config.* vs config.suffix.*)
	public static final String CONFIG = "config";
	public static final String CONFIG_01 = "config.1";
	public static final String CONFIG_02 = "config.2";
	public static final String CONFIG_03 = "config.3";
	public static final String CONFIG_04 = "config.4";
	public static final String CONFIG_05 = "config.5";
	public static final String CONFIG_06 = "config.6";
	public static final String CONFIG_07 = "config.7";
	public static final String CONFIG_08 = "config.8";
	public static final String CONFIG_09 = "config.9";
	
	// Database
	public static final String DATABASE_TYPE = "database.type";
	public static final String DATABASE_HOST = "database.host";
	public static final String DATABASE_PORT = "database.port";
	public static final String DATABASE_INSTANCE = "database.instance";
	public static final String DATABASE_SCHEMA = "database.schema";
	public static final String DATABASE_USER = "database.user";
	public static final String DATABASE_PASSWORD = "database.password";
	public static final String DATABASE_SEARCH_USER = "database.search_user";
	public static final String DATABASE_SEARCH_PASSWORD = "database.search_password";
	public static final String DATABASE_MAX_QUERY_RUN_TIME = "database.max_query_run_time";
	public static final String DATABASE_MAX_TRANSACTION_IDLE = "database.max_transaction_idle";
	public static final String DATABASE_MAX_CONCURRENT_TASKS = "database.max_concurrent_tasks";
	public static final String DATABASE_FETCH_SIZE = "database.fetch_size";
	public static final String DATABASE_OFFLINE = "database.offline";
	public static final String DATABASE_OFFLINE_REASON = "database.offline_reason";
	
	// RMI
	public static final String RMI_HOST = "rmi.host";
	public static final String RMI_PORT = "rmi.port";
	public static final String RMI_MCP_PORT = "rmi.mcp_port";
	public static final String RMI_DEBUG_TRANSACTIONS = "rmi.debug_transactions";
	public static final String RMI_ALERT_CLIENTS_TO_UPDATE = "rmi.alert_clients_to_update";
	/**
	 * Kerberos.modify_conf reads this with the default "false". When it is true, the copied krb5
	 * config drops every udp_preference_limit line and adds "udp_preference_limit = 1" after the
	 * libdefaults header.
	 */
	public static final String RMI_KERBEROS_FORCE_TCP = "rmi.kerberos.force_tcp";
	public static final String RMI_KERBEROS_KEYTAB = "rmi.kerberos.keytab";
	public static final String RMI_KERBEROS_PRINCIPAL = "rmi.kerberos.principal";
	public static final String RMI_KERBEROS_REQUIRE_ROOT = "rmi.kerberos.require_root";
	public static final String RMI_KERBEROS_REQUIRE_ROOT_GROUP_NAME = "rmi.kerberos.require_root.group_name";
	public static final String RMI_SRV_PREFIX = "rmi.srv_prefix";
	public static final String RMI_SERVER_DISCOVERY_MAX_TRIES = "rmi.server.discovery.max_tries";
	public static final String RMI_SERVER_DISCOVERY_TIMEOUT = "rmi.server.discovery.timeout";
	public static final String RMI_LOG_ALL_EXCEPTIONS = "rmi.log_all_exceptions";
	
	// HTTP
	public static final String HTTP_HOST = "http.host";
	public static final String HTTP_PORT = "http.port";
	public static final String HTTP_BYPASS_USER_AUTH = "http.bypass_user_authentication";
	public static final String HTTP_DEFAULT_NETID = "http.default_netid";
	public static final String HTTP_AUTH_USER_KEY = "http.authenticated_user_key";
	public static final String HTTP_DIRECTORY_URL = "http.directory.url";
	
	// Directory
	public static final String DIRECTORY_CLASS = "directory.class";
	public static final String DIRECTORY_FILE = "directory.file";
	public static final String DIRECTORY_URL = "directory.url";
	public static final String DIRECTORY_KERBEROS_KEYTAB = "directory.kerberos.keytab";
	public static final String DIRECTORY_KERBEROS_PRINCIPAL = "directory.kerberos.principal";

	// Logging
	public static final String LOGGING_CLASS = "logging.class";
	public static final String LOGGING_FORMATTER_CLASS = "logging.formatter.class";
	public static final String LOGGING_INCLUDE_DATE = "logging.include_date";
	public static final String LOGGING_INCLUDE_PORT = "logging.include_port";
	public static final String LOGGING_INCLUDE_VERSION = "logging.include_version";
	public static final String LOGGING_LEVEL = "logging.level";

	// Syslog
	public static final String SYSLOG_FACILITY = "logging.syslog.facility";
	public static final String SYSLOG_PRIORITY = "logging.syslog.priority";
	public static final String SYSLOG_HOST = "logging.syslog.host";
	public static final String SYSLOG_PORT = "logging.syslog.port";
	public static final String SYSLOG_LOCAL_PORT = "logging.syslog.local_port";
	public static final String SYSLOG_CONNECTION_AGE = "logging.syslog.connection_age";
	public static final String SYSLOG_ID_STRING = "logging.syslog.ID_string";

	// Jar Versioning
	public static final String RESOURCE_CLIENT_VERSION = "resource.client_version";
	public static final String RESOURCE_SERVER_VERSIONS = "resource.server_versions";
	public static final String RESOURCE_RMI_KERBEROS_PRINCIPAL = "resource.rmi_kerberos_principal";
	
	// ACL
	public static final String ACL_PATH = "acl.path";
	/**
	 * Server.acl reads this with fetch_as_long and no default, so an absent or blank value gives 0
	 * and the ACL age is left unset.
	 */
	public static final String ACL_AGE = "acl.age";
	
	// Display Node
	public static final String CSS_TITLE_TAG = "css.title.tag";
	public static final String CSS_DATA_TAG = "css.data.tag";

	/***************************************************************************
	 * Fetches the value of 'name' as a Boolean data type.
	 * 
	 * @param name
	 * @return
	 ***************************************************************************/
	public static Boolean fetch_as_Boolean(String name) {
		// The null default means an absent property yields false, because the null check below is
		// skipped.
		return Property.fetch_as_Boolean(name, null);
	}

	public static Boolean fetch_as_Boolean(String name, String default_value) {
		// System.getProperty returns default_value only when the property is absent. A property
		// set to an empty string is returned as is, and it gives false.
		String value = System.getProperty(name, default_value);

		// Default return, false.
		Boolean ret_val = false;

		// If the value is 'yes', 'on', or 'true', return a true value.
		if (value != null) {
			String lower = value.toLowerCase();

			// The match ignores case but is not trimmed, so "TRUE" and "On" give true while "
			// true", "1" or "enabled" give false.
			if (lower.equals("yes") || lower.equals("on") || lower.equals("true")) {
				ret_val = true;
			}
		}

		return ret_val;
	}
	
	/***************************************************************************
	 * Fetches the value of 'name' as an int data type.
	 * 
	 * @param name
	 * @return
	 ***************************************************************************/
	public static int fetch_as_int(String name) {
		// With no default, an absent or blank property returns 0 rather than throwing.
		return Property.fetch_as_int(name, null);
	}

	public static int fetch_as_int(String name, String default_value) {
		String value = System.getProperty(name, default_value);
		
		// This covers a property that is present but blank. For example, database.port set to "  "
		// with a default of "1521" is replaced by "1521" here, because getProperty's own default
		// applies only to absent keys.
		if ((value == null) || (value.trim().equals("")))
			value = default_value;

		if ((value != null) && (!value.trim().equals(""))) {
			// parseInt does not trim, so a value such as " 42 " passes the blank check but throws
			// NumberFormatException, which reaches the caller.
			return Integer.parseInt(value);
		}
		else {
			// Zero is returned both for a missing value and for a real "0", so callers cannot tell
			// the two apart.
			return 0;
		}
	}
	
	/***************************************************************************
	 * Fetches the value of 'name' as a long data type.
	 * 
	 * @param name
	 * @return
	 ***************************************************************************/
	public static long fetch_as_long(String name) {
		// As with fetch_as_int, an absent or blank property returns 0 when no default is given.
		return Property.fetch_as_long(name, null);
	}

	public static long fetch_as_long(String name, String default_value) {
		String value = System.getProperty(name, default_value);
		
		// Same blank fallback as fetch_as_int. For example, a blank value with the default "600"
		// becomes 600 after Long.parseLong below.
		if ((value == null) || (value.trim().equals("")))
			value = default_value;
		
		if ((value != null) && (!value.trim().equals(""))) {
			// A value outside the long range or holding non-digits throws NumberFormatException,
			// which reaches the caller.
			return Long.parseLong(value);
		}
		else {
			return 0;
		}
	}
	
	/***************************************************************************
	 * Fetches the value of 'name' as an Integer data type.
	 * 
	 * @param name
	 * @return
	 ***************************************************************************/
	public static Integer fetch_as_Integer(String name) {
		// An absent property returns null here, unlike fetch_as_int, which returns 0.
		return Property.fetch_as_Integer(name, null);
	}

	public static Integer fetch_as_Integer(String name, String default_value) {
		String value = System.getProperty(name, default_value);
		// There is no blank fallback here: a property set to "" reaches the Integer constructor
		// and throws NumberFormatException. Only a null value (absent, with no default) returns
		// null.
		return value != null ? new Integer(value) : null;
	}

	/***************************************************************************
	 * Fetches the value of 'name' as a Long data type.
	 * 
	 * @param name
	 * @return
	 ***************************************************************************/
	public static Long fetch_as_Long(String name) {
		// An absent property returns null rather than 0.
		return Property.fetch_as_Long(name, null);
	}

	public static Long fetch_as_Long(String name, String default_value) {
		String value = System.getProperty(name, default_value);
		// Like fetch_as_Integer, a blank value throws NumberFormatException instead of using the
		// default, and only an absent property with a null default returns null.
		return value != null ? new Long(value) : null;
	}
	
}
