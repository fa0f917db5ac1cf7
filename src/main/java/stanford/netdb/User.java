/*
 * Represents a NetDB user account record: the person identity, default domain, default group,
 * starting address, flags, comment, last login, privileges and departments, which it moves between
 * Java objects and the datastore. The datastore operations follow one pattern. On an RMI
 * connection they call the matching remote_user() method, rewrap any exception with
 * clean_remote_exception and close the remote connection. Otherwise they call a static underscore
 * method that refuses RMI through rmi_exception and makes its datastore calls inside a
 * transaction. Unknown values are held as NetDB.unset_* sentinels, which initialize_member_data
 * installs and flag_field_as_defined and clear_default_member_data remove. Records arrive as
 * Hashtables that extract consumes key by key, and writes go through lock_record, commit or
 * delete, which carry the lock timestamp and the netid handle.
 */
package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Lock_Result;

/**
 * Extends Lockable parameterised on itself, so the inherited fluent methods and the lock(),
 * locked_by() and clear_lock() state apply to User. Every field below starts null and is switched
 * to a sentinel or a real value by the support methods near the end.
 */
public final class User extends Lockable<User> {

  /**
   * Template path that toString(format, indent) hands to Lockable.toString; it is public and not
   * final, so assigning it changes the formatting of every User.
   */
  public static String template_name = "templates/toString/user.tmpl";

  private static final long serialVersionUID = 1L;

  /**
   * Row id of the user; the same number is used as the Person id, as the int constructor and
   * extract both assume. null means not yet known, and NetDB.unset_integer marks it unset once
   * initialize_member_data has run.
   */
  private Integer id = null;
  private Person person = null;
  private Domain default_domain = null;
  private Group default_group = null;
  private IPaddress starting_address = null;
  private Boolean active = null;
  private Boolean all_groups = null;
  private Boolean all_records = null;
  private String comment = null;
  private Timestamp last_login = null;

  /**
   * Privilege and department sets; null and the NetDB.unset_mva_* sentinels both mean nothing is
   * held, and the grant and add methods replace either with a fresh Multi_Value_Attribute before
   * adding.
   */
  private Multi_Value_Attribute<Privilege> privileges = null;
  private Multi_Value_Attribute<Department> departments = null;

  //--------------------
  // Constructors
  //--------------------

  public User() {
    super();
    init();
  }

  public User(Person identity, Boolean active, Domain default_domain) {
    super();
    // this.all_groups and this.all_records are still null when this runs, so the five-argument
    // init leaves both unset.
    init(identity, default_domain, active, this.all_groups, this.all_records);
  }

  public User(Person identity, Boolean active,
              Domain default_domain, Group default_group, IPaddress starting_address,
              Boolean all_groups, Boolean all_records, String comment) {
    super();
    init(identity, default_domain, default_group, starting_address,
         active, all_groups, all_records, comment);
  }

  /**
   * Datastore-bound versions of the constructors above; the datastore reaches Lockable before init
   * sets any field.
   */
  public User(NetDB_Datastore datastore) {
    super(datastore);
    init();
  }

  public User(NetDB_Datastore datastore, Person identity, Boolean active,
              Domain default_domain) {
    super(datastore);
    init(identity, default_domain, active, this.all_groups, this.all_records);
  }

  public User(NetDB_Datastore datastore, Person identity, Boolean active,
              Domain default_domain, Group default_group, IPaddress starting_address,
              Boolean all_groups, Boolean all_records, String comment) {
    super(datastore);
    init(identity, default_domain, default_group, starting_address,
         active, all_groups, all_records, comment);
  }

  /**
   * Builds a user whose person has the same id and loads that person at once with an empty
   * transaction and an empty handle; the user's own fields are not loaded here.
   */
  protected User(NetDB_Datastore datastore, int id)
    throws Exception, No_Datastore_Defined,
    Insufficient_Information, Record_Not_Found {
    super(datastore);
    this.id = new Integer(id);
    person = new Person(datastore);
    person.id(Integer.valueOf(id));
    person.load_object("", "");

    flag_as_system_created();
  }

  /**
   * Used to cache the record id and netid for a user without querying
   * the database.
   */
  protected User(NetDB_Datastore datastore, Integer id, String netid) {
    super(datastore);

    // A null or negative id is ignored and this.id stays null; for example id -1 with netid given
    // keeps only the netid.
    if (id != null && id >= 0)
      this.id = id.intValue();

    // Attaching a Person that carries the netid means handle() skips its id-to-netid lookup, which
    // runs only when person is null.
    Person person = new Person(datastore);
    person.netid(netid);
    person.flag_as_system_created();
    this.identity(person);

    flag_as_system_created();
  }

  /**
   * Passes all nulls, so nothing is set and every field stays null until initialize_member_data or
   * a setter changes it.
   */
  private void init() {
    init(null, null, null, null,
         null, null, null, null);
  }

  private void init(Person identity, Domain default_domain, Boolean active,
                    Boolean all_groups, Boolean all_records) {
    init(identity, default_domain, null, null,
         active, all_groups, all_records, null);
  }

  private void init(Person identity, Domain default_domain,
                    Group default_group, IPaddress starting_address, Boolean active,
                    Boolean all_groups, Boolean all_records, String comment) {
    // Only non-null arguments reach their setters; a null argument leaves the field at its current
    // value instead of overwriting it.
    if (identity != null)
      this.identity(identity);
    if (default_domain != null)
      this.default_domain(default_domain);
    if (default_group != null)
      this.default_group(default_group);
    if (starting_address != null)
      this.starting_address(starting_address);
    if (active != null)
      this.active(active);
    if (all_groups != null)
      this.all_groups(all_groups);
    if (all_records != null)
      this.all_records(all_records);
    if (comment != null)
      this.comment(comment);
  }

  //--------------------
  // Attributes
  //--------------------

  public Integer id()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // When complete_required returns true, verify_or_die first resolves this.id from the netid
    // handle, and only then is complete() called.
    if (complete_required(this.id, NetDB.unset_integer, "User.id")) {
      this.verify_or_die();
      this.complete();
    }

    return this.id;
  }

  public Person identity()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Each getter passes its field, that field's unset sentinel and a label to internal_complete
    // before returning the field.
    internal_complete(this.person, NetDB.unset_person, "User.identity");
    return this.person;
  }

  public String name()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // name and netid read through person; if person is still null after internal_complete, the
    // dereference throws NullPointerException.
    internal_complete(this.person, NetDB.unset_person, "User.name");
    return this.person.name();
  }

  public String netID()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return this.netid();
  }

  public String netid()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.person, NetDB.unset_person, "User.netid");
    return this.person.netid();
  }

  public Domain default_domain()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.default_domain, NetDB.unset_domain, "User.default_domain");
    return this.default_domain;
  }

  public Group default_group()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.default_group, NetDB.unset_group, "User.default_group");
    return this.default_group;
  }

  public IPaddress starting_address()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.starting_address, NetDB.unset_address, "User.starting_address");
    return this.starting_address;
  }

  public Boolean active()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.active, NetDB.unset_boolean, "User.active");
    return this.active;
  }

  public Boolean all_groups()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.all_groups, NetDB.unset_boolean, "User.all_groups");
    return this.all_groups;
  }

  public Boolean all_records()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.all_records, NetDB.unset_boolean, "User.all_records");
    return this.all_records;
  }

  public String comment()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.comment, NetDB.unset_string, "User.comment");
    return this.comment;
  }

  public Timestamp last_login()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.last_login, NetDB.unset_timestamp, "User.last_login");
    return this.last_login;
  }

  public Collection<Privilege> privileges()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.privileges, NetDB.unset_mva_privilege, "User.privileges");
    // Stored values come back only when the set is a real attribute; null or the sentinel yields
    // an empty collection from a fresh Multi_Value_Attribute, never null.
    if (this.privileges != null && this.privileges != NetDB.unset_mva_privilege)
      return this.privileges.all_values();

    return new Multi_Value_Attribute<Privilege>().all_values();
  }

  public Collection<Department> departments()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(this.departments, NetDB.unset_mva_department, "User.departments");
    if (this.departments != null && this.departments != NetDB.unset_mva_department)
      return this.departments.all_values();

    return new Multi_Value_Attribute<Department>().all_values();
  }

  @Override
  public String handle()
    throws Exception {
    // The id-to-netid lookup runs only when no person is attached, the id is not the unset
    // sentinel (compared by identity) and autocomplete is on; otherwise the existing person
    // supplies the netid.
    if (this.person == null && this.id != NetDB.unset_integer && this.autocomplete()) {
      NetDB_Datastore.defined_or_die(this.datastore);
      String netid = null;

      if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
        try {
          netid = this.datastore.remote_user().handle(this.id);
        } catch (Exception e) {
          throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), e);
        } finally {
          this.datastore.close_remote_connection();
        }
      } else {
        // The local path opens and rolls back its own transaction inside _handle.
        netid = _handle(this.datastore, this.id);
      }

      // The looked-up netid is cached in a new system-created Person with the same id, so later
      // calls find person set and skip the lookup.
      this.person = new Person(this.datastore);
      this.person.id(this.id);
      this.person.netid(netid);
      this.person.flag_as_system_created();
    }

    // Both branches end here, and netid() still goes through internal_complete on person.
    return this.netid();
  }

  //--------------------
  // Setters
  //--------------------
  @Override
  protected User id(Integer id) {
    this.id = id;
    return this;
  }

  public User identity(Person person) {
    this.person = person;
    return this;
  }

  public User default_domain(Domain default_domain) {
    this.default_domain = default_domain;
    return this;
  }

  public User default_group(Group default_group) {
    this.default_group = default_group;
    return this;
  }

  public User starting_address(IPaddress starting_address) {
    this.starting_address = starting_address;
    return this;
  }

  public User active(Boolean active) {
    this.active = active;
    return this;
  }

  protected User last_login(Timestamp last_login) {
    this.last_login = last_login;
    return this;
  }

  public User all_groups(Boolean all_groups) {
    this.all_groups = all_groups;
    return this;
  }

  public User all_records(Boolean all_records) {
    this.all_records = all_records;
    return this;
  }

  public User comment(String comment) {
    this.comment = comment;
    return this;
  }

  /**
   * Grant a user the specified privilege.
   */
  public User grant_privilege(Privilege privilege) {
    // Null and the sentinel are both replaced by a fresh set before adding, so the first grant on
    // an unloaded user starts from empty rather than adding to the shared sentinel.
    if (this.privileges == null || this.privileges == NetDB.unset_mva_privilege)
      this.privileges = new Multi_Value_Attribute<Privilege>();
    this.privileges.add(privilege);
    return this;
  }

  /**
   * Add all privileges in the collection.
   */
  public User grant_privileges(Collection<Privilege> privileges) {
    // A null collection throws NullPointerException; each element goes through grant_privilege and
    // its null and sentinel handling.
    for (Privilege privilege : privileges)
      this.grant_privilege(privilege);
    return this;
  }

  /**
   * Revoke the specified privilege.
   */
  public User revoke_privilege(Privilege privilege) {
    // Only a null set is skipped; the true flag is passed through to Multi_Value_Attribute.remove.
    if (this.privileges != null)
      this.privileges.remove(privilege, true);
    return this;
  }

  /**
   * Revoke all privileges in the collection.
   */
  public User revoke_privileges(Collection<Privilege> privileges) {
    for (Privilege privilege : privileges)
      this.revoke_privilege(privilege);
    return this;
  }

  /**
   * Add the department, it must already exist in the database.
   */
  public User add_department(Department department) {
    // Same null and sentinel replacement as grant_privilege, so a first add_department starts from
    // an empty set.
    if (this.departments == null || this.departments == NetDB.unset_mva_department)
      this.departments = new Multi_Value_Attribute<Department>();
    this.departments.add(department);
    return this;
  }

  /**
   * Add all departments in the collection, these must already exist
   * in the database.
   */
  public User add_departments(Collection<Department> departments) {
    for (Department department : departments)
      this.add_department(department);
    return this;
  }

  /**
   * Remove a department record.
   */
  public User remove_department(Department department) {
    if (this.departments != null)
      this.departments.remove(department, true);
    return this;
  }

  /**
   * Revoke all departments in the collection.
   */
  public User remove_departments(Collection<Department> departments) {
    for (Department department : departments)
      this.remove_department(department);
    return this;
  }

  //--------------------
  // Other
  //--------------------
  @Override
  public User bind(NetDB_Datastore datastore)
    throws No_Datastore_Defined {
    // Binds this record through Lockable first, then the privilege and department children, so
    // they use the same datastore as the user.
    super.bind(datastore);
  
    this.bind_children(privileges, datastore);
    this.bind_children(departments, datastore);

    return this;
  }

  @Override
  public User unbind() {
    super.unbind();

    this.unbind_children(privileges);
    this.unbind_children(departments);

    return this;
  }

  @Override
  public User unlink() {
    // Besides unlinking the children, drops the id so the object no longer refers to a stored row.
    super.unlink();

    this.unlink_children(privileges);
    this.unlink_children(departments);

    this.id = null;
    return this;
  }

  @Override
  protected void perform_deep_update(NetDB_Datastore new_datastore,
                                     NetDB db_new)
    throws Exception {
    // The inherited deep update runs first; the User fields are copied only when db_new is a User,
    // and any other type leaves them unchanged.
    super.perform_deep_update(new_datastore, db_new);
  
    User update_record;
  
    if (db_new instanceof User) {
      update_record = (User) db_new;
      // Scalar fields and the person reference are taken over directly from update_record,
      // replacing this object's values even where the new ones are null.
      this.id = update_record.id;
      this.person = update_record.person;
      this.default_domain = update_record.default_domain;
      this.default_group = update_record.default_group;
      this.starting_address = update_record.starting_address;
      this.active = update_record.active;
      this.all_groups = update_record.all_groups;
      this.all_records = update_record.all_records;
      this.comment = update_record.comment;
      this.last_login = update_record.last_login;
    
      // Existing privileges and departments are not replaced; each one is deep-updated against the
      // matching collection of update_record, and a set still at its sentinel is skipped.
      if (this.privileges != NetDB.unset_mva_privilege) {
        for (Privilege privilege : this.privileges()) {
          privilege.deep_update(new_datastore, update_record.privileges());
        }
      }
      if (this.departments != NetDB.unset_mva_department) {
        for (Department department : this.departments()) {
          department.deep_update(new_datastore, update_record.departments());
        }
      }
    }
  }

  @Override
  public String single_value_attributes() {
    // Builds a space-separated string of the single-valued fields. A missing person, domain, group
    // or address becomes an empty string, while the Boolean fields and comment are concatenated
    // directly, so a null one prints as null: active=true, all_groups=false, all_records=null and
    // comment=null end the string with "true false null null".
    String person = "";
    String default_domain = "";
    String default_group = "";
    String starting_address = "";

    if (this.person != null)
      person = this.person.single_value_attributes();

    if (this.default_domain != null)
      default_domain = this.default_domain.single_value_attributes();

    if (this.default_group != null)
      default_group = this.default_group.single_value_attributes();

    if (this.starting_address != null)
      starting_address = this.starting_address.toString();

    return (person + " " + default_domain + " " + default_group + " " +
            starting_address + " " + this.active + " " +
            this.all_groups + " " + this.all_records + " " + this.comment);
  }

  //--------------------
  // Support methods
  //--------------------
  @Override
  protected void initialize_member_data() {
    // Replaces each still-null field with its NetDB.unset_* sentinel and leaves fields that
    // already hold a value untouched; clear_default_member_data undoes this.
    super.initialize_member_data();

    if (this.id == null) this.id = NetDB.unset_integer;
    if (this.person == null) this.person = NetDB.unset_person;
    if (this.default_domain == null) this.default_domain = NetDB.unset_domain;
    if (this.default_group == null) this.default_group = NetDB.unset_group;
    if (this.starting_address == null) this.starting_address = NetDB.unset_address;
    if (this.active == null) this.active = NetDB.unset_boolean;
    if (this.all_groups == null) this.all_groups = NetDB.unset_boolean;
    if (this.all_records == null) this.all_records = NetDB.unset_boolean;
    if (this.comment == null) this.comment = NetDB.unset_string;
    if (this.last_login == null) this.last_login = NetDB.unset_timestamp;
    if (this.privileges == null) this.privileges = NetDB.unset_mva_privilege;
    if (this.departments == null) this.departments = NetDB.unset_mva_department;
  }

  @Override
  protected void flag_field_as_defined(Field f) {
    // Turns one field back from its sentinel to null and leaves the others alone; id has no branch
    // here, so it is left to the superclass.
    super.flag_field_as_defined(f);
  
    if (f == Field.IDENTITY) {
      if (this.person == NetDB.unset_person)
        this.person = null;
    } else if (f == Field.DEFAULT_DOMAIN) {
      if (this.default_domain == NetDB.unset_domain)
        this.default_domain = null;
    } else if (f == Field.DEFAULT_GROUP) {
      if (this.default_group == NetDB.unset_group)
        this.default_group = null;
    } else if (f == Field.STARTING_ADDRESS) {
      if (this.starting_address == NetDB.unset_address)
        this.starting_address = null;
    } else if (f == Field.ACTIVE) {
      if (this.active == NetDB.unset_boolean)
        this.active = null;
    } else if (f == Field.ALL_GROUPS) {
      if (this.all_groups == NetDB.unset_boolean)
        this.all_groups = null;
    } else if (f == Field.ALL_RECORDS) {
      if (this.all_records == NetDB.unset_boolean)
        this.all_records = null;
    } else if (f == Field.COMMENT) {
      // comment is compared with equals rather than identity, so any string equal to the unset
      // string counts as unset.
      if (NetDB.unset_string.equals(this.comment))
        this.comment = null;
    } else if (f == Field.LAST_LOGIN) {
      if (this.last_login == NetDB.unset_timestamp)
        this.last_login = null;
    } else if (f == Field.PRIVILEGE) {
      if (this.privileges == NetDB.unset_mva_privilege)
        this.privileges = null;
    } else if (f == Field.DEPARTMENT) {
      if (this.departments == NetDB.unset_mva_department)
        this.departments = null;
    }
  }

  @Override
  protected void clear_default_member_data() {
    super.clear_default_member_data();

    // The identity comparisons clear only the sentinel objects themselves, so an equal but
    // distinct value is kept; comment again uses equals.
    if (this.id == NetDB.unset_integer) this.id = null;
    if (this.person == NetDB.unset_person) this.person = null;
    if (this.default_domain == NetDB.unset_domain) this.default_domain = null;
    if (this.default_group == NetDB.unset_group) this.default_group = null;
    if (this.starting_address == NetDB.unset_address) this.starting_address = null;
    if (this.active == NetDB.unset_boolean) this.active = null;
    if (this.all_groups == NetDB.unset_boolean) this.all_groups = null;
    if (this.all_records == NetDB.unset_boolean) this.all_records = null;
    if (NetDB.unset_string.equals(this.comment)) this.comment = null;
    if (this.last_login == NetDB.unset_timestamp) this.last_login = null;
    if (this.privileges == NetDB.unset_mva_privilege) this.privileges = null;
    if (this.departments == NetDB.unset_mva_department) this.departments = null;
  }

  @Override
  public String toString(NetDB.FORMAT format, Boolean indent)
    throws Exception {
    // Formats through the shared Lockable renderer with this class's template and the name "user".
    return Lockable.toString(format, template_name, "user", this, indent);
  }

  // -------------------
  // User specific
  // -------------------
  protected static User extract(NetDB_Datastore datastore,
                                Hashtable user_info)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Static entry point that builds an empty user bound to the datastore, flags it system-created
    // and fills it from the table.
    User user = new User(datastore);
    user.flag_as_system_created();
    return user.extract(user_info);
  }

  @Override
  protected User extract(Hashtable user_info)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A null table leaves this object unchanged and is not an error.
    if (user_info == null)
      return this;

    // The three sets are replaced with fresh empty ones before anything is read, so values from an
    // earlier extract are discarded rather than merged.
    this.groups = new Multi_Value_Attribute<Group>();
    this.privileges = new Multi_Value_Attribute<Privilege>();
    this.departments = new Multi_Value_Attribute<Department>();

    // The superclass reads its own keys first; each key handled below is then removed, so
    // unhandled_keys at the end sees only leftovers.
    super.extract(user_info);

    try {
      String starting_address = (String) user_info.get("default_addr_space");
      if (starting_address == null)
        starting_address = (String) user_info.get("starting_address");

      if (starting_address != null && starting_address.length() > 0) {
        if (starting_address.contains("/"))
          this.starting_address = new Prefix(starting_address).address();
        else 
          this.starting_address = new IPaddress(starting_address);
      }
    } catch (Exception e) {
      // A malformed address is logged at fine level and otherwise ignored; the field keeps its
      // previous value and extraction goes on.
      logger().fine(Exception_Formatter.stack_trace(e));
    }
    // Both address keys are removed even when parsing failed, so they are never reported as
    // unhandled.
    user_info.remove("default_addr_space");
    user_info.remove("starting_address");

    // The person is built from the remaining table and the user id is copied from it, which keeps
    // the user id and the person id equal.
    this.person = Person.extract(this.datastore, user_info);
    this.id = this.person.id();

    // These casts expect Boolean values: a missing key sets the field to null, and a value of
    // another type throws ClassCastException. The key all_objects? feeds all_records.
    this.active = (Boolean) user_info.get("active?");
    user_info.remove("active?");
    this.all_groups = (Boolean) user_info.get("all_groups?");
    user_info.remove("all_groups?");
    this.all_records = (Boolean) user_info.get("all_objects?");
    user_info.remove("all_objects?");

    // Unlike the flags above, last_login and comment are overwritten only when their keys are
    // present.
    if (user_info.containsKey("last_login")) {
      this.last_login = (Timestamp) user_info.get("last_login");
      user_info.remove("last_login");
    }

    if (user_info.containsKey("comment")) {
      this.comment = (String) user_info.get("comment");
      user_info.remove("comment");
    }

    // Only the domain name is known, so the Domain is a system-created object built around a
    // Domain_Name.
    if (user_info.containsKey("default_domain")) {
      Domain_Name domain_name = new Domain_Name(this.datastore,
                                                (String) user_info.get("default_domain"));
      this.default_domain = new Domain(this.datastore, domain_name);
      this.default_domain.flag_as_system_created();
      user_info.remove("default_domain");
    }

    // Read before the group loop so the default group can be matched by name among the group keys;
    // if the name is not one of those keys, default_group is not changed.
    String default_group_name = (String) user_info.get("default_group");
    user_info.remove("default_group");

    Group group;
    String key;
    Hashtable groups_info = (Hashtable) user_info.get("groups");
    if (groups_info != null) {
      Enumeration names = groups_info.keys();
      while (names.hasMoreElements()) {
        key = (String) names.nextElement();
        group = new Group(this.datastore, key);
        group.flag_as_system_created();
        if (default_group_name != null && default_group_name.equals(key))
          this.default_group = group;
        // Each group becomes an owner of this record in the inherited groups set, which _commit
        // later compares against the stored owners.
        this.add_owner(group);
      }
    }
    user_info.remove("groups");

    Privilege privilege;
    // Keys of "records" are record types and values are access strings.
    Hashtable access_info = (Hashtable) user_info.get("records");
    if (access_info != null) {
      Enumeration type_info = access_info.keys();
      while (type_info.hasMoreElements()) {
        key = (String) type_info.nextElement();
        // Each entry becomes one system-created Privilege built from the record type and its
        // access string, added through grant_privilege.
        privilege = new Privilege(this.datastore,
                                  key,
                                  (String) access_info.get(key));
        privilege.flag_as_system_created();
        this.grant_privilege(privilege);
      }
    }
    user_info.remove("records");

    Department department;
    Hashtable department_info = (Hashtable) user_info.get("departments");
    if (department_info != null) {
      Enumeration dept_names = department_info.keys();
      while (dept_names.hasMoreElements()) {
        key = (String) dept_names.nextElement();
        // Department keys are names; each value is that department's own table, which is extracted
        // into it before it is added.
        department = new Department(this.datastore, key);
        department.flag_as_system_created();
        department.extract((Hashtable) department_info.get(key));
        this.add_department(department);
      }
    }
    user_info.remove("departments");

    // Reports whatever keys remain, which is why each consumed key is removed above.
    unhandled_keys(user_info, "User.extract");
    return this;
  }

  //----------------------------------------------------------------
  // Methods to look up the user handle.
  //----------------------------------------------------------------
  public static String _handle(NetDB_Datastore datastore, Integer id)
    throws Exception {
    // Refuses RMI datastores, then looks up the netid for the id inside its own transaction, which
    // is always rolled back because it only reads.
    rmi_exception(datastore);
    String transaction = "";
    String handle;

    try {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      handle = datastore.user().handle(transaction, id);
    } finally {
      datastore.rollback_transaction(transaction);
    }
    return handle;
  }

  private void verify_or_die()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Resolves the handle first, which may itself look up the netid from the id, then stores the
    // verified id.
    this.id = verify_or_die(this.handle());
  }

  private Integer verify_or_die(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Falls back to get_datastore when none is bound. A known id is returned without a query, and
    // only a null or unset id triggers a lookup by handle.
    if (this.datastore == null)
      this.datastore = this.get_datastore();
    if (this.id == null || this.id == NetDB.unset_integer)
      return verify_or_die(this.datastore, handle);
    return this.id;
  }

  /**
   * Verify that a user with the specified name exists.
   */
  private static Integer verify_or_die(NetDB_Datastore datastore, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return verify_or_die(datastore, null, handle);
  }

  private static Integer verify_or_die(NetDB_Datastore datastore, Integer id, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    Integer verified_id;

    // A null datastore falls back to the default before the defined check, so the check tests the
    // datastore actually used.
    if (datastore == null) datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        verified_id = datastore.remote_user().verify_or_die(id, handle);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      // The empty transaction string tells _verify_or_die to open and roll back its own
      // transaction.
      verified_id = _verify_or_die("", datastore, id, handle);
    }

    return verified_id;
  }

  public static Integer _verify_or_die(String transaction, NetDB_Datastore datastore,
                                       Integer id, String handle)
    throws Exception {
    rmi_exception(datastore);
    Integer verified_id = null;
    Boolean transaction_owner = false;

    try {
      // A null or empty transaction means this call opens and owns one and must roll it back; a
      // transaction passed in is left open for the caller.
      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        transaction_owner = true;
      }

      // The overload follows what is given: with no id it looks up by handle, with no handle it
      // verifies by id, and otherwise it passes both.
      if (id == null)
        verified_id = datastore.user().verify_or_die(transaction, handle);
      else if (handle == null)
        verified_id = datastore.user().verify_or_die(transaction, id);
      else
        verified_id = datastore.user().verify_or_die(transaction, id, handle);
    } finally {
      if (transaction_owner)
        datastore.rollback_transaction(transaction);
    }

    return verified_id;
  }

  //----------------------------------------------------------------
  // Methods to check if a user has access to this record.
  //----------------------------------------------------------------
  public static Boolean has_access()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // These four overloads check the USER record type through Privilege.has_access and never look
    // at any particular user record.
    return Privilege.has_access(Record_Type.USER);
  }

  public static Boolean has_access(User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(user, Record_Type.USER);
  }

  public static Boolean has_access(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(datastore, Record_Type.USER);
  }

  public static Boolean has_access(NetDB_Datastore datastore, User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(datastore, user, Record_Type.USER);
  }

  protected static Boolean _has_access(String transaction, NetDB_Datastore datastore,
                                       User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Used by the handle-based _has_access below; user must be non-null because its id() is read,
    // and that call may itself resolve the id.
    return Privilege._has_access(transaction, datastore, user.id(),
                                 Record_Type.USER.toString(), null);
  }

  /**
   * Checks if the current operating user can manage this user.
   * Return true only if the user can both manage user records, and
   * manage the specified user.
   */
  public static Boolean has_access(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Uses the default datastore with a null user, which _has_access replaces with the operating
    // user.
    return has_access(NetDB.default_datastore(), null, handle);
  }

  public static Boolean has_access(User user, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return has_access(NetDB.default_datastore(), user, handle);
  }

  public static Boolean has_access(NetDB_Datastore datastore, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    return has_access(datastore, null, handle);
  }

  public static Boolean has_access(NetDB_Datastore datastore,
                                   User user, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    Boolean retval = false;
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        retval = datastore.remote_user().has_access(user, handle);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      retval = _has_access("", datastore, user, handle);
    }

    return retval;
  }

  public static Boolean _has_access(String transaction, NetDB_Datastore datastore,
                                    User user, String handle)
    throws Exception {
    Integer id;
    rmi_exception(datastore);
    Boolean transaction_owner = false;

    // A missing user falls back to the datastore's operating user. If neither exists,
    // Insufficient_Information is thrown before the try, so it reaches the caller instead of
    // becoming false.
    if (user == null) {
      user = datastore.operating_user();
      if (user == null)
        throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
    }

    try {
      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        transaction_owner = true;
      }

      // An unknown handle makes verify_or_die throw, and the catch below turns that into false.
      id = datastore.user().verify_or_die(transaction, handle);

      // Access needs both the USER record-type check and group access to this particular user id;
      // for example, a user who passes the USER check but has no group access to the target gets
      // false.
      if (_has_access(transaction, datastore, user) &&
          Group._has_access(transaction, datastore, user.id(),
                            Record_Type.USER.toString(), id)) {
        return true;
      }
    } catch (Exception e) {
      return false;
    } finally {
      if (transaction_owner)
        datastore.rollback_transaction(transaction);
    }

    return false;
  }

  /**
   * Load information returned by the login function.
   */
  public static User login(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined,
    Insufficient_Information, Record_Not_Found {
    // The cast selects the String overload, so the login runs with a null clone.
    return login(datastore, (String) null);
  }

  public static User login(NetDB_Datastore datastore, String clone)
    throws Exception, No_Datastore_Defined,
    Insufficient_Information, Record_Not_Found {

    Hashtable user_info = null;

    // The RMI path sends the operating user's netid, and the local path passes clone to the login
    // call.
    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        user_info = datastore.remote_user().login(datastore.operating_user_netid());
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      user_info = _login(datastore, clone);
    }

    // The returned table is turned into a User through extract and flagged loaded.
    User user = User.extract(datastore, user_info);
    user.flag_as_loaded();

    return user;
  }

  public static Hashtable _login(NetDB_Datastore datastore,
                                 String clone)
    throws Exception {
    rmi_exception(datastore);
    // transaction_succeeded stays null if start_transaction throws, so the finally block neither
    // rolls back nor ends anything. false after the start means roll back, and true means end.
    // Unlike the lookups, login ends its transaction on success.
    Boolean transaction_succeeded = null;
    Hashtable user_info = new Hashtable();
    String transaction = "";

    try {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      transaction_succeeded = false;

      user_info = datastore.user().login(transaction, clone);

      transaction_succeeded = true;
    } finally {
      if (transaction_succeeded != null) {
        if (! transaction_succeeded) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }
    }

    return user_info;
  }

  //--------------------
  // Record Methods
  //--------------------
  /**
   * Locks the User record for safe updating.
   */
  @Override
  protected Timestamp lock_record()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Falls back to the default datastore. The local path needs the netid handle, which handle()
    // may look up from the id first.
    if (this.datastore == null)
      this.datastore = NetDB.default_datastore();

    Lock_Result result = null;
    String handle;

    if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        result = this.datastore.remote_user().lock_record(this);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), e);
      } finally {
        this.datastore.close_remote_connection();
      }
    } else {
      handle = this.handle();

      result = _lock_record("", this.datastore, handle);
    }

    // Both paths store the locked row id, the lock timestamp and the locker on this object; update
    // and _unlock later pass this timestamp back.
    this.id = result.record_id();
    this.lock(result.lock());
    this.locked_by(result.locked_by());

    return result.lock();
  }

  public static Lock_Result _lock_record(String transaction,
                                         NetDB_Datastore datastore,
                                         String handle)
    throws Exception {
    rmi_exception(datastore);
    Lock_Result result = new Lock_Result();
    Hashtable lock_info = null;
    Boolean transaction_succeeded = null;
    Boolean transaction_owner = false;
    Integer id;

    try {
      // Same ownership rule as _verify_or_die: only a transaction opened here is ended here.
      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        transaction_owner = true;
      }

      transaction_succeeded = false;

      id = datastore.user().verify_or_die(transaction, handle);
      lock_info = datastore.user().lock_record(transaction, id);

      result.record_id(id);
      result.lock((Timestamp) lock_info.get("locked"));
      // locked_by records the datastore's operating user, not the user whose row is locked.
      result.locked_by(datastore.operating_user());

      transaction_succeeded = true;
    } finally {
      // On failure the transaction is rolled back even when a caller owns it. On success it is
      // ended only if this method opened it, so _delete can keep using its transaction for the
      // delete itself.
      if (transaction_succeeded != null) {
        if (! transaction_succeeded) {
          datastore.rollback_transaction(transaction);
        } else if (transaction_owner) {
          datastore.end_transaction(transaction);
        }
      }
    }

    return result;
  }

  @Override
  public User unlock()
    throws Exception, No_Datastore_Defined {
    NetDB_Datastore.defined_or_die(this.datastore);

    // clear_lock runs only after the unlock succeeded; an exception skips it and leaves the local
    // lock state in place.
    if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        this.datastore.remote_user().unlock_record(this);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), e);
      } finally {
        this.datastore.close_remote_connection();
      }
    } else {
      this._unlock(this.datastore);
    }

    this.clear_lock();
    return this;
  }

  public Boolean _unlock(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined {
    NetDB_Datastore.defined_or_die(datastore);
    Boolean transaction_succeeded = null;
    String transaction = "";

    try {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      transaction_succeeded = false;

      // Uses the lock timestamp and id held on this object, which lock_record or an insert through
      // _commit set.
      datastore.user().unlock_record(transaction, this.lock(), this.id);

      transaction_succeeded = true;
    } finally {
      if (transaction_succeeded != null) {
        if (! transaction_succeeded) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }
    }

    // Returns true once the unlock transaction has ended; failures propagate as exceptions instead
    // of returning false.
    return transaction_succeeded;
  }

  //--------------------
  // Standard Methods
  //--------------------
  public static User load(Boolean lock, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return load(NetDB.default_datastore(), lock, handle);
  }

  public static User load(NetDB_Datastore datastore, Boolean lock, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    // A Person carrying only the netid lets lock_record resolve the handle before anything is
    // loaded. Locking happens first, then load_object replaces the person with stored data. lock
    // is unboxed, so a null value throws NullPointerException.
    User user = new User(datastore);
    Person person = new Person(datastore);
    person.netid(handle);
    person.flag_as_system_created();
    user.identity(person);
    if (lock)
      user.lock_record();
    user.load_object("", handle);
    return user;
  }

  /**
   * Fetches the information for a specific user
   */
  public static User load(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return load(NetDB.default_datastore(), handle);
  }

  public static User load(NetDB_Datastore datastore, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    // The empty transaction string makes the local path open and roll back its own transaction.
    return load("", datastore, handle);
  }

  private static User load(String transaction, NetDB_Datastore datastore,
                           String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    User user = new User(datastore);
    user.load_object(transaction, handle);
    return user;
  }

  @Override
  protected void load_object(String transaction, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    Hashtable user_info = null;

    if (this.datastore == null)
      this.datastore = NetDB.default_datastore();

    NetDB_Datastore.defined_or_die(this.datastore);

    if (handle == null || handle.trim().equals(""))
      if (this.id == null)
        throw Insufficient_Information.missing_handle();

    if (this.datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        user_info = this.datastore.remote_user().info(handle);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), e);
      } finally {
        this.datastore.close_remote_connection();
      }
    } else {
      user_info = _load_object(transaction, this.datastore, handle);
    }

    // The table replaces this object's fields through extract, after which the object is flagged
    // system-created and loaded.
    this.extract(user_info);
    this.flag_as_system_created().flag_as_loaded();
  }

  public static Hashtable _load_object(String transaction,
                                       NetDB_Datastore datastore,
                                       String handle)
    throws Exception {
    rmi_exception(datastore);

    Integer id;
    Boolean transaction_owner = false;

    // A blank handle fails here, before any transaction is opened.
    if (handle == null || handle.trim().equals(""))
      throw Insufficient_Information.missing_handle();

    try {
      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        transaction_owner = true;
      }

      // The handle is resolved to an id first, so an unknown handle fails there; the transaction
      // only reads and is always rolled back when owned.
      id = datastore.user().verify_or_die(transaction, handle);
      return datastore.user().info(transaction, id);
    } finally {
      if (transaction_owner)
        datastore.rollback_transaction(transaction);
    }

  }

  @Override
  public void delete(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    NetDB_Datastore.defined_or_die(datastore);
    // handle() supplies the netid, looking it up from the id if needed. Clearing id afterwards
    // means the object no longer refers to the deleted row.
    User.delete(datastore, this.handle());
    this.id = null;
    this.flag_as_modified().flag_as_user_created();
  }

  public static void delete(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    delete(NetDB.default_datastore(), handle);
  }

  /**
   * Deletes by netid alone; no User object's state is touched.
   */
  public static void delete(NetDB_Datastore datastore, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        datastore.remote_user().delete(handle);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      _delete(datastore, handle);
    }
  }

  public static void _delete(NetDB_Datastore datastore,
                             String handle)
    throws Exception {
    rmi_exception(datastore);
    Boolean transaction_succeeded = null;
    String transaction = "";

    try {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      transaction_succeeded = false;

      // Lock and delete share this one transaction: _lock_record sees a transaction it did not
      // open and does not end it, and the delete uses the fresh lock timestamp and id that it
      // returns.
      Lock_Result lock_result = _lock_record(transaction, datastore, handle);
      datastore.user().delete(transaction, lock_result.lock(), lock_result.record_id());

      transaction_succeeded = true;
    } finally {
      if (transaction_succeeded != null) {
        if (! transaction_succeeded) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }
    }
  }

  @Override
  public User commit(NetDB_Datastore datastore, Boolean unlock_after)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    NetDB_Datastore.defined_or_die(datastore);
    // Person and default domain must be set before anything is sent; default group and starting
    // address are optional.
    Insufficient_Information.defined_or_die(this.person, "person");
    Insufficient_Information.defined_or_die(this.default_domain, "default domain");

    User result = null;

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        result = datastore.remote_user().commit(this, unlock_after);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, this.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      result = this._commit(datastore, unlock_after);
    }

    // The returned copy is merged into this object with deep_update; a null result leaves the
    // object as it is.
    if (result != null) {
      this.deep_update(datastore, result);
    }

    return this;
  }

  public User _commit(NetDB_Datastore datastore,
                      Boolean unlock_after)
    throws Exception {
    rmi_exception(datastore);
    Boolean transaction_succeeded = null;
    User stored_user;
    String transaction = "";

    try {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      transaction_succeeded = false;

      String default_domain_handle = "";
      String default_group_handle = "";
      String starting_address = "";
      Timestamp current_lock;

      // A missing default group, domain or address is sent as an empty string.
      if (this.default_group != null)
        default_group_handle = this.default_group.handle();

      if (this.default_domain != null)
        default_domain_handle = this.default_domain.handle();

      if (this.starting_address != null)
        starting_address = this.starting_address.toString();

      // The person is written first so that person.id() is available for the insert below.
      this.person._insert_or_update(transaction, datastore);

      // created_by_user selects insert for a new record and update for an existing one.
      if (this.created_by_user()) {
        // Create a new USER record.
        stored_user = new User();

        if (this.person == null)
          throw Insufficient_Information.missing_information("identity");

        // The flags go in the order active, all_records, all_groups, each converted by
        // boolean_to_integer, and update uses the same order.
        Hashtable insert_result =
          datastore.user().insert(transaction, this.person.id().toString(),
                                  default_group_handle, default_domain_handle,
                                  starting_address, boolean_to_integer(this.active),
                                  boolean_to_integer(this.all_records),
                                  boolean_to_integer(this.all_groups),
                                  this.comment);
        // The new id comes back as a string and is parsed, and the lock timestamp from the insert
        // and the operating user become this object's lock state.
        this.id = new Integer((String) insert_result.get("id"));
        super.lock((Timestamp) insert_result.get("locked"));
        super.locked_by(datastore.operating_user().id().intValue(), datastore.operating_user().netid());
      } else {
        // For an existing record, the stored copy is loaded in the same transaction before the
        // update, after resolving the id to its netid, so the comparisons below see what was
        // stored before this commit.
        stored_user = User.load(transaction, datastore,
                                datastore.user().handle(transaction, this.id));
        datastore.user().update(transaction, this.lock(), this.id,
                                default_group_handle, default_domain_handle,
                                starting_address, boolean_to_integer(this.active),
                                boolean_to_integer(this.all_records),
                                boolean_to_integer(this.all_groups),
                                this.comment);
      }

      // The value returned by handle() is unused; the call fills person from the id when person is
      // null.
      this.handle();
      // Read after the insert branch may have set it, so both branches use the current lock for
      // the owner, access and org calls.
      current_lock = this.lock();

      // Each comparison uses unique identifiers: only_in_set1 holds what this object has and the
      // stored copy lacks (to add), and only_in_set2 holds the reverse (to remove).
      Comparison_Result updates =
        Multi_Value_Attribute.compare_for_commit(this.groups, stored_user.groups,
                                                 Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
      Comparison_Result priv_updates =
        Multi_Value_Attribute.compare_for_commit(this.privileges, stored_user.privileges,
                                                 Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
      Comparison_Result dept_updates =
        Multi_Value_Attribute.compare_for_commit(this.departments, stored_user.departments,
                                                 Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

      Vector add = updates.only_in_set1();
      Vector remove = updates.only_in_set2();

      Vector priv_add = priv_updates.only_in_set1();
      Vector priv_remove = priv_updates.only_in_set2();
      Vector dept_add = dept_updates.only_in_set1();
      Vector dept_remove = dept_updates.only_in_set2();
      Department department;

      for (int i = 0; i < add.size(); i++)
        datastore.owner().add(transaction, current_lock,
                              ((Group) add.get(i)).handle(), this.id, Record_Type.USER.toString());

      for (int i = 0; i < remove.size(); i++)
        datastore.owner().remove(transaction, current_lock,
                                 ((Group) remove.get(i)).handle(), this.id, Record_Type.USER.toString());

      // Privileges are removed before they are added, and departments are deleted before they are
      // inserted.
      for (int i = 0; i < priv_remove.size(); i++)
        datastore.user().users_access(transaction, "remove", current_lock, this.id,
                                      ((Privilege) priv_remove.get(i)).handle());

      for (int i = 0; i < priv_add.size(); i++)
        datastore.user().users_access(transaction, "add", current_lock, this.id,
                                      ((Privilege) priv_add.get(i)).handle());

      for (int i = 0; i < dept_remove.size(); i++)
        datastore.user().org(transaction, "delete", current_lock, this.id,
                             ((Department) dept_remove.get(i)).id());

      for (int i = 0; i < dept_add.size(); i++) {
        department = (Department) dept_add.get(i);
        // Each department to add is looked up by name to get its id before the link is inserted;
        // an unknown name makes that lookup throw, which rolls back the whole commit.
        department.id(Department._verify_or_die(transaction, datastore, department.name()));
        datastore.user().org(transaction, "insert", current_lock, this.id,
                             department.id());
      }

      // verify_and_log is the last call in the transaction; an exception from it or any step above
      // rolls everything back, including the insert or update.
      datastore.user().verify_and_log(transaction, this.id);
      this.flag_as_system_created().flag_as_loaded();

      transaction_succeeded = true;
    } finally {
      if (transaction_succeeded != null) {
        if (! transaction_succeeded) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }
    }

    // Unlocking happens after the transaction has ended; a failure there is only logged as a
    // warning, so the commit still returns normally.
    if (transaction_succeeded && unlock_after) {
      try {
        this.unlock();
      } catch (Exception e) {
        this.logger.warning("Unlock exception: " + Exception_Formatter.stack_trace(e));
      }
    }

    return this;
  }

  //------------------------
  // Simple search methods
  //------------------------
  public static Collection<User_SS_Result> search()
    throws Exception, No_Datastore_Defined {
    // A null search term makes _search call get_users without a filter, which returns the
    // unfiltered list.
    return search(NetDB.default_datastore(), null);
  }

  public static Collection<User_SS_Result> search(String search_for)
    throws Exception, No_Datastore_Defined {
    return search(NetDB.default_datastore(), search_for);
  }

  public static Collection<User_SS_Result> search(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined {
    return search(datastore, (String) null);
  }

  /**
   * Returns a collection of user records that match the string specified.
   */
  public static Collection<User_SS_Result> search(NetDB_Datastore datastore, String search_for)
    throws Exception, No_Datastore_Defined {
    Hashtable users = null;

    if (datastore == null)
      datastore = NetDB.default_datastore();

    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      try {
        users = datastore.remote_user().search(search_for);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }
    } else {
      users = _search(datastore, search_for);
    }

    Vector<User_SS_Result> results = new Vector<User_SS_Result>();
    Hashtable user;
    User_SS_Result user_result;

    // Each value is a table holding NetID, name and RegID; the outer keys are used only to reach
    // those values.
    for (String res : (Set<String>) users.keySet()) {
      user = (Hashtable) users.get(res);
      user_result = new User_SS_Result((String) user.get("NetID"));
      user_result.name((String) user.get("name"));
      user_result.reg_id((String) user.get("RegID"));
      results.add(user_result);
    }

    // Hashtable order is unspecified, so the results are sorted, with a User_SS_Result instance as
    // the comparator.
    Collections.sort(results, new User_SS_Result(""));
    return results;
  }

  public static Hashtable _search(NetDB_Datastore datastore,
                                  String search_for)
    throws Exception {
    rmi_exception(datastore);
    Hashtable results = new Hashtable();
    String transaction = "";

    try {
      // This read-only search passes true as the second start_transaction argument, and the
      // transaction is always rolled back.
      transaction = datastore.start_transaction(NetDB.current_method_name(), true);
      if (search_for != null)
        results = datastore.simple_search().get_users(transaction, search_for);
      else
        results = datastore.simple_search().get_users(transaction);
    } finally {
      datastore.rollback_transaction(transaction);
    }

    return results;
  }

  //------------------------
  // Full search methods
  //------------------------
  public static Collection<User> full_search(User_FS_Parameters search_parameters)
    throws Exception {
    return full_search(NetDB.default_datastore(), search_parameters);
  }

  public static Collection<User> full_search(NetDB_Datastore datastore, User_FS_Parameters search_parameters)
    throws Exception {
    // The search is delegated entirely to the parameters object, using the chosen datastore.
    return search_parameters.search(datastore);
  }

}
