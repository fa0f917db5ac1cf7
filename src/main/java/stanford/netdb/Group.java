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

/****************************************************************************************************************************
 * A Group is a data structure which defines these elements:
 * 
 * <table border="1">
 *   <tr>
 *     <th>element</th>
 *     <th>type</th>
 *     <th>description</th>
 *   </tr>
 *   <tr>
 *     <td>id</td>
 *     <td>Integer</td>
 *     <td>internal, unique identification number</td>
 *   </tr>
 *   <tr>
 *     <td>name</td>
 *     <td>String</td>
 *     <td>a short, unique name for the group</td>
 *   </tr>
 *   <tr>
 *     <td>comment</td>
 *     <td>String</td>
 *     <td>an optional description of the group</td>
 *   </tr>
 * </table>
 *
 ****************************************************************************************************************************/
public final class Group
  extends Lockable<Group>
{
  // constants
  public static String template_name = "templates/toString/group.tmpl";
  
  // member data
  private static final long serialVersionUID = 1L;
  private Integer id = null;
  private String name = null;
  private String comment = null;
  
  /**
   * Without a datastore argument, methods that test for a null datastore fall back to
   * NetDB.default_datastore().
   */
  public Group()
  {
    init();
  }

  public Group(String name)
  {
    init(name);
  }

  public Group(String name, String comment)
  {
    init(name, comment);
  }

  public Group(NetDB_Datastore datastore)
  {
    super(datastore);
    init();
  }

  public Group(NetDB_Datastore datastore, String name)
  {
    super(datastore);
    init(name);
  }

  public Group(NetDB_Datastore datastore, String name, String comment)
  {
    super(datastore);
    init(name, comment);
  }

  private void init()
  {
    init(null, null);
  }

  private void init(String name)
  {
    init(name, null);
  }

  private void init(String name, String comment)
  {
    // Null arguments are skipped, leaving the field null rather than setting it.
    if (name != null)
      name(name);
    if (comment != null)
      comment(comment);
  }

  /****************************************************************************************************************************
   * 
   * @return The Group record primary key, (id).
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public Integer id()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    // When complete_required reports the id as still needed, the id is first resolved from the
    // name handle, failing if no record has that name. complete() runs only after that.
    if (complete_required(id, NetDB.unset_integer, "Group.id"))
    {
      verify_or_die();
      complete();
    }
    return id;
  }

  /****************************************************************************************************************************
   * 
   * @return The Group record name, (name).
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public String name()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    internal_complete(name, NetDB.unset_string, "Group.name");
    return name;
  }

  /****************************************************************************************************************************
   * 
   * @return The Group record possible description, (comment).
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public String comment()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    internal_complete(comment, NetDB.unset_string, "Group.comment");
    return comment;
  }

  @Override
  public String handle()
  {
    // The name is the handle. It is returned as stored, without completion, and may be null.
    return name;
  }

  /****************************************************************************************************************************
   * 
   * @param id
   * 
   * @return The object is returned to provide a more functional interface.
   * 
   ****************************************************************************************************************************/
  @Override
  protected Group id(
    Integer id)
  {
    this.id = id;
    return this;
  }
  
  /****************************************************************************************************************************
   * 
   * @param name
   * 
   * @return The object is returned to provide a more functional interface.
   *
   ****************************************************************************************************************************/
  public Group name(
    String name)
  {
    this.name = name;
    return this;
  }

  /****************************************************************************************************************************
   * 
   * @param comment
   * 
   * @return The object is returned to provide a more functional interface.
   *
   ****************************************************************************************************************************/
  public Group comment(
    String comment)
  {
    this.comment = comment;
    return this;
  }

  @Override
  public Group unlink()
  {
    super.unlink();
    // The id is dropped so the object no longer refers to a stored record.
    id = null;
    return this;
  }

  @Override
  protected void perform_deep_update(
    NetDB_Datastore datastore, NetDB db)
    throws Exception
  {
    super.perform_deep_update(datastore, db);
    // super runs first so inherited state is copied before the Group fields. The casts assume db
    // is a Group and throw ClassCastException otherwise.
    this.id      = ((Group)db).id;
    this.name    = ((Group)db).name;
    this.comment = ((Group)db).comment;
  }

  @Override
  public String single_value_attributes()
  {
    return name;
  }

  @Override
  protected void initialize_member_data()
  {
    // Only null fields are replaced by the unset markers, and values already set are kept.
    // clear_default_member_data reverses this.
    super.initialize_member_data();
    if (id == null)
      id = NetDB.unset_integer;
    if (name == null)
      name = NetDB.unset_string;
    if (comment == null)
      comment = NetDB.unset_string;
  }

  @Override
  protected void flag_field_as_defined(Field field)
  {
    super.flag_field_as_defined(field);
    if (field == Field.NAME)
    {
      // When a field is marked as explicitly defined, a value still equal to the unset marker
      // becomes null. This keeps the marker from passing as a real name or comment.
      if (NetDB.unset_string.equals(name))
        name = null;
    }
    else if (field == Field.COMMENT)
    {
      if (NetDB.unset_string.equals(comment))
        comment = null;
    }
  }

  @Override
  protected void clear_default_member_data()
  {
    super.clear_default_member_data();
    // Matched by reference against the marker instance that initialize_member_data assigned, so
    // only that instance is turned back into null.
    if (id == NetDB.unset_integer)
      id = null;
    if (NetDB.unset_string.equals(name))
      name = null;
    if (NetDB.unset_string.equals(comment))
      comment = null;
  }

  /****************************************************************************************************************************
   * 
   * @param format
   * @param all_attributes
   * 
   * @return A string containing the data of this Group, rendered through the group template.
   * 
   * @exception Exception
   ****************************************************************************************************************************/
  @Override
  public String toString(
    NetDB.FORMAT format, Boolean all_attributes)
    throws Exception
  {
    return Lockable.toString(format, Group.template_name, "group", this, all_attributes);
  }

  /****************************************************************************************************************************
   * 
   * @param datastore
   * @param info
   * 
   * @return Non-inserted instance of a fully extracted Group object.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  protected static Group extract(NetDB_Datastore datastore, Hashtable info)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    Group group = new Group(datastore);
    // Because it is built from stored data, the new instance is flagged as system created before
    // its fields are filled.
    group.flag_as_system_created();
    return group.extract(info);
  }

  @Override
  protected Group extract(Hashtable info)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    // A null map leaves the object untouched and skips both super.extract and the unhandled-key
    // check.
    if (info == null)
      return this;

    // Each key this class consumes is removed, so unhandled_keys receives only the ones left over.
    super.extract(info);
    if (info.containsKey("id"))
    {
      // The id arrives as a String. A non-numeric value makes new Integer throw
      // NumberFormatException.
      id(new Integer((String)info.get("id")));
      info.remove("id");
    }
    if (info.containsKey("name"))
    {
      name((String)info.get("name"));
      info.remove("name");
    }
    if (info.containsKey("comment"))
    {
      comment((String)info.get("comment"));
      info.remove("comment");
    }
    NetDB.unhandled_keys(info, "Group.extract");
    return this;
  }
  
  /****************************************************************************************************************************
   * This method is used to provide a standard RMI API for transactions.
   * 
   * @param datastore
   * @param group_id
   * 
   * @return The handle for this instance.
   * 
   * @exception Exception
   ****************************************************************************************************************************/
  public static String _handle(NetDB_Datastore datastore, Integer group_id)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    // Starting from "" lets the finally block run even when start_transaction throws. The
    // transaction is always rolled back, never ended.
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      return datastore.owner().handle(transaction, group_id);
    }
    finally
    {
      datastore.rollback_transaction(transaction);
    }
  }

  /****************************************************************************************************************************
   * Sets the id from the handle, throwing an exception if no matching record is found.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  private void verify_or_die()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    // An id that is already set, other than the unset marker, is kept. Otherwise the name handle
    // is looked up.
    id = verify_or_die(handle());
  }

  /****************************************************************************************************************************
   * This method returns the id for the provided name handle, and throws an exception if a record is not found.
   * 
   * @param name_handle This string is the unique handle for a group record instance.
   * 
   * @return The id which matches the unique handle.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  private Integer verify_or_die(String name_handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    if (datastore == null)
      datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);

    // The unset marker is matched by reference, the same instance that initialize_member_data
    // stores. Any other id counts as already resolved and skips the lookup.
    if ((id != null) && (id != NetDB.unset_integer))
      return id;

    Integer verified_id = null;
    // Over RMI the remote owner performs the lookup. The remote connection is closed in every
    // case, and a failure is rethrown with a cleaned message and the original exception as cause.
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        verified_id = datastore.remote_owner().verify_or_die(name_handle);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      // Passing an empty transaction makes _verify_or_die open and roll back its own.
      verified_id = _verify_or_die("", datastore, null, name_handle);
    }
    return verified_id;
  }

  public static Integer _verify_or_die(
    String transaction, NetDB_Datastore datastore, Integer group_id, String name_handle)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    Integer verified_id = null;
    // Only a transaction opened here is rolled back. A caller's transaction is left for the caller
    // to finish, and this lookup never ends one.
    Boolean owns_transaction = false;
    try
    {
      if ((transaction == null) || transaction.equals(""))
      {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        owns_transaction = true;
      }
      // A null group_id looks up by handle, and a null handle looks up by group id. When both are
      // given, the pair is checked.
      if (group_id == null)
        verified_id = datastore.owner().verify_or_die(transaction, name_handle);
      else if (name_handle == null)
        verified_id = datastore.owner().verify_or_die(transaction, group_id);
      else
        verified_id = datastore.owner().verify_or_die(transaction, group_id, name_handle);
    }
    finally
    {
      if (owns_transaction)
        datastore.rollback_transaction(transaction);
    }
    return verified_id;
  }
    
  /****************************************************************************************************************************
   * 
   * @return true if the operating user has privileges for this object type, false otherwise. Throws an
   *         Exceptions.Insufficient_Information if there is no operating user set in the datastore.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Insufficient_Info
   ****************************************************************************************************************************/
  public static Boolean has_access()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return Privilege.has_access(Record_Type.GROUP);
  }

  /****************************************************************************************************************************
   * 
   * @param user This parameter is checked for privileges necessary to access Group records.
   * 
   * @return true if the specified user has privileges for this object type, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return Privilege.has_access(user, Record_Type.GROUP);
  }

  /****************************************************************************************************************************
   * 
   * @return true if the operating user has privileges for this object type, false otherwise. Throws
   *         Exceptions.Insufficient_Information if there is no operating user set in the datastore.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return Privilege.has_access(datastore, Record_Type.GROUP);
  }

  /****************************************************************************************************************************
   * 
   * @param datastore Connection to the database in which user privileges are checked.
   * @param user This parameter is checked for privileges necessary to access Group records.
   * 
   * @return true if the specified user has privileges for this object type, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    NetDB_Datastore datastore, User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return Privilege.has_access(datastore, user, Record_Type.GROUP);
  }

  protected static Boolean _has_access(
    String transaction, NetDB_Datastore datastore, User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return Privilege._has_access(transaction, datastore, null, Record_Type.GROUP.toString(), user.id());
  }

  /****************************************************************************************************************************
   * 
   * @param group_name The name of the group to be checked for the operating user.
   * 
   * @return true if the specified user is in the specified group, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified and no operating user is set.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return has_access(null, null, group_name);
  }

  /****************************************************************************************************************************
   * 
   * @param user Optional first parameter, it not specified the operating user in the datastore is used.
   * @param group_name The name of the group to be checked for the operating user.
   * 
   * @return true if the specified user is in the specified group, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified and no operating user is set.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    User user, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return has_access(null, user, group_name);
  }

  /****************************************************************************************************************************
   * 
   * @param datastore Connection to the database in which user privileges are checked.
   * @param group_name The name of the group to be checked for the operating user.
   * 
   * @return true if the specified user is in the specified group, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified and no operating user is set.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    NetDB_Datastore datastore, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return has_access(datastore, null, group_name);
  }

  /****************************************************************************************************************************
   * 
   * @param datastore Connection to the database in which user privileges are checked.
   * @param user Optional user.  If not specified, operating user is used.
   * @param group_name The name of the group to be checked for the operating user.
   * 
   * @return true if the specified user is in the specified group, false otherwise. Throws
   *         Exceptions.Insufficient_Information if no user is specified and no operating user is set.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static Boolean has_access(
    NetDB_Datastore datastore, User user, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    // Validate datastore and operating user.
    if (datastore == null)
      datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);
    if (user == null)
    {
      // Without an explicit user the datastore's operating user is used. If neither exists the
      // call fails instead of returning false.
      user = datastore.operating_user();
      if (user == null)
        throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
    }

    // Membership is checked only for users with access to Group records; without that access the
    // answer is false even for a member. Names compare case-insensitively, and a null group_name
    // throws NullPointerException at toLowerCase.
    if (has_access(datastore, user))
    {
      group_name = group_name.toLowerCase();
      for (Group group : user.owners())
      {
        if (group.handle().toLowerCase().equals(group_name))
          return true;
      }
    }
    return false;
  }

  protected static Boolean has_access(
    NetDB_Datastore datastore, Integer user_id, String type, Integer record_id)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    if (datastore == null)
      datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);
    Boolean access = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        access = datastore.remote_owner().has_access(user_id, type, record_id);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      access = _has_access("", datastore, user_id, type, record_id);
    }
    return access;
  }


  public static Boolean _has_access(
    String transaction, NetDB_Datastore datastore, Integer user_id, String type, Integer record_id)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    // A null user_id falls back to the operating user's id. The call fails if there is none.
    if (user_id == null)
    {
      User user = datastore.operating_user();
      if (user == null)
        throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
      user_id = user.id();
    }

    Boolean owns_transaction = false;
    try
    {
      if ((transaction == null) || transaction.equals(""))
      {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        owns_transaction = true;
      }
      return datastore.owner().check_access(transaction, user_id, record_id, type);
    }
    finally
    {
      if (owns_transaction)
        datastore.rollback_transaction(transaction);
    }
  }

  /****************************************************************************************************************************
   * 
   * @return The database timestamp which represents when this Group record was locked.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  @Override
  protected Timestamp lock_record()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
        if (datastore == null)
        datastore = NetDB.default_datastore();
    Lock_Result result = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        result = datastore.remote_owner().lock_record(this);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      result = _lock_record("", datastore, handle());
    }
    // The lock result also supplies the record id, so locking resolves the id from the handle as a
    // side effect.
    id(result.record_id());
    lock(result.lock());
    locked_by(result.locked_by());
    return result.lock();
  }

  public static Lock_Result _lock_record(
    String transaction, NetDB_Datastore datastore, String handle)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    Lock_Result lock_result = new Lock_Result();
    Boolean success = null;
    Boolean owns_transaction = false;
    try
    {
      
      if ((transaction == null) || transaction.equals(""))
      {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        owns_transaction = true;
      }
      success = false;
      // The handle is resolved to an id first, throwing if no group has that name, before the lock
      // is requested.
      Integer record_id = datastore.owner().verify_or_die(transaction, handle);
      Hashtable info = datastore.owner().lock_record(transaction, record_id);
      lock_result.record_id(record_id);
      lock_result.lock((Timestamp)info.get("locked"));
      lock_result.locked_by(datastore.operating_user());
      success = true;
    }
    finally
    {
      // success stays null when start_transaction itself throws, so no rollback or end is
      // attempted on a transaction that never opened. Once the work has begun, a failure rolls
      // back the transaction even when the caller supplied it. A success ends the transaction only
      // when this method opened it.
      if (success != null)
      {
        if (!success)
          datastore.rollback_transaction(transaction);
        else if (owns_transaction)
          datastore.end_transaction(transaction);
      }
    }
    return lock_result;
  }

  /****************************************************************************************************************************
   * This method unlocks the Group record specified in the object.
   * 
   * @return This object is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined
   ****************************************************************************************************************************/
  @Override
  public Group unlock()
    throws Exception, No_Datastore_Defined
  {
    NetDB_Datastore.defined_or_die(datastore);
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        datastore.remote_owner().unlock_record(this);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      _unlock(datastore);
    }
    // clear_lock runs only when unlocking did not throw.
    clear_lock();
    return this;
  }

  public Boolean _unlock(
    NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined
  {
    NetDB.rmi_exception(datastore);
    Boolean success = null;
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      success = false;
      // The unlock is keyed by the held lock timestamp and the id, which lock_record or a load
      // must have set.
      datastore.owner().unlock_record(transaction, lock(), id);
      success = true;
    }
    finally
    {
      if (success != null)
      {
        if (!success)
          datastore.rollback_transaction(transaction);
        else
          datastore.end_transaction(transaction);
      }
    }
    // Reached only when the unlock ended normally. An exception leaves the lock fields as they
    // were.
    lock((Timestamp)null);
    locked_by((User)null);
    return success;
  }

  /****************************************************************************************************************************
   * 
   * @param name The entry to be loaded, primary key.
   * @param lock It asks if you want to lock it or not.
   * 
   * @return The loaded Group record is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
   ****************************************************************************************************************************/
  public static Group load(
    Boolean lock, String name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    return load(NetDB.default_datastore(), lock, name);
  }

  /****************************************************************************************************************************
   * 
   * @param datastore The instance of NetDB_Datastore to use.
   * @param name The entry to be loaded, primary key.
   * @param lock A Boolean which is true to lock the requested entry.
   * 
   * @return The loaded Group record is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
   ****************************************************************************************************************************/
  public static Group load(
    NetDB_Datastore datastore, Boolean lock, String name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    Group g = new Group(datastore);
    g.name(name);
    // The name is set before locking because lock_record resolves the record through handle().
    // Locking comes before load_object, so the fields are read from the store after the lock is
    // held.
    if (lock)
      g.lock_record();
    g.load_object("", name);
    return g;
  }

  /****************************************************************************************************************************
   * 
   * @param name The entry to be loaded, primary key.
   * 
   * @return The loaded Group record is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
   ****************************************************************************************************************************/
  public static Group load(
    String name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    return load(NetDB.default_datastore(), name);
  }

  /****************************************************************************************************************************
   * This is the object access function for a group.
   * 
   * @param datastore The instance of NetDB_Datastore to use.
   * @param group_name The Group entry to be loaded, primary key.
   * 
   * @return The loaded Group record is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
   ****************************************************************************************************************************/
  public static Group load(
    NetDB_Datastore datastore, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    return load("", datastore, group_name);
  }

  private static Group load(
    String transaction, NetDB_Datastore datastore, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    Group g = new Group(datastore);
    g.load_object(transaction, group_name);
    return g;
  }

  @Override
  protected void load_object(
    String transaction, String name)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    if (datastore == null)
      datastore = NetDB.default_datastore();
    Hashtable info = null;
    // Java binds && tighter than ||, so this test reads as "a non-blank name, or an id that is
    // set". With neither, the missing-handle exception below is thrown and nothing is fetched.
    if ((name != null) && !name.trim().equals("") || (id != null))
    {
      if (datastore.connection_type() == Datastore.TYPE.RMI)
      {
        try
        {
          info = datastore.remote_owner().info(name);
        }
        catch (Exception e)
        {
          throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
        }
        finally
        {
          datastore.close_remote_connection();
        }
      }
      else
      {
        info = _load_object(transaction, datastore, name);
      }
    }
    else
      throw Insufficient_Information.missing_handle();
    extract(info);
    // The flags are set only after extract succeeds, so a failed load leaves the object unflagged.
    flag_as_system_created().flag_as_loaded();
  }

  public static Hashtable _load_object(
    String transaction, NetDB_Datastore datastore, String name)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    Hashtable info = null;
    // A null or blank name fails before any transaction is opened.
    if ((name == null) || name.trim().equals(""))
      throw Insufficient_Information.missing_handle();

    Boolean owns_transaction = false;
    try
    {
      if ((transaction == null) || transaction.equals(""))
      {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        owns_transaction = true;
      }
      // The name is resolved inside this same transaction, so _verify_or_die does not open its
      // own.
      Integer record_id = _verify_or_die(transaction, datastore, null, name);
      info = datastore.owner().info(transaction, record_id);
    }
    finally
    {
      if (owns_transaction)
        datastore.rollback_transaction(transaction);
    }
    return info;
  }
  
 /****************************************************************************************************************************
  * See the list(true) method description. This method sets the the input parameter to false.
  * 
  * @return All the groups for the datastore's operating user.
  * 
  * @exception Exception, No_Datastore_Defined, Insufficient_Information
  ****************************************************************************************************************************/
  public static Collection<Group> list()
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return list(NetDB.default_datastore());
  }
  
 /****************************************************************************************************************************
  * See the list(datastore, true) method description. This method set the the datastore parameter to the default datastore.
  * 
  * @param get_all Get all the groups when true or the operating user's groups when false.
  * 
  * @return All the groups in the datastore or for the operating user.
  * 
  * @exception Exception, No_Datastore_Defined, Insufficient_Information
  ****************************************************************************************************************************/
  public static Collection<Group> list(Boolean get_all)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return list(NetDB.default_datastore(), get_all);
  }

 /****************************************************************************************************************************
  * See the list(datastore, false) method. This method sets the the input parameter to false.
  * 
  * @param datastore The specified datastore.
  * 
  * @return All the groups for the datastore's operating user.
  * 
  * @exception Exception, No_Datastore_Defined, Insufficient_Information
  ****************************************************************************************************************************/
  public static Collection<Group> list(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    return list(datastore, false);
  }
    
 /****************************************************************************************************************************
  * This method returns all of the groups in the datastore or all of the groups for the operating user. If the input
  * parameter is true then this method is requesting all of the groups in the datastore. If the input parameter is false
  * then the method is requesting all of the groups that are owned by the operating user.
  * 
  * @param datastore The specified datastore.
  * @param get_all Get all the groups when true or the operating user's groups when false.
  * 
  * @return A collection of Group objects is returned to provide a more functional interface.
  * 
  * @exception Exception, No_Datastore_Defined, Insufficient_Information
  ****************************************************************************************************************************/
  @SuppressWarnings("unchecked")
  public static Collection<Group> list(NetDB_Datastore datastore, Boolean get_all)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    // What is the id of the operating user.  A null pointer means get everything.
    Integer user_id = null;
    // Here user_id only decides whether comments are copied. _list repeats the same test to choose
    // its query, so with no operating user the full listing is returned even when get_all is
    // false.
    if (!get_all && (datastore.operating_user() != null))
      user_id = datastore.operating_user().id();
    
    // The Hashtable return contains information for one or more groups.  If the
    // user_id is NULL then the Hashtable values will be empty.
    Vector<Group> groups = new Vector<Group>();
    Hashtable entries = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        entries = datastore.remote_owner().list(get_all);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      entries = _list(datastore, get_all);
    }
    
    // Create the Group objects from the returned names, with comments only for the operating user's groups,
    // and flag them as system created.
    if (entries != null)
    {
      // Hashtable key order is unspecified, hence the sort below.
      Enumeration keys = entries.keys();
      while (keys.hasMoreElements())
      {
        String name = (String)keys.nextElement();
        Group group = new Group(datastore, name);
        // Only the operating user's listing carries comments as map values. For the full listing
        // the values are ignored and the comments stay unset.
        if (user_id != null)
          group.comment((String)entries.get(name));
        group.flag_as_system_created();
        groups.add(group);
      }
    }
    
    // Sort the Group objects so that the collection is always presented in a predictable order.
    Collections.sort(groups);
    return groups;
  }
  
  public static Hashtable _list(NetDB_Datastore datastore, Boolean get_all)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    NetDB.rmi_exception(datastore);
    
    // What is the id of the operating user.  A null pointer means get everything.
    Integer user_id = null;
    if (!get_all && (datastore.operating_user() != null))
      user_id = datastore.operating_user().id();
    
    // The Hashtable return contains information for one or more groups.  If the
    // user_id is NULL then the Hashtable values will be empty.
    Hashtable entries = null;
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      // A user id selects that user's groups with comments. Otherwise every group is fetched
      // through simple search.
      if (user_id != null)
        entries = datastore.owner().list(transaction, user_id);
      else
        entries = datastore.simple_search().get_groups(transaction);
    }
    finally
    {
      // The transaction is always rolled back and never ended. Starting from "" lets this finally
      // block run even when start_transaction throws.
      datastore.rollback_transaction(transaction);
    }
    return entries;
  }
  
  @Override
  public void delete(
    NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    NetDB_Datastore.defined_or_die(datastore);
    delete(datastore, handle());
    id = null;
    // Once the record is removed, the id is dropped and the object is marked user created and
    // modified. A later commit then takes the insert branch of _commit and stores it as a new
    // record.
    flag_as_modified().flag_as_user_created();
  }
  
  /****************************************************************************************************************************
   * This method removes one Group from the default datastore.
   * 
   * @param name The primary key used to locate the record that is to be deleted.
   * 
   * @return Returns nothing if the name exists and is deleted. Exception is returned otherwise.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static void delete(
    String name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    delete(NetDB.default_datastore(), name);
  }

  /****************************************************************************************************************************
   * In the case of a Group record, the delete() method will remove the group from the datastore. The group_name parameter
   * is the primary key for that record.
   * 
   * @param datastore The datastore from which the record is to be deleted.
   * @param group_name The primary key used to locate the record that is to be deleted.
   * 
   * @return Returns nothing if the name exists and is deleted. Exception is returned otherwise.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information
   ****************************************************************************************************************************/
  public static void delete(
    NetDB_Datastore datastore, String group_name)
    throws Exception, No_Datastore_Defined, Insufficient_Information
  {
    NetDB_Datastore.defined_or_die(datastore);
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        datastore.remote_owner().delete(group_name);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      _delete(datastore, group_name);
    }
  }
  
  public static void _delete(
    NetDB_Datastore datastore, String name)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    
    Boolean success = null;
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      success = false;
      // The lock is taken inside this method's own transaction, and the delete is keyed on its
      // timestamp and record id. _lock_record does not end a transaction it did not open, so the
      // lock and the delete are ended or rolled back together.
      Lock_Result result = _lock_record(transaction, datastore, name);
      datastore.owner().delete(transaction, result.lock(), result.record_id());
      success = true;
    }
    finally
    {
      if (success != null)
      {
        if (!success)
          datastore.rollback_transaction(transaction);
        else
          datastore.end_transaction(transaction);
      }
    }
  }


  /****************************************************************************************************************************
   * This method will not proceed unless the Group has sufficient information to be successful. It also unlocks the Group
   * if the second parameter is true.
   * 
   * @param datastore The datastore to which this Group record is to be commited.
   * @param unlock_after Unlocks the Group after the commit when true.
   * 
   * @exception Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
   ****************************************************************************************************************************/
  @Override
  public Group commit(
    NetDB_Datastore datastore, Boolean unlock_after)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
  {
    NetDB_Datastore.defined_or_die(datastore);
    
    // Make sure we have everything we need.
    Insufficient_Information.defined_or_die(name, "name");

    // Perform the RMI or local commit process.
    Group committed_group = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        // Over RMI a separate committed copy comes back, and its values replace this object's
        // below.
        committed_group = datastore.remote_owner().commit(this, unlock_after);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      // Locally the commit runs on this object itself and returns it, so the deep_update below
      // copies this object's values onto itself.
      committed_group = _commit(datastore, unlock_after);
    }
    
    // The values from the datastore have to match in case we insert an altered value.
    if (committed_group != null)
      deep_update(datastore, committed_group);
    return this;
  }
  
  public Group _commit(
    NetDB_Datastore datastore, Boolean unlock_after)
    throws Exception
  {
    Boolean success = null;
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name());
      success = false;
      // created_by_user() chooses between insert and update. An insert needs an operating user,
      // whose id and netid become the lock owner of the new record. The new id comes back as a
      // String and is parsed, and the "locked" timestamp becomes this object's lock.
      if (created_by_user())
      {
    	  
        // If the object has never been inserted before then do that now.
        Hashtable info = datastore.owner().insert(transaction, name, comment);
        id = new Integer((String)info.get("id"));
        super.lock((Timestamp)info.get("locked"));
        super.locked_by(datastore.operating_user().id(), datastore.operating_user().netid());
      }
      else
      {
        // Otherwise update the existing Group record in the datastore.
        datastore.owner().update(transaction, lock(), id, name, comment);
      }

      // Now that the commit was successful flag the object as system created and loaded.
      flag_as_system_created().flag_as_loaded();

      // If the insert or update above was successful, we finish the transaction.
      success = true;
    }
    finally
    {
      if (success != null)
      {
        if (!success)
          datastore.rollback_transaction(transaction);
        else
          datastore.end_transaction(transaction);
      }
    }
    // This line is reached only when the transaction ended normally, since a failure propagates
    // out of the finally block. An unlock failure is only logged, and the ended commit stays in
    // place.
    if (success && unlock_after)
    {
      try
      {
        unlock();
      }
      catch (Exception ee)
      {
        logger.warning("Unlock exception: " + Exception_Formatter.stack_trace(ee));
      }
    }
    return this;
  }

  /****************************************************************************************************************************
   * This method returns all the groups from the default datastore.
   * 
   * @return A simple search result, (only group names), is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined
   ****************************************************************************************************************************/
  public static Collection<Group_SS_Result> search()
    throws Exception, No_Datastore_Defined
  {
    return search(NetDB.default_datastore(), null);
  }

  /****************************************************************************************************************************
   * This method returns all the group names matching the search string from the default datastore.
   * 
   * @param filter Filter using a SQL-like search syntax to obtain a list of group names.
   * 
   * @return A simple search result, (only group names), is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined
   ****************************************************************************************************************************/
  public static Collection<Group_SS_Result> search(String filter)
    throws Exception, No_Datastore_Defined
  {
    return search(NetDB.default_datastore(), filter);
  }
  
  /****************************************************************************************************************************
   * This method returns all the groups from the provided datastore.
   * 
   * @param datastore The datastore to be searched.
   * 
   * @return A simple search result, (only group names), is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined
   ****************************************************************************************************************************/
  public static Collection<Group_SS_Result> search(NetDB_Datastore datastore)
    throws Exception, No_Datastore_Defined
  {
    return search(datastore, null);
  }

  /****************************************************************************************************************************
   * This method returns all the group names matching the search string or all the group names if the search string is null.
   * 
   * @param datastore The datastore to be searched.
   * @param filter Filter using a SQL-like search syntax to obtain a list of group names.  A null search string gets all.
   * 
   * @return A simple search result, (only group names), is returned to provide a more functional interface.
   * 
   * @exception Exception, No_Datastore_Defined
   ****************************************************************************************************************************/
  public static Collection<Group_SS_Result> search(NetDB_Datastore datastore, String filter)
    throws Exception, No_Datastore_Defined
  {
    if (datastore == null)
      datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);
    Hashtable entries = null;
    if (datastore.connection_type() == Datastore.TYPE.RMI)
    {
      try
      {
        entries = datastore.remote_owner().search(filter);
      }
      catch (Exception e)
      {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      }
      finally
      {
        datastore.close_remote_connection();
      }
    }
    else
    {
      entries = _search(datastore, filter);
    }
    Vector<Group_SS_Result> results = new Vector<Group_SS_Result>();
    // Only the keys of the search result are used, and each becomes a Group_SS_Result holding just
    // the name.
    Set group_names = entries.keySet();
    for (Object group_name : group_names)
      results.add(new Group_SS_Result((String)group_name));
    
    // A Group_SS_Result with an empty name serves only as the comparator.
    Collections.sort(results, new Group_SS_Result(""));
    return results;
  }

  public static Hashtable _search(NetDB_Datastore datastore, String filter)
    throws Exception
  {
    NetDB.rmi_exception(datastore);
    Hashtable entries = null;
    String transaction = "";
    try
    {
      transaction = datastore.start_transaction(NetDB.current_method_name(), true);
      if (filter != null)
        entries = datastore.simple_search().get_groups(transaction, filter);
      else
        entries = datastore.simple_search().get_groups(transaction);
    }
    finally
    {
      datastore.rollback_transaction(transaction);
    }
    return entries;
  }

  /****************************************************************************************************************************
   * This parameters supported by this method are described in the Group_FS_Parameters class.
   * 
   * @param parameters Group_FS_Parameters instance controls the search.
   * 
   * @return A list of the complete group records matching the search parameters.
   * 
   * @exception Exception
   ****************************************************************************************************************************/
  public static Collection<Group> full_search(Group_FS_Parameters parameters)
    throws Exception
  {
    return full_search(NetDB.default_datastore(), parameters);
  }
  
  /****************************************************************************************************************************
   * This parameters supported by this method are described in the Group_FS_Parameters class.
   * 
   * @param datastore The datastore to be searched.
   * @param parameters Group_FS_Parameters instance controls the search.
   * 
   * @return A list of the complete group records matching the search parameters.
   * 
   * @exception Exception
   ****************************************************************************************************************************/
  public static Collection<Group> full_search(NetDB_Datastore datastore, Group_FS_Parameters parameters)
    throws Exception
  {
    return parameters.search(datastore);
  }  
}
