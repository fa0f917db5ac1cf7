/*
 * Models one address space: a prefix with low and high reserve counts, a comment, IP pools, DHCP
 * settings and an access-control list, optionally bound to a datastore and attached to a parent
 * Network. Getters pass each field and its NetDB unset sentinel to internal_complete before
 * returning it, while setters and the grant, revoke, add and remove calls only change the
 * in-memory object. Datastore operations choose either a remote RMI call or a local underscore
 * method that runs its own transaction. extract fills an object from a datastore hashtable, and
 * commit, commit_children and delete_children write the differences against a committed copy.
 */
package stanford.netdb;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * Final and parameterised on itself, so inherited NetDB behaviour and every fluent setter here
 * deal in Address_Space.
 */
public final class Address_Space extends NetDB<Address_Space> {

    /**
     * Template handed to NetDB.toString by toString(FORMAT, Boolean); it is a public, non-final
     * static, so reassigning it changes rendering for every instance.
     */
    public static String template_name = "templates/toString/address_space.tmpl";
    private static final long serialVersionUID = 0x1L;

    /**
     * Identity sentinel for commit: passing this exact object as committed_address_space makes
     * commit insert a new row instead of comparing and updating.
     */
    protected static final Address_Space EMPTY = new Address_Space();

    /**
     * Datastore row id; stays null for a record not yet stored, is filled by extract,
     * verify_or_die or the insert in commit, and is reset by unlink.
     */
    private Integer id = null;
    private Prefix prefix = null;
    /**
     * Reserve counts are held as BigInteger, but commit converts them to Integer through their
     * decimal text, so a value outside the int range throws NumberFormatException there.
     */
    private BigInteger low_res = null;
    private BigInteger high_res = null;
    private String comment = null;
    /**
     * Each multi-value field may be null, a real Multi_Value_Attribute, or the matching NetDB
     * unset sentinel; the readers and add methods treat null and the sentinel alike as empty.
     */
    private Multi_Value_Attribute<IP_Pool> pools = null;
    private Multi_Value_Attribute<DHCP_Setting> settings = null;    
    /**
     * When filled through grant_access it holds at most one entry per subnet, because grant_access
     * merges groups into an existing entry for the same subnet.
     */
    private Multi_Value_Attribute<Address_Space_ACE> acl = null; //The permissions of this resource

    /**
     * Owning network; lock() borrows its timestamp, and join, split and move read and rewrite its
     * list of address spaces, so those operations need it set.
     */
    private Network parent = null;

    /**
     * Key prefix in the table _join returns: absorbed spaces are stored as remove_0, remove_1 and
     * so on, and join reads them back in that order until an index is missing. FINAL_SPACE is the
     * key of the merged space.
     */
    private static String REMOVE_SPACE = "remove_";
    private static String FINAL_SPACE = "final_space";
    
    /**
     * Leaves every field null; init() passes only nulls, so no setter runs.
     */
    public Address_Space() {
        super();
        init();
    }

    protected Address_Space(Prefix prefix) {
        super();
        init(prefix);
    }

    /**
     * String-prefix overloads parse the text with new Prefix before delegating, so a malformed
     * prefix surfaces as the declared Exception and no object is built.
     */
    public Address_Space(String prefix, BigInteger low_res, BigInteger high_res) throws Exception {
        this(new Prefix(prefix), low_res, high_res);
    }

    public Address_Space(Prefix prefix, BigInteger low_res, BigInteger high_res) {
        super();
        init(prefix, low_res, high_res);
    }

    public Address_Space(String prefix, Integer low_res, Integer high_res) throws Exception {
        this(new Prefix(prefix), low_res, high_res);
    }

    public Address_Space(Prefix prefix, Integer low_res, Integer high_res) {
        super();
        init(prefix, low_res, high_res);
    }
    
    
    public Address_Space(String prefix, BigInteger low_res, BigInteger high_res, String comment) throws Exception {
        this(new Prefix(prefix), low_res, high_res, comment);
    }
    public Address_Space(Prefix prefix, BigInteger low_res, BigInteger high_res, String comment) {
        super();
        init(prefix, low_res, high_res, comment);
    }    
    public Address_Space(String prefix, Integer low_res, Integer high_res, String comment) throws Exception {
        this(new Prefix(prefix), low_res, high_res, comment);
    }
    public Address_Space(Prefix prefix, Integer low_res, Integer high_res, String comment) {
        super();
        init(prefix, low_res, high_res, comment);
    }

    
    /**
     * Datastore-bound overloads mirror the ones above but hand the datastore to the superclass
     * first.
     */
    public Address_Space(NetDB_Datastore datastore) {
        super(datastore);
        init();
    }

    protected Address_Space(NetDB_Datastore datastore, Prefix prefix) {
        super(datastore);
        init(prefix);
    }

    public Address_Space(NetDB_Datastore datastore, String prefix, BigInteger low_res, BigInteger high_res) throws Exception {
        this(datastore, new Prefix(prefix), low_res, high_res);
    }

     public Address_Space(NetDB_Datastore datastore, Prefix prefix, BigInteger low_res, BigInteger high_res) {
        super(datastore);
        init(prefix, low_res, high_res);
    }

    public Address_Space(NetDB_Datastore datastore, String prefix, Integer low_res, Integer high_res) throws Exception {
         this(datastore, new Prefix(prefix), low_res, high_res);
    }
    
     public Address_Space(NetDB_Datastore datastore, Prefix prefix, Integer low_res, Integer high_res) {
        super(datastore);
        init(prefix, low_res, high_res);
    }

    
     public Address_Space(NetDB_Datastore datastore, String prefix, BigInteger low_res, BigInteger high_res, String comment) throws Exception {
        this(datastore, new Prefix(prefix), low_res, high_res, comment);
    }
     
    public Address_Space(NetDB_Datastore datastore, Prefix prefix, BigInteger low_res, BigInteger high_res, String comment) {
        super(datastore);
        init(prefix, low_res, high_res, comment);
    }    
    
    public Address_Space(NetDB_Datastore datastore, String prefix, Integer low_res, Integer high_res, String comment) throws Exception {
         this(datastore, new Prefix(prefix), low_res, high_res, comment);
    }
    public Address_Space(NetDB_Datastore datastore, Prefix prefix, Integer low_res, Integer high_res, String comment) {
        super(datastore);
        init(prefix, low_res, high_res, comment);
    }

   
    
    private void init() {
        // The casts pick the BigInteger overload; a bare null would be ambiguous between the
        // BigInteger and Integer versions of init.
        init(null, (BigInteger)null, (BigInteger)null);
    }
    
   private void init(Prefix prefix) {
        init(prefix, (BigInteger)null, (BigInteger) null);
    }
   
    
    private void init(Prefix prefix, BigInteger low_res, BigInteger high_res) {
        init(prefix, low_res, high_res, null);
    }
    
    private void init(Prefix prefix, Integer low_res, Integer high_res) {
         init(prefix, low_res, high_res, null);
    }

    
     /**
      * Every constructor funnels here; only non-null values reach the setters, so a constructor
      * never writes null over a field and unspecified fields keep their null start value.
      */
     private void init(Prefix prefix, BigInteger low_res, BigInteger high_res, String comment) {
        if(prefix != null) {
            prefix(prefix);
        }
        if(low_res != null) {
            low_res(low_res);
        }
        if(high_res != null) {
            high_res(high_res);
        }
        if(comment != null) {
            comment(comment);
        }
    }
    
    /**
     * Integer reserve counts are widened to BigInteger through their decimal text, so 5 becomes
     * BigInteger 5; null counts stay null.
     */
    private void init(Prefix prefix, Integer low_res, Integer high_res, String comment) {
        BigInteger low = null;
        BigInteger high = null;
        if(low_res != null) {
            low = new BigInteger(low_res.toString());
        }
        if(high_res != null) {
            high = new BigInteger(high_res.toString());
        }
        init(prefix, low, high, comment);
    }
    
    
 /**
  * When complete_required says the id must be fetched, the id is first looked up from the prefix
  * through verify_or_die, which calls handle() and so needs prefix set, and complete() then loads
  * the rest of the record.
  */
 public Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information { 
        if(complete_required(id, NetDB.unset_integer, "Address_Space.id")) {
            verify_or_die();
            complete();
        }
        return id; 
    }
    /**
     * Each scalar getter passes its field, the matching unset sentinel and a label to
     * internal_complete, which may fill the field from the datastore before it is returned.
     */
    public Prefix prefix() throws Exception, No_Datastore_Defined, Insufficient_Information { 
        internal_complete(prefix, NetDB.unset_prefix, "Address_Space.prefix");
        return prefix; 
    }
    public BigInteger low_res() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(low_res, NetDB.unset_biginteger, "Address_Space.low_res"); 
        return low_res; 
    }
    public BigInteger high_res() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(high_res, NetDB.unset_biginteger, "Address_Space.high_res"); 
        return high_res; 
    }
    public String comment() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(comment, NetDB.unset_string, "Address_Space.comment"); 
        return comment; 
    }
    
        
    /**
     * After completion, a null field or the untouched sentinel yields the all_values of a fresh
     * empty Multi_Value_Attribute, so callers get an empty collection instead of null or the
     * shared sentinel's contents.
     */
    public Collection<IP_Pool> pools() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(pools, NetDB.unset_mva_ip_pool, "Address_Space.pools"); 
        if(pools == null || pools == NetDB.unset_mva_ip_pool) {
            return new Multi_Value_Attribute<IP_Pool>().all_values();
        } else {
            return pools.all_values(); 
        }
    }
    
    /**
     * Upper-case alias; it returns exactly what dhcp_settings returns.
     */
    public Collection<DHCP_Setting> DHCP_settings() throws Exception, No_Datastore_Defined, Insufficient_Information {
        return dhcp_settings();
    }

    public Collection<DHCP_Setting> dhcp_settings() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(settings, NetDB.unset_mva_dhcp_setting, "Address_Space.settings");
        if(settings == null || settings == NetDB.unset_mva_dhcp_setting) {
            return new Multi_Value_Attribute<DHCP_Setting>().all_values();
        } else {
            return settings.all_values(); 
        }
    }
    
    /**
     * Same null-and-sentinel handling as pools(), applied to the access-control entries.
     */
    public Collection<Address_Space_ACE> get_acl() throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(acl, NetDB.unset_mva_address_space_ace, "Address_Space.acl"); 
        if(acl == null || acl == NetDB.unset_mva_address_space_ace) {
            return new Multi_Value_Attribute<Address_Space_ACE>().all_values();
        } else {
            return acl.all_values(); 
        }
    }
     
     
    /**
     * Text form of the prefix, used as the lookup key by verify_or_die() and delete; throws
     * NullPointerException when prefix is null.
     */
    public String handle() {
        return prefix.toString();
    }

    protected Network parent() {
        return parent;
    }

    /**
     * Concurrency timestamp handed to the datastore in _move; taken from the parent network, or
     * null when the space has no parent.
     */
    protected Timestamp lock() {
        if(parent != null) {
            return parent.lock();
        } else {
            return null;
        }
    }

    protected Address_Space id(Integer id) {
        this.id = id;
        return this;
    }
    public Address_Space prefix(Prefix prefix) {
        this.prefix = prefix;
        return this;
    }
    public Address_Space low_res(BigInteger low_res) {
        this.low_res = low_res;
        return this;
    }
    public Address_Space high_res(BigInteger high_res) {
        this.high_res = high_res;
        return this;
    }
    public Address_Space comment(String comment) {
        this.comment = comment;
        return this;
    }
    
    /**
     * A fresh collection replaces null or the static unset sentinel before adding, so the pool
     * never lands inside the NetDB sentinel object that other records also point to.
     */
    public Address_Space add_pool(IP_Pool pool) {
        if(pools == null || pools == NetDB.unset_mva_ip_pool) {
            pools = new Multi_Value_Attribute<IP_Pool>();
        }
        pools.add(pool);
        return this;
    }
    
    public Address_Space add_pools(Collection<IP_Pool> pool_list) {
        for(IP_Pool pool : pool_list) {
            add_pool(pool);
        }
        return this;
    }

    public Address_Space remove_pool(IP_Pool pool) {
        if(!(pools == null)) {
            pools.remove(pool);
        }
        return this;
    }
    
    public Address_Space remove_pools(Collection<IP_Pool> pool_list) {
        for(IP_Pool pool : pool_list) {
            remove_pool(pool);
        }
        return this;
    }
    
     public Address_Space add_DHCP_setting(DHCP_Setting setting) {
         return add_dhcp_setting(setting);
     }
    /**
     * Mirrors add_pool: null or the unset sentinel is swapped for a new collection before the
     * setting is added.
     */
    public Address_Space add_dhcp_setting(DHCP_Setting setting) {
        if(settings == null || settings == NetDB.unset_mva_dhcp_setting) {
            settings = new Multi_Value_Attribute<DHCP_Setting>();
        }
        settings.add(setting);
        return this;
    }
    public Address_Space add_DHCP_settings(Collection<DHCP_Setting> setting_list) {
        return add_dhcp_settings(setting_list);
    }
    public Address_Space add_dhcp_settings(Collection<DHCP_Setting> setting_list) {
        for(DHCP_Setting setting : setting_list) {
            add_dhcp_setting(setting);
        }
        return this;
    }

    public Address_Space remove_DHCP_setting(DHCP_Setting setting) {
        return remove_dhcp_setting(setting);
    }
    
    public Address_Space remove_dhcp_setting(DHCP_Setting setting) {
        if(!(settings== null)) {
            settings.remove(setting, true);
        }
        return this;
    }    
    
    public Address_Space remove_DHCP_settings(Collection<DHCP_Setting> setting_list) {
        return remove_dhcp_settings(setting_list);
    }    
    
    public Address_Space remove_dhcp_settings(Collection<DHCP_Setting> setting_list) {
        for(DHCP_Setting setting : setting_list) {
            remove_dhcp_setting(setting);
        }
        return this;
    }        
    
    /**
     * Uses this space's own prefix field as the subnet of the new entry.
     */
    public Address_Space grant_access(Group group) {
        return grant_access(new Address_Space_ACE(prefix, group));
    }
    
     public Address_Space grant_access(Group group, Prefix prefix) {
        return grant_access(new Address_Space_ACE(prefix, group));
    }
      
      /**
       * Builds one entry that carries the whole group list for the given subnet.
       */
      public Address_Space grant_access(Collection<Group> group_list, Prefix prefix) {
        return grant_access(new Address_Space_ACE(prefix, group_list));
    }
    
    public Address_Space grant_access(Address_Space_ACE ace) {
        if(acl == null || acl == NetDB.unset_mva_address_space_ace) {
            acl = new Multi_Value_Attribute<Address_Space_ACE>();
        }
        Boolean found = false;
        for(Address_Space_ACE existing: acl.all_values(true)) {
            if(existing.subnet().equals(ace.subnet())) {
                existing.add_groups(ace.groups());
                found = true;
            }
        }
        if(!found) {
            acl.add(ace);
        }
        return this;
    }
    
    /**
     * Untyped list: Group items are granted on this space's prefix, Address_Space_ACE items go
     * through the merging overload, and items of any other type are ignored without error.
     */
    public Address_Space grant_access(Collection items) {
        for(Object item: items) {
            if(item instanceof Group) {
                grant_access((Group) item, prefix);
            } else if(item instanceof Address_Space_ACE) {
                grant_access((Address_Space_ACE) item);
            }
        }
        return this;
    }

    
     public Address_Space revoke_access(Group group) {
        return revoke_access(group, prefix);
    }
     
      /**
       * Removes the group from every entry whose subnet equals the given prefix and drops any
       * entry left with zero groups; a null acl returns at once, and entries on other subnets are
       * untouched.
       */
      public Address_Space revoke_access(Group group, Prefix prefix) {
          if(acl == null) {
              return this;
          }
          for(Address_Space_ACE ace: acl.all_values(true)) {
              if(ace.subnet().equals(prefix)) {
                  ace.remove_group(group);
                  if(ace.groups().size() == 0) {
                      acl.remove(ace);
                  }
              }
          }
          return this;
      }
      
      /**
       * Same as the single-group form, with remove_groups applied to the whole list.
       */
      public Address_Space revoke_access(Collection<Group> group_list, Prefix prefix) {
          if(acl == null) {
              return this;
          }
          for(Address_Space_ACE ace: acl.all_values(true)) {
              if(ace.subnet().equals(prefix)) {
                  ace.remove_groups(group_list);
                  if(ace.groups().size() == 0) {
                      acl.remove(ace);
                  }
              }
          }
          return this;
      }

      
      
    /**
     * Revokes the entry's own groups from the entry's own subnet; the passed ACE object itself is
     * not looked up in the acl.
     */
    public Address_Space revoke_access(Address_Space_ACE ace) {
        return revoke_access(ace.groups(), ace.subnet());
    }
    
    /**
     * Mirror of grant_access(Collection): Groups are revoked on this space's prefix, ACEs through
     * revoke_access(ACE), and other types are ignored.
     */
    public Address_Space revoke_access(Collection items) {
        for(Object item: items) {
            if(item instanceof Group) {
                revoke_access((Group) item, prefix);
            } else if(item instanceof Address_Space_ACE) {
                revoke_access((Address_Space_ACE) item);
            }
        }
        return this;
    }    
    
    protected Address_Space parent(Network parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Binds this record through NetDB, then passes each of the pools, settings and acl collections
     * to bind_children with the same datastore.
     */
    public Address_Space bind(NetDB_Datastore datastore) throws No_Datastore_Defined {
        super.bind(datastore);
        bind_children(pools, datastore);
        bind_children(settings, datastore);
        bind_children(acl, datastore);

        return this;
    }

    
    
    /**
     * Reverse of bind: the record is unbound, then each child collection.
     */
    public Address_Space unbind() {
        super.unbind();
        unbind_children(pools);
        unbind_children(settings);
        unbind_children(acl);
        return this;
    }
    

    /**
     * Besides unlinking the record and its children, drops the stored id, so the object no longer
     * carries a datastore row id.
     */
    public Address_Space unlink() {
        super.unlink();
        unlink_children(pools);
        unlink_children(settings);
        unlink_children(acl);
        id = null;
        return this;
    }
    
    /**
     * Only an Address_Space argument has any effect. Scalars and the settings collection are taken
     * over by reference from new_data, whereas pools and ACEs keep their own objects and each is
     * deep-updated against the new record's collection; that step runs only when the field is not
     * still the unset sentinel, and calling pools() or get_acl() may complete the fields first.
     */
    protected void perform_deep_update(NetDB_Datastore datastore, NetDB new_data) throws Exception {
        Address_Space new_record = null;
        if(new_data instanceof Address_Space) {
            new_record = (Address_Space) new_data;

            id = new_record.id;
            prefix = new_record.prefix;
            low_res = new_record.low_res;
            high_res = new_record.high_res;
            comment = new_record.comment;
            settings = new_record.settings;

            
            if(pools != NetDB.unset_mva_ip_pool) {
                // This will handle the update of the pools
                for(IP_Pool pool : pools()) {
                    pool.deep_update(datastore, new_record.pools());
                }
            }
            
            if(acl != NetDB.unset_mva_address_space_ace) {
                for(Address_Space_ACE ace: get_acl()) {
                    ace.deep_update(datastore, new_record.get_acl());
                }
            }
        }
    }
        

    
    /**
     * Joins the prefix, reserve counts and comment with spaces; a null prefix contributes an empty
     * string while null counts or comment appear as the text null, so counts 5 and 3 with no
     * comment end in "5 3 null".
     */
    public String single_value_attributes() {

        String prefix_string = "";
        if(prefix != null) {
            prefix_string = prefix.toString();
        }
        return prefix_string + " " + low_res + " " + high_res + " " + comment; 
    }
    
    
    /**
     * Replaces every field still null with its NetDB unset sentinel, marking it as not yet known;
     * clear_default_member_data performs the exact reverse for all fields, flag_field_as_defined
     * for one.
     */
    protected void initialize_member_data() {
        if(id == null) {
            id = NetDB.unset_integer;
        }
        
        if(prefix == null) {
            prefix = NetDB.unset_prefix;
        }
        
        if(low_res == null) {
            low_res = NetDB.unset_biginteger;
        }
        
        if(high_res == null) {
            high_res = NetDB.unset_biginteger;
        }
        
        if(comment == null) {
            comment = NetDB.unset_string;
        }
        
        if(pools == null) {
            pools = NetDB.unset_mva_ip_pool;
        }
        
        if(settings == null) {
            settings = NetDB.unset_mva_dhcp_setting;
        }
        if(acl == null) {
            acl = NetDB.unset_mva_address_space_ace;
        }
    }
    
    /**
     * Turns one field's sentinel back into null so it counts as defined; Field.OWNER maps to the
     * acl, and a field not listed, such as the id, is left unchanged. The comment is checked with
     * equals while the other fields compare by identity.
     */
    protected void flag_field_as_defined(Field field) {
        if(field == Field.PREFIX) {
            if(prefix == NetDB.unset_prefix) {
                prefix = null;
            }
            
        } else if(field == Field.LOW_RES) {
            if(low_res == NetDB.unset_biginteger) {
                low_res = null;
            }
            
        } else if(field == Field.HIGH_RES) {
            if(high_res == NetDB.unset_biginteger) {
                high_res = null;
            }
            
        } else if(field == Field.COMMENT) {
            if(NetDB.unset_string.equals(comment)) {
                comment = null;
            }
            
        } else if(field == Field.POOL) {
            if(pools == NetDB.unset_mva_ip_pool) {
                pools = null;
            }
            
        } else if(field == Field.DHCP_SETTING) {
            if(settings == NetDB.unset_mva_dhcp_setting) {
                settings = null;
            }
            
        } else if(field == Field.OWNER) {
            if(acl ==  NetDB.unset_mva_address_space_ace) {
                acl = null;
            }
            
        }
    
    }
    
    /**
     * Resets every field that still holds its unset sentinel to null; fields holding real values
     * are kept.
     */
    protected void clear_default_member_data() {
        if(id == NetDB.unset_integer) {
            id = null;
        }
        
        if(prefix == NetDB.unset_prefix) {
            prefix = null;
        }
        
        if(low_res == NetDB.unset_biginteger) {
            low_res = null;
        }
        
        if(high_res == NetDB.unset_biginteger) {
            high_res = null;
        }
        
        if(NetDB.unset_string.equals(comment)) {
            comment = null;
        }
        
        if(pools == NetDB.unset_mva_ip_pool) {
            pools = null;
        }
        
        if(settings == NetDB.unset_mva_dhcp_setting) {
            settings = null;
        }
        if(acl == NetDB.unset_mva_address_space_ace) {
            acl = null;
        }
        
    }
    

     /* Tag the desired element and each of its children as user_created.
          */
    protected Address_Space flag_as_user_created() {

        // The flag is passed on to each IP pool only; DHCP settings and ACEs keep their current
        // flags. The same pattern repeats in the three flag methods below.
        super.flag_as_user_created();

         /* Handle IP_Pool. */
        if(pools != null) {
            Collection<IP_Pool> values = pools.all_values(true);
            Iterator<IP_Pool> value_iter = values.iterator();
            while(value_iter.hasNext()) {
                value_iter.next().flag_as_user_created();
            }
        }
       
        return this;
    }

    /* Tag the desired element and each of its children as modified.
     */
    protected Address_Space flag_as_modified() {

        // As in flag_as_user_created, only the pools inherit the modified flag.
        super.flag_as_modified();

         /* Handle IP_Pool. */
        if(pools != null) {
            Collection<IP_Pool> values = pools.all_values(true);
            Iterator<IP_Pool> value_iter = values.iterator();
            while(value_iter.hasNext()) {
                value_iter.next().flag_as_modified();
            }
        }
       
        return this;
    }


    /* Tag the desired element and each of its children as system_created.
     */
    protected Address_Space flag_as_system_created() {

        super.flag_as_system_created();

        /* Handle IP_Pool. */
        if(pools != null) {
            Collection<IP_Pool> values = pools.all_values(true);
            Iterator<IP_Pool> value_iter = values.iterator();
            while(value_iter.hasNext()) {
                value_iter.next().flag_as_system_created();
            }
        }
       
        return this;
    }
    
    protected Address_Space flag_as_loaded() {

        // load_object calls this after extract, so pools added from the loaded data are flagged as
        // loaded as well.
        super.flag_as_loaded();

        /* Handle IP_Pool. */
        if(pools != null) {
            Collection<IP_Pool> values = pools.all_values(true);
            Iterator<IP_Pool> value_iter = values.iterator();
            while(value_iter.hasNext()) {
                value_iter.next().flag_as_loaded();
            }
        }
       
        return this;
    }
    
    
    /**
     * Rendering is delegated to NetDB.toString with this class's template and the label
     * address_space.
     */
    public String toString(FORMAT format, Boolean detailed) throws Exception {    
        return NetDB.toString(format, template_name, "address_space", this, detailed);
    }
   
    
    
    
    /**
     * Builds a record bound to the datastore, flags it system-created and then fills it; at the
     * moment of flagging it has no pools, so the flag reaches only the record itself.
     */
    protected static Address_Space extract(NetDB_Datastore datastore, Hashtable values) {

        Address_Space address_space = new Address_Space(datastore);
        address_space.flag_as_system_created();

        address_space.extract(values);
        
        return address_space;
    }

    /**
     * Consumes the hashtable: each key it understands is read and removed, so the caller's map is
     * changed and NetDB.unhandled_keys sees only leftovers. A null table leaves the object
     * unchanged; otherwise the three collections are first replaced with empty ones so repeated
     * extraction does not accumulate children. Values are cast directly, so an id that is not an
     * Integer or a reserve count that is not a BigInteger throws ClassCastException.
     */
    protected Address_Space extract(Hashtable values) {

        String key = null;

        if(values == null) { return this; }

        //Make sure the multi-value attributes are cleared:
        pools = new Multi_Value_Attribute<IP_Pool>();
        settings = new Multi_Value_Attribute<DHCP_Setting>();
        acl = new Multi_Value_Attribute<Address_Space_ACE>();

        if(values.containsKey("id")) {
            this.id((Integer) values.get("id"));
            values.remove("id");
        }
        
        if(values.containsKey("low_res")) {
            this.low_res((BigInteger) values.get("low_res"));
            values.remove("low_res");
        }
        if(values.containsKey("high_res")) {
            this.high_res((BigInteger) values.get("high_res"));
            values.remove("high_res");
        }
        if(values.containsKey("comment")) {
            this.comment((String) values.get("comment"));
            values.remove("comment");
        }

        // The prefix may arrive under addr_space_prefix or prefix, and addr_space_prefix wins when
        // both are present. A parse failure is only logged at fine level and leaves the prefix
        // field as it was.
        String prefix_string = (String)values.get("addr_space_prefix");
        if(prefix_string == null) {
            prefix_string = (String)values.get("prefix");
        }

        try {
            this.prefix = new Prefix(prefix_string);
        } catch(Exception e) {
            logger().fine(Exception_Formatter.stack_trace(e));
        }
        // With no id in the data, the id is looked up from the prefix text; a null or empty prefix
        // skips the lookup, and a failed lookup is only logged, leaving the id unset.
        if(id == null || id == NetDB.unset_integer) {
            if(prefix_string != null && !prefix_string.equals("")) {
                try {
                    this.id = verify_or_die(prefix_string);
                } catch(Exception e) {
                    logger().fine(Exception_Formatter.stack_trace(e));
                }
            }
        }
        values.remove("prefix");
        values.remove("addr_space_prefix");
        
        //Handle groups/ACEs:
        Hashtable names = (Hashtable)values.get("groups");

        // Only the keys of the groups table are used: each becomes a system-created Group granted
        // on this space's prefix, and grant_access merges entries with equal subnets into one.
        if(names != null) {
            key = null;
            Group new_group = null;
            Enumeration name_enum = names.keys();
            while(name_enum.hasMoreElements()) {
                key = (String) name_enum.nextElement();
      
                new_group = new Group(datastore, key);
                new_group.flag_as_system_created();
              
                this.grant_access(new_group);
            }
        }
        values.remove("groups");
        
        
        // Each value of dhcp_options is itself a hashtable describing one setting and is handed to
        // DHCP_Setting.extract.
        Hashtable options = (Hashtable)values.get("dhcp_options");
        if(options != null) {
            Enumeration options_enum = options.keys();
            while(options_enum.hasMoreElements()) {
                key = (String) options_enum.nextElement();

                this.add_dhcp_setting(DHCP_Setting.extract(datastore, (Hashtable) options.get(key)));
       
            }
       
        }
        values.remove("dhcp_options");
       
        // All DHCP addresses become one pool carrying this space's id; a pool with no addresses is
        // dropped, and an error while counting them is logged at info level instead of failing the
        // extract.
        Hashtable addrs = (Hashtable)values.get("dhcp_addresses");
        if(addrs != null) {
            IP_Pool pool = IP_Pool.extract(datastore, addrs);
            pool.id(this.id);
            try {
                if(pool.addresses().size() != 0) {
                    this.add_pool(pool);
                }
            } catch(Exception e) {
                logger().info(Exception_Formatter.stack_trace(e));
            }
        }
        values.remove("dhcp_addresses");
        
        // These keys are not read here but are removed so unhandled_keys does not report them.
        values.remove("ip_addr_space");
        values.remove("str_ip_address");
        values.remove("addr_space_ip");
        values.remove("prefix_length");

        NetDB.unhandled_keys(values, "Address_Space.extract");

        return this;
    }

    /**
     * Resolves the id from the current prefix and stores it; handle() throws when prefix is null.
     */
    private void verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information {
        this.id = verify_or_die(handle());
    }

   
    /**
     * Returns the known id without a lookup. Otherwise the RMI path asks the remote service,
     * always closes the remote connection and wraps any failure with a cleaned message, while the
     * local path passes an empty transaction id so _verify_or_die opens and rolls back its own
     * transaction.
     */
    private Integer verify_or_die(String prefix) throws Exception, No_Datastore_Defined, Insufficient_Information {
        Integer result = null;
        if(this.id == null || this.id == NetDB.unset_integer) {
            
            if(datastore.connection_type() == Datastore.TYPE.RMI) {
                try {
                    result = datastore.remote_address_space().verify_or_die(prefix);
                } catch(Exception e) {
                    throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
                } finally {
                    datastore.close_remote_connection();
                }   
            } else {
                result = _verify_or_die("", datastore, null, prefix);
            }
            
        } else {
            result = this.id;
        }
        
        return result;
    }
    
    
    /**
     * A null or empty trans_id makes this method open its own transaction and roll it back in
     * finally, so the lookup writes nothing; a caller's transaction is used as is and left open.
     * The lookup is by prefix when id is null, by id when prefix is null, and by both otherwise;
     * with both null the prefix form runs with a null prefix.
     */
    public static Integer _verify_or_die(String trans_id, NetDB_Datastore datastore, Integer id, String prefix) throws Exception {
        rmi_exception(datastore);

        Integer result = null;
        Boolean transaction_started = false;
        try {
            if(trans_id == null || trans_id.equals("")) {
                trans_id = datastore.start_transaction(NetDB.current_method_name());
                transaction_started = true;
            }
            if(id == null) {
                result = datastore.address_space().verify_or_die(trans_id, prefix);
            } else if(prefix == null) {
                result = datastore.address_space().verify_or_die(trans_id, id);
            } else {
                result = datastore.address_space().verify_or_die(trans_id, id, prefix);
            }  
        } finally {
            if(transaction_started) {
                datastore.rollback_transaction(trans_id);
            }
        }      
        return result;
    } 
    

    public static Boolean has_access(String name) throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access((User) null, name);
    }

     public static Boolean has_access(User user, String name) throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access((NetDB_Datastore) null, user, name);
    }

     public static Boolean has_access(NetDB_Datastore datastore, String name) throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(datastore, (User) null, name);
    }
     
     
     /**
      * A null datastore falls back to the default one, which must then be defined. RMI connections
      * ask the remote service and always close the connection; local ones run _has_access, which
      * opens its own transaction.
      */
     public static Boolean has_access(NetDB_Datastore datastore,  User user, String name) throws Exception, No_Datastore_Defined, Insufficient_Information {
        if(datastore == null) { 
            datastore = default_datastore();
        }
        NetDB_Datastore.defined_or_die(datastore);

        Boolean result = null;
       
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                result = datastore.remote_address_space().has_access(user, name);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            result = _has_access("", datastore, user, name);
        }
        return result;
    } 

    
    /**
     * Having neither a user nor an operating user throws Insufficient_Information before any
     * transaction starts. Inside the transaction the result is true only when Network._has_access
     * and Group._has_access for this ADDRESS_SPACE id both succeed; any exception there yields
     * false instead of propagating, and a transaction started here is always rolled back.
     */
    protected static Boolean _has_access(String trans_id, NetDB_Datastore datastore, User user, String name) throws Exception, No_Datastore_Defined, Insufficient_Information {
        
        rmi_exception(datastore);

        Boolean result = null;

        if(user == null) {
            user = datastore.operating_user();
            if(user == null) {
                throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
            }
        }
        
        Integer id = null;

        Boolean trans_started = false;
        try {
            if(trans_id == null || trans_id.equals("")) {
                trans_id = datastore.start_transaction(NetDB.current_method_name());
                trans_started = true;
            }
            
            id = datastore.address_space().verify_or_die(trans_id, name);
            datastore.address_space().get_parent_id(trans_id, id);
        
            if(Network._has_access(trans_id, datastore, user)) {
                if(Group._has_access(trans_id, datastore, user.id(), Record_Type.ADDRESS_SPACE.toString(), id)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch(Exception e) {
            result = false;
        } finally {
            if(trans_started) {
                datastore.rollback_transaction(trans_id);
            }
        }
        return result;
    }
    
    /**
     * id() may itself trigger a lookup by prefix before the record is loaded.
     */
    protected Address_Space complete_object() throws Exception, No_Datastore_Defined, Insufficient_Information {
        load_object(id());
        return this;
    }
    
    
    /**
     * Falls back to the default datastore when unbound. The record is flagged system-created,
     * refilled by extract and then flagged loaded, in that order, so the pools that extract adds
     * also get the loaded flag; a null info leaves the object untouched.
     */
    protected void load_object(Integer id) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        if(datastore == null) {
            datastore = NetDB.default_datastore();
        }
        NetDB_Datastore.defined_or_die(datastore);
        
        Hashtable info = null;   
        
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                info = datastore.remote_address_space().info(id);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            info = _load_object(datastore, id);
        }
        
        if(info != null) {
            flag_as_system_created();
            extract(info);
            flag_as_loaded();
        }
    }
    
    
    /**
     * A null id throws Insufficient_Information before any transaction; otherwise the read runs in
     * a private transaction that is rolled back even on success.
     */
    public static Hashtable _load_object(NetDB_Datastore datastore, Integer id) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        rmi_exception(datastore);

        if(id == null) {
            throw Insufficient_Information.missing_information("ID");
        }

        Hashtable result = null;
        String trans_id = "";
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            result = datastore.address_space().info(trans_id, id);
        } finally {
            datastore.rollback_transaction(trans_id);
        }
        return result;
    }
    
    
    public static Collection<Address_Space> list() throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(default_datastore());
    }
    
     public static Collection<Address_Space> list(Boolean all) throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(default_datastore(), all);
    }
     
    public static Collection<Address_Space> list(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(datastore, false);
    }
     
     /**
      * Same remote-or-local dispatch as has_access; all is forwarded so the caller chooses between
      * a per-user listing and a complete one.
      */
     public static Collection<Address_Space> list(NetDB_Datastore datastore, Boolean all) throws Exception, No_Datastore_Defined, Insufficient_Information {
       if(datastore == null) {
            datastore = NetDB.default_datastore();
        }
        NetDB_Datastore.defined_or_die(datastore);
        
        Collection<Address_Space> result = null;
        
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                result = datastore.remote_address_space().list(all);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            result = _list(datastore, all);
        }
        return result;
    }
    
    
    /**
     * Restricts the listing to the operating user's id only when all is false and such a user is
     * set; otherwise every address space is listed. Each value of the returned hashtable is
     * extracted into a bound object, and the result is sorted because hashtable order is
     * arbitrary, which relies on Address_Space being Comparable through NetDB.
     */
    protected static Collection<Address_Space> _list(NetDB_Datastore datastore, Boolean all) throws Exception, No_Datastore_Defined, Insufficient_Information {
        rmi_exception(datastore);

        Integer user_id = null;
        if(!all && datastore.operating_user() != null) {
            user_id = datastore.operating_user().id();
        }
        
        Hashtable results = null;
        Vector<Address_Space> addr_spaces = new Vector<Address_Space>();

        /* Create a transaction and grab the info from the database. */
        String trans_id = "";
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            if(user_id != null) {
                results = datastore.address_space().list(trans_id, user_id);
            } else {
                results = datastore.address_space().list(trans_id);
            } 
        } finally {
            datastore.rollback_transaction(trans_id);
        }
        
        if(results != null) {
            Enumeration key_enum = results.keys();
            while(key_enum.hasMoreElements()) {
                String key = (String) key_enum.nextElement();
                addr_spaces.add(extract(datastore, (Hashtable) results.get(key)));
            }
        }
        Collections.sort(addr_spaces);
        return addr_spaces;
      }
    

    /**
     * Dispatches to the remote service or to _move; unlike the static operations it uses the bound
     * datastore with no default fallback.
     */
    protected Address_Space move(Network destination) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        Address_Space result = null;
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                result = datastore.remote_address_space().move(this, destination);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            result = _move(datastore, destination);
        }
        return result;
    }

    
    /**
     * trans_complete tracks the transaction: null means start_transaction never returned, so
     * finally does nothing; false means a later step threw and the transaction is rolled back;
     * true, set only after every step, ends it. The id is resolved inside the same transaction,
     * both networks' lock timestamps go with the move, and the in-memory parent and destination
     * are then relinked.
     */
    public Address_Space _move(NetDB_Datastore datastore, Network destination) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        rmi_exception(datastore);

        Boolean trans_complete = null;
        String trans_id = "";
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            trans_complete = false;
        
            id = _verify_or_die(trans_id, datastore, id, prefix.toString());

            datastore.address_space().move(trans_id, lock(), id, destination.id(), destination.lock());
        
            // Each network's loaded state is read before the relink, and flag_as_loaded is
            // reapplied afterward to any network that had it.
            Boolean parent_loaded = parent.has_been_loaded();
            Boolean destination_loaded = destination.has_been_loaded();
            parent.remove_address_space(this);
            destination.add_address_space(this);
        
            if(parent_loaded) {
                parent.flag_as_loaded();
            }
            if(destination_loaded) {
                destination.flag_as_loaded();
            }
            trans_complete = true;
        
        } finally {
            if(trans_complete != null) {
                if(!trans_complete) {
                    datastore.rollback_transaction(trans_id);
                } else {
                    datastore.end_transaction(trans_id);
                }
            }
        }    
        return this;
    }   
    
        
    public Collection<Address_Space> resize(Integer new_prefix_length) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        // A smaller target length means a larger block, reached by join and wrapped in a
        // one-element list; a larger length means smaller blocks from split. For a /24, target 23
        // joins and target 26 splits; an equal length returns null.
        Collection<Address_Space> new_addr_spaces = null;

        /* Compare the existing prefix length with the requested new prefix length. */
        if(this.prefix.prefix_length() > new_prefix_length) {
            /* We are joining. Which means we might want to ... join() */
            new_addr_spaces = new Vector();
            new_addr_spaces.add(this.join(new_prefix_length));
        }
        /* Depending on whether we are getting bigger or smaller we can either join or split to
           reach a common ground. */
    
        else if(this.prefix.prefix_length() < new_prefix_length) {
            /* We are splitting. Which means we might want to ... split() */
            new_addr_spaces = this.split(new_prefix_length);
        }

        return new_addr_spaces;
    }
    

    /**
     * Falls back to the default datastore, obtains the removal table from the remote service or
     * _join, then removes each absorbed sibling from the in-memory parent and adds the merged
     * space to it, returning that space.
     */
    public Address_Space join(Integer new_prefix_length) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        if(datastore == null) {
            datastore = NetDB.default_datastore();
        }
        NetDB_Datastore.defined_or_die(datastore);


        Hashtable move_spaces = null;
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                move_spaces = datastore.remote_address_space().join(this, new_prefix_length);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            move_spaces = _join(datastore, new_prefix_length);
        }

        Network network = parent;
        int index = 0;
        // The loop stops at the first missing index, so _join must number removed spaces
        // consecutively from zero, which its index counter does.
        while(move_spaces.containsKey(REMOVE_SPACE+index)) {
            network.remove_address_space((Address_Space)move_spaces.get(REMOVE_SPACE+index));
            index++;        
        }
        Address_Space final_space = (Address_Space)move_spaces.get(FINAL_SPACE);
        network.add_address_space(final_space);
        return final_space;
    }
    
    
    /**
     * The joined prefix reuses this space's address with the shorter length and starts with
     * default reserve counts. The only datastore call in the transaction is validate_join against
     * the parent network, and the transaction is ended once it passes. Each sibling whose network
     * and broadcast addresses both fall inside the new prefix is then folded in: its ACEs, DHCP
     * settings and pools are copied, its comment appended, and it is recorded under a remove_ key.
     */
    public Hashtable<String, Address_Space> _join(NetDB_Datastore datastore, Integer new_prefix_length) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        rmi_exception(datastore);

        Prefix new_prefix = new Prefix(this.prefix.address().toString(), new_prefix_length);

        Address_Space new_addr_space = new Address_Space(datastore, new_prefix, Defaults.DefaultLowRes(datastore), Defaults.DefaultHighRes(datastore));
         
        Boolean trans_complete = null;
        String trans_id = "";
        Hashtable<String, Address_Space> move_spaces = new Hashtable<String, Address_Space>();
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            trans_complete = false;
        
            /* Validate the joined prefix against the parent network. */
            datastore.address_space().validate_join(trans_id, new_prefix.toString(), this.parent.id());
            
            trans_complete = true;
        
        } finally {
            if(trans_complete != null) {
                if(!trans_complete) {
                    datastore.rollback_transaction(trans_id);
                } else {
                    datastore.end_transaction(trans_id);
                }
            }
        }    
        
        Vector<Address_Space> address_spaces = (Vector)parent.address_spaces(); //Get our parent's address spaces
        
        int index = 0;
        Network old_parent = parent;
        for(int i = 0; i < address_spaces.size(); i++) {
            Address_Space possible_child = address_spaces.get(i);
            Prefix possible_prefix = possible_child.prefix();
            // Both ends must lie inside the new prefix, so a sibling only partly covered is
            // neither merged nor removed.
            if(new_prefix.contains(possible_prefix.address()) && new_prefix.contains(possible_prefix.broadcast())) {
                
                for(Address_Space_ACE possible_ace: possible_child.get_acl()) {
                    new_addr_space.grant_access(possible_ace);
                }
                
                new_addr_space.add_dhcp_settings(possible_child.dhcp_settings());
                new_addr_space.add_pools(possible_child.pools());
                
                // Comments are concatenated with no separator in the parent's order, so "a" then
                // "b" gives "ab".
                if(possible_child.comment() != null) {
                    new_addr_space.comment((new_addr_space.comment() == null ? "" : new_addr_space.comment()) + possible_child.comment());
                }
                
                if(new_prefix.address().compareTo(possible_prefix.address()) == 0) {
                    new_addr_space.low_res(possible_child.low_res());
                }
                
                if(new_prefix.broadcast().compareTo(possible_prefix.broadcast()) == 0) {
                    new_addr_space.high_res(possible_child.high_res());
                }

                move_spaces.put(REMOVE_SPACE+index, possible_child);
                index++;
            }
        }
         move_spaces.put(FINAL_SPACE, new_addr_space);

        return move_spaces;
    }

    /** 
       split takes an address space and splits it into some number of
       new Address_Space objects of the new prefix length.
    */
    
    public Collection<Address_Space> split(Integer new_prefix_length) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
  
        // Both paths return the pieces; when the first piece has a parent, the current parent
        // gains all pieces, is deep-updated from that piece's parent and then drops this space. An
        // empty result changes nothing.
        Collection new_addr_spaces = null;
        
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                new_addr_spaces = datastore.remote_address_space().split(this, new_prefix_length);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            new_addr_spaces = _split(datastore, new_prefix_length);
        }
        
        Iterator iter = new_addr_spaces.iterator();
        if(iter.hasNext()) {
            // In the local path each piece's parent is this same parent object, set by _split.
            Network new_parent = ((Address_Space) iter.next()).parent;
            if(new_parent != null) {
                parent.add_address_spaces(new_addr_spaces);
                parent.deep_update(datastore, new_parent);
                parent.remove_address_space(this);
            }
        }
        return new_addr_spaces;
    }


    /**
     * Builds the pieces in memory: the prefix list is split once per bit of length difference,
     * every piece is validated in a transaction that is ended on success, and each piece gets
     * default reserve counts, this space's ACEs, DHCP settings, comment and parent. Pool addresses
     * are then redistributed. A target length not above the current one skips splitting, leaving
     * one piece with this prefix.
     */
    public Collection<Address_Space> _split(NetDB_Datastore datastore, Integer new_prefix_length) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        rmi_exception(datastore);

        /* Split the prefix one bit at a time until every piece has the
           requested prefix length. */
        
        Vector<Prefix> prefix_list = new Vector<Prefix>();
        prefix_list.add(prefix);

        int target_prefix_length = new_prefix_length;
        // Each pass replaces every prefix by the pieces Prefix.split() returns; when that is two
        // halves, splitting a /24 to /26 goes from 1 to 2 to 4 prefixes over two passes.
        for(int i = prefix.prefix_length(); i < target_prefix_length; i++) {
            Vector<Prefix> new_prefix_list = new Vector<Prefix>();
            for(int j = 0; j < prefix_list.size(); j++) {
                Prefix old_prefix = prefix_list.get(j);
                Object[] split_prefixes = old_prefix.split();
                for(int k = 0; k < split_prefixes.length; k++) {
                    Prefix this_prefix = (Prefix)split_prefixes[k];
                    new_prefix_list.add(this_prefix);
                }
            }
            prefix_list = new_prefix_list;
        }
        
        Boolean trans_complete = null;
        String trans_id = "";
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            trans_complete = false;

            for(int i = 0; i < prefix_list.size(); i++) {
                Prefix this_prefix = prefix_list.get(i);
                
                // Every piece must pass validate_split before any object is built; a failure rolls
                // the transaction back and aborts the split.
                datastore.address_space().validate_split(trans_id, this_prefix.toString());
            }
            trans_complete = true;
            
        } finally {
            if(trans_complete != null) {
                if(!trans_complete) {
                    datastore.rollback_transaction(trans_id);
                } else {
                    datastore.end_transaction(trans_id);
                }
            }
        }
            
        /* Now we have to make a list of our new address spaces and 
           we have to fill them up.  First we create the actual new address
           space elements. */
       
        IPaddress this_starting_address = prefix.address();
        IPaddress this_ending_address = prefix.broadcast();
        
        Vector new_addr_spaces = new Vector();
        for(int i = 0; i < prefix_list.size(); i++) {
            Prefix new_prefix = prefix_list.get(i);
            Address_Space new_addr_space = new Address_Space(datastore, new_prefix, Defaults.DefaultLowRes(datastore), Defaults.DefaultHighRes(datastore));
            
            // Only the piece starting at the original network address keeps this space's low
            // reserve, and only the piece ending at the original broadcast keeps its high reserve;
            // inner edges keep the defaults.
            if(new_prefix.address().compareTo(this_starting_address) == 0) {
                new_addr_space.low_res(this.low_res);
            }
            
            if(new_prefix.broadcast().compareTo(this_ending_address) == 0) {
                new_addr_space.high_res(this.high_res);
            }
            
            // Every piece receives all ACEs and all DHCP settings, not only those for its own
            // range.
            for(Address_Space_ACE ace: get_acl()) {
                new_addr_space.grant_access(ace);
            }
            new_addr_space.add_dhcp_settings(dhcp_settings());
            new_addr_space.comment(this.comment);
            new_addr_space.parent = this.parent;
            new_addr_spaces.add(new_addr_space);
        }
 
        /* Now we need to "rewire" every pool and put it in the address space that contains
           it a little bit at a time. */
        Vector<IP_Pool> my_pools = (Vector<IP_Pool>) pools.all_values();
        IP_Pool new_pool = null;
        for(int i = 0; i < my_pools.size(); i++) {
            int current_space = 0;
            IP_Pool existing_pool = my_pools.get(i);
            new_pool = null;
            Vector<IP_Address> pool_addresses = (Vector<IP_Address>)existing_pool.addresses();
            for(int j = 0; j < pool_addresses.size(); j++) {
                IP_Address this_address = pool_addresses.get(j);
   
                /* Walk the list of new address spaces until one contains this address,
                   wrapping around once before giving up. */
                Address_Space new_addr_space_to_include = null;
                int times_through_possibilities = 0;

                // Finds the new piece that holds this address. The cursor current_space is kept
                // between addresses of one pool, so sorted addresses need a single forward pass.
                // The search wraps to the first piece at most once and then throws if no piece
                // contains the address.
                while(true) {
                    new_addr_space_to_include = (Address_Space)new_addr_spaces.get(current_space);
                    if(!new_addr_space_to_include.prefix().contains(this_address.address())) {
                        new_pool = null;
                        current_space++;
                        if(current_space >= new_addr_spaces.size()) {
                            if(times_through_possibilities != 0) {
                                throw new Exception("Unable to find a prefix containing the address '"+this_address.toString()+"'.");
                            }
                            else {
                                current_space = 0;
                                times_through_possibilities = 1;
                            }
                        }
                    } else {
                        /* Found the new address space that contains this address.
                           If new_pool is null, create a new pool with the same comment and
                           DHCP settings in it.  Then copy the address. */
                        if(new_pool == null) {
                            // Each new pool copies the original's comment and DHCP settings and is
                            // attached to its piece before its first address is added.
                            new_pool = new IP_Pool(datastore, existing_pool.comment());
                            new_pool.add_dhcp_settings(existing_pool.dhcp_settings());
                            new_addr_space_to_include.add_pool(new_pool);
                        }
                        new_pool.add_address(this_address);
                        break; /* Finished logic to insert a single address. */
                    }
                }
            }
        }
        
        return new_addr_spaces;
    } 


    /** This method returns the address space that contains a given IP address.
    */ 
    
           public static Address_Space containing(IP_Address ip) throws Exception, No_Datastore_Defined {
        return containing(default_datastore(), ip);
    }
    

    /**
     * Uses the address's text form for the lookup.
     */
    public static Address_Space containing(NetDB_Datastore datastore, IP_Address ip) throws Exception, No_Datastore_Defined {
        return containing(datastore, ip.address().toString());
    }
    
    
    public static Address_Space containing(String ip_string) throws Exception, No_Datastore_Defined {
        return containing(default_datastore(), ip_string);
    }
    

    /**
     * Same dispatch as the other static lookups: a null datastore falls back to the default, and
     * RMI calls go remote and always close the connection.
     */
    public static Address_Space containing(NetDB_Datastore datastore, String ip_string) throws Exception, No_Datastore_Defined {

        if(datastore == null) {
            datastore = NetDB.default_datastore();
        }
        NetDB_Datastore.defined_or_die(datastore);

        Address_Space result = null;
        if(datastore.connection_type() == Datastore.TYPE.RMI) {
            try {
                result = datastore.remote_address_space().containing(ip_string);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
            } finally {
                datastore.close_remote_connection();
            }   
        } else {
            result = _containing(datastore, ip_string);
        }
        return result;
    }
            

    /**
     * A null or blank string returns null without touching the datastore. The containing id is
     * found in a transaction that is always rolled back, then a new bound object is loaded for it;
     * a null id makes _load_object throw Insufficient_Information.
     */
    public static Address_Space _containing(NetDB_Datastore datastore, String ip_string) throws Exception, No_Datastore_Defined {
        rmi_exception(datastore);

        if(ip_string == null || ip_string.trim().equals("")) { 
            return null; 
        }

        String trans_id = "";
        Integer id = null;
        try {
            trans_id = datastore.start_transaction(NetDB.current_method_name());
            id = datastore.address_space().containing(trans_id, ip_string);
        } finally {
            datastore.rollback_transaction(trans_id);
        }
        
        Address_Space address_space = new Address_Space(datastore);
        address_space.load_object(id);
        
        return address_space;
    }
    
    /**
     * Uses the datastore this record is bound to.
     */
    protected void delete(String trans_id, Timestamp lock) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        this.delete(trans_id, this.get_datastore(), lock);
    }
    
    /**
     * A missing id is resolved from the prefix inside the caller's transaction before the delete
     * is issued with the given lock. Afterwards the record and its pools are flagged modified and
     * then user-created.
     */
    protected void delete(String trans_id, NetDB_Datastore datastore, Timestamp lock) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

        NetDB_Datastore.defined_or_die(datastore);
        
	if(id == null || id == NetDB.unset_integer) {
           id = _verify_or_die(trans_id, datastore, null, handle());
	}
	datastore.address_space().delete(trans_id, lock, id);
    
        flag_as_modified().flag_as_user_created();
    }

    protected void delete_children(String transaction_id, Address_Space committed_address_space, Timestamp lock) throws Exception, No_Datastore_Defined, Insufficient_Information {

        // Only pools are compared here; removed DHCP settings and ACEs are handled in
        // commit_children instead.
        Comparison_Result result;
        Vector data_only_in_committed;
        Vector data_in_both;
        int i;
            
        // Pools present only in committed_address_space are deleted, and pools present in both
        // recurse into their own children.
        result = Multi_Value_Attribute.compare_for_commit(pools, committed_address_space.pools);
        data_only_in_committed = result.only_in_set2();
        data_in_both = result.both_sets();

        for(i=0; i < data_in_both.size(); i++) {
            ((IP_Pool)data_in_both.get(i)).delete_children(transaction_id, (IP_Pool)result.both_sets_alternate(i), lock);
        }
        for(i=0; i < data_only_in_committed.size(); i++) {
            ((IP_Pool)data_only_in_committed.get(i)).delete(transaction_id, lock);
        }
    }
    
    
    /**
     * Binds the record and its children to the datastore first, and a null prefix throws
     * Insufficient_Information. The reserve counts are narrowed to Integer through their text, so
     * values beyond the int range throw NumberFormatException. Children are committed afterward in
     * every case, even when the record itself did not change.
     */
    protected void commit(String trans_id, NetDB_Datastore datastore, Address_Space committed_address_space, Integer parent_id, Timestamp lock) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found{
        bind(datastore);
        if((this.prefix == null)){
            throw new Insufficient_Information("Address spaces must have a prefix.");
        }
         
        Integer high_res = null;
        Integer low_res = null;
        if(this.low_res != null) {
            low_res = new Integer(this.low_res.toString());
        }
        if(this.high_res != null) {
            high_res = new Integer(this.high_res.toString());
        }
        
        // Identity with EMPTY means the record is new: it is inserted under parent_id, and the id,
        // returned as a string, is parsed and stored so children can reference it. Otherwise an
        // update is issued only when compare reports a difference.
        if(committed_address_space == Address_Space.EMPTY) {
            Hashtable new_info = datastore.address_space().insert(trans_id, lock, prefix.toString(), parent_id, comment, low_res, high_res);
            id = new Integer((String)new_info.get("id"));
        } else {
            if(compare(committed_address_space) != 0) {
                datastore.address_space().update(trans_id, lock, id, prefix.toString(),
                        parent_id, lock, comment, low_res, high_res);
            }                     
        }
        commit_children(trans_id, datastore, committed_address_space, parent_id, lock);
    }
 
    protected void commit_children(String trans_id, NetDB_Datastore datastore, Address_Space committed_address_space, Integer parent_id, Timestamp lock) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        
        Comparison_Result result;
        Vector data_only_in_current;
        Vector data_only_in_committed;
        Vector data_in_both;
        int i;
        
        // Pools only in the current object are committed against IP_Pool.EMPTY and pools in both
        // against their committed twin, each after receiving this space's id; pools only in the
        // committed copy are left for delete_children.
        result = Multi_Value_Attribute.compare_for_commit(pools, committed_address_space.pools);
        data_only_in_current = result.only_in_set1();
        data_in_both = result.both_sets();
        
        for(i=0; i < data_only_in_current.size(); i++) {
            IP_Pool pool= (IP_Pool) data_only_in_current.get(i);
            pool.id(id);
            pool.commit(trans_id, datastore, IP_Pool.EMPTY, parent_id, lock);
        }
        for(i=0; i < data_in_both.size(); i++) {
            IP_Pool pool = (IP_Pool)data_in_both.get(i);
            pool.id(id);
            pool.commit(trans_id, datastore, (IP_Pool)result.both_sets_alternate(i), parent_id, lock);
        }

        // DHCP settings present only in the committed copy are removed first, new ones are added
        // next, and shared ones whose values differ are replaced by a remove followed by an add.
        result = Multi_Value_Attribute.compare_for_commit(settings, committed_address_space.settings);
        data_only_in_current = result.only_in_set1();
        data_only_in_committed = result.only_in_set2();
        data_in_both = result.both_sets();
        
        for(i=0; i < data_only_in_committed.size(); i++) {
            DHCP_Setting setting = (DHCP_Setting)data_only_in_committed.get(i);
            datastore.dhcp_option().remove(trans_id, lock, id, Record_Type.ADDRESS_SPACE.toString(), setting.handle());
        }

        for(i=0; i < data_only_in_current.size(); i++) {
            datastore.dhcp_option().add(trans_id, lock, id, Record_Type.ADDRESS_SPACE.toString(), ((DHCP_Setting)data_only_in_current.get(i)).handle(), ((DHCP_Setting)data_only_in_current.get(i)).value());
        }
        for(i=0; i < data_in_both.size(); i++) {
            DHCP_Setting setting = (DHCP_Setting)data_in_both.get(i);
            DHCP_Setting committed_setting = (DHCP_Setting)result.both_sets_alternate(i);
            String a = setting.value();
            String b = committed_setting.value();
            // A shared setting whose value is null on either side is left as stored.
            if(a != null && b != null) {
                if(!a.equals(b)) {
                    datastore.dhcp_option().remove(trans_id, lock, id, Record_Type.ADDRESS_SPACE.toString(), setting.handle());
                    datastore.dhcp_option().add(trans_id, lock, id, Record_Type.ADDRESS_SPACE.toString(), setting.handle(), a);
                }
            }
        }
        
        // ACEs are matched by unique identifier: new ones are committed against
        // Address_Space_ACE.EMPTY, shared ones against their committed twin, and ones present only
        // in the committed copy are deleted.
        result = Multi_Value_Attribute.compare_for_commit(acl, committed_address_space.acl, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

        data_only_in_current = result.only_in_set1();
        data_only_in_committed = result.only_in_set2();
        data_in_both = result.both_sets();

        for(Address_Space_ACE ace: (Vector<Address_Space_ACE>)data_only_in_current) {
            ace.commit(trans_id, datastore, Address_Space_ACE.EMPTY, id, lock);
        }

        for(i=0; i < data_in_both.size(); i++) {
            Address_Space_ACE ace = (Address_Space_ACE) data_in_both.get(i);
            Address_Space_ACE committed_ace = (Address_Space_ACE) result.both_sets_alternate(i);
            ace.commit(trans_id, datastore, committed_ace, id, lock);
        }
        
        for(Address_Space_ACE ace: (Vector<Address_Space_ACE>)data_only_in_committed) {
            ace.delete(trans_id, datastore, id, lock);
        }
        
    }
    
}
