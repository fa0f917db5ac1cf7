/*
 * Represents one admin team record (name, email, phone, comment, member people and departments)
 * and moves it between Java objects and a datastore that is reached either directly or over RMI.
 * Most datastore operations have an entry point that picks the default datastore when none is
 * bound, sends the call to the remote proxy on RMI connections, and otherwise calls a static
 * underscore method that wraps the datastore's admin_team() calls in a transaction it ends or
 * rolls back. Unset fields hold shared NetDB sentinel values, which initialize_member_data,
 * flag_field_as_defined and clear_default_member_data swap with null. Records are found by handle,
 * the team name, which verify_or_die turns into the integer primary key. Writes are made under a
 * lock taken by lock_record and released by unlock.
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
 * Lockable supplies the datastore binding, lock state, the inherited groups attribute and the
 * created/loaded flags that the methods below read and set.
 */
public final class Admin_Team extends Lockable<Admin_Team> {

private static final long serialVersionUID = 1L;

/**
 * Template path passed to Lockable.toString when rendering; it is public and not final, so any
 * code can point it at another template.
 */
public static String template_name = "templates/toString/admin_team.tmpl";

// The all-important primary key.  Used to uniquely identify a record
// when updating and deleting.

// MARK: - Members

private Integer id							= null;
/**
 * The name doubles as the handle: handle() returns it once it is set, and the locking load seeds
 * it from the requested handle before anything is fetched.
 */
private String name							= null;		// Admin team name
private String email						= null;
private String phone						= null;
private String comment						= null;
/**
 * Holds null or the shared NetDB.unset_mva_person sentinel until a member is added or loaded;
 * add_member replaces either one with a fresh attribute, so the shared sentinel is never filled.
 */
private Multi_Value_Attribute<Person> members				= null;
/**
 * Follows the same null-or-sentinel rule as members, using NetDB.unset_mva_department.
 */
private Multi_Value_Attribute<Department> departments			= null;

// MARK: - Constructors

public Admin_Team() {
	// Constructors without a datastore leave the binding to Lockable's no-argument constructor,
	// and the datastore methods fall back to NetDB.default_datastore() where they check for null.
	super();
	init();
}

public Admin_Team(String name, String email, String phone) {
	super();
	init(name, email, phone);
}

public Admin_Team(String name, String email, String phone, String comment) {
	super();
	init(name, email, phone, comment);
}

/**
 * Passing a datastore binds the new object to it, so later loads, locks and commits use it instead
 * of the default.
 */
public Admin_Team(NetDB_Datastore datastore) {
	super(datastore);
	init();
}

public Admin_Team(NetDB_Datastore datastore, String name, String email, String phone) {
	super(datastore);
	init(name, email, phone);
}

public Admin_Team(NetDB_Datastore datastore, String name, String email, String phone, String comment) {
	super(datastore);
	init(name, email, phone, comment);
}

private void init() {
	init(null, null, null, null);
}

private void init(String name, String email, String phone) {
	init(name, email, phone, null);
}

/**
 * Null arguments are skipped, so those fields keep their starting null instead of going through
 * the setter.
 */
private void init(String name, String email, String phone, String comment) {
	if (name != null)
		name(name);
	if (email != null)
		email(email);
	if (phone != null)
		phone(phone);
	if (comment != null)
		comment(comment);
}

// MARK: - Getters

public Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {
	// When complete_required reports that the id still needs completing, the primary key is first
	// resolved from the handle through verify_or_die, and only then is complete() run, so
	// completion has a key to work with.
	if (complete_required(id, NetDB.unset_integer, "Admin_Team.id")) {
		verify_or_die();
		complete();
	}	
	return id;
}

public String name() throws Exception, No_Datastore_Defined, Insufficient_Information {
	// The field is read only after internal_complete returns, so any change that call makes to it
	// is what this getter returns.
	internal_complete(name, NetDB.unset_string, "Admin_Team.name");
	return name;
}

public String email() throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete(email, NetDB.unset_string, "Admin_Team.email");
	return email;
}

public String phone() throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete(phone, NetDB.unset_string, "Admin_Team.phone");
	return phone;
}

public String comment() throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete(comment, NetDB.unset_string, "Admin_Team.comment");
	return comment;
}

public Collection<Person> members() throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete(members, NetDB.unset_mva_person, "Admin_Team.members");
	// An unset or null attribute is never handed out; callers get the values of a newly built
	// attribute instead of the shared sentinel.
	if (members != null && members != NetDB.unset_mva_person)
		return members.all_values();
	else
		return new Multi_Value_Attribute<Person>().all_values();
}

public Collection<Department> departments() throws Exception, No_Datastore_Defined, Insufficient_Information {
	internal_complete(departments, NetDB.unset_mva_department, "Admin_Team.departments");
	if (departments != null && departments != NetDB.unset_mva_department)
		return departments.all_values();
	else
		return new Multi_Value_Attribute<Department>().all_values();
}

@Override
public String handle() throws Exception {
	
	
	// This is a reference test, so only the exact NetDB.unset_string object counts as unset. A
	// real name is returned without any datastore call.
	if (name != null && name != NetDB.unset_string)
		return name;	// A full record will have a name
	
	// Without a name, the stored id is used to fetch the handle, and the result is cached in name.
	// For example, an object holding only id 42 asks the datastore once, and later calls return
	// the cached name.
	if (id != null) {
		
		name = handle(id);
		
	} else {
		
		throw new Insufficient_Information("The handle was not found and could not be loaded.");
		
	}
	
	return name;
	
	
}

// MARK: - Setters

@Override
protected Admin_Team id(Integer id) {
	this.id = id;
	return this;
}

public Admin_Team name(String name) {
	this.name = name;
	return this;
}

public Admin_Team email(String email) {
	this.email = email;
	return this;
}

public Admin_Team phone(String phone) {
	this.phone = phone;
	return this;
}

public Admin_Team comment(String comment) {
	this.comment = comment;
	return this;
}

public Admin_Team add_member(Person person) {
	// The sentinel is swapped for a new attribute before adding, because writing into the shared
	// NetDB.unset_mva_person object would affect every record that still points at it.
	if (members == null || members == NetDB.unset_mva_person)
		members = new Multi_Value_Attribute<Person>();
	members.add(person);
	return this;
}

public Admin_Team add_members(Collection<Person> to_be_added) {
	for (Person i: to_be_added)
		add_member(i);
	return this;
}

public Admin_Team remove_member(Person person) {
	if (members != null)
		members.remove(person);
	return this;
}

public Admin_Team remove_members(Collection<Person> to_be_removed) {
	for (Person i: to_be_removed)
		remove_member(i);
	return this;
}

public Admin_Team add_department(Department department) {
	// Same swap as add_member, here protecting the shared department sentinel.
	if (departments == null || departments == NetDB.unset_mva_department)
		departments = new Multi_Value_Attribute<Department>();
	departments.add(department);
	return this;
}

public Admin_Team add_departments(Collection<Department> to_be_added) {
	for (Department i: to_be_added)
		add_department(i);
	return this;
}

public Admin_Team remove_department(Department department) {
	if (departments != null)
		departments.remove(department, true);
	return this;
}

public Admin_Team remove_departments(Collection<Department> to_be_removed) {
	for (Department i: to_be_removed)
		remove_department(i);
	return this;
}

// MARK: - Overrides

@Override
public Admin_Team bind(NetDB_Datastore datastore) throws No_Datastore_Defined {
	// The record binds itself first and then binds its member and department children, so the
	// related objects use the same datastore.
	super.bind(datastore);
	bind_children(members, datastore);
	bind_children(departments, datastore);
	return this;
}

// This function unbinds all of the data from the persistent storage 
// engine.  Necessary prior to serialization.

@Override
public Admin_Team unbind() {
	super.unbind();
	unbind_children(members);
	unbind_children(departments);
	return this;
}

/** 
 * Run when we known the data is stale.  Removes all known data.  
 * 
 * @return
 */
@Override
public Admin_Team unlink() {
	// Clearing the id after the children are unlinked means the next id() or lock must resolve the
	// key from the handle again.
	super.unlink();
	unlink_children(members);
	unlink_children(departments);
	id = null;
	return this;
}

@Override
protected void perform_deep_update(NetDB_Datastore datastore, NetDB base) throws Exception {
	// The parent class runs first for its own state; then this record's scalar fields are copied
	// from base by direct field access, which skips the completing getters.
	super.perform_deep_update(datastore, base);
	
	if (base instanceof Admin_Team) {
		Admin_Team from = (Admin_Team) base;

		id = from.id;
		name = from.name;
		email = from.email;
		phone = from.phone;
		comment = from.comment;
		
		// Child records are updated only when the attribute is not the sentinel. Each local member
		// is matched against base's members() collection, whose getter may itself trigger
		// completion on base.
		if (members != NetDB.unset_mva_person) {
			for (Person i_member: members())
				i_member.deep_update(datastore, from.members());
		}
		if (departments != NetDB.unset_mva_department) {
			for (Department i_department: departments())
				i_department.deep_update(datastore, from.departments());
		}
		return;
	}
}

@Override
public String single_value_attributes() {
	// The four fields are joined with single spaces; a null field appears as the text "null"
	// through string concatenation. For example, name "net" with null email, phone and comment
	// gives "net null null null".
	return name + " " + email + " " + phone + " " + comment;
}

// Fills every unset field with its default placeholder value.

@Override
protected void initialize_member_data() {
	// Only null fields are replaced, so values already set or loaded survive. Afterwards every
	// field holds either data or its NetDB sentinel.
	super.initialize_member_data();
	if (id == null)
		id = NetDB.unset_integer;
	if (name == null)
		name = NetDB.unset_string;
	if (email == null)
		email = NetDB.unset_string;
	if (phone == null)
		phone = NetDB.unset_string;
	if (comment == null)
		comment = NetDB.unset_string;
	if (members == null)
		members = NetDB.unset_mva_person;
	if (departments == null)
		departments = NetDB.unset_mva_department;
}

/**
 * Tells the system that the field has been defined, clearing its default
 * value if one is set.
 * 
 * @param field
 */
@Override
protected void flag_field_as_defined(Field field) {
	// Only the named field is cleared, and only when it still holds the sentinel, so a real value
	// that was already set is kept.
	super.flag_field_as_defined(field);
	if (field == Field.NAME) {
		if (NetDB.unset_string.equals(name))
			name = null;
	} else if (field == Field.EMAIL) {
		if (NetDB.unset_string.equals(email))
			email = null;
	} else if (field == Field.PHONE) {
		if (NetDB.unset_string.equals(phone))
			phone = null;
	} else if (field == Field.COMMENT) {
		if (NetDB.unset_string.equals(comment))
			comment = null;
	} else if (field == Field.MEMBER) {
		if (members == NetDB.unset_mva_person)
			members = null;
	} else if (field == Field.DEPARTMENT) {
		if (departments == NetDB.unset_mva_department)
			departments = null;
	}
}

/**
 * Removes the default value for each field, if any is found.  
 */
@Override
protected void clear_default_member_data() {
	super.clear_default_member_data();
	// The id is compared by reference against NetDB.unset_integer, while the strings use equals.
	// The id is therefore cleared only when it is that sentinel object itself.
	if (id == NetDB.unset_integer)
		id = null;
	if (NetDB.unset_string.equals(name))
		name = null;
	if (NetDB.unset_string.equals(email))
		email = null;
	if (NetDB.unset_string.equals(phone))
		phone = null;
	if (NetDB.unset_string.equals(comment))
		comment = null;
	if (members == NetDB.unset_mva_person)
		members = null;
	if (departments == NetDB.unset_mva_department)
		departments = null;
}

// MARK: - Export

@Override
public String toString(NetDB.FORMAT format, Boolean full) throws Exception {
	// Rendering is left to Lockable, which is given this class's template and the label
	// "admin_team".
	return Lockable.toString(format, template_name, "admin_team", this, full);
}

// MARK: - Extractor

/**
 * Extracts an Admin_Team object from the import of one of the remote versions
 * of the database access methods.
 * 
 * @param datastore
 * @param from
 * @return
 * @throws Exception
 * @throws No_Datastore_Defined
 * @throws Insufficient_Information
 */
protected static Admin_Team extract(NetDB_Datastore datastore, Hashtable from) throws Exception, No_Datastore_Defined, Insufficient_Information {
	// The new object is bound to the caller's datastore and flagged as system created before
	// filling, so the extracted record counts as coming from storage rather than from a user.
	Admin_Team result = new Admin_Team(datastore);
	result.flag_as_system_created();
	return result.extract(from);
}

/**
 * Directed by the static version of extract, this method read values from the
 * provided Hashtable and fills the elements of the object.
 * 
 * @param from
 * @return
 * @throws Exception
 * @throws No_Datastore_Defined
 * @throws Insufficient_Information
 */
@Override
protected Admin_Team extract(Hashtable from) throws Exception, No_Datastore_Defined, Insufficient_Information {
	
	// A null table leaves the object unchanged and returns it as is.
	if (from == null)
		return this;
	
	// The groups, members and departments are reset to empty attributes before anything is read,
	// so earlier contents and sentinels are dropped and only the table's entries remain.
	groups = new Multi_Value_Attribute<Group>();
	members = new Multi_Value_Attribute<Person>();
	departments = new Multi_Value_Attribute<Department>();
	
	super.extract(from);
	
	// Each key that is handled is removed from the caller's table, which is modified in place, so
	// NetDB.unhandled_keys later sees only leftovers. The id arrives as a string and is parsed, so
	// "42" becomes 42.
	if (from.containsKey("id")) {
		id(new Integer((String) from.get("id")));
		from.remove("id");
	}
	if (from.containsKey("name")) {
		name((String) from.get("name"));
		from.remove("name");
	}
	if (from.containsKey("email")) {
		email((String) from.get("email"));
		from.remove("email");
	}
	if (from.containsKey("phone")) {
		phone((String) from.get("phone"));
		from.remove("phone");
	}
	if (from.containsKey("comment")) {
		comment((String) from.get("comment"));
		from.remove("comment");
	}
	
	// Only the keys of the groups table are used: each key is a group handle, and each group is
	// built unloaded and flagged as system created before being added as an owner.
	Hashtable<String, Hashtable> _groups = null;
	_groups = (Hashtable) from.get("groups");
	if (_groups != null) {
		Enumeration e = _groups.keys();
		String i = null;
		while (e.hasMoreElements()) {
			i = (String) e.nextElement();
			Group i_group = new Group(datastore, i);
			i_group.flag_as_system_created();
			add_owner(i_group);
		}
	}
	// The key is removed whether or not it was present, so a missing "groups" entry is never
	// reported as unhandled.
	from.remove("groups");
	
	Hashtable<String, Hashtable> _departments = null;
	_departments = (Hashtable) from.get("departments");
	if (_departments != null) {
		Enumeration e = _departments.keys();
		String i = null;
		while (e.hasMoreElements()) {
			i = (String) e.nextElement();
			// Departments are built from their keys the same way as groups, without reading the
			// nested values.
			Department i_department = new Department(datastore, i);
			i_department.flag_as_system_created();
			add_department(i_department);
		}
	}
	from.remove("departments");
	
	Hashtable<String, Hashtable> _members = null;
	_members = (Hashtable) from.get("members");
	if (_members != null) {
		Enumeration e = _members.keys();
		String i = null;
		while (e.hasMoreElements()) {
			i = (String) e.nextElement();
			// Unlike groups and departments, each member's nested table is fully extracted into a
			// Person.
			add_member(Person.extract(datastore, (Hashtable) _members.get(i)));
		}
	}
	from.remove("members");

	// This runs last, after every known key has been removed, so anything left in the table is
	// reported under the "Admin_Team.extract" label.
	NetDB.unhandled_keys(from, "Admin_Team.extract");
	
	return this;
}

// MARK: - Transactional methods

/**
 * Looks up the handle of the record with the given primary key.
 * 
 * @return
 * @throws Exception
 * @throws No_Datastore_Defined
 */
protected String handle(Integer for_id) throws Exception, No_Datastore_Defined {
	
	String result = null;
	
	// The default datastore is used when none is bound and is stored on the object, so later calls
	// reuse it.
	if (datastore == null)
		datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);
	
	// No transaction for RMI
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			// The remote path has no local transaction; remote failures are rewrapped through
			// Exception_Formatter with the original kept as the cause, and the remote connection
			// is closed in every case.
			result = datastore.remote_admin_team().handle(for_id); 
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		result = _handle(datastore, for_id);
	
	return result;
}

/**
 * Generates the handle (unique string identifier) for the object in the
 * specified datastore.  It is expected that the database contains a method
 * that calculates this uniquie identifier.
 * 
 * @param datastore
 * @return
 * @throws Exception
 */
public static String _handle(NetDB_Datastore datastore, Integer for_id) throws Exception {
	NetDB.rmi_exception(datastore);
	String result = "";
	
	String transaction = "";
	try {
		// This is a read only, so the transaction is always rolled back in the finally block,
		// whether or not the lookup succeeded.
		transaction = datastore.start_transaction(NetDB.current_method_name());
		
		result = datastore.admin_team().handle(transaction, for_id);
		
	} finally {
		datastore.rollback_transaction(transaction);
	}
	
	return result;
}

/**
 * A convenience function to access verify_or_die(String) for the current
 * record.
 * 
 * @throws Exception
 * @throws No_Datastore_Defined
 * @throws Insufficient_Information
 */
private void verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information {
	// The handle comes first, possibly fetched from the datastore by id, and the resolved key is
	// then stored in this.id.
	this.id = verify_or_die(this.handle());
}

/**
 * Runs the verify_or_die(Integer, String) method without knowing the integer
 * primary key.
 * 
 * @param handle
 * @return
 * @throws Exception
 * @throws No_Datastore_Defined
 */

private Integer verify_or_die(String handle) throws Exception {
	return verify_or_die(null, handle);
}

private Integer verify_or_die(Integer id, String handle) throws Exception {
	
	// This same call happens when loading the object.  It's a 
	// chicken-and-egg problem, since we don't know the primary key
	// until we verify or die.  The "clear" way to do it is to load 
	// the primary key before the data...but that is more latency.  
	// Instead we just initialize the system without an ID number.
	// the verify or die routine "patches" this id number.
	if (id != null && id != NetDB.unset_integer)
		return id;
	
	// A non-sentinel id is returned unchanged without any datastore call; otherwise the key is
	// resolved remotely or through _verify_or_die with an empty transaction, which makes that
	// method open its own.
	if (datastore == null)
		datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);

	// No transaction for RMI
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			id = datastore.remote_admin_team().verify_or_die(id, handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		id = _verify_or_die(
				"",
				datastore, id, handle);
	
	return id;
}

/**
 * Takes the handle string and returns primary key id that is unique to the user
 * within the scope of the user's organization, or the organization within the
 * scope of the system.  Primary key fields in the database tables contain 
 * alphanumeric identifiers that may need to be retrieved from the database
 * based upon the string provided by the user when creating or deleteing an
 * object.
 * 
 * @param handle
 * @return
 */

public static Integer _verify_or_die(String transaction, NetDB_Datastore datastore, Integer id, String handle) throws Exception {
	NetDB.rmi_exception(datastore);
	Boolean rollback_transaction = false;
	
	try {
		// A null or empty transaction means this method opens its own transaction and later rolls
		// it back. A caller's transaction is used and left open.
		if (transaction == null || transaction.equals("")) {
			transaction = datastore.start_transaction(NetDB.current_method_name());
			rollback_transaction = true;
		}

		// The datastore lookup is chosen by what is known: a handle alone when id is null, the id
		// alone when handle is null, and both when both are given.
		if (id == null)
			id = datastore.admin_team().verify_or_die(transaction, handle);
		else {
			if (handle == null)
				id = datastore.admin_team().verify_or_die(transaction, id);
			else
				id = datastore.admin_team().verify_or_die(transaction, id, handle);
		}
		
	} finally {
		if (rollback_transaction)
			datastore.rollback_transaction(transaction);
	}
	
	return id;
}

public static Boolean has_access() throws Exception, No_Datastore_Defined, Insufficient_Information {
	// These overloads check access to the admin team record type as a whole; the handle overloads
	// below add a check on one record.
	return Privilege.has_access(Record_Type.ADMIN_TEAM);
}

public static Boolean has_access(User user) throws Exception, No_Datastore_Defined, Insufficient_Information {
	return Privilege.has_access(user, Record_Type.ADMIN_TEAM);
}

public static Boolean has_access(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
	return Privilege.has_access(datastore, Record_Type.ADMIN_TEAM);
}

public static Boolean has_access(NetDB_Datastore datastore, User user) throws Exception, No_Datastore_Defined, Insufficient_Information {
	return Privilege.has_access(datastore, user, Record_Type.ADMIN_TEAM);
}

protected static Boolean _has_access(String transaction, NetDB_Datastore datastore, User user) throws Exception, No_Datastore_Defined, Insufficient_Information {
	// Passing null as the last argument asks Privilege about the record type without naming a
	// record.
	return Privilege._has_access(transaction, datastore, user.id(), Record_Type.ADMIN_TEAM.toString(), null);
}

	
public static Boolean has_access(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	// The casts pick the three-argument overload; a null datastore and null user are resolved
	// there to the default datastore and, in _has_access, to the operating user.
	return has_access((NetDB_Datastore) null, (User) null, handle); 
}

public static Boolean has_access(User user, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access((NetDB_Datastore) null, user, handle); 
}

public static Boolean has_access(NetDB_Datastore datastore, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	return has_access(datastore, (User) null, handle); 
}

/**
 * Determines if the specified users, or the operating user if not user is
 * specified, has access to the record handle.
 * 
 * @param datastore
 * @param user
 * @param handle
 * @return
 * @throws Exception
 * @throws No_Datastore_Defined
 * @throws Insufficient_Information
 */
public static Boolean has_access(NetDB_Datastore datastore, User user, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	// Access is resolved remotely on RMI connections. Otherwise _has_access runs with an empty
	// transaction, so it opens and rolls back its own.
	if (datastore == null) {
		datastore = NetDB.default_datastore();
	}
	NetDB_Datastore.defined_or_die(datastore);
	
	Boolean result = null;
	
	// No transaction for RMI
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			result = datastore.remote_admin_team().has_access(user, handle); 
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		result = _has_access("", datastore, user, handle);
	
	return result;
	
}

/**
 * See static has_access(NetDB_Datastore, User, String).
 * 
 * @param datastore
 * @param user
 * @param handle
 * @return
 * @throws Exception
 */
public static Boolean _has_access(String transaction, NetDB_Datastore datastore, User user, String handle) throws Exception {
	NetDB.rmi_exception(datastore);
	
	// This check sits outside the try, so a missing user raises Insufficient_Information instead
	// of becoming false.
	if (user == null) {
		user = datastore.operating_user();
		if (user == null) {
			throw new Insufficient_Information("A user must be specified, or" + 
				" an operating user must be set.");
		}
	}
	
	// Access requires both the type-level privilege and the group check for this record id.
	// Failing either, or any exception inside the try, such as an unknown handle in verify_or_die,
	// yields false.
	Boolean result = true;
	
	Boolean rollback_transaction = false;
	try {
		
		if (transaction == null || transaction.equals("")) {
			transaction = datastore.start_transaction(NetDB.current_method_name());
			rollback_transaction = true;
		}
		
		// The handle is turned into the record id first, because Group._has_access checks access
		// per record.
		Integer record_id = datastore.admin_team().verify_or_die(transaction, handle);
			
		if (_has_access(transaction, datastore, user))
			if (Group._has_access(transaction, datastore, user.id(), Record_Type.ADMIN_TEAM.toString(), record_id))
				return true;
		result = false;
			
	} catch (Exception e) {
		result = false;
	} finally {
		if (rollback_transaction)
			datastore.rollback_transaction(transaction);
	}
	
	return result;
	
}

@Override
protected Timestamp lock_record() throws Exception, No_Datastore_Defined, Insufficient_Information {
	// The handle is the locator here, and the remote or local lock returns the record id, the lock
	// timestamp and the locking user together.
	if (datastore == null) {
		datastore = NetDB.default_datastore();
	}
	
	Lock_Result result = null;
	
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			result = datastore.remote_admin_team().lock_record(this);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		result = _lock_record("", datastore, handle());
	
	// All three values come from the lock result, so after locking this object holds the stored
	// primary key even if it started with only a name.
	id = result.record_id();
	lock(result.lock());
 	locked_by(result.locked_by());
	
	return result.lock();
}

public static Lock_Result _lock_record(String transaction, NetDB_Datastore datastore, String handle) throws Exception {
	NetDB.rmi_exception(datastore);
	// success starts as null so that a failure inside start_transaction triggers neither a
	// rollback nor an end. It becomes false once a transaction exists, and true only after the
	// lock is recorded.
	Lock_Result result = new Lock_Result();
	Boolean success = null;
	Boolean started_transaction = false;
	try {
		
		if (transaction == null || transaction.equals("")) {
			transaction = datastore.start_transaction(NetDB.current_method_name());
			started_transaction = true;
		}
		
		success = false;

		// The handle is resolved to the record id inside the same transaction as the lock, and the
		// lock's "locked" timestamp becomes the lock value.
		Integer record_id = datastore.admin_team().verify_or_die(transaction, handle);
		Hashtable lock_info = datastore.admin_team().lock_record(transaction, record_id);
		result.record_id(record_id);
		result.lock((Timestamp) lock_info.get("locked"));
		result.locked_by(datastore.operating_user());
		
		success = true;
		
	} finally {
		// A failure rolls back whichever transaction is in use, including one passed in by a
		// caller. A success ends the transaction only if this method opened it, so _delete's outer
		// transaction stays open for the delete.
		if (success != null) {
			if (!success)
				datastore.rollback_transaction(transaction);
			else if (started_transaction)
				datastore.end_transaction(transaction);
		}
	}
	
	return result;
}

@Override
public Admin_Team unlock() throws Exception, No_Datastore_Defined {
	// This requires a bound datastore, since it has no fallback to the default.
	NetDB_Datastore.defined_or_die(datastore);
	
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			datastore.remote_admin_team().unlock_record(this);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		_unlock(datastore);
	
	// The local lock state is cleared only after the remote or local unlock returns without an
	// exception.
	clear_lock();
	return this;
}

public Boolean _unlock(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined {
	NetDB.rmi_exception(datastore);
	Boolean success = null;
	String transaction = "";
	
	try {
		transaction = datastore.start_transaction(NetDB.current_method_name());
		success = false;
		
		// The unlock is sent with this object's lock timestamp and id, so it relies on a previous
		// lock_record or commit having set both.
		datastore.admin_team().unlock_record(transaction, lock(), id);
		
		success = true;
		
	} finally {
		if (success != null) {    	
			if (!success)
				datastore.rollback_transaction(transaction);
			else
				datastore.end_transaction(transaction);
		}
	}
	
	return success;
}

public static Admin_Team load(Boolean lock_record, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	return load(NetDB.default_datastore(), lock_record, handle);
}

public static Admin_Team load(NetDB_Datastore datastore, Boolean lock_record, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	
	// Setting the name first lets lock_record call handle() and lock by name before any data is
	// loaded; the object is then filled through load_object.
	Admin_Team result = new Admin_Team(datastore);
	result.name(handle);
	if (lock_record)
		result.lock_record();
	result.load_object("", handle);
	
	return result;
	
}

public static Admin_Team load(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	return load(NetDB.default_datastore(), handle);
}

public static Admin_Team load(NetDB_Datastore datastore, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	return load("", datastore, handle);
}

/**
 * This private form accepts a transaction, which lets _commit load the stored copy inside its own
 * open transaction.
 */
private static Admin_Team load(String transaction, NetDB_Datastore datastore, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	
	Admin_Team result = new Admin_Team(datastore);
	result.load_object(transaction, handle);
	
	return result;
	
}

@Override
protected void load_object(String transaction, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	if (datastore == null) {
		datastore = NetDB.default_datastore();
	}
	NetDB_Datastore.defined_or_die(datastore);
	// We don't have an id yet!
	
	Hashtable result;
	// The remote path fetches the record's info by handle. The local path passes the caller's
	// transaction, or an empty one so that _load_object opens its own.
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			result = datastore.remote_admin_team().info(handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		result = _load_object(transaction, datastore, handle);
	
	// The fetched table is extracted into this object and is consumed key by key in the process;
	// the object is then flagged as system created and loaded.
	extract(result);
	flag_as_system_created().flag_as_loaded();
	
}

/**
 * Looks up handle within datastore. 
 * 
 * @param handle, must be a full handle and not just the id.
 * @return
 * @throws Exception
 * @throws Record_Not_Found
 * @throws Insufficient_Information
 */

public static Hashtable _load_object(String transaction, NetDB_Datastore datastore, String handle) throws Exception {
	NetDB.rmi_exception(datastore);
	
	// A null or blank handle is rejected before any transaction is opened.
	if (handle == null || handle.trim().equals(""))
		throw Insufficient_Information.missing_handle();
	
	Hashtable result = null;
	
	Boolean rollback_transaction = false;
	try {

		if (transaction == null || transaction.equals("")) {
			transaction = datastore.start_transaction(NetDB.current_method_name());
			rollback_transaction = true;
		}

		// The handle is resolved to the primary key and the record's info is fetched by that key,
		// both within the same transaction.
		Integer record_id = datastore.admin_team().verify_or_die(transaction, handle);
		result = datastore.admin_team().info(transaction, record_id);
		
	} finally {
		if (rollback_transaction)
			datastore.rollback_transaction(transaction);
	}
	
	return result;
}


/**
 * Deletes the current record from the datastore.
 * 
 * @param datastore The datastore to delete the record from
 * @throws Exception 
 * @throws No_Datastore_Defined 
 * @throws Insufficient_Information 
 */
@Override
public void delete(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
	NetDB_Datastore.defined_or_die(datastore);
	
	// The handle is taken before deleting, since handle() may need the id, which is cleared
	// afterwards.
	delete(datastore, handle());
	
	id = null;
	// The id is cleared and the object is flagged as modified and user created, the state that
	// _commit's insert branch tests through created_by_user().
	flag_as_modified().flag_as_user_created();
}

public static void delete(String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	delete(NetDB.default_datastore(), handle);
}

public static void delete(NetDB_Datastore datastore, String handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
	NetDB_Datastore.defined_or_die(datastore);
	
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			datastore.remote_admin_team().delete(handle);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		_delete(datastore, handle);
}

/**
 * Deletes the record with the given handle from the specified datastore.  
 * 
 * @param datastore
 * @param handle
 * @throws Exception
 */

public static void _delete(NetDB_Datastore datastore, String handle) throws Exception {
	NetDB.rmi_exception(datastore);
	Boolean success = null;
	String transaction = "";
	
	try {
		transaction = datastore.start_transaction(NetDB.current_method_name());
		success = false;
		
		// The lock is taken inside this delete's transaction. _lock_record leaves that transaction
		// open, and the delete then needs the lock timestamp and the record id it returns.
		Lock_Result lock_result = _lock_record(transaction, datastore, handle);
		
		datastore.admin_team().delete(transaction, lock_result.lock(), lock_result.record_id());
		
		// In the event of exception, this function will
		// NOT delete the record.
		
		success = true;
		
	} finally {
		if (success != null) {    	
			if (!success)
				datastore.rollback_transaction(transaction);
			else
				datastore.end_transaction(transaction);
		}
	}
	
}

@Override
public Admin_Team commit(NetDB_Datastore datastore, Boolean should_unlock) throws Exception {
	NetDB_Datastore.defined_or_die(datastore);
	
	Admin_Team result = null;

	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			// The remote commit sends this whole object and gets back the stored state.
			result = datastore.remote_admin_team().commit(this, should_unlock);
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		result = _commit(datastore, should_unlock);
	
	// The result is merged back into this object through deep_update; the local _commit returns
	// this object itself.
	if (result != null)
		deep_update(datastore, result);
	
	return this;
}

/**
 * Inserts or updates a Admin_Team into the datastore.
 * 
 * @param datastore
 * @return
 * @throws Exception
 */

public Admin_Team _commit(NetDB_Datastore datastore, Boolean should_unlock) throws Exception {
	NetDB.rmi_exception(datastore);
	
	Boolean success = null;
	String transaction = "";
	
	try {
		transaction = datastore.start_transaction(NetDB.current_method_name());
		success = false;

		Admin_Team stored_team = null;
		Hashtable insert_result = null;
		
		// A user-created object is inserted. Here the stored copy is a new, empty Admin_Team, so
		// the comparisons below run against an object with no loaded groups, members or
		// departments.
		if (created_by_user()) {
			
			//-- Insert
			stored_team = new Admin_Team();
			insert_result = datastore.admin_team().insert(transaction, name, email, phone, comment);
			// The insert returns the new id as a string along with the "locked" timestamp. The
			// lock is recorded as held by the datastore's operating user.
			id = new Integer((String) insert_result.get("id"));
			super.lock((Timestamp) insert_result.get("locked"));
			super.locked_by(datastore.operating_user().id().intValue(), datastore.operating_user().netid());
			
		} else {
			
			//-- Update
			stored_team = load(transaction, datastore, datastore.admin_team().handle(transaction, id));
			// For an update, the stored copy is loaded inside the same transaction before the
			// scalar fields are written under this object's lock, so the comparisons below see the
			// state as it was before this commit.
			datastore.admin_team().update(transaction, lock(), id, name, email, phone, comment);
			
		}
		
		// This ensures name holds the handle, fetching it by id if needed, before the group owner
		// rows are written.
		handle();  // This routine can not function without a handle
		Timestamp our_lock = lock();

		// In each comparison, set1 is this object and set2 is the stored copy. For example, local
		// members {A, B} against stored {B, C} add A and remove C; members are compared without
		// the UNIQUE_IDENTIFER mode that groups and departments use.
		Comparison_Result groups_comparison = Multi_Value_Attribute.compare_for_commit(
			groups, stored_team.groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);			
		Comparison_Result member_comparison = Multi_Value_Attribute.compare_for_commit(
			members, stored_team.members);
		Comparison_Result department_comparison = Multi_Value_Attribute.compare_for_commit(
			departments, stored_team.departments, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
		
		Vector<Group> groups_to_add = groups_comparison.only_in_set1();
		Vector<Group> groups_to_remove = groups_comparison.only_in_set2();
		Vector<Person> members_to_add = member_comparison.only_in_set1();
		Vector<Person> members_to_remove = member_comparison.only_in_set2();
		Vector<Department> departments_to_add = department_comparison.only_in_set1();
		Vector<Department> departments_to_remove = department_comparison.only_in_set2();
		
		int index = 0;

		// Group ownership rows are written under this record's lock and keyed by group handle, the
		// record id and the ADMIN_TEAM type name.
		for (index = 0; index < groups_to_add.size(); index++)
			datastore.owner().add(transaction, our_lock, groups_to_add.get(index).handle(), id, Record_Type.ADMIN_TEAM.toString());
		for (index = 0; index < groups_to_remove.size(); index++)
			datastore.owner().remove(transaction, our_lock, groups_to_remove.get(index).handle(), id, Record_Type.ADMIN_TEAM.toString());
		
		// Every member person is inserted or updated in this transaction before any membership row
		// is written, so each id() used below refers to a stored person.
		if (members != null)
			for (Person i: members.all_values(true))
				i._insert_or_update(transaction, datastore);
		for (index = 0; index < members_to_add.size(); index++)
			datastore.admin_team().member(transaction, "add", our_lock, id, members_to_add.get(index).id());
		for (index = 0; index < members_to_remove.size(); index++)
			datastore.admin_team().member(transaction, "remove", our_lock, id, members_to_remove.get(index).id());
		for (index = 0; index < departments_to_add.size(); index++)
			datastore.admin_team().org(transaction, "add", our_lock, id, departments_to_add.get(index).id());
		for (index = 0; index < departments_to_remove.size(); index++)
			datastore.admin_team().org(transaction, "remove", our_lock, id, departments_to_remove.get(index).id());
		
		// This final datastore call runs after all the link changes and before the object is
		// flagged as loaded.
		datastore.admin_team().verify_and_log(transaction, id);
		
		flag_as_system_created().flag_as_loaded();
		
		success = true;
			
	} finally {
		// Any exception after the transaction starts rolls back every insert, update and link
		// change made above, and the exception propagates.
		if (success != null) {    	
			if (!success)
				datastore.rollback_transaction(transaction);
			else
				datastore.end_transaction(transaction);
		}
	}

	// This point is reached only after the transaction ended normally. An unlock failure here is
	// logged as a warning, not thrown, so a commit that was written still returns this object.
	if (success) {
		if (should_unlock) {
			try {
				unlock();
			} catch (Exception e) {
				logger.warning("Unlock exception: " + Exception_Formatter.stack_trace(e));
			}
		}
	}
	
	return this;
}

public static Collection<Admin_Team_SS_Result> search() throws Exception, No_Datastore_Defined {
	return search(NetDB.default_datastore(), null);
}

public static Collection<Admin_Team_SS_Result> search(String search_text) throws Exception, No_Datastore_Defined {
	return search(NetDB.default_datastore(), search_text);
}

public static Collection<Admin_Team_SS_Result> search(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined {
	return search(datastore, null);
}

public static Collection<Admin_Team_SS_Result> search(NetDB_Datastore datastore, String search_text) throws Exception, No_Datastore_Defined {
	if (datastore == null)
		datastore = NetDB.default_datastore();
	NetDB_Datastore.defined_or_die(datastore);
	
	Hashtable _result = null;
	
	if (datastore.connection_type() == Datastore.TYPE.RMI) {
		try {
			// A null search text is passed through to the remote side as is.
			_result = datastore.remote_admin_team().search(search_text); // No transaction for RMI
		} catch (Exception e) {
			throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
		} finally {
			datastore.close_remote_connection();
		}
	} else
		_result = _search(datastore, search_text);
	
	Vector<Admin_Team_SS_Result> result = new Vector<Admin_Team_SS_Result>();
	
	// Only the keys of the search result are used, each wrapped in an Admin_Team_SS_Result; a
	// blank Admin_Team_SS_Result then serves as the comparator that orders the list.
	for (String key: (Set<String>) _result.keySet())
		result.add(new Admin_Team_SS_Result(key));
	
	Collections.sort(result, new Admin_Team_SS_Result(""));
	
	return result;
}

public static Hashtable _search(NetDB_Datastore datastore, String search_text) throws Exception {
	NetDB.rmi_exception(datastore);
	
	Hashtable result = null;
	String transaction = "";
	
	try {
		
		transaction = datastore.start_transaction(NetDB.current_method_name(), true);

		// A null text calls the unfiltered get_ateams, which lists every team instead of
		// searching.
		if (search_text != null)
			result = datastore.simple_search().get_ateams(transaction, search_text);
		else
			result = datastore.simple_search().get_ateams(transaction);
		
	} finally {
		// The search only reads, so its transaction is rolled back in all cases.
		datastore.rollback_transaction(transaction);
	}
	
	return result;
	
}


/**
 * Returns a complete record of every object that matches the description
 * for all found records, using the default datastore.
 * 
 * @param parameters
 * @return
 * @throws Exception
 */
public static Collection<Admin_Team> full_search(Admin_Team_FS_Parameters parameters) throws Exception {
	return full_search(NetDB.default_datastore(), parameters);
}

/**
 * Returns a complete record of every object that matches the description
 * for all found records in the given datastore.
 * 
 * @param datastore
 * @param parameters
 * @return
 * @throws Exception
 */
public static Collection<Admin_Team> full_search(
	NetDB_Datastore datastore, Admin_Team_FS_Parameters parameters
) throws Exception {
	
	// The full search is left to the parameters object, which receives the datastore it was given;
	// the one-argument form passes the default datastore.
	return parameters.search(datastore);
	
}

}
