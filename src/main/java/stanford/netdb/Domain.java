/*
 * Holds one network domain record and moves it between memory and a NetDB datastore, either
 * directly through datastore transactions or through a remote RMI proxy. Fields start as null, and
 * initialize_member_data swaps those nulls for NetDB's unset sentinels. Getters hand unset fields
 * to the base class's completion helpers before returning them. Most datastore operations choose a
 * path by connection type: the RMI path calls remote_domain and always closes the remote
 * connection, and the direct path calls an underscore-prefixed method that opens and closes its
 * own transaction unless a caller passes one in. Writes rely on the lock timestamp that
 * lock_record or insert stores, which update, owner changes and unlock pass back to the datastore.
 */
package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Lock_Result;

/**
 * A NetDB Domain
 */
public final class Domain extends Lockable <Domain> {

    /**
     * The name of the template used to output this object
     */
    public static String template_name = "templates/toString/domain.tmpl";

    // an implementation detail required for serializability
    private static final long serialVersionUID = 1L;

    /**
     * Types of access that groups may be granted to a domain
     */
    public enum ACCESS_TYPE {
        /**
         * Specifies the groups permitted to modify the domain.
         */
        MODIFY_DOMAIN ("domain"),

        /**
         * Specifies the groups permitted to create names within the parent domain.
         */
        CREATE_NAMES_IN_DOMAIN ("domain_assign"),

        /**
         * Specifies the groups permitted to use the parent domain in names.
         */
        USE_DOMAIN_AS_NAME ("domain_use");

        /**
         * Datastore-side label for the access type, returned by toString and sent to owner().add
         * and owner().remove during commit; for example CREATE_NAMES_IN_DOMAIN.toString() yields
         * "domain_assign".
         */
        private String value = null;
        ACCESS_TYPE (String s) { value = s; }
        public String toString () { return value; }
    }

    /**
     * Current object attributes
     */
    private Integer              id                   = null;
    /**
     * Each attribute is null when never given, an identity-compared NetDB unset sentinel once
     * initialize_member_data has run, or a real value; the getters, setters and flag methods below
     * all test for these three states.
     */
    private Domain_Name          name                 = null;
    private Boolean              limited              = null;
    private Boolean              delegated            = null;
    private String               comment              = null;
    /**
     * Two of the three access lists; the MODIFY_DOMAIN list lives in the groups attribute, which
     * this class reads and writes but does not declare.
     */
    private Multi_Value_Attribute <Group> create_names_in_groups
                                                      = null;
    private Multi_Value_Attribute <Group> use_as_name_groups
                                                      = null;

    /**
     * Initialize a new object.
     */
    public Domain () {
        // Sets nothing, because init only copies non-null arguments; every attribute keeps its
        // default until set or loaded.
        init();
    }
    /**
     * Initialize a new object with the provided name.
     *
     * @param name a NetDB Domain_Name object.
     */
    public Domain (Domain_Name name) {
        // Only the name is applied; limited, delegated and comment stay as they were.
        init(name);
    }
/**
     * Initialize a new object with the provided name.
     *
     * @param name a NetDB Domain_Name object.
     * @param limited whether the address space is limited.
     * @param delegated whether the address space has been delegated to another organization.
     * @param comment comments about the domain.
     */
    public Domain (Domain_Name name, Boolean limited, Boolean delegated, String comment) {
        init(name, limited, delegated, comment);
    }
    /**
     * Initialize a new object with the provided datastore.
     */
    public Domain (NetDB_Datastore datastore) {
        // Binds the datastore through the base constructor before init runs, so attributes set by
        // init belong to an already-bound object.
        super(datastore);
        init();
    }
    /**
     * Initialize a new object with the provided name and datastore.
     *
     * @param name a NetDB Domain_Name object.
     */
    public Domain (NetDB_Datastore datastore, Domain_Name name) {
        super(datastore);
        init(name);
    }
    /**
     * Initialize a new object with the provided datastore.
     */
    public Domain (NetDB_Datastore datastore, Domain_Name name, Boolean limited, Boolean delegated, String comment) {
        super(datastore);
        init(name, limited, delegated, comment);
    }
    /**
     * Initialize the object's state, setting only the attributes that were
     * provided (non-null).
     */
    private void init () {
        // Funnels into the four-argument init so the null-skipping rule lives in one place.
        init (null, null, null, null);
    }
    private void init (Domain_Name name) {
        init (name, null, null, null);
    }
    private void init (Domain_Name name, Boolean limited, Boolean delegated, String comment) {

        // A null argument means "not provided" and is skipped, so it never overwrites a value or
        // sentinel already held; an explicit false for limited or delegated is still applied.
        if (null != name) {
            name(name);
        }
        if (null != limited) {
            limited(limited);
        }
        if (null != delegated) {
            delegated(delegated);
        }
        if (null != comment) {
            comment(comment);
        }
    }

    /**
     * Get the 'id' attribute of this object
     */
    public Integer id () throws Exception, No_Datastore_Defined, Insufficient_Information {

        // The id is looked up only when complete_required says it still needs completing; the
        // lookup resolves the handle to an ID first, then lets complete() fill the remaining
        // fields.
        if (complete_required (id, NetDB.unset_integer, "Domain.id")) {
            
            // Needs a usable handle: with neither a name nor an id, handle() throws
            // Insufficient_Information, and the stored id is never reached.
            verify_or_die();
            
            complete();
        }

        return id;
    }

    /**
     * Get the 'name' attribute of this object.
     */
    public Domain_Name name () throws Exception, No_Datastore_Defined, Insufficient_Information {

        // Passes the field, its unset sentinel and a label to internal_complete before returning
        // the field, so a name left unset may be filled from the datastore first.
        internal_complete (name, NetDB.unset_domain_name, "Domain.name");

        return name;
    }

    /**
     * Determine if the address space for this domain is limited.
     */
    public Boolean is_limited () throws Exception, No_Datastore_Defined, Insufficient_Information {

        internal_complete (limited, NetDB.unset_boolean, "Domain.limited");

        return limited;
    }
    
    /**
     * Determine if this domain has been delegated to another organization.
     */
    public Boolean is_delegated () throws Exception, No_Datastore_Defined, Insufficient_Information {

        internal_complete (delegated, NetDB.unset_boolean, "Domain.delegated");

        return delegated;
    }

    /**
     * Get the limited attribute (same as is_limited)
     */
    public Boolean limited () throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // Alias kept so limited and limited(Boolean) read as a getter and setter pair; it goes
        // through the same completion step as is_limited.
        return is_limited ();
    }
    
    /**
     * Get the delegated attribute (same as is_delegated)
     */
    public Boolean delegated () throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // Alias for is_delegated with the same completion behaviour.
        return is_delegated ();
    }

    /**
     * Get the 'comment' attribute of this object.
     */
    public String comment () throws Exception, No_Datastore_Defined, Insufficient_Information  {
        
        // Comments use the string sentinel, which elsewhere in this class is compared with equals
        // rather than by identity.
        internal_complete (comment, NetDB.unset_string, "Domain.comment");
        
        return comment;
    }

    /**
     * Get a collection of groups having the specified access to this domain. 
     */
    public Collection<Group> get_acl(ACCESS_TYPE acl_type) throws Exception, No_Datastore_Defined, Insufficient_Information {

        // Each access type maps to its own list; the list is completed first, and a list still
        // null or still the sentinel yields a fresh empty collection, so callers can iterate
        // without a null check.
        if (acl_type == ACCESS_TYPE.MODIFY_DOMAIN) {
            internal_complete (groups, NetDB.unset_mva_group, "Domain.groups");
            // The sentinel is compared by identity, so only the shared unset object counts as
            // unset; an empty list built by extract or grant_access returns its (empty) values.
            if (null != groups && NetDB.unset_mva_group != groups)
                return groups.all_values();

            return new Multi_Value_Attribute <Group> ().all_values ();
        }

        if (acl_type == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN) {
            internal_complete (create_names_in_groups, NetDB.unset_mva_group,
                               "Domain.create_names_in_groups");
            if (null != create_names_in_groups && NetDB.unset_mva_group != create_names_in_groups)
                return create_names_in_groups.all_values();
        
            return new Multi_Value_Attribute <Group> ().all_values ();
        }

        if (acl_type == ACCESS_TYPE.USE_DOMAIN_AS_NAME) {
            internal_complete (use_as_name_groups, NetDB.unset_mva_group,
                               "Domain.use_as_name_groups");
            if (null != use_as_name_groups && NetDB.unset_mva_group != use_as_name_groups)
                return use_as_name_groups.all_values();

            return new Multi_Value_Attribute <Group> ().all_values ();
        }
        
        // Reached only when acl_type is null, since each of the three enum constants returns
        // above.
        return null;
    }
    
    /**
     * Get the object's human-readable identifier.
     */
    public String handle () throws Exception {
        
        // Prefers the in-memory name; otherwise, with an id, it loads the name from the datastore
        // through handle(Integer), which also stores it in the name field.
        if (null != name && NetDB.unset_domain_name != name) {

            return name.handle();
        }
        else if (null != id) {
            
            // Try to retrieve the handle from the datastore
            name = handle (id);
            
            return name.handle();
        }
        
        // Thrown when the name is unset and the id is null, so there is nothing to look the domain
        // up by.
        throw new Insufficient_Information ("The handle was not found and could not be loaded.");
    }
    
    /**
     * Set the 'id' attribute of this object
     */
    protected Domain id (Integer id) {
        
        // Protected so only this package and subclasses can assign a database ID; the public API
        // resolves IDs through the datastore.
        this.id = id;
        return this;
    }

    /**
     * Set the name of this object
     */
    public Domain name (Domain_Name name) {

        this.name = name;
        return this;
    }

    /**
     * Specify whether the address space is limited.
     */
    public Domain limited (Boolean limited) {

        this.limited = limited;
        return this;
    }

    /**
     * Specify whether this domain has been delegated to another organization.
     */
    public Domain delegated (Boolean delegated) {

        this.delegated = delegated;
        return this;
    }

    /**
     * Provide additional information about this domain
     */
    public Domain comment (String comment) {
        
        this.comment = comment;
        return this;
    }

    /**
     * Grant a specific type of access to this domain to the specified group
     */
    public Domain grant_access (Group group, ACCESS_TYPE permission) {

        // Each branch replaces a null or sentinel list with a new empty one before adding, so the
        // first grant on a fresh object starts a real list. A null permission matches no branch
        // and changes nothing.
        if (permission == ACCESS_TYPE.MODIFY_DOMAIN) {

            if (null == groups || NetDB.unset_mva_group == groups)
                groups = new Multi_Value_Attribute <Group> ();

            groups.add(group);
        }
        else if (permission == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN) {

            if (null == create_names_in_groups ||
                NetDB.unset_mva_group == create_names_in_groups)
                create_names_in_groups = new Multi_Value_Attribute <Group> ();

            create_names_in_groups.add(group);
        }
        else if (permission == ACCESS_TYPE.USE_DOMAIN_AS_NAME) {

            if (null == use_as_name_groups ||
                NetDB.unset_mva_group == use_as_name_groups)
                use_as_name_groups = new Multi_Value_Attribute <Group> ();

            use_as_name_groups.add(group);
        }
            
        return this;
    }
    /**
     * Grant a specific type of access to this domain to the specified groups
     */
    public Domain grant_access (Collection<Group> acl, ACCESS_TYPE permission) {

        // Applies the single-group grant to each element in iteration order; a null collection
        // throws NullPointerException from the enhanced for loop.
        for (Group group : acl) {

            grant_access (group, permission);
        }
        
        return this;
    }

    /**
     * Revoke a specific type of access to this domain to the specified group
     */
    public Domain revoke_access (Group group, ACCESS_TYPE permission) {

        // Only a null list is skipped; a list that is still the sentinel is passed to remove like
        // any other list.
        if (permission == ACCESS_TYPE.MODIFY_DOMAIN) {
            
            if (null != groups) {
                
                groups.remove (group, true);
            }
        }
        else if (permission == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN) {
            
            if (null != create_names_in_groups) {
                
                create_names_in_groups.remove (group, true);
            }
        }
        else if (permission == ACCESS_TYPE.USE_DOMAIN_AS_NAME) {
            
            if (null != use_as_name_groups) {
                
                use_as_name_groups.remove (group, true);
            }
        }
        
        return this;
    }
    /**
     * Revoke a specific type of access to this domain to the specified group
     */
    public Domain revoke_access (Collection<Group> acl, ACCESS_TYPE permission) {

        // Revokes each group in turn through the single-group overload; a null collection throws
        // NullPointerException.
        for (Group group : acl) {

            revoke_access (group, permission);
        }
        
        return this;
    }

    /**
     * When binding an object to a datastore, mark appropriate member objects as
     * related by calling their bind method as well. This serves to maintain
     * references across multiple objects.
     *
     * @param datastore the NetDB_Datastore to which this object will be bound.
     */
    public Domain bind (NetDB_Datastore datastore) throws No_Datastore_Defined {

        // The base class binds this object, then the two name-related access lists are bound to
        // the same datastore so their groups resolve against it too.
        super.bind (datastore);

        bind_children (create_names_in_groups, datastore);
        bind_children (use_as_name_groups,     datastore);
        
        return this;
    }
    /**
     * Remove datastore binding from all member objects.
     */
    public Domain unbind () {
        
        // Mirrors bind: the base unbinding runs first, then the same two access lists are
        // released.
        super.unbind();

        unbind_children (create_names_in_groups);
        unbind_children (use_as_name_groups);
        
        return this;
    }
    /**
     * Remove the object state designed to prevent the reuse of objects once
     * committed.
     */
    public Domain unlink () {
        
        // After the base and the two lists are unlinked, the id is dropped, so a later id() or
        // handle() has to resolve the domain again by name.
        super.unlink();

        unlink_children (create_names_in_groups);
        unlink_children (use_as_name_groups);
        
        // Forget the database ID
        this.id = null;
        
        return this;
    }

    /**
     * Populate this object with newly read data, maintaining current bindings
     * as described by the dc NetDB_Datastore.
     *
     * @param dc the NetDB_Datastore to which this data is bound.
     * @param newobj the NetDB object that is to be set to this method's object.
     */
    protected void perform_deep_update (NetDB_Datastore dc, NetDB newobj) throws Exception {

        // Copies the single-valued fields from the freshly read object by reference, then walks
        // each access list that is not the sentinel, asking every group to update itself from the
        // matching list of the new object.
        super.perform_deep_update (dc, newobj);

        if (newobj instanceof Domain) {

            Domain object = (Domain) newobj;

            this.id              = object.id;
            this.name            = object.name;
            this.limited         = object.limited;
            this.delegated       = object.delegated;
            this.comment         = object.comment;

            // A sentinel list was never loaded or edited, so there are no local groups whose
            // bindings need refreshing.
            if (NetDB.unset_mva_group != this.create_names_in_groups) {

                // get_acl on this object and on the new object may trigger completion, so this can
                // touch the datastore.
                for (Group group : get_acl (ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN)) {

                    group.deep_update (dc, object.get_acl (ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN));
                }
            }

            if (NetDB.unset_mva_group != this.use_as_name_groups) {

                for (Group group : get_acl (ACCESS_TYPE.USE_DOMAIN_AS_NAME)) {

                    group.deep_update (dc, object.get_acl (ACCESS_TYPE.USE_DOMAIN_AS_NAME));
                }
            }
        }
    }

    /**
     * Get a formatted list of single-valued attributes (used, for example, as 
     * a sort clause on a collection).
     *
     * @return A concatenation of object's single-valued data_types as a String
     */
    public String single_value_attributes () {

        // Builds a space-separated key from the name's own key followed by limited, delegated and
        // comment; unset values print through string concatenation, and null prints as "null". For
        // example, a name key "x", true, false and "c" gives "x true false c".
        String sort_str = "";

        if (null != name) {

            sort_str = name.single_value_attributes ();
        }

        return sort_str + " " + limited + " " + delegated + " " + comment;
    }

    /**
     * Initialize object's state by setting all of its member variables to a 
     * default value indicative of not having been defined yet.
     *
     * @see NetDB
     */
    protected void initialize_member_data () {

        // Runs the base initialisation first, then swaps each still-null field for its type's
        // sentinel; a field already holding a real value is left alone.
        super.initialize_member_data();

        if (null == this.id)                    this.id                  = NetDB.unset_integer;
        if (null == this.name)                  this.name                = NetDB.unset_domain_name;
        if (null == this.limited)               this.limited             = NetDB.unset_boolean;
        if (null == this.delegated)             this.delegated           = NetDB.unset_boolean;
        if (null == this.comment)               this.comment             = NetDB.unset_string;
        if (null == this.create_names_in_groups)
                                                this.create_names_in_groups = NetDB.unset_mva_group;
        if (null == this.use_as_name_groups)
                                                this.use_as_name_groups = NetDB.unset_mva_group;
    }
    /**
     * Flag that an attribute/field has been provided with a real value
     */
    protected void flag_field_as_defined (Field field) {
        
        // Turns a field from the sentinel back to null so it is treated as defined-but-empty
        // rather than unset; a field with a real value is untouched, and a Field constant not
        // listed here only reaches the base class.
        super.flag_field_as_defined (field);

        if (field == Field.NAME) {

            if (NetDB.unset_domain_name == this.name)
                this.name = null;
        }
        else if (field == Field.LIMITED) {

            if (NetDB.unset_boolean == this.limited)
                this.limited = null;
        }
        else if (field == Field.DELEGATED) {

            if (NetDB.unset_boolean == this.delegated)
                this.delegated = null;
        }
        else if (field == Field.COMMENT) {

            // Comment is compared by value with equals, unlike the other fields, so any string
            // equal to the sentinel is cleared as well.
            if (NetDB.unset_string.equals (this.comment))
                this.comment = null;
        }
        else if (field == Field.CREATE_NAMES) {

            if (NetDB.unset_mva_group == this.create_names_in_groups)
                this.create_names_in_groups = null;
        }
        else if (field == Field.USE_AS_NAME) {

            if (NetDB.unset_mva_group == this.use_as_name_groups)
                this.use_as_name_groups = null;
        }
    }        
    /**
     * Override default member variable values returned to their initialized
     * standard form (with a value indicating the field wasn't defined).
     *
     * @see NetDB
     */
    protected void clear_default_member_data () {

        // Reverses initialize_member_data: any field still holding its sentinel returns to null
        // after the base class has cleared its own fields.
        super.clear_default_member_data();

        if (NetDB.unset_integer == this.id)
            this.id = null;
        if (NetDB.unset_domain_name == this.name)
            this.name = null;
        if (NetDB.unset_boolean == this.limited)
            this.limited = null;
        if (NetDB.unset_boolean == this.delegated)
            this.delegated = null;
        if (NetDB.unset_string.equals (this.comment))
            this.comment = null;
        if (NetDB.unset_mva_group == this.create_names_in_groups)
            this.create_names_in_groups = null;
        if (NetDB.unset_mva_group == this.use_as_name_groups)
            this.use_as_name_groups = null;

    }

    /**
     * Print object information in the requested format
     *
     * @param format Enumeration of output format of this object's information.
     * @param full_output If true, member objects and indeterminant data are included in the output.
     * @see NetDB 
     * @see String
     */
    public String toString (NetDB.FORMAT format, Boolean full_output) throws Exception {

        // Renders through the shared template engine with this class's template file and "domain"
        // as the object's key.
        return toString (format, Domain.template_name, "domain", this, full_output);
    }

    /**
     * Populate object data using the member data found in data.
     */
    protected static Domain extract (NetDB_Datastore dc, Hashtable data)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        // Builds a datastore-bound object marked as system-created before extract fills it, so the
        // loaded record is not mistaken for a new user-created one.
        Domain tempobj = new Domain (dc);

        tempobj.flag_as_system_created();
        tempobj.extract (data);

        return tempobj;
    }
    /**
     * Populate object's data using the member data found in data.
     */
    protected Domain extract (Hashtable data)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        // A null map leaves the object unchanged; note that extract also removes the keys it
        // consumes from the caller's map.
        if (null == data) return this;

        // Initialize any required Multi_Value_Attribute objects
        this.groups                 = new Multi_Value_Attribute <Group> ();
        // Fresh lists replace any sentinel or earlier contents, so grant_access below adds into
        // empty lists and groups from a previous load do not linger.
        this.create_names_in_groups = new Multi_Value_Attribute <Group> ();
        this.use_as_name_groups     = new Multi_Value_Attribute <Group> ();

        // Process any inherited data_types
        super.extract (data);

        //--------------------------------------------
        // Populate single valued attributes
        //--------------------------------------------

        name (Domain_Name.extract (datastore, data));
        // The id arrives as a string and is parsed; for example "42" becomes 42, while a
        // non-numeric string throws NumberFormatException.
        if (data.containsKey ("id")) {
            
            id (new Integer ((String) data.get ("id")));
            data.remove ("id");
        }
        if (data.containsKey ("comment")) {
            
            comment ((String) data.get ("comment"));
            data.remove ("comment");
        }
        // Flag values are expected as Boolean objects under keys ending in "?"; another value type
        // raises ClassCastException.
        if (data.containsKey ("delegated?")) {
            
            delegated ((Boolean) data.get ("delegated?"));
            data.remove ("delegated?");
        }
        if (data.containsKey ("limited?")) {
            
            limited ((Boolean) data.get ("limited?"));
            data.remove ("limited?");
        }

        //--------------------------------------------
        // Populate multi-valued attributes
        //--------------------------------------------

        Hashtable groups_data = (Hashtable) data.get ("groups");
        // Only the keys are used: each key is a group name, turned into a system-created Group
        // bound to this datastore and granted modify access.
        if (null != groups_data) {

            for (Enumeration e = groups_data.keys(); e.hasMoreElements();) {

                String group_name = (String) e.nextElement();
                Group obj = new Group (datastore, group_name);
                obj.flag_as_system_created ();
                grant_access (obj, ACCESS_TYPE.MODIFY_DOMAIN);
            }
        }
        // Each consumed key is removed whether present or not, so unhandled_keys later sees only
        // attributes this method does not understand.
        data.remove ("groups");

        Hashtable use_as_name_data = (Hashtable) data.get ("useAsName");
        if (null != use_as_name_data) {

            for (Enumeration e = use_as_name_data.keys(); e.hasMoreElements();) {

                String group_name = (String) e.nextElement();
                Group obj = new Group (datastore, group_name);
                obj.flag_as_system_created ();
                grant_access (obj, ACCESS_TYPE.USE_DOMAIN_AS_NAME);
            }
        }
        data.remove ("useAsName");

        // The "assign" map feeds CREATE_NAMES_IN_DOMAIN, matching the enum label "domain_assign".
        Hashtable assign_data = (Hashtable) data.get ("assign");
        if (null != assign_data) {

            for (Enumeration e = assign_data.keys(); e.hasMoreElements();) {

                String group_name = (String) e.nextElement();
                Group obj = new Group (datastore, group_name);
                obj.flag_as_system_created ();
                grant_access (obj, ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN);
            }
        }
        data.remove ("assign");

        // Check for unhandled keys in the hashtable to be sure
        // no new data_types have been added that have not been implemented
        NetDB.unhandled_keys (data, "Domain.extract");

        return this;
    }
    
    /**
     * Load the object's human-readable identifier from the database containing
     * a record with the object's ID.
     */
    protected Domain_Name handle (Integer id)
        throws Exception, No_Datastore_Defined {
        
        // Falls back to the default datastore and fails fast if there is still none, before
        // picking the RMI or direct lookup.
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

    	String handle = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {         // RMI

            try {

                // The remote call's failure is rewrapped with a cleaned message, and the finally
                // block closes the remote connection whether or not the call succeeded.
                handle = datastore.remote_domain ().handle (id);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            handle = _handle (datastore, id);
        }
        
        // The loaded string becomes the object's name, so later handle() calls answer from memory
        // without another lookup.
        name (new Domain_Name (handle));
        
        return name;
    }

    /**
     * Load the object name based on the domain ID.
     */
    public static String _handle (NetDB_Datastore datastore, Integer id)
        throws Exception {

        // Called first in each direct-path method, before any transaction is opened.
        NetDB.rmi_exception (datastore);

        String handle = "";
        String txnid  = "";

        try {

            // Opens a transaction named after the calling method; it is only read from and is
            // always rolled back, since nothing is written.
            txnid = datastore.start_transaction (NetDB.current_method_name());

            handle = datastore.domain().handle (txnid, id);
        }
        finally {

            datastore.rollback_transaction (txnid);
        }

        return handle;
    }

    /**
     * Verify this object exists in the database.
     */
    private void verify_or_die () throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // Resolves the current handle to an ID and stores it, so id() can pass a real ID to
        // complete().
        this.id = verify_or_die (null, handle());
    }

    /**
     * Verify the object exists in the database, retrieving its ID. 
     */
    protected Integer verify_or_die (String domain_name)
        throws Exception {

        return verify_or_die (null, domain_name);
    }

    /**
     * Verify the object exists in the database.
     */
    protected Integer verify_or_die (Integer id, String domain_name)
        throws Exception {
      
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

        Integer myid = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {
          
            try {

                myid = datastore.remote_domain ().verify_or_die (id, domain_name);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            // An empty transaction id makes _verify_or_die open and roll back its own transaction.
            myid = _verify_or_die ("", datastore, id, domain_name);
        }      
        
        return myid;
    }
    /**
     * Verify the object exists in the database.
     */
    public static Integer _verify_or_die (String txnid, NetDB_Datastore datastore,
                                          Integer id, String domain_name)
        throws Exception {

        NetDB.rmi_exception (datastore);

        Integer myid         = null;
        Boolean end_txn_flag = false;

        try {

            // A caller-supplied transaction is reused and left open; only a transaction opened
            // here is rolled back in the finally block.
            if (null == txnid || txnid.equals ("")) {

                txnid = datastore.start_transaction (NetDB.current_method_name());

                end_txn_flag = true;
            }

            // Chooses the datastore check by which keys are given: only a name (id null), only an
            // id (name null), or both. For example (null, "a.b") looks up by name.
            if (null == id)
                myid = datastore.domain().verify_or_die (txnid, domain_name);
            else if (null == domain_name)
                myid = datastore.domain().verify_or_die (txnid, id);
            else
                myid = datastore.domain().verify_or_die (txnid, id, domain_name);
        }
        finally {

            if (end_txn_flag) {
                
                datastore.rollback_transaction (txnid);
            }
        }
        
        return myid;
    }

    /**
     * Determine if the database's operating user has access to register names in
     * the domain.
     */
    public Boolean usable () throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {
        
        // Answers whether the operating user may register names in this domain, choosing the RMI
        // or direct path after making sure a datastore exists.
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

        Boolean canuse = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {
           
            try {

                canuse = datastore.remote_domain ().can_use (this);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {
            
            canuse = _can_use (datastore);
        }
       
        return canuse;
    }
    
    public Boolean _can_use (NetDB_Datastore datastore)
        throws Exception {

        NetDB.rmi_exception (datastore);

        // Both the operating user and the domain ID are needed, so a missing user fails before any
        // transaction starts.
        if (null == datastore.operating_user ()) {
            
            throw new Insufficient_Information ("The operating user has not been set.");
        }

        Boolean has_access = false;
        String  txnid = "";

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            // Re-resolves the ID inside the same read-only transaction, so the access check uses
            // the ID as it stands in that transaction.
            this.id = _verify_or_die (txnid, datastore, this.id, handle());

            has_access = datastore.domain().can_use (txnid,
                                                     datastore.operating_user().id(),
                                                     this.id);
        }
        finally {

            datastore.rollback_transaction (txnid);
        }

        return has_access;
    }

    /**
     * Determine if the database's operating user has access to use the domain
     * as a name.
     */
    public Boolean usable_as_name () throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {
        
        // Same shape as usable, but asks about using the domain as a name rather than registering
        // names in it.
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

        Boolean useable = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {
          
            try {

                useable = datastore.remote_domain ().can_use_as_name (this);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {
            
            useable = _can_use_as_name (datastore);
        }
        
        return useable;
    }
    
    public Boolean _can_use_as_name (NetDB_Datastore datastore)
        throws Exception {

        NetDB.rmi_exception (datastore);

        if (null == datastore.operating_user ()) {
            
            throw new Insufficient_Information ("The operating user has not been set.");
        }

        Boolean has_access = false;
        String  txnid = "";

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            // Uses the existing id together with the handle, so both are passed to the three-way
            // verify_or_die.
            this.id = _verify_or_die (txnid, datastore, this.id, handle());

            has_access = datastore.domain().can_use_as_name (txnid,
                                                             datastore.operating_user().id(),
                                                             this.id);
        }
        finally {

            datastore.rollback_transaction (txnid);
        }

        return has_access;
    }

    /**
     * Determine if the operating user has access to create, modify, and remove a
     * domain.
     */
    public static Boolean has_access ()
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        // These four overloads ask about the DOMAIN record type in general, through Privilege,
        // without naming a particular domain.
        return Privilege.has_access (Record_Type.DOMAIN);
    }
    /** */
    public static Boolean has_access (User user)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        return Privilege.has_access (user, Record_Type.DOMAIN);
    }
    /** */
    public static Boolean has_access (NetDB_Datastore datastore)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        return Privilege.has_access (datastore, Record_Type.DOMAIN);
    }
    /** */
    public static Boolean has_access (NetDB_Datastore datastore, User user)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        return Privilege.has_access (datastore, user, Record_Type.DOMAIN);
    }
    /** */
    protected static Boolean _has_access (String txnid, NetDB_Datastore datastore, User user)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        // The null final argument means no specific record ID.
        return Privilege._has_access (txnid, datastore, user.id(), Record_Type.DOMAIN.toString(), null);
    }
    
    /**
     * Determine if the operating user has access to the specified domain.
     */
    public static Boolean has_access (String name)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // These overloads name a specific domain and pass null for any missing datastore or user,
        // to be filled in by the four-argument version.
        return has_access (null, null, name);
    }
    /** */
    public static Boolean has_access (User user, String name)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        return has_access (null, user, name);
    }
    /** */
    public static Boolean has_access (NetDB_Datastore datastore, String name)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        return has_access (datastore, null, name);
    }
    /** */
    public static Boolean has_access (NetDB_Datastore datastore, User user, String domain)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // A null datastore becomes the default; a null user is resolved later, inside _has_access,
        // to the operating user.
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

        Boolean has_access = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {
          
            try {

                has_access = datastore.remote_domain ().has_access (user, domain);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, datastore.logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {
            
            has_access = _has_access ("", datastore, user, domain);
        }
        
        return has_access;
    }
    /**
     * Determine if the specified user has access to the specified domain.
     */
    public static Boolean _has_access (String             txnid, NetDB_Datastore datastore,
                                       User               user,  String domain)
        throws Exception {

        NetDB.rmi_exception (datastore);

        Boolean has_access   = false;
        Boolean end_txn_flag = false;

        // Falls back to the operating user; with neither a user nor an operating user,
        // Insufficient_Information is thrown before the try block, so it is not turned into false.
        if (null == user) {

            user = datastore.operating_user();
            if (null == user) {

                throw new Insufficient_Information ("A user must be specified, or an operating user must be set.");
            }
        }

        try {
            
            if (null == txnid || txnid.equals ("")) {

                txnid = datastore.start_transaction (NetDB.current_method_name());

                end_txn_flag = true;
            }

            // Throws if the domain does not exist, which the catch below turns into false.
            Integer domain_id = datastore.domain().verify_or_die (txnid, domain);

            // Both checks must pass: type-wide privilege on domains first, then group-based access
            // to this domain's ID; the second runs only when the first is true.
            if  (_has_access (txnid, datastore, user) &&
                 // Does the user have access to carry out actions with this domain?
                 Group._has_access (txnid, datastore, user.id(), Record_Type.DOMAIN.toString (), domain_id)) {

                has_access = true;
            }
        }
        catch (Exception e) {
        
            // Any failure inside the try, such as a missing domain or a failed lookup, yields
            // false rather than propagating.
            has_access = false;
        }
        finally {

            if (end_txn_flag) {
                
                datastore.rollback_transaction (txnid);
            }
        }

        return has_access;
    }


    /**
     * Lock the object in the database and populate the id, lock, and locked_by
     * member variables.
     */
    protected Timestamp lock_record () throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        // Unlike most methods, this one does not call defined_or_die after the default fallback,
        // so a still-null datastore fails at connection_type().
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        
        Lock_Result result = null;
        
        if (datastore.connection_type() == Datastore.TYPE.RMI) {         // RMI
            
            try {

                result = datastore.remote_domain ().lock_record (this);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {
            
            // The direct path locks by handle, so the domain needs a name or an id.
            result = _lock_record ("", datastore, this.handle());
        }
        
        // The lock result supplies the id, the lock timestamp and the locking user, which later
        // update, owner changes and unlock rely on.
        this.id = result.record_id();        
        lock (result.lock());
        locked_by (result.locked_by());
        
        return result.lock();
    }
    
    /**
     * Lock the object in the database and populate the id, lock, and locked_by
     * member variables.
     */
    public static Lock_Result _lock_record (String txnid, NetDB_Datastore datastore,
                                            String name)
        throws Exception {

        NetDB.rmi_exception (datastore);

        // ok has three states: null means the transaction was never opened, false means it failed
        // after opening, true means success.
        Lock_Result result = new Lock_Result ();
        Boolean     ok     = null;
        Boolean     end_txn_flag = false;

        try {
        
            if (null == txnid || txnid.equals ("")) {

                txnid = datastore.start_transaction (NetDB.current_method_name());

                end_txn_flag = true;
            }

            ok = false;

            Integer domain_id = datastore.domain().verify_or_die (txnid, name);

            Hashtable data = datastore.domain().lock_record (txnid, domain_id);
        
            result.record_id (domain_id);
            result.lock ((Timestamp) data.get ("locked"));
            result.locked_by (datastore.operating_user());

            ok = true;
        }
        finally {

            // Trace: if start_transaction throws, ok is null and nothing is rolled back; if verify
            // or lock throws, ok is false and the transaction rolls back; on success it is ended.
            if (null != ok) {

                if (! ok) {

                    datastore.rollback_transaction (txnid);
                }
                else if (end_txn_flag) {

                    // Only a transaction opened here is ended; a caller-supplied one, as from
                    // _delete, stays open for the caller to finish.
                    datastore.end_transaction (txnid);
                }
            }
        }
        
        return result;
    }

    /**
     * Unlock the object in the database and remove related member information.
     */
    public Domain unlock () throws Exception, No_Datastore_Defined {
        
        // Requires a bound datastore; there is no default fallback here.
        NetDB_Datastore.defined_or_die (datastore);
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {                // RMI

            try {

                datastore.remote_domain ().unlock_record (this);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            _unlock (datastore);
        }
        
        // Local lock state is cleared only after the datastore call returns, so a failed unlock
        // keeps the object's lock details.
        clear_lock();

        return this;
    }
    
    /**
     * Unlock the object in the database and remove related member information.
     */
    public Boolean _unlock (NetDB_Datastore datastore)
        throws Exception, No_Datastore_Defined {

        NetDB.rmi_exception (datastore);

        Boolean ok    = null;
        String  txnid = "";

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            ok = false;

            // Passes the stored lock timestamp and id, so the object must have been locked and its
            // id known.
            datastore.domain().unlock_record (txnid, lock(), this.id);

            ok = true;
        }
        finally {

            if (null != ok) {
                
                if (! ok) {

                    datastore.rollback_transaction (txnid);
                }
                else {

                    datastore.end_transaction (txnid);
                }
            }
        }

        return ok;
    }
    
    /**
     * Load the object from the datastore, using the object name.
     */
    public static Domain load (Boolean lock, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        return load (NetDB.default_datastore(), lock, name);
    }
    /** */
    public static Domain load (NetDB_Datastore datastore, Boolean lock, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        // The name is set before locking because lock_record resolves the domain by handle.
        Domain obj = new Domain (datastore);
        
        Domain_Name dn = new Domain_Name (datastore, name);
        dn.flag_as_system_created ();
        obj.name (dn);

        // lock is unboxed here, so passing null throws NullPointerException; true locks the record
        // before its data is read.
        if (lock)
            obj.lock_record();

        // Loads with an empty transaction id, so the direct path opens its own read-only
        // transaction.
        obj.load_object ("", name);

        return obj;
    }
    /** */
    public static Domain load (String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        return load (NetDB.default_datastore(), name);
    }
    /** */
    public static Domain load (NetDB_Datastore datastore, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        return load ("", datastore, name);
    }
    /** */
    private static Domain load (String txnid, NetDB_Datastore datastore, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        // Private variant that lets _commit read the stored record inside its own open
        // transaction.
        Domain obj = new Domain (datastore);
        
        obj.load_object (txnid, name);
        
        return obj;
    }

    /**
     * Load the object from the datastore, using the object name.
     */
    protected void load_object (String txnid, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);

        Hashtable attributes = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {                // RMI

            try {
                // The remote side returns the same attribute map the direct path builds.
                attributes = datastore.remote_domain ().info (name);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            attributes = _load_object (txnid, datastore, name);

        }

        // Fills the fields from the map, then marks the object as system-created and loaded, so a
        // later commit takes the update branch.
        extract (attributes);

        flag_as_system_created().flag_as_loaded();
    }
    
    /**
     * Load the object from the datastore, using the object name.
     */
    public static Hashtable _load_object (String txnid, NetDB_Datastore datastore, String name)
	throws Exception {

        NetDB.rmi_exception (datastore);

        Hashtable attributes = null;
        Boolean   end_txn_flag = false;

        // A null or blank name is rejected before any transaction is opened.
        if (null == name || name.trim().equals("")) 
            throw Insufficient_Information.missing_handle();
        
        try {

            if (null == txnid || txnid.equals ("")) {

                txnid = datastore.start_transaction (NetDB.current_method_name());

                end_txn_flag = true;
            }

            // Resolves the name to an ID first; a missing domain throws here and info is never
            // called.
            Integer domain_id = _verify_or_die (txnid, datastore, null, name);
            
            attributes = datastore.domain().info (txnid, domain_id);
        }
        finally {

            if (end_txn_flag) {
                datastore.rollback_transaction (txnid);
            }
        }
        
        return attributes;
    }

    /**
     * List the domains; unless full is set, only those of the operating user.
     */
    public static Collection <Domain> list ()
	throws Exception, No_Datastore_Defined, Insufficient_Information {

        return list (NetDB.default_datastore());
    }
    /** */
    public static Collection <Domain> list (Boolean full)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        return list (NetDB.default_datastore(), full);
    }
    /** */
    public static Collection <Domain> list (NetDB_Datastore datastore)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        return list (datastore, false);
    }
    /** */
    public static Collection <Domain> list (NetDB_Datastore datastore, Boolean full)
        throws Exception, No_Datastore_Defined {
        
        // Both paths return a map from domain name to an optional ID string, which is turned into
        // sorted Domain objects below.
        if (null == datastore)
            datastore = NetDB.default_datastore ();
        NetDB_Datastore.defined_or_die (datastore);
        
        Hashtable domains = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {                 // RMI

            try {

                domains = datastore.remote_domain ().list (full);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, datastore.logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            domains = _list (datastore, full);
        }
        
        Vector list = new Vector ();
        
        if (null != domains) {
            
            for (Enumeration e = domains.keys(); e.hasMoreElements();) {
                
                String domain_name = (String) e.nextElement();
                
                Domain domain = new Domain (datastore);
                domain.name (new Domain_Name (datastore, domain_name));
                
                // The value, when present, is the domain ID.
                String value = (String) domains.get (domain_name);
                // A null value leaves the id unset; otherwise the string is parsed, for example
                // "7" gives 7.
                if (null != value) domain.id = Integer.parseInt (value);

                // Marks both the name and the domain as system-created, so these list entries
                // count as existing records, not new ones.
                domain.name.flag_as_system_created();
                domain.flag_as_system_created();

                list.add (domain);
            }
        }
        
        // Sorts by the natural ordering of Domain objects.
        Collections.sort(list);
        
        return list;
    }
    
    public static Hashtable _list (NetDB_Datastore datastore, Boolean full)
        throws Exception {

        NetDB.rmi_exception (datastore);

        Integer userid = null;
        // Filters by user only when full is false and an operating user is set. For example,
        // full=false with no operating user lists everything; full=true always lists everything. A
        // null full throws NullPointerException on unboxing.
        if (!full && null != datastore.operating_user ()) {

            userid = datastore.operating_user().id();
        }

        Hashtable retval = null;
        String    txnid = "";

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            if (null != userid) {

                retval = datastore.domain().list (txnid, userid);
            }
            else {

                retval = datastore.domain().list (txnid);
            }
        }
        finally {
                
            datastore.rollback_transaction (txnid);
        }
        
        return retval;
    }

    /**
     * Delete a domain from the datastore.
     */
    public void delete (NetDB_Datastore datastore)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

	NetDB_Datastore.defined_or_die (datastore);

        // Deletes by the current handle, so the name or id must be available.
        delete (datastore, this.handle());
	// Afterwards the object counts as modified and user-created, so committing it again inserts a
	// new record instead of updating the deleted one.
	this.id = null;

	// Object has been deleted, treat it as one created by the user
	flag_as_modified().flag_as_user_created();
    }
    public static void delete (String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        delete (NetDB.default_datastore(), name);
    }
    /**
     * Delete a domain from the datastore.
     */
    public static void delete (NetDB_Datastore datastore, String name)
	throws Exception, No_Datastore_Defined, Insufficient_Information {

	// Requires a defined datastore; the name is not checked here, so a missing record is reported
	// by the lower layers.
	NetDB_Datastore.defined_or_die (datastore);
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {                 // RMI

            try {

                datastore.remote_domain().delete (name);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, datastore.logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            _delete (datastore, name);
        }
    }
    /**
     * Delete a domain from the datastore.
     */
    public static void _delete (NetDB_Datastore datastore, String name)
	throws Exception {

        NetDB.rmi_exception (datastore);

        Boolean ok = null;
        String txnid = "";

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            ok = false;

            // Locks inside the same transaction; because the transaction id is not empty,
            // _lock_record leaves it open, and the delete uses the returned lock timestamp and ID.
            Lock_Result result = _lock_record (txnid, datastore, name);

            datastore.domain().delete (txnid, result.lock(), result.record_id());

            // Uses the same tri-state ok pattern as _lock_record, so a failed lock or delete rolls
            // back both steps together.
            ok = true;
        }
        finally {

            if (null != ok) {
              
                if (! ok) {
                
                    datastore.rollback_transaction (txnid);
                }
                else {

                    datastore.end_transaction (txnid);
                }
            }
        }
    }

    /**
     * Sync the object information to the datastore, optionally releasing the lock
     * held on the object in the database.
     */
    public Domain commit (NetDB_Datastore datastore, Boolean unlock)
        throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        NetDB_Datastore.defined_or_die (datastore);
        
        Domain domain = null;
        
        if (datastore.connection_type () == Datastore.TYPE.RMI) {
            
            try {
                domain = datastore.remote_domain ().commit (this, unlock);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {
            
            domain = _commit (datastore, unlock);
        }
        
        // Copies what the commit returned back into this object so its fields and group bindings
        // match the stored record.
        if (null != domain) deep_update (datastore, domain);
        
        return this;
    }
    
    /**
     * Sync the object information to the datastore, optionally releasing the lock
     * held on the object in the database.
     */
    public Domain _commit (NetDB_Datastore datastore, Boolean unlock)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        Domain domain = null;
        NetDB.rmi_exception (datastore);

        Boolean ok = null;
        String txnid = "";

        // Only a null name is rejected; a name still holding the sentinel passes this check.
        if (null == this.name)
            throw new Insufficient_Information ("The domain must have a name.");

        try {

            txnid = datastore.start_transaction (NetDB.current_method_name());

            ok = false;

            // A user-created object is inserted: the name is reserved first, then the domain row
            // is written, then the name is committed against the new ID under the new lock.
            if (this.created_by_user ()) {

                // An empty Domain serves as the previous state for the access-list comparisons
                // below.
                domain = new Domain ();

                this.name.reserve (txnid, datastore);

                Hashtable data = datastore.domain().insert (txnid,
                                                            this.name.full_name(),
                                                            NetDB.boolean_to_integer (this.limited),
                                                            NetDB.boolean_to_integer (this.delegated),
                                                            this.comment);

                // The insert returns the new ID as a string and the lock it took, so the new row
                // is locked by the operating user until unlocked.
                this.id = new Integer ((String) data.get ("id"));
                super.lock ((Timestamp) data.get ("locked"));
                super.locked_by (datastore.operating_user().id(), datastore.operating_user().netid());

                this.name.commit (txnid, datastore, Domain_Name.EMPTY, this.id, this.lock(), Record_Type.DOMAIN);

            }
            else {

            	// For an existing record, the stored version is reloaded by ID inside this
            	// transaction and used both to detect a renamed domain and as the previous state
            	// for the access lists.
            	domain = Domain.load (txnid, datastore, datastore.domain().handle (txnid, this.id));

		// If the current name does not match the expected name then
		// update it.
                if (! domain.name.name().equals (this.name.name())) {

                    // A renamed domain updates the stored name row under this object's lock before
                    // the domain row is updated.
                    domain.name._verify_or_die (txnid, datastore);
                    datastore.name().update_domain_name (txnid, this.lock(), domain.name.id(), this.name.name());
                }

		// The update passes the lock held by this object, so the record must have been locked
		// beforehand.
		datastore.domain().update (txnid,
					   lock (),
					   this.id,
					   this.name.full_name (),
					   NetDB.boolean_to_integer (this.limited),
					   NetDB.boolean_to_integer (this.delegated),
					   this.comment);
            }

            // Update handle
            handle();
            // The lock is captured once and reused for every owner change below.
            Timestamp lock = this.lock();

            // Changes in list of access details
            Comparison_Result changes = Multi_Value_Attribute.compare_for_commit
                (this.groups, domain.groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

            // Each comparison matches groups by unique identifier; entries only in this object's
            // list are additions, and entries only in the stored list are removals.
            Comparison_Result ass = Multi_Value_Attribute.compare_for_commit
                (this.create_names_in_groups, domain.create_names_in_groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

            Comparison_Result use = Multi_Value_Attribute.compare_for_commit
                (this.use_as_name_groups, domain.use_as_name_groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

            Vector added   = changes.only_in_set1();
            Vector removed = changes.only_in_set2();
            Vector ass_added = ass.only_in_set1();
            Vector ass_removed = ass.only_in_set2();
            Vector use_added = use.only_in_set1();
            Vector use_removed = use.only_in_set2();

            // Modify-domain owners are added before removals; for the other two lists, removals
            // run before additions.
            for (int i=0; i < added.size(); i++)
                datastore.owner().add (txnid, lock, ((Group)added.get(i)).handle(), this.id,
                                       ACCESS_TYPE.MODIFY_DOMAIN.toString());
            for (int i=0; i < removed.size(); i++)
                datastore.owner().remove (txnid, lock, ((Group)removed.get(i)).handle(), this.id,
                                          ACCESS_TYPE.MODIFY_DOMAIN.toString());

            for (int i=0; i < ass_removed.size(); i++)
                datastore.owner().remove (txnid, lock, ((Group)ass_removed.get(i)).handle(), this.id,
                                      ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN.toString());
            for (int i=0; i < ass_added.size(); i++)
                datastore.owner().add (txnid, lock, ((Group)ass_added.get(i)).handle(), this.id,
                                       ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN.toString());

            for (int i=0; i < use_removed.size(); i++)
                datastore.owner().remove (txnid, lock, ((Group)use_removed.get(i)).handle(), this.id,
                                          ACCESS_TYPE.USE_DOMAIN_AS_NAME.toString());
            for (int i=0; i < use_added.size(); i++)
                datastore.owner().add (txnid, lock, ((Group)use_added.get(i)).handle(), this.id,
                                       ACCESS_TYPE.USE_DOMAIN_AS_NAME.toString());

            // Runs after all domain and owner changes, still inside the same transaction.
            datastore.domain().verify_and_log (txnid, this.id);

            // Marks the object as existing and loaded, so the next commit updates it instead of
            // inserting it.
            flag_as_system_created().flag_as_loaded();

            ok = true;
        }
        finally {

            if (null != ok) {
                
                if (!ok)
                    datastore.rollback_transaction (txnid);
                else
                    datastore.end_transaction (txnid);
            }
        }

        // Unlock runs only after a successful commit, and its failure is just logged, since the
        // data is already saved.
        if (ok && unlock) {

            try {
                
                unlock ();
            }
            catch (Exception e) {
                
                logger.warning ("Unlock exception: " + Exception_Formatter.stack_trace(e));
            }
        }
	
	return this;
    }
    
    /**
     * Simple search on the default datastore.
     */
    public static Collection <Domain_SS_Result> search (String match)
        throws Exception, No_Datastore_Defined {
        
        return search (NetDB.default_datastore(), match);
    }
    public static Collection <Domain_SS_Result> search (NetDB_Datastore datastore, String match)
        throws Exception, No_Datastore_Defined {

	if (null == datastore) datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die (datastore);

    	Hashtable results = null;

        if (datastore.connection_type () == Datastore.TYPE.RMI) {                 // RMI

            try {

                results = datastore.remote_domain ().search (match);
            }
            catch (Exception e) {

                throw new Exception (Exception_Formatter.clean_remote_exception (e, datastore.logger(), "database"), e);
            }
            finally {

                datastore.close_remote_connection ();
            }
        }
        else {

            results = _search (datastore, match);
        }
        
        Vector list = new Vector();
        // Only the result names are kept; the map's values are ignored.
        for (String name : (Set<String>) results.keySet()) {
            
            list.add (new Domain_SS_Result (name));
        }
			
	// The empty-named Domain_SS_Result instance is used as the comparator.
	Collections.sort (list, new Domain_SS_Result (""));
        
        return list;
    }
    public static Hashtable _search (NetDB_Datastore datastore,
                                     String match)
        throws Exception {
        
    	Hashtable results;
    	String txnid = "";

        NetDB.rmi_exception (datastore);
        
	try {
	    // The extra argument is passed straight to start_transaction; the transaction is only read
	    // from and is always rolled back.
	    txnid = datastore.start_transaction (NetDB.current_method_name(),
                                                 true);

	    results = datastore.simple_search().get_domains (txnid, match);

        } finally {
            datastore.rollback_transaction (txnid);
        }
	return results;
    }

    public static Collection <Domain> full_search (Domain_FS_Parameters parameters)
	throws Exception {
    
    	return full_search (NetDB.default_datastore(), parameters);
    }
    public static Collection <Domain> full_search (NetDB_Datastore datastore,
						    Domain_FS_Parameters parameters)
	throws Exception {

    	// The parameter object runs the search itself against the given datastore.
    	return parameters.search (datastore);
    }

}
