/*
 * Connects the NetDB middleware to its data in one of two ways: directly over Oracle JDBC, or
 * through an RMI server found by a DNS SRV lookup. connection_type picks the mode: full database
 * and search credentials mean DATABASE, and anything less means RMI. In DATABASE mode
 * start_transaction opens a JDBC connection and stores it in active_transactions; end_transaction
 * or rollback_transaction then commits or rolls it back and releases it. In RMI mode
 * open_remote_connection resolves the SRV hosts, picks one whose server accepts this client's
 * version, looks up and authenticates the MCP stub, and the remote_* methods return its service
 * interfaces. Setters return T so subclasses can chain them.
 */
package stanford.netdb.middleware;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.exceptions.Action_Not_Permitted;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Property;
import stanford.netdb.util.SRV_Record;

/**
 * T is the concrete subclass type, so the protected and public setters can return (T) this and
 * calls on a subclass can be chained without casts.
 */
public class Datastore<T extends Datastore> extends NetDB_Logger
    {
    /**
     * Serialization version for the serializable state held through NetDB_Logger.
     */
    private static final long                       serialVersionUID              = 1;

    //  Connection types:
    //    DATABASE:  connect directly to the Oracle database
    //    RMI:       connect to the Server and use RMI communication methods
    public enum TYPE
        {
        /**
         * Direct JDBC mode, chosen only when both the normal and the search credentials are
         * non-empty.
         */
        DATABASE,
        /**
         * Default mode, used whenever either credential pair is missing or empty.
         */
        RMI,
        }

    /**
     * Maximum age of a cached SRV lookup. srv_resolve compares it with elapsed milliseconds, so
     * 45*60*60 = 162000 ms passes before a new DNS query is made.
     */
    private long                                    srv_age                       = 45 * 60 * 60;
    /**
     * Time of the last successful SRV lookup; null forces srv_resolve to query DNS.
     */
    private Timestamp                               srv_lookup                    = null;
    /**
     * Normalized SRV name, always starting with an underscore once it has been set through
     * srv_record(String).
     */
    private String                                  srv_record                    = null;
    /**
     * The SRV name exactly as the caller gave it, kept only for the error message in srv_select.
     */
    private String                                  passed_srv                    = null;
    /**
     * The SRV entry chosen last by srv_select; the next selection skips it, so a reconnect after a
     * failure tries a different server.
     */
    private SRV_Record                              used_srv                      = null;
    /**
     * SRV entries sorted by the SRV_Record comparator; refilled by srv_resolve and read by
     * srv_select and probe.
     */
    private Vector<SRV_Record>                      srv_hosts                     = new Vector<SRV_Record>();
    private String                                  host                          = null;
    private int                                     port                          = 0;
    private String                                  user_name                     = null;
    private String                                  user_password                 = null;
    private String                                  search_user_name              = null;
    private String                                  search_user_password          = null;
    private String                                  instance                      = null;
    private String                                  schema                        = null;
    private String                                  keytab                        = null;
    private String                                  principal                     = null;
    private String                                  krb5_conf                     = null;
    private String                                  directory_connection          = null;
    /**
     * Handed to every direct connection opened by open_direct_oracle_connection.
     */
    private Session_ID                              session_id                    = null;
    /**
     * Created lazily by kerberos(keytab, principal) and then reused; the copy constructor shares
     * it with the new instance.
     */
    private Kerberos                                kerberos                      = null;
    /**
     * Loaded user whose identity is used in DATABASE mode; it is cleared whenever the credentials
     * change so that the mode is RMI.
     */
    protected User                                  operating_user                = null;
    /**
     * Authenticated RMI stub. Null means the next open_remote_connection must resolve, select,
     * look up and authenticate again.
     */
    private MCP_i                                   mcp                           = null;

    /**
     * Open direct connections keyed by transaction key. Every access is wrapped in synchronized on
     * the table itself, so the get-then-put pairs stay consistent.
     */
    private Hashtable<String, NetDB_Connection>     active_transactions           = new Hashtable<String, NetDB_Connection>();
    /**
     * Tells whether the cached direct connection was opened with the search credentials; a request
     * with a different flag opens a new connection.
     */
    protected Boolean                               search_connection             = false;
    /**
     * Shared across all instances and advanced only inside the synchronized next_transaction_id.
     */
    private static Integer                          transaction_counter           = 0;
    protected Integer                               transaction_id                = 0;

    /**
     * Matches the server's version-rejection text; group 1 captures the list of compatible
     * versions that probe shows.
     */
    private static final Pattern                    expected_probe_error          = Pattern.compile("Your client \\(.+\\) is not compatible with the RMI server.  Compatible versions: (.+)");

    /**
     * SRV-based setup: normalizes the name through srv_record. No host or port is set until
     * srv_select picks one.
     */
    public Datastore(String passed_srv)
        {
        this.passed_srv = passed_srv;
        srv_record(passed_srv);
        }

    /**
     * krb5_conf goes to the static Kerberos.krb5_conf call, so it is not stored in this object's
     * krb5_conf field.
     */
    public Datastore(String passed_srv, String krb5_conf)
        {
        this.passed_srv = passed_srv;
        srv_record(passed_srv);
        Kerberos.krb5_conf(krb5_conf);
        }

    /**
     * keytab and principal must be non-null, because their setters call trim.
     */
    public Datastore(String passed_srv, String keytab, String principal)
        {
        this.passed_srv = passed_srv;
        srv_record(passed_srv);
        keytab(keytab);
        principal(principal);

        }

    public Datastore(String passed_srv, String keytab, String principal, String krb5_conf)
        {
        this.passed_srv = passed_srv;
        srv_record(passed_srv);
        keytab(keytab);
        principal(principal);
        Kerberos.krb5_conf(krb5_conf);
        }

    /**
     * Direct-database setup. The credentials are set in this order; once both pairs are non-empty,
     * connection_type reports DATABASE, and the user and search_user setters leave operating_user
     * and mcp alone.
     */
    public Datastore(String host_name, int port_number, String instance, String schema, String user_name, String user_password, String search_user_name,
            String search_user_password)
        {
        host(host_name, port_number);
        user(user_name, user_password);
        search_user(search_user_name, search_user_password);
        instance(instance);
        schema(schema);
        }

    public Datastore(String host_name, int port_number)
        {
        // Passes empty strings for keytab, principal and krb5_conf so that the full constructor
        // never sees nulls, which trim would reject.
        this(host_name, port_number, "", "", "");
        }

    public Datastore(String host_name, int port_number, String krb5_conf)
        {
        this(host_name, port_number, "", "", krb5_conf);
        }

    public Datastore(String host_name, int port_number, String keytab, String principal)
        {
        this(host_name, port_number, keytab, principal, "");
        }

    /**
     * Host-based RMI setup without SRV: srv_record stays null, so srv_resolve returns at once and
     * srv_hosts stays empty.
     */
    public Datastore(String host_name, int port_number, String keytab, String principal, String krb5_conf)
        {
        host(host_name, port_number);
        keytab(keytab);
        principal(principal);
        Kerberos.krb5_conf(krb5_conf);
        }

    /**
     * Copies settings and identity but not passed_srv, used_srv, srv_hosts, mcp or the open
     * transactions. The copy therefore resolves and authenticates its own RMI connection, while
     * sharing the Kerberos object and the session id.
     */
    public Datastore(Datastore datastore)
        {
        logger(datastore.logger);
        srv_record = datastore.srv_record;
        host = datastore.host;
        port = datastore.port;
        instance = datastore.instance;
        schema = datastore.schema;
        user_name = datastore.user_name;
        user_password = datastore.user_password;
        search_user_name = datastore.search_user_name;
        search_user_password = datastore.search_user_password;
        keytab = datastore.keytab;
        principal = datastore.principal;
        krb5_conf = datastore.krb5_conf;
        directory_connection = datastore.directory_connection;
        kerberos = datastore.kerberos;
        operating_user = datastore.operating_user;
        session_id = datastore.session_id;
        }

    public String srv_record()
        {
        return this.srv_record;
        }

    /**
     * Returns a shallow copy of the list, so callers cannot add or remove entries in this
     * instance's list.
     */
    @SuppressWarnings("unchecked")
    public Vector<SRV_Record> srv_hosts()
        {
        return (Vector<SRV_Record>) srv_hosts.clone();
        }

    public String host()
        {
        return this.host;
        }

    public int port()
        {
        return this.port;
        }

    public String user_name()
        {
        return this.user_name;
        }

    public String user_password()
        {
        return this.user_password;
        }

    public String search_user_name()
        {
        return this.search_user_name;
        }

    public String search_user_password()
        {
        return this.search_user_password;
        }

    public String instance()
        {
        return this.instance;
        }

    public String schema()
        {
        return this.schema;
        }

    public String keytab()
        {
        return this.keytab;
        }

    public String principal()
        {
        return this.principal;
        }

    public String directory_connection()
        {
        return this.directory_connection;
        }

    public User operating_user()
        {
        return this.operating_user;
        }

    /**
     * Returns null when there is no operating user or when its identity is null; otherwise it
     * returns the user's id.
     */
    protected Integer operating_user_id() throws Exception
        {
        if (this.operating_user != null)
            {
            if (this.operating_user.identity() != null)
                {
                return this.operating_user.id();
                }
            }

        return null;
        }

    /**
     * Without an operating user the netid comes from Kerberos, through read_user_netid, instead of
     * from a loaded user.
     */
    public String operating_user_netid() throws Exception
        {
        String netid = "";

        if (this.operating_user == null)
            {
            netid = this.read_user_netid();
            }
        else
            {
            netid = this.operating_user.netid();
            }

        return netid;
        }

    public Session_ID session_id()
        {
        return this.session_id;
        }

    /**
     * Example: user "a"/"p" with an empty search password gives RMI; only four non-empty values
     * give DATABASE.
     */
    public TYPE connection_type()
        {
        TYPE connection_type = TYPE.RMI;

        if (user_name != null && !user_name.equals("") && user_password != null && !user_password.equals(""))
            {
            if (search_user_name != null && !search_user_name.equals("") && search_user_password != null && !search_user_password.equals(""))
                {
                connection_type = TYPE.DATABASE;
                }
            }

        return connection_type;
        }

    public String toString()
        {
        return toString(false);
        }

    /**
     * Non-verbose output shows the SRV name if there is one, otherwise host:port. Verbose output
     * with an SRV name replaces that name with the resolved host:port, then adds the instance,
     * schema and user.
     */
    public String toString(Boolean verbose)
        {
        String text = "";

        if (this.srv_record != null && !this.srv_record.equals(""))
            {
            text = this.srv_record;
            }
        else
            {
            text = this.host + ":" + this.port;
            }

        if (verbose)
            {
            if (this.srv_record != null && !this.srv_record.equals(""))
                {
                text = "    " + this.host + ":" + this.port;
                }

            text += 
                    "    instance: " + this.instance + 
                    "    schema: " + this.schema + 
                    "    user: " + this.user_name();
            } 

        return text;
        }

    /**
     * Adds the configurable prefix when the name lacks a leading underscore. Example: "service"
     * with the default prefix becomes "_rmi._tcp.service"; a property value "_x" becomes "_x."
     * first. Null leaves the record unchanged.
     */
    @SuppressWarnings("unchecked")
    protected T srv_record(String record)
        {
        if (record != null)
            {
            record = record.trim();
            if (!record.startsWith("_"))
                {
                String prefix = System.getProperty("rmi.srv_prefix", "_rmi._tcp.");
                if (!prefix.endsWith("."))
                    {
                    prefix += ".";
                    }
                record = prefix + record;

                logger.info("SRV record was expected to start with an underscore.  '" + record + "' will be used instead.");
                }

            this.srv_record = record;
            }
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T host(String host)
        {
        if (host != null)
            {
            this.host = host.trim();
            }
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T port(int port)
        {
        this.port = port;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T user_name(String user_name)
        {
        this.user_name = user_name;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T user_password(String user_password)
        {
        this.user_password = user_password;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T search_user_name(String search_user_name)
        {
        this.search_user_name = search_user_name;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T search_user_password(String search_user_password)
        {
        this.search_user_password = search_user_password;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T instance(String instance)
        {
        this.instance = instance;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T schema(String schema)
        {
        this.schema = schema;
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    protected T host(String host, int port)
        {
        this.host(host);
        this.port(port);

        return (T) this;
        }

    /**
     * If the new credentials leave the mode at RMI, the cached user and stub are dropped, so the
     * next remote call re-authenticates with the current settings.
     */
    @SuppressWarnings("unchecked")
    protected T user(String user_name, String user_password)
        {
        this.user_name(user_name);
        this.user_password(user_password);

        if (connection_type() == TYPE.RMI)
            {
            this.operating_user = null;
            this.mcp = null;
            }

        return (T) this;
        }

    /**
     * Same reset rule as user(): after the change, any mode other than DATABASE clears
     * operating_user and mcp.
     */
    @SuppressWarnings("unchecked")
    protected T search_user(String search_user_name, String search_user_password)
        {
        this.search_user_name(search_user_name);
        this.search_user_password(search_user_password);

        if (connection_type() == TYPE.RMI)
            {
            this.operating_user = null;
            this.mcp = null;
            }

        return (T) this;
        }

    /**
     * Allowed only in DATABASE mode; RMI callers get Action_Not_Permitted before any state
     * changes.
     */
    @SuppressWarnings("unchecked")
    protected T directory_connection(String net_id) throws Exception, No_Datastore_Defined, Action_Not_Permitted
        {
        if (connection_type() == TYPE.RMI)
            {
            throw new Action_Not_Permitted("The directory cannot be set when using an RMI connection.");
            }
        this.directory_connection = net_id;

        return (T) this;
        }

    /**
     * Loads the user through a NetDB_Datastore built on this instance, so the lookup itself runs
     * with the current direct connection settings, then drops the cached stub.
     */
    public T operating_user(String operating_user) throws Exception, No_Datastore_Defined, Action_Not_Permitted
        {
        if (connection_type() == TYPE.RMI)
            {
            throw new Action_Not_Permitted("The operating user cannot be set when using an RMI connection.");
            }
        this.operating_user = User.load(new NetDB_Datastore(this), operating_user);

        this.mcp = null;

        return (T) this;
        }

    /**
     * A null argument leaves the current user in place. A partial user is reloaded by netid
     * through the String overload; a complete one is stored as is.
     */
    public T operating_user(User operating_user) throws Exception, No_Datastore_Defined, Action_Not_Permitted
        {
        if (connection_type() == TYPE.RMI)
            {
            throw new Action_Not_Permitted("The operating user cannot be set when using an RMI connection.");
            }
        if (operating_user != null)
            {
            if (operating_user.is_partial())
                {
                operating_user(operating_user.netid());
                }
            else
                {
                this.operating_user = operating_user;
                }
            }
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    public T keytab(String keytab)
        {
        this.keytab = keytab.trim();
        return (T) this;
        }

    @SuppressWarnings("unchecked")
    public T principal(String principal)
        {
        this.principal = principal.trim();
        return (T) this;
        }

    /**
     * Overloads rather than overrides Object.equals, because the parameter type is Datastore. The
     * key is the SRV name if it is set, otherwise the lower-cased host:port; so "HostA:1521"
     * equals "hosta:1521". Two instances with no SRV name and no host both yield "" and compare
     * equal, and null compares equal to such an instance.
     */
    public Boolean equals(Datastore datastore)
        {
        String this_key = "";
        String other_key = "";

        if (this.srv_record != null && !this.srv_record.equals(""))
            {
            this_key = this.srv_record;
            }
        else if (this.host != null)
            {
            this_key = this.host.toLowerCase() + ":" + this.port;
            }

        if (datastore != null)
            {
            if (datastore.srv_record != null && !datastore.srv_record.equals(""))
                {
                other_key = datastore.srv_record;
                }
            else if (datastore.host != null)
                {
                other_key = datastore.host.toLowerCase() + ":" + datastore.port;
                }
            }

        return this_key.equals(other_key);
        }

    protected void session_id(Session_ID session_id)
        {
        this.session_id = session_id;
        }

    /**
     * Synchronized and static so that ids are unique across threads and instances. After
     * Integer.MAX_VALUE the increment wraps to a negative value, and the next call resets the
     * counter to 0.
     */
    synchronized private static Integer next_transaction_id()
        {
        if (transaction_counter < 0)
            {
            transaction_counter = 0;
            }
        return transaction_counter++;
        }

    private String logged_session_id(NetDB_Connection connection)
        {
        return connection.logged_session_id();
        }

    protected String start_transaction(String label) throws Exception
        {
        return start_transaction(label, false);
        }

    /**
     * RMI mode only ensures the remote connection and returns "" as the key. DATABASE mode builds
     * the key from the label and the next id, for example "update-7", and registers a new
     * connection under it. The connection is stamped with the id only if it has none.
     */
    protected String start_transaction(String label, Boolean search) throws Exception
        {
        String transaction_key = "";

        if (connection_type() == TYPE.RMI)
            {
            if (Property.fetch_as_Boolean("rmi.debug_transactions", "false"))
                {
                System.out.println("Starting transaction '" + label + "'");
                }
            open_remote_connection();
            }
        else
            {
            Integer transaction_id = next_transaction_id();
            transaction_key = label + "-" + transaction_id;

            if (Property.fetch_as_Boolean("rmi.debug_transactions", "false"))
                {
                System.out.println("Starting transaction '" + transaction_key + "'");
                }

            NetDB_Connection connection = null;

            synchronized (active_transactions)
                {
                connection = active_transactions.get(transaction_key);
                }

            if (connection == null)
                {
                connection = open_direct_connection(transaction_key, search);

                synchronized (active_transactions)
                    {
                    active_transactions.put(transaction_key, connection);
                    }
                }

            if (connection.transaction_id() == null)
                {
                connection.transaction_id(transaction_id);
                }
            }

        return transaction_key;
        }

    /**
     * DATABASE mode commits, clears the connection's transaction id, then releases the connection
     * and removes it from active_transactions. A key with no stored connection just reaches the
     * close step, which does nothing. RMI mode only calls the no-op close when a stub exists.
     */
    protected void end_transaction(String transaction_key) throws Exception, SQLException
        {
        if (Property.fetch_as_Boolean("rmi.debug_transactions", "false"))
            {
            System.out.println("Ending transaction '" + transaction_key + "'");
            }
        if (connection_type() == TYPE.RMI)
            {
            if (mcp != null)
                {
                close_remote_connection();
                }
            }
        else
            {
            NetDB_Connection connection = null;

            synchronized (active_transactions)
                {
                connection = active_transactions.get(transaction_key);
                }

            if (connection != null)
                {
                connection.commit(this.logger());
                connection.transaction_id(null);
                }
            close_direct_connection(transaction_key);
            }
        }

    /**
     * Mirror of end_transaction with rollback in place of commit; the connection is still released
     * and removed afterwards.
     */
    protected void rollback_transaction(String transaction_key) throws Exception, SQLException
        {
        if (Property.fetch_as_Boolean("rmi.debug_transactions", "false"))
            {
            System.out.println("Rolling back transaction '" + transaction_key + "'");
            }
        if (connection_type() == TYPE.RMI)
            {
            if (mcp != null)
                {
                close_remote_connection();
                }
            }
        else
            {
            NetDB_Connection connection = null;

            synchronized (active_transactions)
                {
                connection = active_transactions.get(transaction_key);
                }

            if (connection != null)
                {
                connection.rollback(this.logger());
                connection.transaction_id(null);
                }
            close_direct_connection(transaction_key);
            }

        }

    protected NetDB_Connection open_direct_connection(String transaction_key) throws Exception, ClassNotFoundException, InstantiationException,
            IllegalAccessException
        {
        return open_direct_connection(transaction_key, false);
        }

    /**
     * The database.offline property blocks every new direct connection, and the reason text goes
     * into the exception. Only the "oracle" database.type is handled; any other value throws.
     */
    protected NetDB_Connection open_direct_connection(String transaction_key, Boolean search) throws Exception, ClassNotFoundException, InstantiationException,
            IllegalAccessException
        {
        if (Property.fetch_as_Boolean("database.offline", "false"))
            {
            String reason = System.getProperty("database.offline_reason");
            if (reason == null || reason.equals(""))
                {
                reason = "No reason specified.";
                }

            throw new Exception("Database is currently offline: " + reason);
            }

        NetDB_Connection connection = null;
        String database_type = System.getProperty("database.type", "oracle");

        if ("oracle".equals(database_type))
            {
            connection = open_direct_oracle_connection(transaction_key, search);
            }
        else
            {
            throw new Exception("Unknown database type '" + database_type + "'.");
            }
        return connection;
        }

    /**
     * Reuses the connection stored under the key only if it was opened with the same search flag;
     * otherwise it opens a new one and records the flag in search_connection. Search mode swaps in
     * the search credentials. The URL is thin-driver host:port:instance, and the schema is set
     * through the static NetDB_Connection.db_schema.
     */
    private NetDB_Connection open_direct_oracle_connection(String transaction_key, Boolean search) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException
        {
        NetDB_Connection connection = null;

        synchronized (active_transactions)
            {
            connection = active_transactions.get(transaction_key);
            }

        if (connection != null)
            {
            if (this.search_connection != search)
                {
                connection = null;
                }
            else
                {
                return connection;
                }
            }

        this.search_connection = search;

        Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();

        String user_name = this.user_name();
        String user_password = this.user_password();

        if (search)
            {
            user_name = this.search_user_name();
            user_password = this.search_user_password();
            }

        Properties connection_properties = new Properties();
        connection_properties.put("user", user_name);
        connection_properties.put("password", user_password);

        String connection_string = String.format("jdbc:oracle:thin:@%s:%s:%s", this.host(), this.port(), this.instance);

        connection = new NetDB_Connection(connection_string, connection_properties);
        NetDB_Connection.db_schema(schema);
        connection.session_id(session_id);

        return connection;
        }

    /**
     * Releases the connection before removing it from the table. A missing key is ignored, so a
     * second close of the same key does nothing.
     */
    protected void close_direct_connection(String transaction_key) throws SQLException
        {
        NetDB_Connection connection = null;

        synchronized (active_transactions)
            {
            connection = active_transactions.get(transaction_key);
            }

        if (connection != null)
            {
            connection.release();

            synchronized (active_transactions)
                {
                active_transactions.remove(transaction_key);
                }
            }
        }

    /**
     * Creates the Kerberos object only on the first call, so arguments given on later calls have
     * no effect. Keytab and principal are applied only when both are non-null.
     */
    private Kerberos kerberos(String keytab, String principal) throws Exception
        {
        if (this.kerberos == null)
            {
            this.kerberos = new Kerberos();
            if (keytab != null && principal != null)
                {
                this.kerberos.keytab(keytab).principal(principal);
                }
            }
        return kerberos;
        }

    /**
     * certify runs before certified_principal is read; the principal is then passed to
     * clean_principal with "/root" and null.
     */
    protected String read_user_netid() throws Exception
        {
        String net_id = "";

        Kerberos kerberos = kerberos(this.keytab, this.principal);
        kerberos.certify();
        net_id = 
                Kerberos.clean_principal(kerberos.certified_principal(), "/root", null);

        return net_id;
        }

    /**
     * Returns the stub produced by Handshake.initiate, which open_remote_connection then stores in
     * place of the unauthenticated one.
     */
    protected MCP_i remote_authenticate(MCP_i mcp) throws Exception
        {
        return Handshake.initiate(kerberos(this.keytab, this.principal), mcp, this.logger());
        }

    public String probe() throws Exception
        {
        return this.probe(false);
        }

    /**
     * Resolves the SRV hosts and queries each server's version. With no SRV entries, a temporary
     * entry built from host and port is added and then removed at the end. Output is a fixed-width
     * table; the text is always returned and printed only when print is true.
     */
    public String probe(Boolean print) throws Exception
        {
        int priority_length = 8;
        int host_length = 0;
        int version_length = 32;

        this.srv_resolve();

        Vector<String> results = new Vector<String>();
        Boolean direct_connection = false;

        // Direct mode drops the priority column in both the header and the rows.
        if (this.srv_hosts.size() == 0)
            {
            direct_connection = true;
            this.srv_hosts.add(new SRV_Record(0, 0, this.port, this.host));
            }

        //  First, examine the length of what will be printed...

        for (SRV_Record srv_record : this.srv_hosts)
            {
            String host_string = srv_record.host() + ":" + srv_record.port();

            if (host_string.length() > host_length)
                {
                host_length = host_string.length();
                }
            }

        // Column width is the longest host:port plus two; for example, a 14-character entry gives
        // width 16 and the format "  %8s  %16s  ".
        host_length += 2;

        String format = "  ";
        if (!direct_connection)
            {
            format += "%" + priority_length + "s  ";
            }
        format += "%" + host_length + "s  ";

        String title = "";
        String top = String.format(format, "priority", "server:port");
        if (direct_connection)
            {
            top = String.format(format, "server:port");
            }
        title += top + "version/status" + "\n  ";
        if (!direct_connection)
            {
            for (int cycle = 0; cycle < priority_length; cycle++)
                {
                title += "-";
                }
            title += "  ";
            }
        for (int cycle = 0; cycle < host_length; cycle++)
            {
            title += "-";
            }
        title += "  ";
        for (int cycle = 0; cycle < version_length; cycle++)
            {
            title += "-";
            }
        title += "\n";

        if (print)
            {
            System.out.print(title);
            }

        for (SRV_Record srv_record : this.srv_hosts)
            {
            String record = "";

            if (!direct_connection)
                {
                record = String.format(format, srv_record.priority(), srv_record.host() + ":" + srv_record.port());
                }
            else
                {
                record = String.format(format, srv_record.host() + ":" + srv_record.port());
                }

            // Each server is queried separately, and any failure is written into that server's row
            // instead of stopping the probe.
            MCP_i mcp = null;

            try
                {
                mcp = this.naming_lookup(srv_record.host(), srv_record.port());

                if (mcp != null)
                    {
                    record += mcp.server_version();
                    }
                else
                    {
                    record += "MCP was null.  Server is up, and the port is open, but not responding as expected.";
                    }
                }
            catch (Exception e)
                {
                String exception_message = e.getMessage();
                // Connection refusals are shortened to a fixed message; a server that rejects the
                // version-query method is asked for a version check so that its reply reveals the
                // compatible versions.
                if (exception_message.contains("Connection refused"))
                    {
                    exception_message = "Connection refused.";
                    }
                else if (exception_message.contains("method not supported by remote object"))
                    {
                    try
                        {
                        if (mcp != null)
                            {
                            //  This is just a second, hopefully redundant check.
                            mcp.check_client_version("incompatible client version");
                            }
                        else
                            {
                            exception_message = "Unable to determine server version (server is incompatible)";
                            }
                        }
                    catch (Exception e2)
                        {
                        //  Extract the compatible versions from the exception message thrown by the server.
                        exception_message = e2.getMessage();
                        // When the server's message matches the expected pattern, only the list of
                        // compatible versions is shown; otherwise the full message is kept.
                        Matcher matcher = expected_probe_error.matcher(exception_message);
                        if (matcher.matches())
                            {
                            if (matcher.groupCount() > 0)
                                {
                                exception_message = matcher.group(1);
                                }
                            }
                        }
                    }
                record += exception_message;
                }

            if (print)
                {
                System.out.println(record);
                }
            results.add(record);
            }

        if (direct_connection)
            {
            // Removes the temporary entry so that srv_select never treats the plain host as an SRV
            // result.
            this.srv_hosts = new Vector<SRV_Record>();
            }

        for (String record : results)
            {
            title += record + "\n";
            }

        return title;
        }

    /**
     * Does nothing without an SRV name. A lookup is repeated only when there is no cached result
     * or it is older than srv_age; the list is emptied first, so a failed query leaves it empty
     * and the timestamp unchanged.
     */
    protected void srv_resolve() throws Exception
        {
        if (this.srv_record == null || this.srv_record.equals(""))
            {
            return;
            }

        long current_time_milliseconds = new Date().getTime();
        if (this.srv_lookup == null || current_time_milliseconds - this.srv_lookup.getTime() > this.srv_age)
            {
            this.srv_hosts = new Vector<SRV_Record>();

            InitialDirContext idc = new InitialDirContext();
            String[] types =
                {
                "SRV"
                };
            Attributes attrs = idc.getAttributes("dns:/" + this.srv_record, types);
            idc.close();

            Attribute attr = attrs.get("SRV");
            if (attr == null)
                {
                // No SRV attribute in the DNS answer is fatal, and srv_lookup stays unset so that
                // the next call queries again.
                throw new Exception("No SRV records found for '" + this.srv_record + "'.");
                }

            for (int cycle = 0; cycle < attr.size(); cycle++)
                {
                srv_hosts.add(new SRV_Record((String) attr.get(cycle)));
                }

            Collections.sort(srv_hosts, new SRV_Record());

            this.srv_lookup = new Timestamp(current_time_milliseconds);
            }
        }

    /**
     * Walks the sorted entries, skips the one used last time, and takes the first server that
     * answers and accepts Handshake.client_version, setting host and port from it. Failures are
     * logged and collected. The exception fires only if no host was ever set and the port is still
     * 0.
     */
    protected void srv_select() throws Exception
        {
        String exclude_this = "";

        if (this.used_srv != null)
            {
            exclude_this = this.used_srv.toString();
            }

        String failed_results = "";
        for (SRV_Record srv : this.srv_hosts)
            {
            if (srv.toString().equals(exclude_this))
                {
                continue;
                }

            try
                {
                MCP_i mcp = this.naming_lookup(srv.host(), srv.port());

                if (mcp == null)
                    {
                    continue;
                    }
                mcp.check_client_version(Handshake.client_version());
                host(srv.host());
                port(srv.port());
                this.used_srv = srv;
                break;
                }
            catch (Exception e)
                {
                // A trailing dot from the DNS name is removed only for the error text.
                String host = srv.host();
                if (host.endsWith("."))
                    {
                    host = host.substring(0, host.length() - 1);
                    }
                String failed_result = "  " + host + ":" + srv.port() + " reported error:\n    " + e.getMessage() + "\n";

                failed_results += failed_result;
                logger.warning(failed_result);
                }
            }

        if (this.host == null && this.port == 0)
            {
            throw new Exception("Could not connect to NetDB service " + this.passed_srv + ".\n  " + failed_results.trim());
            }
        }

    private MCP_i naming_lookup() throws Exception
        {
        return naming_lookup(host(), port());
        }

    /**
     * Probes the TCP port before the RMI registry lookup. The wait doubles after each attempt: a
     * 500 ms timeout with 3 tries waits 500, 1000, then 2000 ms. A non-positive timeout skips the
     * probe, and a non-positive try count becomes 1.
     */
    private MCP_i naming_lookup(String host, Integer port) throws Exception
        {
        if (host == null)
            {
            host = "";
            }

        // Check that the port is reachable before the registry lookup
        InetSocketAddress remote = new InetSocketAddress(host, port);

        boolean success = false;
        int tries = 0;
        int max_tries = Property.fetch_as_int("rmi.server.discovery.max_tries", Property.DEFAULT_RMI_SERVER_DISCOVERY_MAX_TRIES);
        int ms_wait = Property.fetch_as_int("rmi.server.discovery.timeout", Property.DEFAULT_RMI_SERVER_DISCOVERY_TIMEOUT);

        if (max_tries <= 0)
            max_tries = 1;
        if (ms_wait <= 0)
            success = true;

        while (!success && tries < max_tries)
            {
            Socket socket = new Socket();
            try
                {
                socket.connect(remote, ms_wait);
                success = true;
                }
            catch (IOException e)
                {
                }
            finally
                {
                try
                    {
                    socket.close();
                    }
                catch (IOException e)
                    {
                    }
                }

            tries += 1;
            ms_wait += ms_wait;
            }

        if (success)
            {
            // The object bound as "MCP" is asked to spawn a stub, and that stub is what callers
            // receive.
            Registry registry = LocateRegistry.getRegistry(host, port);
            if (registry != null)
                {
                return ((MCP_i) registry.lookup("MCP")).spawn();
                }
            else
                {
                return null;
                }
            }
        else
            {
            throw new Exception("Host not reachable.");
            }
        }

    /**
     * A new connection runs resolve, select, lookup and authenticate in that order, because each
     * step depends on the previous one. An existing stub is checked by a fresh lookup of the
     * current host; if that fails, the stub is dropped and the method calls itself, so selection
     * skips the server used last.
     */
    protected Remote open_remote_connection() throws Exception, NotBoundException, MalformedURLException, RemoteException
        {
        if (this.mcp == null)
            {
            this.srv_resolve();
            this.srv_select();
            this.mcp = this.naming_lookup();

            this.mcp = this.remote_authenticate(this.mcp);
            }
        else
            {
            try
                {
                this.naming_lookup();
                }
            catch (Exception e)
                {
                this.mcp = null;

                return this.open_remote_connection();
                }
            }

        return this.mcp;
        }

    protected void close_remote_connection()
        {
        //  Remote connections need no release
        }

    /**
     * Rollback errors are swallowed so that the stub is always cleared; the next remote call then
     * reconnects and re-authenticates.
     */
    protected void terminate_remote_connection(String transaction_key)
        {
        try
            {
            this.rollback_transaction(transaction_key);
            }
        catch (Exception e)
            {
            //  Rollback failures are ignored
            }

        this.mcp = null;
        }

    public static void defined_or_die(Datastore datastore) throws No_Datastore_Defined
        {
        if (datastore == null)
            {
            throw new No_Datastore_Defined("No NetDB datastore defined.");
            }
        }

    /**
     * Every remote_* accessor first ensures a live, authenticated stub through
     * open_remote_connection, then returns one service interface from it.
     */
    public Access_i remote_access() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.access();
        }

    public Address_Space_i remote_address_space() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.ip_address_space();
        }

    public AdminTeam_i remote_admin_team() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.admin_team();
        }

    public Default_i remote_default() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.global_default();
        }

    public DHCPoption_i remote_dhcp_option() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.dhcp_option();
        }

    public DHCPservice_i remote_dhcp_service() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.dhcp_service();
        }

    public Domain_i remote_domain() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.domain();
        }

    public IPaddress_i remote_ip_address() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.ip_address();
        }

    public Interface_i remote_interface() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.iface();
        }

    public InterfaceType_i remote_interface_type() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.interface_type();
        }

    public Directory_i remote_directory() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.directory();
        }

    public Location_i remote_location() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.location();
        }

    public Log_i remote_log() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.log();
        }

    public MXrecord_i remote_mx_record() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.mx_record();
        }

    public Make_i remote_make() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.make();
        }

    public Model_i remote_model() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.model();
        }

    public ModelType_i remote_model_type() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.model_type();
        }

    public Name_i remote_name() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.name();
        }

    public Network_i remote_network() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.network();
        }

    public Node_i remote_node() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.node();
        }

    public NodeType_i remote_node_type() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.node_type();
        }

    public OS_i remote_os() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.os();
        }

    public Organization_i remote_organization() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.organization();
        }

    public Owner_i remote_owner() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.owner();
        }

    public Person_i remote_person() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.person();
        }

    public State_i remote_state() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.state();
        }

    public User_i remote_user() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.user();
        }

    public SS_i remote_simple_search() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.simple_search();
        }

    /**
     * Like the other accessors, the call may reselect a server when the current one no longer
     * answers the check in open_remote_connection.
     */
    public Full_Search_i remote_full_search() throws Exception
        {
        this.open_remote_connection();

        return this.mcp.full_search();
        }
    }
