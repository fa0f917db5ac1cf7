package stanford.netdb;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.Cache;

/***************************************************************************
 * <strong>The main Privilege object</strong>
 *
 * @see          Record
 * @see          NetDB
 ***************************************************************************
 */
public final class Privilege extends Record <Privilege> {
    
    /*************************************************************
     * MEMBER VARIABLES
     *************************************************************/
    
    private static final long serialVersionUID = 1L;
    
    /** The name of this object's template (fully qualified) */
    public static String template_name = 
	"templates/toString/privilege.tmpl";
    
    /** The id uniquely describing the Privilege. This ID will
     * be used and displayed in place of the human-readable name
     * when possible. 
     */
    private Integer id = null;
    
    /** The (unique) name of this Privilege */
    private String name = null;
    
    /** The human readable name of this Privilege */
    private String display_name = null;
    
    /** The comments regarding this Privilege */
    private String comment = "";
    
    /** Whether or not this Privilege (permission) is available
     * by default. */
    private Boolean default_access = false;
    
    
    /**
     * The name for the cached version of the Privileges list.
     */
    private static String CACHE_NAME = "Privilege";


    /*************************************************************
     * CONSTRUCTORS
     *************************************************************/
    
    /**
     * Builds a new Privilege that is initialized to
     * contain no data.
     */
    public Privilege () {
	super();
	init();
    }
    
    
    /**
     * Creates a new Privilege using the name provided.
     *
     * @param name The unique name of the Privilege.
     */
    public Privilege (String name) {
	super();
	init(name);
    }
    
    /**
     * Creates a new Privilege using the name and display name provided.
     *
     * @param name The unique name of the Privilege.
     * @param display_name The human readable name of the Privilege.
     */
    public Privilege (String name, String display_name) {
	super();
	init(name,display_name);
    }
    
    
    /**
     * Initializes the object for the given datastore.
     *
     * @param datastore A NetDB_Datastore object desribing the
     * datastore for this object.
     */
    public Privilege (NetDB_Datastore datastore) {
	super(datastore);
	init();
    }

    
    /**
     * Initializes the object for the given datastore.
     *
     * @param datastore A NetDB_Datastore object desribing the
     * datastore for this object.
     * @param name The unique name of the Privilege.
     */
    public Privilege (NetDB_Datastore datastore,
		       String name) {
	super(datastore);
	init(name);
    }

    
    /**
     * Initializes the object for the given datastore.
     *
     * @param datastore A NetDB_Datastore object desribing the
     * datastore for this object.
     * @param name The unique name of the Privilege.
     * @param display_name The human readable name of the Privilege.
     */
    public Privilege (NetDB_Datastore datastore,
		       String name, String display_name) {
	super(datastore);
	init(name,display_name);
    }

    
    /**
     * Initializes the object for the given datastore and id.
     * Do not load the object (since the calling method
     * should already know more about it).
     *
     * @param datastore A NetDB_Datastore object desribing the
     * datastore for this object.
     * @param id The unique id of the Privilege.
     */
    protected Privilege (NetDB_Datastore datastore,
			    Integer id) {
	super(datastore);
	// This constructor does not call init. Name and display name stay null until handle() or a
	// load fills them.
	this.id = id;
    }
    

    /*************************************************************
     * GET/SET METHODS
     *************************************************************/
    
    /**
     * Basic initializations.
     */
    private void init () {
	init (null, null, null, null);
    }
    
    
    /**
     * Basic initializations.
     *
     * @param name The unique name of the Privilege.
     */
    private void init (String name) {
	init (name, null, null, null);
    }
    
    
    /**
     * Basic initializations.
     *
     * @param name The unique name of the Privilege.
     * @param display_name The human readable name of the Privilege.
     */
    private void init (String name, String display_name) {
	init (name, display_name, null, null);
    }
    
    
    /**
     * Basic initializations. Only non-null values are applied.
     *
     * @param name The unique name of the Privilege.
     * @param display_name The human readable name of the Privilege.
     * @param comment The comment for the Privilege.
     * @param default_access Whether the Privilege is granted by default.
     */
    private void init (String name, String display_name,
		       String comment, Boolean default_access) {
	// A null argument leaves the field at its declared default, so comment stays "" and
	// default_access stays false.
	if ( name != null ) name(name);
	if ( display_name != null ) display_name(display_name);
	if ( comment != null ) comment(comment);
	if ( default_access != null ) default_access(default_access);
    }
    
    
    /**
     * Returns the id of the Privilege.
     *
     * @return Integer The id of the Privilege.
     */
    public Integer id()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete ( this.id, NetDB.unset_integer, "Privilege.id");
	return this.id;
    }
    
    
    /**
     * Returns the name of the Privilege.
     *
     * @return String The name of the Privilege.
     */
    public String name()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete ( this.name, NetDB.unset_string, "Privilege.name");
	return this.name;
    }
    
    
    /**
     * Returns the display name of the Privilege.
     *
     * @return String The display name of the Privilege.
     */
    public String display_name()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete ( this.display_name, NetDB.unset_string, "Privilege.display_name");
	return this.display_name;
    }
    
    
    /**
     * Returns the comment for the Privilege.
     *
     * @return String The comment for the Privilege.
     */
    private String comment()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete ( this.name, NetDB.unset_string, "Privilege.comment");
	return this.comment;
    }
    
    
    /**
     * Determines whether or not the specified Privilege is available
     * by default or not.
     *
     * @return Boolean True if the requested privilege is granted
     * by default, or false otherwise.
     */
    private Boolean default_access()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete ( this.name, NetDB.unset_string, "Privilege.default_access");
	return this.default_access;
    }
    
    
    /**
     * Returns the handle uniquely identifying the object. In a
     * Record object, the handle is the unique identifying value
     * for the object (versus individual objects, which are also
     * uniquely identified by the id).
     *
     * @return String The 'handle' uniquely identifying the
     * Record object.
     */
    public String handle()
	throws Exception {
	/**
	 * If you have it, return it.
	 */
	if (( this.name != null )&&( this.name != NetDB.unset_string ))
	    return this.name;
	else if ( this.id != null ) {
	    // The looked-up name is kept in this.name, so later calls return it without another
	    // datastore round trip.
	    this.name = handle(this.id);
	    return this.name;
	} else {
	    // With neither a name nor an id there is nothing to resolve the handle from.
	    throw new Insufficient_Information("The handle was not found"
					       +" and could not be loaded.");
	}
    }
    

    /**
     * Sets the unique name (handle) of the Privilege, allowing for
     * chainability to other methods that modify this Privilege.
     *
     * @param name A String describing the unique name of the
     * Privilege.
     * @return Privilege The Privilege object intself (for
     * chaining).
     */
    private Privilege name (String name){
	this.name = name;
	return this;
    }
    
    
    /**
     * Sets the display name of the Privilege, allowing for
     * chainability to other methods that modify this Privilege.
     *
     * @param display_name A String describing the human readable
     * name of the Privilege.
     * @return Privilege The Privilege object intself (for
     * chaining).
     */
    private Privilege display_name (String display_name){
	this.display_name = display_name;
	return this;
    }
    
    
    /**
     * Sets the comment of the Privilege, allowing for
     * chainability to other methods that modify this Privilege.
     *
     * @param comment A String describing the comment for the
     * Privilege.
     * @return Privilege The Privilege object intself (for
     * chaining).
     */
    private Privilege comment (String comment){
	this.comment = comment;
	return this;
    }
    
    
    /**
     * Sets whether the Privilege is granted by default, allowing for
     * chainability to other methods that modify this Privilege.
     *
     * @param default_access A Boolean describing whether the
     * Privilege is granted by default.
     * @return Privilege The Privilege object intself (for
     * chaining).
     */
    private Privilege default_access (Boolean default_access){
	this.default_access = default_access;
	return this;
    }
    
    
    /**
     * Removes all values currently associated with
     * the object (ala set to null). The parent object
     * is also removed. Please note that this will remove
     * all data assigned to the current object, not data
     * associated with any underlying NetDB objects. Do
     * not attempt to write an object that has been
     * unlinked to the database.
     *
     * @return Privilege The formerly loaded object,
     * now unloaded (empty).
     */
    public Privilege unlink () {
	super.unlink();
	// Only id is cleared at this level.
	this.id = null;
	return this;
    }
    
    
    /*************************************************************
     * INTERNAL METHODS
     *************************************************************/
    
    
    /**
     * Performs a recursive update. This is for internal use only.
     * It does the actual work of updating in recursive updates.
     *
     * Warning: Do not Thread this method. Otherwise, all bets are
     * off.
     *
     * @param datastore Datastore object representing the original
     * datastore.
     * @param object NetDB object to match to the current object
     * (in the database).
     */
    protected void perform_deep_update (NetDB_Datastore datastore,
					NetDB object) throws Exception {
	// The parent's update runs first, before this class copies its own fields.
	super.perform_deep_update(datastore, object);

	// Fields are copied straight from the other object, without the completing getters, so no load
	// is triggered. The cast throws ClassCastException if the object is not a Privilege.
	this.id = ((Privilege)object).id;
	this.name = ((Privilege)object).name;
	this.display_name = ((Privilege)object).display_name;
	this.comment = ((Privilege)object).comment;
	this.default_access = ((Privilege)object).default_access;
    }
    
    
    /**
     * Returns a short string listing the primary attributes required
     * on a single Privilege.
     * 
     * @return String A short string listing the minimum required
     * Privilege attributes.
     */
    public String single_value_attributes () {
	// Raw fields are used without completing them, so an unloaded object prints "null null".
	return name+" "+display_name;
    }

    
    /**
     * This method initializes any data elements within the 
     * current object.  *** NEVER loads data from the database.
     */
    protected void initialize_member_data () {
	super.initialize_member_data();
	// Only null fields receive the unset sentinels; fields that already hold values keep them.
	// This method never reads the datastore.
	if ( id == null ) this.id = NetDB.unset_integer;
	if ( name == null ) this.name = NetDB.unset_string;
	if ( display_name == null ) this.display_name = NetDB.unset_string;
	if ( comment == null ) this.comment = NetDB.unset_string;
	if ( default_access == null ) this.default_access = NetDB.unset_boolean;
    }
    
    
    /**
     * Flags an individual method as being defined. In theory, if you
     * tell us that field is defined, you should have a value for it
     * that is, at once, correct and not going to be changed.
     *
     * @param field A Field object describing the field to be flagged.
     */
    protected void flag_field_as_defined (Field field) {
	super.flag_field_as_defined(field);
	// Only the flagged field is changed, and only if it still holds the unset sentinel. id has no
	// case here.
	if ( field == Field.NAME ) {
	    if ( NetDB.unset_string.equals(this.name) ) {
		this.name = null;
	    }

	} else if ( field == Field.DISPLAY_NAME ) {
	    if ( NetDB.unset_string.equals(this.display_name) ) {
		this.display_name = null;
	    }

	} else if ( field == Field.COMMENT ) {
	    if ( NetDB.unset_string.equals(this.comment) ) {
		this.comment = null;
	    }

	} else if ( field == Field.DEFAULT_ACCESS ) {
	    if ( this.default_access == NetDB.unset_boolean ) {
		this.default_access = null;
	    }
	}
    }

    
    /**
     * Resets any (n)obvious default data values to null. This is
     * used to ensure that we don't accidentally try to commit
     * improper data to the database.
     */
    protected void clear_default_member_data () {
	// This reverses initialize_member_data: unset sentinels go back to null so they cannot be
	// written out as real data.
	super.clear_default_member_data();
	if ( this.id == NetDB.unset_integer ) this.id = null;
	if ( NetDB.unset_string.equals(this.name) ) this.name = null;
	if ( NetDB.unset_string.equals( this.display_name) ) this.display_name = null;
	if ( NetDB.unset_string.equals( this.comment) ) this.comment = null;
	if ( this.default_access == NetDB.unset_boolean ) this.default_access = null;
    }


    /*************************************************************
     * PUBLIC METHODS - TOSTRING
     *************************************************************/
    
    /**
     * Converts the object into an output string.
     *
     * @return String A String describing the object in a verbose format.
     */
    public String toString () {
	String result = "";
	try {
	    // Full format with recursion is used. Any exception is logged and an empty string is
	    // returned, because toString cannot throw a checked exception.
	    result = toString ( NetDB.FORMAT.FULL, true);
	} catch ( Exception e ) {
	    logger().severe("An exception was encountered while attempting"
			    +" to convert a Privilege into a string:\n"+
			    Exception_Formatter.stack_trace(e));
	}
	return result;
    }
    
    
    /**
     * Converts the object into an output string.
     *
     * @param format A NetDB.FORMAT format describing which output
     * format to use.
     * @return String The newly formatted output string.
     */
    public String toString (NetDB.FORMAT format)
	throws Exception {
	// The single-argument form never recurses into associated objects.
	return toString(format,false);
    }
    
    
    /**
     * Converts the object into an output string, optionally dumping
     * all of the objects associated to this one as well.
     *
     * @param format A NetDB.FORMAT format describing which output
     * format to use.
     * @param recursive A Boolean describing whether or not the method
     * should dump all of the objects tied to the current object
     * as well.
     * @return String The newly formatted output string.
     */
    public String toString (NetDB.FORMAT format, Boolean recursive)
	throws Exception {
	return NetDB.toString(format, Privilege.template_name, "privilege", this, recursive);
    }
    
    
    /**
     * Returns the name of the Privilege associated with the
     * given ID.
     *
     * @param id The ID number for the requested Privilege.
     * @return String The name of the Privilege.
     */
    protected String handle (Integer id)
	throws Exception, No_Datastore_Defined {
	if ( this.datastore == null ) {
	    this.datastore = NetDB.default_datastore();
	}
	NetDB_Datastore.defined_or_die(this.datastore);
	String result = null;
	// Over RMI the lookup is delegated to the remote side. The finally block closes the remote
	// connection on success and on failure.
	if ( this.datastore.connection_type() == Datastore.TYPE.RMI ) {
	    try {
		result = this.datastore.remote_access().handle(id);
	    } catch ( Exception e ) {
		// The cleaned message becomes the new exception's text, and the original is kept as its
		// cause.
		throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"),e);
	    } finally {
		this.datastore.close_remote_connection();
	    }
	} else {
	    result = _handle(this.datastore, id);
	}
	
	return result;
    }
    
    
    /**
     * Returns the name of the Privilege associated with the
     * given ID (static method implementation).
     *
     * @param id The ID number for the requested Privilege.
     * @return String The name of the Privilege.
     */
    public static String _handle (NetDB_Datastore datastore, Integer id)
	throws Exception {
	NetDB.rmi_exception(datastore);
	String result = "";
	String transaction = "";
	try {
	    transaction = datastore.start_transaction(NetDB.current_method_name());
	    result = datastore.access().handle(transaction,id);
	} finally {
	    // This lookup only reads, so its transaction is always rolled back and never committed.
	    // The rollback runs even if access() throws. If start_transaction itself throws, rollback
	    // receives the empty string.
	    datastore.rollback_transaction(transaction);
	}
	
	return result;
    }
    
    
    /**
     * Verifies the Privilege with the given ID.
     * This method is used primarily internally.
     * 
     * @param id The ID of the Privilege to verify.
     * @return Integer ID for the Privilege.
     */
    protected Integer verify_or_die (Integer id)
	throws Exception {
	return verify_or_die (id, null);
    }
    
    
    /**
     * Returns the ID associated with the given Privilege name.
     * This method is used primarily internally.
     * 
     * @param name The name of the Privilege whose ID is desired.
     * @return Integer ID for the Privilege.
     */
    protected Integer verify_or_die (String name)
	throws Exception {
	return verify_or_die (null, name);
    }
    
    
    /**
     * Returns the ID associated with the given Privilege name.
     * This method is used primarily internally.
     * 
     * @param id The ID of the Privilege (optional).
     * @param name The name of the Privilege whose ID is desired.
     * @return Integer ID for the Privilege. Throws a Record_Not_Found
     * error if a match cannot be created.
     */
    protected Integer verify_or_die (Integer id, String name)
	throws Exception {
	if ( this.datastore == null ) {
	    this.datastore = NetDB.default_datastore();
	}
	NetDB_Datastore.defined_or_die(this.datastore);
	Integer result = null;
	if ( this.datastore.connection_type() == Datastore.TYPE.RMI ) {
	    try {
		result = this.datastore.remote_access().verify_or_die(id,name);
	    } catch ( Exception e ) {
		throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"),e);
	    } finally {
		this.datastore.close_remote_connection();
	    }
	} else {
	    // Passing "" makes _verify_or_die start, and then roll back, its own transaction.
	    result = _verify_or_die("",this.datastore, id, name);
	}
	
	return result;
    }
    
    
    /**
     * Returns the ID associated with the given Privilege name.
     * This method is used primarily internally.
     * 
     * @param transaction The transaction to use; a new one is started
     * (and rolled back) if empty.
     * @param id The ID of the Privilege (optional).
     * @param name The name of the Privilege whose ID is desired.
     * @return Integer ID for the Privilege. Throws a Record_Not_Found
     * error if a match cannot be created.
     */
    public static Integer _verify_or_die (String transaction, NetDB_Datastore datastore, Integer id, String name)
	throws Exception {
	NetDB.rmi_exception(datastore);
	Integer result = null;
	Boolean started = false;
	try {
	    // A transaction is started only when the caller passes none (null or ""). This lets the
	    // lookup join a caller's open transaction.
	    if (( transaction == null )||( transaction.equals("") )) {
		transaction = datastore.start_transaction(NetDB.current_method_name());
		started = true;
	    }
	    // The lookup goes by name when id is null, by id when name is null, and otherwise passes
	    // both. If both are null, the name branch is taken with a null name.
	    if ( id == null ) {
		result = datastore.access().verify_or_die(transaction,name);
	    } else if ( name == null ) {
		result = datastore.access().verify_or_die(transaction,id);
	    } else {
		result = datastore.access().verify_or_die(transaction,id,name);
	    }
	} finally {
	    // Only a transaction started here is rolled back; a caller's transaction is left open for
	    // the caller to finish.
	    if ( started ) datastore.rollback_transaction(transaction);
	}

	return result;
    }
    
    
    /**
     * Simply verifies if the current user has access to the 
     * current record type. Note that this method now relies on the
     * logged in user to be set.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (Record_Type type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore)null,type);
    }
    
    
    /**
     * Simply verifies if the current user has access
     * to the current record type.
     * 
     * @param type A String specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (String type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore)null,type);
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (User user, Record_Type type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore)null,user,type);
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param type A String specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (User user, String type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore)null,user,type);
    }
    
    
    /**
     * Simply verifies if the current user has access to either the
     * indicated object/record type or to the specific object indicated
     * by the object id provided.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @param record_id An id describing a specific object to be accessed (optional).
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (Record_Type type, Integer record_id)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore)null,type,record_id);
    }
    
    
    /**
     * Simply verifies if the current user has access to the 
     * current record type. Note that this method now relies on the
     * logged in user to be set.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, Record_Type type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	// All has_access overloads end in the four-argument form, where a null user_id means the
	// operating user. A null Record_Type throws at toString().
	return has_access(datastore,(Integer)null,type.toString(),(Integer)null);
    }
    
    
    /**
     * Simply verifies if the current user has access
     * to the current record type.
     * 
     * @param type A String specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, String type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access(datastore,(Integer)null,type,(Integer)null);
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, User user, Record_Type type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	Integer user_id = null;
	// A null user leaves user_id null, which selects the operating user.
	if ( user != null ) user_id = user.id();
	return has_access(datastore, user_id, type.toString(), (Integer)null);
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param type A String specifying the type of information to 
     * check.
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, User user, String type)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	Integer user_id = null;
	if ( user != null ) user_id = user.id();
	return has_access(datastore,user_id,type,(Integer)null);
    }
    
    
    /**
     * Simply verifies if the current user has access to either the
     * indicated object/record type or to the specific object indicated
     * by the object id provided.
     * 
     * @param type A Record_Type specifying the type of information to 
     * check.
     * @param record_id An id describing a specific object to be accessed (optional).
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, Record_Type type, Integer record_id)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access(datastore,(Integer)null,type.toString(),record_id);
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param user_id The id of the user to check (optional).
     * @param type A String specifying the type of information to 
     * check.
     * @param record_id An id describing a specific object to be accessed (optional).
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    protected static Boolean has_access (NetDB_Datastore datastore, Integer user_id, String type,
					 Integer record_id)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	// A null datastore falls back to the default one before the defined check.
	if (datastore == null) datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);
	Boolean result = false;
	if ( datastore.connection_type() == Datastore.TYPE.RMI ) {
	    try {
		// On the RMI path user_id is sent as given, even when it is null.
		result = datastore.remote_access().has_access(user_id, type, record_id);
	    } catch ( Exception e ) {
		throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"),e);
	    } finally {
		datastore.close_remote_connection();
	    }
	} else {
	    // Passing "" makes _has_access open and roll back its own transaction.
	    result = _has_access("", datastore, user_id, type, record_id);
	}
	return result;
    }
    
    
    /**
     * Simply verifies if the current user or an arbitrary user has access
     * to the current record type.
     * 
     * @param transaction The transaction to use; a new one is started
     * (and rolled back) if empty.
     * @param user_id The id of the user to check; the operating user
     * is used if null.
     * @param type A String specifying the type of information to 
     * check.
     * @param record_id An id describing a specific object to be accessed (optional).
     * @return Boolean True if the user has access, false
     * otherwise.
     */
    public static Boolean _has_access (String transaction, NetDB_Datastore datastore, Integer user_id, String type,
				       Integer record_id)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	NetDB.rmi_exception(datastore);
	// A null user_id falls back to the datastore's operating user. This check runs before any
	// transaction is opened, so a missing user fails without touching the datastore.
	if ( user_id == null ) {
	    User operating_user = datastore.operating_user();
	    if ( operating_user != null ) {
		user_id = operating_user.id();
	    } else throw new Insufficient_Information("A user must be"
						      +" specified, or an"
						      +" operating user must"
						      +" be set.");
	}
	
	Boolean result = false;
	Boolean started = false;
	try {
	    if (( transaction == null )||( transaction.equals("") )) {
		transaction = datastore.start_transaction(NetDB.current_method_name());
		started = true;
	    }
	    // A null record_id asks for access to the record type as a whole; otherwise access to that
	    // one record is checked.
	    if ( record_id == null ) {
		result = datastore.access().check_access(transaction,user_id,type);
	    } else {
		result = datastore.access().check_access(transaction,user_id,type,record_id);
	    }
	} finally {
	    if ( started ) datastore.rollback_transaction(transaction);
	}
	return result;
    }
    
    
    /**
     * Creates a new Privilege object, loads it from the default
     * datastore, and returns the newly loaded object.
     *
     * @param name The unique name of the requested record.
     * @return Privilege The newly built Object.
     */
    public static Privilege load (String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information,
	Record_Not_Found {
	return load(NetDB.default_datastore(),name);
    }
    
    
    /**
     * Creates a new Privilege object and loads it from 
     * a NetDB datastore.
     *
     * @param datastore A NetDB_Datastore describing the relevant
     * datastore.
     * @param name The unique name of the requested record.
     * @return Privilege The newly built Object.
     */
    public static Privilege load (NetDB_Datastore datastore, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information,
	Record_Not_Found {
	return load("",datastore,name);
    }
    
    
    /**
     * Creates a new Privilege object and loads it from 
     * a NetDB datastore.
     *
     * @param transaction The transaction to load within.
     * @param datastore A NetDB_Datastore describing the relevant
     * datastore.
     * @param name The unique name of the requested record.
     * @return Privilege The newly built Object.
     */
    private static Privilege load (String transaction, NetDB_Datastore datastore, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information,
	Record_Not_Found {
	Privilege privilege = new Privilege (datastore);
	privilege.load_object(transaction, name);
	return privilege;
    }
    
    
    /**
     * Loads the object requested from the underlying
     * datastore. If the object doesn't already exist in the
     * database, you will receive a Record_Not_Found exception.
     *
     * @param transaction The transaction to load within.
     * @param name The name of the Privilege to load.
     */
    protected synchronized void load_object (String transaction, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information,
	Record_Not_Found {
	
	if ( this.datastore == null ) {
	    this.datastore = NetDB.default_datastore();
	}
	NetDB_Datastore.defined_or_die (this.datastore);
	// A null or blank name, or the unset sentinel with no id, leaves nothing to load by. Without
	// this check the later steps would have no handle to work from.
	if (( name == null )||( name.trim().equals("") )
	    ||(( NetDB.unset_string.equals(name) )&&( this.id == null ))){
	    throw Insufficient_Information.missing_handle();
	}
	
	/**
	 * Get the name, in case it wasn't provided.
	 */
	if (( NetDB.unset_string.equals(name) )&&( this.id != null )) {
	    // The unset sentinel with a known id means the real name must be resolved. handle() uses
	    // this.name if it is already set, otherwise it looks the name up by id.
	    name = handle();
	}
	
	/**
	 * Make sure the object exists.
	 */
	if ( this.id == null ) {
	    // The id is looked up only when it is not already known. This runs before any cache work,
	    // so the existence check always comes first. A Privilege built with the protected id
	    // constructor skips this lookup.
	    this.id = verify_or_die(name);
	}
	
	/**
	 * Check to see if the cached list of privilege
	 * names is available.
	 */
	Cache cache = Cache.fetch_hashtable_cache(this.datastore.cache_name(CACHE_NAME));
	// The shared table is refetched only when the cache reports itself old; list() also overwrites
	// it on every call.
	if ( cache.is_old() ) {
	    cache.data(cacheable_list(this.datastore));
	}
	// The name is assigned only after verification, so a failed lookup leaves the previous name in
	// place.
	this.name = name;
	// The display name comes from the cached name-to-display-name table, not from a per-record
	// query. Hashtable.get returns null for a missing key, so a name the table lacks leaves
	// display_name null.
	this.display_name = (String)((Hashtable)cache.data()).get(name);
	
	// The object is marked as system created and loaded only after id, name and display name are
	// all in place.
	flag_as_system_created().flag_as_loaded();
    }
    
    
    /**
     * Returns all available Privileges from the default datastore.
     * 
     * @return Collection A sorted collection of all available
     * Privileges.
     */
    public static Collection<Privilege> list ()
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	return list(NetDB.default_datastore());
    }
    
    
    /**
     * Returns all available Privileges from the given datastore,
     * refreshing the cached list of names as well.
     * 
     * @return Collection A sorted collection of all available
     * Privileges.
     */
    public static synchronized Collection<Privilege> list (NetDB_Datastore datastore)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	// This method is static synchronized, so it locks the class. load_object locks the instance,
	// which is a different lock.
	if ( datastore == null ) datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);
	Vector<Privilege> result = new Vector<Privilege>();
	// A fresh table is fetched on every call, and the shared cache is overwritten with it so
	// load_object sees the same names.
	Hashtable table = cacheable_list(datastore);
	// A null table yields an empty list rather than an error.
	if ( table != null ) {
	    Cache.fetch_hashtable_cache(datastore.cache_name(CACHE_NAME)).data(table);
	    Enumeration keys = table.keys();
	    while ( keys.hasMoreElements() ) {
		String key = (String)keys.nextElement();
		// Each entry is built from the table alone, with no datastore lookup, so its id stays null
		// until something resolves it.
		Privilege privilege = new Privilege (datastore, key, (String)table.get(key));
		privilege.flag_as_system_created();
		result.add(privilege);
	    }
	}
	// Hashtable key order is unspecified; sorting gives callers a consistent order using
	// Privilege's inherited ordering.
	Collections.sort(result);
	return result;
    }
    
    
    /**
     * Returns a list of all available Privilege names.
     * 
     * @return Hashtable A hashtable containing a list of all
     * of the available names (unique) and their display names.
     */
    protected static Hashtable cacheable_list (NetDB_Datastore datastore)
	throws Exception, No_Datastore_Defined {
	if ( datastore == null ) datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);
	Hashtable result = null;
	// Over RMI the whole table is fetched remotely, and the connection is closed in the finally
	// block whether or not the call succeeds.
	if ( datastore.connection_type() == Datastore.TYPE.RMI ) {
	    try {
		result = datastore.remote_access().list();
	    } catch ( Exception e ) {
		throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"),e);
	    } finally {
		datastore.close_remote_connection();
	    }
	} else {
	    result = _list(datastore);
	}
	return result;
    }
    
    
    /**
     * Returns a list of all available Privileges
     * (static method implementation).
     * 
     * @return Hashtable A hashtable containing a list of all
     * of the available names and their display names.
     */
    public static Hashtable _list (NetDB_Datastore datastore)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
	NetDB.rmi_exception(datastore);
	Hashtable result = null;
	String transaction = "";
	try {
	    transaction = datastore.start_transaction(NetDB.current_method_name());
	    result = datastore.access().list(transaction);
	} finally {
	    datastore.rollback_transaction(transaction);
	}
	return result;
    }
    
    
    /**
     * Privileges cannot be deleted; this always throws.
     *
     * @param datastore A NetDB_Datastore object describing
     * the datastore.
     * @throws Not_Implemented Always.
     */
    public void delete (NetDB_Datastore datastore)
        throws Not_Implemented {
        // Record.delete() reaches this method as well, so every delete path on a Privilege throws
        // Not_Implemented.
        throw new Not_Implemented("This class cannot"
				  +" currently be deleted.");
    }
    
    
    /**
     * Privileges cannot be deleted; this always throws.
     *
     * @param name A String describing the unique name of the
     * record to delete.
     * @throws Not_Implemented Always.
     */
    public static void delete (String name)
        throws Not_Implemented {
        // This forwards to the overload that always throws, so deleting by name never reaches the
        // datastore.
        delete (NetDB.default_datastore(), name);
    }
    
    
    /**
     * Privileges cannot be deleted; this always throws.
     *
     * @param datastore A NetDB_Datastore object describing
     * the datastore.
     * @param name A String describing the unique name of the
     * record to delete.
     * @throws Not_Implemented Always.
     */
    public static void delete (NetDB_Datastore datastore, String name)
        throws Not_Implemented {
        throw new Not_Implemented("This class cannot"
				  +" currently be deleted.");
    }

    
    /** 
     * Privileges cannot be committed; this always throws.
     *
     * @param datastore A NetDB_Datastore object describing
     * the datastore.
     * @throws Not_Implemented Always.
     */
    public Privilege commit (NetDB_Datastore datastore)
        throws Not_Implemented {
        // Record.commit() delegates here, so a Privilege can never be written through either
        // commit.
        throw new Not_Implemented("This class cannot"
				  +" currently be committed.");
    }
    
    
} // end of final Privilege
