/*
 * Represents one network record and moves it between this object and the datastore. Operations
 * such as load, commit, delete and search call datastore.network() directly inside explicit
 * transactions, or call datastore.remote_network() when the datastore's connection type is RMI.
 * The underscore-prefixed methods hold the local path, and most of them begin with
 * NetDB.rmi_exception. Fields start as null; initialize_member_data swaps nulls for NetDB.unset_*
 * markers and clear_default_member_data swaps them back. Getters call internal_complete before
 * reading. Edits follow lock, change, commit (which diffs against the stored record), then unlock.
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
import stanford.netdb.ssparser.SSparser;

/**
 * The hook methods overridden below (bind, unbind, unlink, perform_deep_update, the member-data
 * methods and the flag methods) all call super first and then apply the same step to this class's
 * own fields or child collections.
 */
public final 
    class Network 
    extends Lockable<Network> {
    
    /**
     * Template path passed to Lockable.toString; it is public, static and not final, so assigning
     * it changes how every Network is rendered.
     */
    public static String
        template_name = "templates/toString/network.tmpl";
    private static final long
        serialVersionUID = 1L;
    /**
     * id is filled by extract, lock_record, verify_or_die or the insert branch of _commit, and is
     * cleared again by unlink and delete; vlan comes from a setter or from the "vlan" key in
     * extract.
     */
    private Integer
        id = null,
        vlan = null;
    private DHCP_Service
        dhcp_service = null;
    private String
        comment = null;
    /**
     * Each collection stays null until an add method or extract creates it, and may hold a
     * NetDB.unset_mva_* marker after initialize_member_data; the getters and add methods treat
     * null and the marker alike.
     */
    private Multi_Value_Attribute<A_Name>
        names = null;
    private Multi_Value_Attribute<Address_Space>
        address_spaces = null;
    private Multi_Value_Attribute<DHCP_Setting>
        dhcp_settings = null; 
    private Multi_Value_Attribute<Location>
        locations = null;
    
    /**
     * Constructors without a datastore leave it unset; methods such as verify_or_die, lock_record
     * and load_object later replace a null datastore with NetDB.default_datastore().
     */
    public Network() {
        this.init();
    }

    public Network(DHCP_Service dhcp_service, String comment) {
        this.init(dhcp_service, comment);
    }

    public Network(NetDB_Datastore datastore) {
        super(datastore);
        this.init();
    }

    public Network(NetDB_Datastore datastore, 
                   DHCP_Service dhcp_service, String comment) {
        super(datastore);
        this.init(dhcp_service, comment);
    }

    private void init() {
        this.init(null, null);
    }

    /**
     * Only non-null arguments go through the setters, so passing null leaves the field at its
     * initial null.
     */
    private void init(DHCP_Service dhcp_service, String comment) {
        if (dhcp_service != null)
            this.dhcp_service(dhcp_service);
        if (comment != null)
            this.comment(comment);
    }

    /**
     * When complete_required reports the id as still needed, verify_or_die first resolves it from
     * handle() if it is null or the unset marker, and only then does complete() run; otherwise the
     * stored id is returned as is.
     */
    public Integer id() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        if (complete_required(this.id, NetDB.unset_integer, 
                              "Network.id")) {
            this.verify_or_die();
            this.complete();
        }
        return this.id;
    }

// See dhcp_service();
    public DHCP_Service DHCP_service() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return this.dhcp_service();
    }
    /**
     * Passes the field, its unset marker and a label to internal_complete before reading the
     * field, so the value returned is whatever that call leaves in dhcp_service; the vlan and
     * comment getters follow the same pattern.
     */
    public DHCP_Service dhcp_service()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.dhcp_service, NetDB.unset_dhcp_service,
                               "Network.dhcp_service");
        return this.dhcp_service;
    }

// See vlan();
    public Integer VLAN() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return this.vlan();
    }
    public Integer vlan() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.vlan, NetDB.unset_integer,
                               "Network.VLAN");
        return this.vlan;
    }

    public String comment() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.comment, NetDB.unset_string, 
                               "Network.comment");
        return this.comment;
    }

    /**
     * After internal_complete, a null or marker collection is replaced in the result by the values
     * of a new, empty Multi_Value_Attribute, so callers get an empty collection instead of the
     * marker; address_spaces, dhcp_settings and locations use the same rule.
     */
    public Collection<A_Name> names()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.names, NetDB.unset_mva_a_name,
                               "Network.names");
        if (this.names == null || this.names == NetDB.unset_mva_a_name)
            return new Multi_Value_Attribute<A_Name>().all_values();
        else
            return this.names.all_values();
    }

    public Collection<Address_Space> address_spaces()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.address_spaces, 
                               NetDB.unset_mva_address_space,
                               "Network.address_spaces");
        if (this.address_spaces == null || 
            this.address_spaces == NetDB.unset_mva_address_space)
            return new Multi_Value_Attribute<Address_Space>().all_values();
        else
            return this.address_spaces.all_values();
    }

// See dhcp_settings();
    public Collection<DHCP_Setting> DHCP_settings() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return this.dhcp_settings();
    }
    public Collection<DHCP_Setting> dhcp_settings() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.dhcp_settings, NetDB.unset_mva_dhcp_setting,
                               "Network.dhcp_settings");
        if (this.dhcp_settings == null || 
            this.dhcp_settings == NetDB.unset_mva_dhcp_setting)
            return new Multi_Value_Attribute<DHCP_Setting>().all_values();
        else
            return this.dhcp_settings.all_values();
    }

    public Collection<Location> locations()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.internal_complete(this.locations, NetDB.unset_mva_location,
                               "Network.locations");
        if (this.locations == null || this.locations == NetDB.unset_mva_location)
            return new Multi_Value_Attribute<Location>().all_values();
        else
            return this.locations.all_values();
    }

    /**
     * The handle is the full_name of the first element that all_values yields. It is null when
     * names is null, when the collection is empty, or when full_name throws, so lock_record and
     * delete can receive a null handle. Unlike names(), this reads the field directly and never
     * calls internal_complete.
     */
    public String handle() {
        if (this.names == null)
            return null;
        Collection c = this.names.all_values();
        if (c.size() <= 0)
            return null;
        try {
            return ((A_Name)c.iterator().next()).full_name();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Protected, so only this package and subclasses can assign an id directly.
     */
    protected Network id(Integer id) {
        this.id = id;
        return this;
    }

// See dhcp_service();
    public Network DHCP_service(DHCP_Service dhcp_service) {
        return this.dhcp_service(dhcp_service);
    }
    /**
     * Setters store the value as given, null included, and return this so calls chain, for example
     * new Network().vlan(10).comment("lab").
     */
    public Network dhcp_service(DHCP_Service dhcp_service) {
        this.dhcp_service = dhcp_service;
        return this;
    }

// See vlan();
    public Network VLAN(Integer vlan) {
        return this.vlan(vlan);
    }
    public Network vlan(Integer vlan) {
        this.vlan = vlan;
        return this;
    }

    public Network comment(String comment) {
        this.comment = comment;
        return this;
    }

    /**
     * A null or marker collection is replaced by a new one before adding. Every name added here is
     * flagged user-created, which is why list() flags its name system-created only after calling
     * add_name.
     */
    public Network add_name(A_Name a_name) {
        if (this.names == null || this.names == NetDB.unset_mva_a_name)
            this.names = new Multi_Value_Attribute<A_Name>();
        a_name.flag_as_user_created();
        this.names.add(a_name);
        return this;
    }

    /**
     * Goes through add_name for each element so each one gets the same flagging; a null argument
     * makes the for-each throw NullPointerException.
     */
    public Network add_names(Collection<A_Name> names) {
        for (A_Name name : names)
            this.add_name(name);
        return this;
    }

    /**
     * Does nothing when names is null; every removal method in this class passes true as the
     * second argument to remove.
     */
    public Network remove_name(A_Name a_name) {
        if (this.names != null)
            this.names.remove(a_name, true);
        return this;
    }

    public Network remove_names(Collection<A_Name> names) {
        for (A_Name name : names)
            this.remove_name(name);
        return this;
    }

    /**
     * Besides storing the space, sets its parent to this network; remove_address_space resets the
     * parent to null, so the child's back-reference follows its membership.
     */
    public Network add_address_space(Address_Space address_space) {
        if (this.address_spaces == null ||
            this.address_spaces == NetDB.unset_mva_address_space)
            this.address_spaces = new Multi_Value_Attribute<Address_Space>();
        this.address_spaces.add(address_space);
        address_space.parent(this);
        return this;
    }

    public Network add_address_spaces(Collection<Address_Space> address_spaces) {
        for (Address_Space address_space : address_spaces)
            this.add_address_space(address_space);
        return this;
    }

    /**
     * The parent is cleared only when the collection exists, so removing from a network that never
     * had address spaces leaves the argument's parent as it was.
     */
    public Network remove_address_space(Address_Space address_space) {
        if (this.address_spaces != null) {
            this.address_spaces.remove(address_space, true);
            address_space.parent(null);
        }
        return this;
    }

    public Network remove_address_spaces(Collection<Address_Space> address_spaces) {
        for (Address_Space address_space : address_spaces)
            this.remove_address_space(address_space);
        return this;
    }

// See add_dhcp_setting();
    public Network add_DHCP_setting(DHCP_Setting dhcp_setting) {
        return this.add_dhcp_setting(dhcp_setting);
    }
    /**
     * Unlike names and address spaces, DHCP settings get no flag or parent change when added.
     */
    public Network add_dhcp_setting(DHCP_Setting dhcp_setting) {
        if (this.dhcp_settings == null ||
            this.dhcp_settings == NetDB.unset_mva_dhcp_setting)
                this.dhcp_settings = new Multi_Value_Attribute<DHCP_Setting>();
        this.dhcp_settings.add(dhcp_setting);
        return this;
    }

// See add_dhcp_settings();
    public Network add_DHCP_settings(Collection<DHCP_Setting> dhcp_settings) {
        return this.add_dhcp_settings(dhcp_settings);
    }
    public Network add_dhcp_settings(Collection<DHCP_Setting> dhcp_settings) {
        for (DHCP_Setting dhcp_setting : dhcp_settings)
            this.add_dhcp_setting(dhcp_setting);
        return this;
    }

// See remove_dhcp_setting();
    public Network remove_DHCP_setting(DHCP_Setting dhcp_setting) {
        return this.remove_dhcp_setting(dhcp_setting);
    }
    public Network remove_dhcp_setting(DHCP_Setting dhcp_setting) {
        if (this.dhcp_settings != null)
            this.dhcp_settings.remove(dhcp_setting, true);
        return this;
    }

// See remove_dhcp_settings();
    public Network remove_DHCP_settings(Collection<DHCP_Setting> dhcp_settings) {
        return this.remove_dhcp_settings(dhcp_settings);
    }
    public Network remove_dhcp_settings(Collection<DHCP_Setting> dhcp_settings) {
        for (DHCP_Setting dhcp_setting : dhcp_settings)
            this.remove_dhcp_setting(dhcp_setting);
        return this;
    }

    /**
     * Locations get no flagging here; _commit later writes them to the datastore by each
     * location's id().
     */
    public Network add_location(Location location) {
        if (this.locations == null ||
            this.locations == NetDB.unset_mva_location)
            this.locations = new Multi_Value_Attribute<Location>();
        this.locations.add(location);
        return this;
    }

    public Network add_locations(Collection<Location> locations) {
        for (Location location : locations)
            this.add_location(location);
        return this;
    }

    public Network remove_location(Location location) {
        if (this.locations != null)
            this.locations.remove(location, true);
        return this;
    }

    public Network remove_locations(Collection<Location> locations) {
        for (Location location : locations)
            this.remove_location(location);
        return this;
    }

    /**
     * Binds this object through super and then binds each of the four child collections to the
     * same datastore; dhcp_service is not passed to bind_children.
     */
    public Network bind(NetDB_Datastore datastore) 
        throws No_Datastore_Defined {
        super.bind(datastore);
        this.bind_children(this.names, datastore);
        this.bind_children(this.address_spaces, datastore);
        this.bind_children(this.dhcp_settings, datastore);
        this.bind_children(this.locations, datastore);
        return this;
    }

    public Network unbind() {
        super.unbind();
        this.unbind_children(this.names);
        this.unbind_children(this.address_spaces);
        this.unbind_children(this.dhcp_settings);
        this.unbind_children(this.locations);
        return this;
    }

    /**
     * After the children are unlinked, id is cleared so the object no longer names a stored
     * record.
     */
    public Network unlink() {
        super.unlink();
        this.unlink_children(this.names);
        this.unlink_children(this.address_spaces);
        this.unlink_children(this.dhcp_settings);
        this.unlink_children(this.locations);
        this.id = null;
        return this;
    }

    /**
     * Copies the scalar fields and the dhcp_settings reference from b. Names, locations and
     * address spaces are instead merged: each child of this network gets deep_update with b's
     * matching collection. A collection still holding its unset marker is skipped. The getters in
     * these loops run internal_complete on both objects. On the local path commit passes the
     * object _commit returned, which is this object itself.
     */
    protected void perform_deep_update(NetDB_Datastore datastore, NetDB b)
        throws Exception {
        super.perform_deep_update(datastore, b);
        if (b instanceof Network) {
            Network n = (Network)b;
            this.id = n.id;
            this.dhcp_service = n.dhcp_service;
            this.vlan = n.vlan;
            this.comment = n.comment;
            this.dhcp_settings = n.dhcp_settings;
            if (this.names != NetDB.unset_mva_a_name) {
                for (A_Name aname : this.names())
                    aname.deep_update(datastore, n.names());
            }
            if (this.locations != NetDB.unset_mva_location) {
                for (Location location : this.locations())
                    location.deep_update(datastore, n.locations());
            }
            if (this.address_spaces != NetDB.unset_mva_address_space) {
                for (Address_Space address_space : this.address_spaces())
                    address_space.deep_update(datastore, n.address_spaces());
            }
        }
    }

    /**
     * Joins the DHCP service's own single-value string, when a service is set, with the vlan and
     * the comment, separated by spaces. Java string concatenation prints nulls as "null", so no
     * service, vlan 12 and no comment yield " 12 null".
     */
    public String single_value_attributes() {
        String values = "";
        if (this.dhcp_service != null)
            values = this.dhcp_service.single_value_attributes();
        values += " " + this.vlan + " "
          + this.comment;
        return values;
    }

    /**
     * Fills every field that is still null with its NetDB.unset_* marker. The markers are compared
     * by identity everywhere in this class except the comment marker, which is compared with
     * equals.
     */
    protected void initialize_member_data() {
        super.initialize_member_data();
        if (this.id == null)
            this.id = NetDB.unset_integer;
        if (this.dhcp_service == null)
            this.dhcp_service = NetDB.unset_dhcp_service;
        if (this.vlan == null)
            this.vlan = NetDB.unset_integer;
        if (this.comment == null)
            this.comment = NetDB.unset_string;
        if (this.names == null)
            this.names = NetDB.unset_mva_a_name;
        if (this.address_spaces == null)
            this.address_spaces = NetDB.unset_mva_address_space;
        if (this.dhcp_settings == null)
            this.dhcp_settings = NetDB.unset_mva_dhcp_setting;
        if (this.locations == null)
            this.locations = NetDB.unset_mva_location;
    }

    /**
     * When a field becomes defined, its marker is turned back into null so the field reads as
     * explicitly empty. id has no branch here; its marker is cleared only by
     * clear_default_member_data.
     */
    protected void flag_field_as_defined(Field field) {
        super.flag_field_as_defined(field);
        if (field == Field.DHCP_SERVICE) {
            if (this.dhcp_service == NetDB.unset_dhcp_service)
                this.dhcp_service = null;
        } else if (field == Field.VLAN) {
            if (this.vlan == NetDB.unset_integer)
                this.vlan = null;
        } else if (field == Field.COMMENT) {
            if (NetDB.unset_string.equals(this.comment))
                this.comment = null;
        } else if (field == Field.NAME) {
            if (this.names == NetDB.unset_mva_a_name)
                this.names = null;
        } else if (field == Field.ADDRESS_SPACE) {
            if (this.address_spaces == NetDB.unset_mva_address_space)
                this.address_spaces = null;
        } else if (field == Field.DHCP_SETTING) {
            if (this.dhcp_settings == NetDB.unset_mva_dhcp_setting)
                this.dhcp_settings = null;
        } else if (field == Field.LOCATION) {
            if (this.locations == NetDB.unset_mva_location)
                this.locations = null;
        }
    }

    /**
     * Reverses initialize_member_data field by field; only fields still holding the exact marker
     * are reset, so any value set in between is kept.
     */
    protected void clear_default_member_data() {
        super.clear_default_member_data();
        if (this.id == NetDB.unset_integer)
            this.id = null;
        if (this.dhcp_service == NetDB.unset_dhcp_service)
            this.dhcp_service = null;
        if (this.vlan == NetDB.unset_integer)
            this.vlan = null;
        if (NetDB.unset_string.equals(this.comment))
            this.comment = null;
        if (this.names == NetDB.unset_mva_a_name)
            this.names = null;
        if (this.address_spaces == NetDB.unset_mva_address_space)
            this.address_spaces = null;
        if (this.dhcp_settings == NetDB.unset_mva_dhcp_setting)
            this.dhcp_settings = null;
        if (this.locations == NetDB.unset_mva_location)
            this.locations = null;
    }

    /**
     * Passes the system-created flag to names, address spaces and locations. dhcp_settings and
     * dhcp_service are not visited; the user-created, modified and loaded flags below cascade to
     * the same three collections.
     */
    protected NetDB flag_as_system_created() {
        super.flag_as_system_created();
        if (this.names != null) {
            for (A_Name name : this.names.all_values(true))
                name.flag_as_system_created();
        }
        if (this.address_spaces != null) {
            for (Address_Space address_space : 
                this.address_spaces.all_values(true)) 
                    address_space.flag_as_system_created();
        }
        if (this.locations != null) {
            for (Location location : this.locations.all_values(true))
                location.flag_as_system_created();
        }
        return this;
    }

    protected NetDB flag_as_user_created() {
        super.flag_as_user_created();
        if (this.names != null) {
            for (A_Name name : this.names.all_values(true))
                name.flag_as_user_created();
        }
        if (this.address_spaces != null) {
            for (Address_Space address_space : 
                this.address_spaces.all_values(true)) 
                    address_space.flag_as_user_created();
        }
        if (this.locations != null) {
            for (Location location : this.locations.all_values(true))
                location.flag_as_user_created();
        }
        return this;
    }

    /**
     * delete() calls this together with flag_as_user_created, so the children in the three
     * collections are flagged as well.
     */
    protected NetDB flag_as_modified() {
        super.flag_as_modified();
        if (this.names != null) {
            for (A_Name name : this.names.all_values(true))
                name.flag_as_modified();
        }
        if (this.address_spaces != null) {
            for (Address_Space address_space : 
                this.address_spaces.all_values(true)) 
                    address_space.flag_as_modified();
        }
        if (this.locations != null) {
            for (Location location : this.locations.all_values(true))
                location.flag_as_modified();
        }
        return this;
    }

    /**
     * load_object and _commit call this right after flag_as_system_created, so loaded objects
     * carry both flags on every child in the three collections.
     */
    protected Network flag_as_loaded() {
        super.flag_as_loaded();
        if (this.names != null) {
            for (A_Name name : this.names.all_values(true))
                name.flag_as_loaded();
        }
        if (this.address_spaces != null) {
            for (Address_Space address_space : 
                this.address_spaces.all_values(true)) 
                    address_space.flag_as_loaded();
        }
        if (this.locations != null) {
            for (Location location : this.locations.all_values(true))
                location.flag_as_loaded();
        }
        return this;
    }

    /**
     * Renders through the shared Lockable.toString with this class's template and the "network"
     * label; brief is passed through unchanged.
     */
    public String toString(NetDB.FORMAT format, Boolean brief) 
        throws Exception {
        return Lockable.toString(format, this.template_name, "network", this, 
                                 brief);
    }

    /**
     * The new network is flagged system-created before extract fills it; the names that extract
     * adds pass through add_name, which flags each of them user-created.
     */
    protected static Network extract(NetDB_Datastore datastore, Hashtable ht)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        Network network = new Network(datastore);
        network.flag_as_system_created();
        return network.extract(ht);
    }

    /**
     * A null table leaves this object untouched. Otherwise every collection, including the
     * inherited groups, is replaced by an empty one, so the result holds only what the table
     * lists. Each key that is handled is removed from the caller's table, and NetDB.unhandled_keys
     * at the end sees only leftovers. For example {"vlan":"42","id":"7","comment":"lab"} gives
     * vlan 42, id 7 and comment "lab".
     */
    protected Network extract(Hashtable ht) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        if (ht == null)
            return this;
        this.names = new Multi_Value_Attribute<A_Name>();
        this.groups = new Multi_Value_Attribute<Group>();
        this.address_spaces = new Multi_Value_Attribute<Address_Space>();
        this.dhcp_settings = new Multi_Value_Attribute<DHCP_Setting>();
        this.locations = new Multi_Value_Attribute<Location>();

        super.extract(ht);
        // vlan arrives as a decimal string: a non-numeric value makes new Integer throw
        // NumberFormatException, and a missing key leaves vlan as it was.
        String str = (String)ht.get("vlan");
        ht.remove("vlan");
        if (str != null)
            this.vlan = new Integer(str);
        // comment is replaced only when the key is present; otherwise the earlier comment is kept.
        if (ht.containsKey("comment")) {
            this.comment = (String)ht.get("comment");
            ht.remove("comment");
        }
        // Each entry of the names subtable is itself a table handed to A_Name.extract; the
        // subtable's keys serve only to look up those tables, visited in Hashtable enumeration
        // order.
        Hashtable subtable = (Hashtable)ht.get("names");
        if (subtable != null) {
            Enumeration e = subtable.keys();
            while (e.hasMoreElements()) {
                str = (String)e.nextElement();
                this.add_name(A_Name.extract(datastore, 
                              (Hashtable)subtable.get(str)));
            }
        }
        ht.remove("names");
        // For groups only the keys matter: each key becomes a Group built from that string,
        // flagged system-created and added as an owner, and the values are ignored.
        subtable = (Hashtable)ht.get("groups");
        if (subtable != null) {
            Enumeration e = subtable.keys();
            while (e.hasMoreElements()) {
                str = (String)e.nextElement();
                Group group = new Group(datastore, str);
                group.flag_as_system_created();
                this.add_owner(group);
            }
        }
        ht.remove("groups");
        subtable = (Hashtable)ht.get("locations");
        if (subtable != null) {
            Enumeration e = subtable.keys();
            while (e.hasMoreElements()) {
                str = (String)e.nextElement();
                this.add_location(Location.extract(datastore, 
                                  (Hashtable)subtable.get(str)));
            }
        }
        ht.remove("locations");
        // The "dhcp_options" key fills dhcp_settings, each entry going through
        // DHCP_Setting.extract.
        subtable = (Hashtable)ht.get("dhcp_options");
        if (subtable != null) {
            Enumeration e = subtable.keys();
            while (e.hasMoreElements()) {
                str = (String)e.nextElement();
                this.add_dhcp_setting(DHCP_Setting.extract(datastore, 
                                      (Hashtable)subtable.get(str)));
            }
        }
        ht.remove("dhcp_options");
        // Address spaces go through add_address_space, so each extracted space gets this network
        // as its parent.
        subtable = (Hashtable)ht.get("address_spaces");
        if (subtable != null) {
            Enumeration e = subtable.keys();
            while (e.hasMoreElements()) {
                str = (String)e.nextElement();
                this.add_address_space(Address_Space.extract(datastore, 
                                       (Hashtable)subtable.get(str)));
            }
        }
        ht.remove("address_spaces");
        // dhcp_service is always replaced, even when the key is absent, in which case the
        // DHCP_Service constructor receives null.
        this.dhcp_service = new DHCP_Service((String)ht.get("dhcp_service"));
        ht.remove("dhcp_service");
        // id arrives as a string, like vlan.
        str = (String)ht.remove("id");
        if (str != null)
            this.id = new Integer(str);
        // Runs last, after every key that super.extract and this method use has been removed from
        // ht.
        NetDB.unhandled_keys(ht, "Network.extract");
        return this;
    }

    /**
     * Looks up the id only when it is null or the unset marker, using the handle as the name; an
     * existing id is kept without any datastore call.
     */
    private void verify_or_die()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        if (this.id == null || this.id == NetDB.unset_integer)
            this.id = this.verify_or_die(this.handle());
    }

    private Integer verify_or_die(String name)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return this.verify_or_die(null, name);
    }

    /**
     * defined_or_die stops here when no datastore could be found, even after the default is tried.
     * A remote failure is rethrown with the formatted message and the original exception kept as
     * its cause, and the remote connection is closed whether or not the call succeeded. On the
     * local path the empty transaction id makes _verify_or_die open its own transaction.
     */
    private Integer verify_or_die(Integer id, String name) 
        throws Exception {
        
        // If no datastore has been defined, then try to default one.
        if (this.datastore == null)
            this.datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(this.datastore);
        Integer record_id = null;

        // Depending on the connection type, verify the given name by either calling
        // the local verify method, or the remote verify method
        // If using an RMI connection, clean the stack trace to be more user-friendly.
        if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                record_id = this.datastore.remote_network().verify_or_die(id, name);
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"),e);
            } finally {
                this.datastore.close_remote_connection();
            }
        } else {
            record_id = _verify_or_die("", this.datastore, id, name);
        }
        return record_id;
    }

    public static Integer _verify_or_die(String transaction_id, 
        NetDB_Datastore datastore, Integer id, String name) 
        throws Exception {

        // If this method is called in an RMI environment, make sure an exception is thrown
        NetDB.rmi_exception(datastore);
        // Errors from start_transaction or from verification reach the caller unchanged; the
        // finally rolls back only a transaction this method opened, and never one the caller
        // passed in.
        Integer record_id = null;
        Boolean own_transaction = false;
        try {

            // If no transaction exists, start a new one, and set the own_transaction  
            // flag to true, so the new transaction will automatically be closed
            // upon the return of this method
            if (transaction_id == null || transaction_id.equals("")) {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
            }

            // Delegate verification to the correct method, depending on 
            // whether a record ID or name was supplied
            if (id == null)
                record_id = datastore.network().verify_or_die(transaction_id, name);
            else if (name == null)
                record_id = datastore.network().verify_or_die(transaction_id, id);
            else 
                record_id = datastore.network().verify_or_die(transaction_id, id, name);
        } finally {

            // If a new transaction was started, rollback that transaction
            if (own_transaction)
                datastore.rollback_transaction(transaction_id);
        }
        
        // Return the network's record ID
        return record_id;
    }

    /**
     * The has_access overloads without a name check only the type-level privilege for NETWORK
     * records; the overloads that take a name also check access to that one record.
     */
    public static Boolean has_access()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(Record_Type.NETWORK);
    }

    public static Boolean has_access(User user) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(user, Record_Type.NETWORK);
    }

    public static Boolean has_access(NetDB_Datastore datastore) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(datastore, Record_Type.NETWORK);
    }

    public static Boolean has_access(NetDB_Datastore datastore, User user) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(datastore, user, Record_Type.NETWORK);
    }

    /**
     * Type-level check used by the record-level _has_access; it passes a null record id, and user
     * must not be null because user.id() is read.
     */
    protected static Boolean _has_access(String transaction_id, 
        NetDB_Datastore datastore, User user) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege._has_access(transaction_id, datastore, user.id(),
                                     Record_Type.NETWORK.toString(), null);
    }

    /**
     * Each name overload funnels into has_access(datastore, user, name), where a null datastore
     * becomes the default and a null user later becomes the operating user.
     */
    public static Boolean has_access(String name) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(null, null, name);
    }

    public static Boolean has_access(User user, String name) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(null, user, name);
    }

    public static Boolean has_access(NetDB_Datastore datastore, String name) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(datastore, null, name);
    }

    /**
     * On the local path the empty transaction id makes _has_access open and roll back its own
     * transaction. A remote exception is rethrown here rather than turned into false, so only the
     * local path converts failures into a false result.
     */
    public static Boolean has_access(NetDB_Datastore datastore, User user,
        String name) throws Exception, No_Datastore_Defined, 
        Insufficient_Information {

        if (datastore == null)
            datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        Boolean result = null;

// If the datastore connects via RMI, clean functional stack traces.
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
                try {
                    result = datastore.remote_network().has_access(user, name);
                } catch (Exception e) {
                    throw new Exception(Exception_Formatter.clean_remote_exception(
                        e, datastore.logger(), "database"), e);
                } finally {
                    datastore.close_remote_connection();
                }
        } else {
            result = Network._has_access("", datastore, user, name);
        }
        return result;
    }

    /**
     * A null user falls back to the datastore's operating user. That check runs before the try, so
     * a missing user raises Insufficient_Information instead of returning false. Inside the try, a
     * name that verify_or_die cannot resolve, or any other exception, makes the result false.
     * Access needs both the type-level privilege and group access to the resolved record id; &&
     * skips the group query when the first check is false.
     */
    public static Boolean _has_access(String transaction_id,
        NetDB_Datastore datastore, User user, String name) 
        throws Exception {
        
        NetDB.rmi_exception(datastore);
        if (user == null) {
            user = datastore.operating_user();
            if (user == null)
                throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
        }
        Boolean result = null;

        // Start a transaction.
        // If no transaction given, start a new transaction and set own_transaction to
        // true, so the transaction will be closed on the return of this method.
        Boolean own_transaction = false;
        try {
            if (transaction_id == null || transaction_id.equals("")) {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
            }

            // Find out if the record exists, and verify the user has access to that record. 
            Integer record_id = datastore.network().verify_or_die(transaction_id, name);
            result = _has_access(transaction_id, datastore, user) &&
                Group._has_access(transaction_id, datastore, user.id(),
                                  Record_Type.NETWORK.toString(), record_id);
        } catch (Exception e) { 
            return false;    
        } finally {          

            // If a new transaction was started, rollback the transaction.
            if (own_transaction)         
                datastore.rollback_transaction(transaction_id);
        }
        return result;       
    } 

    /**
     * Locks remotely by sending this object, or locally by handle, and then copies the record id,
     * lock timestamp and locking user from the Lock_Result into this object. _unlock later sends
     * exactly this lock and id.
     */
    protected Timestamp lock_record() 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        if (this.datastore == null)
            this.datastore = NetDB.default_datastore();
        Lock_Result lock_data = null;
        if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
                try {
                    lock_data = this.datastore.remote_network().lock_record(this);
                } catch (Exception e) {
                    throw new Exception(Exception_Formatter.clean_remote_exception(
                        e, this.logger(), "database"), e);
                } finally {
                    this.datastore.close_remote_connection();
                }
        } else {
            // The empty transaction id makes _lock_record open its own transaction and, on
            // success, end it rather than roll it back, so the lock outlasts this call.
            lock_data = Network._lock_record("", this.datastore, this.handle());
        }
        this.id = lock_data.record_id();
        this.lock(lock_data.lock());
        this.locked_by(lock_data.locked_by());
        return lock_data.lock();
    }

    /**
     * result starts null and becomes false only once a transaction exists, so a failing
     * start_transaction triggers neither a rollback nor an end. Any failure after that rolls back
     * transaction_id, even one the caller supplied. Success ends only a transaction this method
     * opened and leaves a caller's transaction open, as _delete needs for its delete call.
     */
    public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
        String name) throws Exception {

        NetDB.rmi_exception(datastore);
        Lock_Result lock_data = new Lock_Result();
        Boolean result = null;
        Boolean own_transaction = false;

        try {
            if (transaction_id == null || transaction_id.equals("")) {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
            }
            result = false;
            // The lock is taken on the id resolved from the name; the Lock_Result receives that
            // id, the "locked" timestamp from the returned table, and the datastore's operating
            // user.
            Integer id = datastore.network().verify_or_die(transaction_id, name);
            Hashtable ht = datastore.network().lock_record(transaction_id, id);
            lock_data.record_id(id);
            lock_data.lock((Timestamp)ht.get("locked"));
            lock_data.locked_by(datastore.operating_user());
            result = true;
        } finally {
            if (result != null) {
                if (result == false)
                    datastore.rollback_transaction(transaction_id);
                else if (own_transaction)
                    datastore.end_transaction(transaction_id);
            }
        }
        return lock_data; 
    }

    /**
     * Requires a datastore that is already defined; unlike lock_record, it does not default one.
     * clear_lock runs only after the unlock call returns normally, so a failed unlock leaves the
     * local lock fields as they were.
     */
    public Network unlock()
        throws Exception, No_Datastore_Defined {
        NetDB_Datastore.defined_or_die(this.datastore);
        if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
                try {
                    this.datastore.remote_network().unlock_record(this);
                } catch (Exception e) {
                    throw new Exception(Exception_Formatter.clean_remote_exception(
                        e, this.logger(), "database"), e);
                } finally {
                    this.datastore.close_remote_connection();
                }
        } else {
            this._unlock(this.datastore);
        }
        this.clear_lock();
        return this;
    }

    /**
     * Always opens its own transaction and sends this object's lock timestamp and id, which
     * lock_record or the insert branch of _commit fill in; returns true once the transaction has
     * ended.
     */
    public Boolean _unlock(NetDB_Datastore datastore)
        throws Exception, No_Datastore_Defined {
        
        NetDB.rmi_exception(datastore);
        Boolean result = null;
        String transaction_id = "";
        try {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            result = false;
            datastore.network().unlock_record(transaction_id, this.lock(), this.id);
            result = true;
        } finally { 
           if (result != null) {
                if (result == false)
                    datastore.rollback_transaction(transaction_id);
                else 
                    datastore.end_transaction(transaction_id);
            }
        }
        return result;
    }

    public static Network load(Boolean lock_on_load, String name)
        throws Exception, No_Datastore_Defined,
            Insufficient_Information, Record_Not_Found {
        return Network.load(NetDB.default_datastore(), lock_on_load, name);
    }
    /**
     * lock_record finds the record through handle(), so a temporary name equal to the requested
     * one gives the empty network that handle. The lock is taken, and the name is removed again
     * before load_object fills the object from the stored record.
     */
    public static Network load(NetDB_Datastore datastore,
        Boolean lock_on_load, String name)
        throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {
        Network network = new Network(datastore);
        A_Name a_name = new A_Name(datastore, name);
        a_name.flag_as_system_created();
        network.add_name(a_name);
        if (lock_on_load)
            network.lock_record();
        network.remove_name(a_name);
        network.load_object("", name);
        return network;
    }

    public static Network load(String name)
        throws Exception, No_Datastore_Defined, 
            Insufficient_Information, Record_Not_Found {
        return Network.load(NetDB.default_datastore(), name);
    }
    public static Network load(NetDB_Datastore datastore, String name)
        throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {
        return Network.load("", datastore, name);
    }
    /**
     * Overload that carries a transaction id; _commit uses it so the stored state is read inside
     * the commit's own transaction.
     */
    private static Network load(String transaction_id,
        NetDB_Datastore datastore, String name)
        throws Exception, No_Datastore_Defined, 
        Insufficient_Information, Record_Not_Found {
        Network network = new Network(datastore);
        network.load_object(transaction_id, name);
        return network;
    }
    
    /**
     * Fetches the record as a Hashtable, remotely by name or through _load_object, hands it to
     * extract, and only then flags the object and the children extract created as system-created
     * and loaded.
     */
    protected void load_object(String transaction_id, String name)
        throws Exception, No_Datastore_Defined,
            Insufficient_Information, Record_Not_Found {
        if (this.datastore == null)
            this.datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(this.datastore);
        Hashtable ht = null;

// If an RMI call is needed, clean functional stack traces.
        if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                ht = this.datastore.remote_network().info(name);
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, this.logger(), "database"), e);
            } finally {
                this.datastore.close_remote_connection();
            }
        } else {
            ht = Network._load_object(transaction_id, this.datastore, name);
        }
        this.extract(ht);
        this.flag_as_system_created();
        this.flag_as_loaded();
    }

    /**
     * A null or whitespace-only name throws missing_handle before any transaction is opened. The
     * name is resolved to an id with _verify_or_die in the same transaction, and info is then read
     * by that id. A transaction opened here is rolled back after the read; a caller's transaction
     * is left alone.
     */
    public static Hashtable _load_object(String transaction_id,
        NetDB_Datastore datastore, String name)
        throws Exception {
        
        NetDB.rmi_exception(datastore);
        if (name == null || name.trim().equals(""))
            throw Insufficient_Information.missing_handle();
        Hashtable ht = null;
        
        Boolean own_transaction = false;
        try { 
            if (transaction_id == null || transaction_id.equals("")) {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
            }
            Integer id = 
                Network._verify_or_die(transaction_id, datastore, null, name);
            ht = datastore.network().info(transaction_id, id);
        } finally {
            if (own_transaction)
                datastore.rollback_transaction(transaction_id);
        }
        return ht;
    }

    public static Collection<Network> list()
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(NetDB.default_datastore());
    }
    /**
     * Builds lightweight networks, each holding only one A_Name made from a key of the returned
     * table, with no id or other fields loaded; a null table gives an empty list. The datastore is
     * used as given, with no default.
     */
    public static Collection<Network> list(NetDB_Datastore datastore)
        throws Exception, No_Datastore_Defined, Insufficient_Information {

        Vector<Network> networks = new Vector<Network>();
        Hashtable ht = null;

// If an RMI call is needed, clean functional stack traces.
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                ht = datastore.remote_network().list();
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, datastore.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }
        } else {
            ht = Network._list(datastore);
        }

// Create network objects from results and add them to a collection
// to be returned.
        if (ht != null) {
            // Only the keys of the listed table are used; its values are ignored.
            Enumeration e = ht.keys();
            while (e.hasMoreElements()) {
                String name = (String)e.nextElement();
                Network network = new Network(datastore);
                A_Name a_name = new A_Name(datastore, name);
                network.add_name(a_name);
                // Flagged system-created after add_name has just flagged it user-created, so the
                // name ends up system-created.
                a_name.flag_as_system_created();
                network.flag_as_system_created();
                networks.add(network);
            }
        }
        // Sorts by Network's natural ordering.
        Collections.sort(networks);
        return networks;
    }

    /**
     * Lists the networks for the datastore's operating user, whose id is read before the
     * transaction starts; the transaction is always rolled back after the query.
     */
    public static Hashtable _list(NetDB_Datastore datastore)
        throws Exception {

        NetDB.rmi_exception(datastore);
        Integer user_id = datastore.operating_user().id();
        Hashtable ht = null;
        String transaction_id = "";
        try {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            ht = datastore.network().list(transaction_id, user_id);
        } finally {
            datastore.rollback_transaction(transaction_id);
        }
        return ht;
    }

    public static void move_address_space(String prefix, String from_net, String to_net)
        throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        Network.move_address_space(NetDB.default_datastore(), prefix, from_net, to_net);
    }
    /**
     * Runs in one transaction: both networks are loaded and locked, the matching address space is
     * looked up in the source network, and space.move(to) makes the change. The transaction ends
     * on success and is rolled back if anything after its start throws.
     */
    public static void move_address_space(NetDB_Datastore datastore, String prefix,
        String from_net, String to_net) throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {

        NetDB_Datastore.defined_or_die(datastore);
        Boolean result = null;
        String transaction_id = "";
        Network from = null;
        Network to = null;
        try {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            result = false;
            // Each locked load takes its lock through lock_record, which ends its own separate
            // transaction, so these locks do not depend on transaction_id and are released by the
            // explicit unlock calls below.
            from = Network.load(datastore, true, from_net);
            to = Network.load(datastore, true, to_net);
            Vector<Address_Space> spaces = (Vector<Address_Space>)from.address_spaces();
            Address_Space space = null;

// Find the correct address space to move.
            for (int i = 0; i < spaces.size(); i++) {
                // The match is an exact string comparison with prefix().toString(), so the
                // argument must be written as that method formats it; the first match wins.
                if (spaces.get(i).prefix().toString().equals(prefix)) {
                    space = spaces.get(i);
                    break;
                }
            }
            space.move(to);
            result = true;

        } finally {
            // A failed load or move releases the locks already taken too.
            try {
                if (from != null) from.unlock();
                if (to != null) to.unlock();
            } finally {
                if (result != null) {
                    if (result == false) 
                         datastore.rollback_transaction(transaction_id);
                    else
                         datastore.end_transaction(transaction_id);
                }
            }
        }
    }

    /**
     * Deletes the record named by handle(), which may be null when no name is set. It then clears
     * id and flags this object and its three child collections modified and user-created.
     */
    public void delete(NetDB_Datastore datastore) 
        throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        NetDB_Datastore.defined_or_die(datastore);
        Network.delete(datastore, this.handle());
        this.id = null;
        this.flag_as_modified().flag_as_user_created();
    }

    public static void delete(String name) 
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        Network.delete(NetDB.default_datastore(), name);
    }
    /**
     * The local path locks and deletes inside one transaction through _delete.
     */
    public static void delete(NetDB_Datastore datastore, String name)
        throws Exception, No_Datastore_Defined, Insufficient_Information {
        NetDB_Datastore.defined_or_die(datastore);
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                datastore.remote_network().delete(name);
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, datastore.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }
        } else {
            Network._delete(datastore, name);
        }
    }

    /**
     * _lock_record receives this transaction's id, so it neither opens nor ends a transaction of
     * its own; the lock, the delete and the final end_transaction form one unit. A failure after
     * the start rolls all of it back.
     */
    public static void _delete(NetDB_Datastore datastore, String name)
        throws Exception {

        NetDB.rmi_exception(datastore);
        Boolean result = null;
        String transaction_id = "";
        try {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            result = false;
            Lock_Result lock_data = Network._lock_record(transaction_id, datastore, name);
            datastore.network().delete(transaction_id, lock_data.lock(), 
                                       lock_data.record_id());
            result = true;
        } finally{
            if (result != null) {
                if (result == false)
                    datastore.rollback_transaction(transaction_id);
                else
                    datastore.end_transaction(transaction_id);
            }
        }
    }

    /**
     * Commits remotely by sending this object, or locally through _commit, and then merges the
     * returned network into this object through deep_update; a null result leaves the object as it
     * was.
     */
    public Network commit(NetDB_Datastore datastore, Boolean unlock_after)
        throws Exception, No_Datastore_Defined,
            Insufficient_Information, Record_Not_Found {
        NetDB_Datastore.defined_or_die(datastore);
        Network network = null;
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                network = datastore.remote_network().commit(this, unlock_after);
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, this.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }
        } else {
            network = this._commit(datastore, unlock_after);
        }
        if (network != null)
            this.deep_update(datastore, network);
        return this;
    }

    /**
     * Writes this network and its children in one transaction. A user-created object is inserted
     * and takes its new id, lock and locking user from the insert result; any other object is
     * updated under its current lock after the stored version has been loaded for comparison. Each
     * collection is then compared with the stored one, entries being added, removed or committed
     * against their counterpart. Unlocking, if requested, happens only after the transaction has
     * ended.
     */
    public Network _commit(NetDB_Datastore datastore,
        Boolean unlock_after) 
        throws Exception, No_Datastore_Defined,
        Insufficient_Information, Record_Not_Found {
        
        NetDB.rmi_exception(datastore);
        Network network = null;
        Boolean result = null;
        String transaction_id = "";
        try { 
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            result = false;
            Hashtable ht;
            // On insert, the comparisons below run against a new, empty Network whose collections
            // are all null.
            if (this.created_by_user()) {
                network = new Network();
                ht = null;
                if (this.dhcp_service != null)
                    ht = datastore.network().insert(transaction_id,
                                                    this.dhcp_service.id(datastore), this.vlan,
                                                    this.comment);
                else
                    ht = datastore.network().insert(transaction_id, this.vlan,
                                                    this.comment);
                // The insert result carries id as a string and the lock timestamp under "locked";
                // both are stored on this object so the child writes below can use them.
                this.id = new Integer((String)ht.get("id"));
                super.lock((Timestamp)ht.get("locked"));
                super.locked_by(datastore.operating_user().id(),
                                datastore.operating_user().netid());
 
            } else {
                // The stored copy is loaded, by the handle of the current id, inside this
                // transaction and before the update call, so network holds the state from before
                // the update that the comparisons use.
                network = Network.load(transaction_id, datastore,
                    datastore.network().handle(transaction_id, this.id));
                // Insert and update each have two forms, chosen by whether a DHCP service is set;
                // when one is set, its id is resolved against this datastore.
                if (this.dhcp_service != null)
                    datastore.network().update(transaction_id, this.lock(),
                        this.id, this.dhcp_service.id(datastore), this.vlan,
                        this.comment);
                else 
                    datastore.network().update(transaction_id, this.lock(),
                        this.id, this.vlan, this.comment);
            }
            this.handle();
            // ts is the lock timestamp under which every child write below is made; on insert it
            // is the one the datastore has just returned.
            Timestamp ts = this.lock();
            // only_in_set1 holds entries found only on this object, only_in_set2 entries found
            // only in the stored copy, and both_sets entries found on both; both_sets_alternate(i)
            // is passed as the stored counterpart of both_sets().get(i).
            Comparison_Result names_cr = Multi_Value_Attribute.compare_for_commit(this.names,
                network.names);
            Vector names_to_add = names_cr.only_in_set1();
            Vector names_to_delete = names_cr.only_in_set2();
            Vector names_to_commit = names_cr.both_sets();
            // Groups are matched by unique identifier instead of the default comparison, and only
            // their additions and removals are taken from the result.
            Comparison_Result groups_cr = Multi_Value_Attribute.compare_for_commit(this.groups,
                network.groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
            Vector groups_to_add = groups_cr.only_in_set1();
            Vector groups_to_remove = groups_cr.only_in_set2();
            Comparison_Result address_spaces_cr = Multi_Value_Attribute.compare_for_commit(this.address_spaces,
                network.address_spaces);
            Vector address_spaces_to_add = address_spaces_cr.only_in_set1();
            Vector address_spaces_to_delete = address_spaces_cr.only_in_set2();
            Vector address_spaces_to_commit = address_spaces_cr.both_sets();
            Comparison_Result dhcp_settings_cr = Multi_Value_Attribute.compare_for_commit(this.dhcp_settings,
                network.dhcp_settings);
            Vector dhcp_settings_to_add = dhcp_settings_cr.only_in_set1();
            Vector dhcp_settings_to_remove = dhcp_settings_cr.only_in_set2();
            Vector dhcp_settings_to_commit = dhcp_settings_cr.both_sets();
            Comparison_Result locations_cr = Multi_Value_Attribute.compare_for_commit(this.locations,
                network.locations);
            Vector locations_to_add = locations_cr.only_in_set1();
            Vector locations_to_remove = locations_cr.only_in_set2();
    
            // Delete first, then add and commit
            for (int i = 0; i < names_to_delete.size(); i++) {
                ((A_Name)names_to_delete.get(i)).delete(transaction_id, ts);
            }
            for (int i = 0; i < names_to_commit.size(); i++) {
                ((A_Name)names_to_commit.get(i)).delete_children(transaction_id,
                    (A_Name)names_cr.both_sets_alternate(i), ts);
            }
            // Children of address spaces present on both sides are deleted before any whole
            // address space is deleted and before any address space is added.
            for (int i = 0; i < address_spaces_to_commit.size(); i++) {
                ((Address_Space)address_spaces_to_commit.get(i)).delete_children(transaction_id,
                    (Address_Space)address_spaces_cr.both_sets_alternate(i), ts);
            }
            for (int i = 0; i < address_spaces_to_delete.size(); i++) {
                ((Address_Space)address_spaces_to_delete.get(i)).delete(transaction_id,
                    ts);
            }
            // New address spaces are committed against Address_Space.EMPTY together with this
            // network's id.
            for (int i = 0; i < address_spaces_to_add.size(); i++) {
                ((Address_Space)address_spaces_to_add.get(i)).commit(transaction_id, 
                    datastore, Address_Space.EMPTY, this.id, ts);
            }
            for (int i = 0; i < address_spaces_to_commit.size(); i++) {
                ((Address_Space)address_spaces_to_commit.get(i)).commit(transaction_id,
                    datastore, (Address_Space)address_spaces_cr.both_sets_alternate(i), this.id, ts);
            }
            // Names are added only after all address-space writes, with Record_Type.NETWORK passed
            // along with the id.
            for (int i = 0; i < names_to_add.size(); i++) {
                ((A_Name)names_to_add.get(i)).commit(transaction_id,
                    datastore, A_Name.EMPTY, this.id, ts,
                    Record_Type.NETWORK);
            }
            for (int i = 0; i < names_to_commit.size(); i++) {
                    ((A_Name)names_to_commit.get(i)).commit_children(transaction_id,
                        datastore, (A_Name)names_cr.both_sets_alternate(i), this.id,
                        ts, Record_Type.NETWORK);
            }
            // Owners are written by group handle, additions before removals.
            for (int i = 0; i < groups_to_add.size(); i++) {
                datastore.owner().add(transaction_id, ts,
                    ((Group)groups_to_add.get(i)).handle(),
                    this.id, Record_Type.NETWORK.toString()); 
            }
            for (int i = 0; i < groups_to_remove.size(); i++) {
                datastore.owner().remove(transaction_id, ts,
                    ((Group)groups_to_remove.get(i)).handle(),
                    this.id, Record_Type.NETWORK.toString());
            }
            // DHCP option writes go by setting handle and record type, and removals come before
            // additions.
            for (int i = 0; i < dhcp_settings_to_remove.size(); i++) {
                datastore.dhcp_option().remove(transaction_id, ts, this.id,
                    Record_Type.NETWORK.toString(),
                    ((DHCP_Setting)dhcp_settings_to_remove.get(i)).handle());
            }
            for (int i = 0; i < dhcp_settings_to_add.size(); i++) {
                datastore.dhcp_option().add(transaction_id, ts, this.id,
                    Record_Type.NETWORK.toString(),
                    ((DHCP_Setting)dhcp_settings_to_add.get(i)).handle(),
                    ((DHCP_Setting)dhcp_settings_to_add.get(i)).value());
            }
            for (int i = 0; i < dhcp_settings_to_commit.size(); i++) {
                // A setting found on both sides is rewritten only when both values are non-null
                // and differ. The option is removed under ds's handle and re-added with
                // ds's value. If either value is null, nothing is written for that
                // setting.
                DHCP_Setting ds = (DHCP_Setting)dhcp_settings_to_commit.get(i);
                DHCP_Setting ds2 = (DHCP_Setting)
                    dhcp_settings_cr.both_sets_alternate(i);
                String v1 = ds.value();
                String v2 = ds2.value();
                if (v1 != null && v2 != null) {
                    if (!v1.equals(v2)) {
                        datastore.dhcp_option().remove(transaction_id,
                            ts, this.id, Record_Type.NETWORK.toString(),
                            ds.handle());
                        datastore.dhcp_option().add(transaction_id,
                            ts, this.id, Record_Type.NETWORK.toString(),
                            ds.handle(), v1);
                    }
                }
            } 
            // Locations are linked or unlinked by their id, through the network's location call
            // with "remove" or "add".
            for (int i = 0; i < locations_to_remove.size(); i++) {
                datastore.network().location(transaction_id,
                    "remove", ts, this.id, 
                    ((Location)locations_to_remove.get(i)).id());  
            }
            for (int i = 0; i < locations_to_add.size(); i++) {
                datastore.network().location(transaction_id,
                    "add", ts, this.id,
                    ((Location)locations_to_add.get(i)).id());
            }
            // Runs after every child write and still inside the transaction, so a failure here
            // rolls back the whole commit.
            datastore.network().verify_and_log(transaction_id, this.id);
            this.flag_as_system_created();
            this.flag_as_loaded();
            result = true;
        } finally{
            if (result != null) {
                if (result == false)
                    datastore.rollback_transaction(transaction_id);
                else
                    datastore.end_transaction(transaction_id);
            }
        }
        // Runs only after a successful commit whose transaction has ended; an unlock failure is
        // logged as a warning and does not fail the commit.
        if (result && unlock_after) {
            try {
                this.unlock();
            } catch (Exception e) {
                this.logger.warning("Unlock exception: " +
                    Exception_Formatter.stack_trace(e));
            }
        }
        return this;
    }

    public static Integer next_available_VLAN(Integer vlan)
        throws Exception, No_Datastore_Defined {
        return Network.next_available_vlan(vlan);
    }
    public static Integer next_available_vlan(Integer vlan)
        throws Exception, No_Datastore_Defined {
        return Network.next_available_vlan(null, vlan);
    }
    public static Integer next_available_VLAN(NetDB_Datastore datastore,
        Integer vlan)
        throws Exception, No_Datastore_Defined {
        return Network.next_available_vlan(datastore, vlan);
    }
    /**
     * Defaults the datastore and then passes vlan to next_available_vlan, remotely or locally; all
     * four public overloads end here.
     */
    public static Integer next_available_vlan(NetDB_Datastore datastore,
        Integer vlan)
        throws Exception, No_Datastore_Defined {
        if (datastore == null)
            datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        
        Integer result = null;
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                result = datastore.remote_network().next_available_vlan(vlan);
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, datastore.logger(), "database"), e);

            } finally {
                datastore.close_remote_connection();
            }
        } else {
            result = Network._next_available_vlan(datastore, vlan);
        }
        return result;
    }

    /**
     * A null vlan is sent as 0; the query runs in its own transaction, which is always rolled
     * back.
     */
    public static Integer _next_available_vlan(NetDB_Datastore datastore,
        Integer vlan)
        throws Exception, No_Datastore_Defined {
        
        NetDB.rmi_exception(datastore);
        if (vlan == null)
            vlan = new Integer(0);
        Integer result = null;
        String transaction_id = "";
        try {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            result = datastore.network().next_available_vlan(transaction_id, 
                                                             vlan);
        } finally {
            datastore.rollback_transaction(transaction_id);
        }
        return result;
    }

    public static Collection<Network_SS_Result> search(String s)
        throws Exception, No_Datastore_Defined {
        return search(NetDB.default_datastore(), s);
    }
    /**
     * When SSparser.parse yields "ip_low", the search becomes an IP search starting from that
     * value; otherwise it is a name search on "original_name". "ip_high" is passed as the second
     * term either way and may be null. Each nested table fills one Network_SS_Result, and a
     * Network_SS_Result instance serves as the Comparator for sorting.
     */
    public static Collection<Network_SS_Result> search(NetDB_Datastore datastore,
        String s) throws Exception, No_Datastore_Defined {
        
        if (datastore == null)
            datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);

        Hashtable parsed_data = SSparser.parse(s);
        String search_term1 = (String)parsed_data.get("ip_low");
        String search_term2 = (String)parsed_data.get("ip_high");
        s = (String)parsed_data.get("original_name");
        Simple_Search_Result.SEARCH_TYPE search_type = 
            Simple_Search_Result.SEARCH_TYPE.NAME;

        if (search_term1 != null) {
            s = search_term1;
            search_type = Simple_Search_Result.SEARCH_TYPE.IP;
        }
        Hashtable ht = null;
        if (datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                ht = datastore.remote_network().
                search(s, search_term2, search_type.toString());
            } catch (Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(
                    e, datastore.logger(),"database"), e);
            } finally {
                datastore.close_remote_connection();
            }
        } else {
            ht = Network._search(datastore, s, search_term2, 
                                 search_type.toString());
        }
        Hashtable h;
        Vector<Network_SS_Result> results = new Vector<Network_SS_Result>();
        // The outer keys go unused; only the nested tables supply the result data.
        for (String key : (Set<String>)ht.keySet()) {
            h = (Hashtable)ht.get(key);
            Network_SS_Result result = 
                new Network_SS_Result((String)h.get("handle"));
            result.search_type(search_type);
            result.ip((String)h.get("ip"));
            result.network_name((String)h.get("net_name"));
            result.address_name((String)h.get("dhcp_name"));
            result.comment((String)h.get("comment"));
            results.add(result);
        }
        Collections.sort(results, new Network_SS_Result(""));
        return results;
    }

    /**
     * The query runs in a transaction opened with an extra true argument, which is always rolled
     * back afterwards; search_type is already a String, so toString returns it unchanged.
     */
    public static Hashtable _search(NetDB_Datastore datastore, String s,
        String s2, String search_type) throws Exception {
        NetDB.rmi_exception(datastore);
       
        String transaction_id = "";
        Hashtable ht = null;
        try {
            transaction_id = 
                datastore.start_transaction(NetDB.current_method_name(), true);
            ht = datastore.simple_search().get_networks(transaction_id, s, s2, 
                                                        search_type.toString());
        } finally {
            datastore.rollback_transaction(transaction_id);
        }
        return ht;
    }

    public static Collection<Network> full_search(Network_FS_Parameters fsp) 
        throws Exception {
        return Network.full_search(NetDB.default_datastore(), fsp);
    }
    /**
     * Hands the whole search to the parameter object with the given datastore, applying no default
     * here.
     */
    public static Collection<Network> full_search(NetDB_Datastore datastore,
        Network_FS_Parameters fsp) throws Exception {
        return fsp.search(datastore);
    }
}
