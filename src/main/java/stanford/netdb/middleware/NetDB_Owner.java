/*
 * Runs owner operations with the same pattern: reject a null datastore, open a named direct
 * connection, build a request on a fresh DB_Owner, then execute it with logger(). Its methods fall
 * into three groups. The add and remove overloads take a timestamp, an object id and a group name,
 * plus an entity id or an object type in some forms. check_access, has_access_or_die and
 * is_member_of_group test a given person against a group. The rest handle an owner record: insert,
 * info, handle, list, update, delete, lock_record, locked_or_die, unlock_record and verify_or_die.
 * Write calls send datastore.operating_user_id() first, and all but insert and lock_record send a
 * caller-supplied Timestamp second. The connection field is replaced on every call.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Keeps no owner data of its own; the only instance state is the connection field that each method
 * reassigns.
 */
public class NetDB_Owner extends NetDB_Record {

  private static final long serialVersionUID = 1L;

  //  Class variables...
  private NetDB_Connection connection = null;

  /**
   * No check is made here; a null datastore surfaces as No_Datastore_Defined on the first method
   * call.
   */
  public NetDB_Owner (Datastore datastore) {

    super(datastore);

  }

  //  Class methods...
  public  void add(String connection_name, Timestamp timestamp, Integer object_id, String group_name, Integer entity_id, String object_type) throws Exception, No_Datastore_Defined {
    // The full form sends object_id, group_name, entity_id and object_type, in that order, after
    // the operating user id and timestamp.
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    // Opened freshly by name and stored over the connection left by any earlier call.
    connection = datastore.open_direct_connection(connection_name);
    // The result is discarded, so success means only that execute did not throw.
    connection.execute(logger(),(new DB_Owner ()).add(datastore.operating_user_id(), timestamp, object_id, group_name, entity_id, object_type));
  }

  /**
   * Here group_name comes before object_id, and the builder receives them in that same order. This
   * overload and the one taking two Integers have the same arity and differ only in the third
   * parameter's type, so a bare null there must be cast.
   */
  public  void add(String connection_name, Timestamp timestamp, String group_name, Integer object_id, String object_type) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    // Example: add(c, ts, "grp", 12, "type") resolves here because the third argument is a String.
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).add(datastore.operating_user_id(), timestamp, group_name, object_id, object_type));
  }

  /**
   * The shortest form sends only object_id and group_name after the timestamp.
   */
  public  void add(String connection_name, Timestamp timestamp, Integer object_id, String group_name) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // The builder gets four arguments: the operating user id, the timestamp, object_id and
    // group_name.
    connection.execute(logger(),(new DB_Owner ()).add(datastore.operating_user_id(), timestamp, object_id, group_name));
  }

  /**
   * entity_id sits between object_id and group_name. Example: add(c, ts, 12, 4, "grp") resolves
   * here because its third and fourth arguments are both Integers.
   */
  public  void add(String connection_name, Timestamp timestamp, Integer object_id, Integer entity_id, String group_name) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).add(datastore.operating_user_id(), timestamp, object_id, entity_id, group_name));
  }

  /**
   * Returns null when execute returns null; otherwise extract_boolean_return produces the Boolean.
   * Auto-unboxing a null result throws NullPointerException, so a caller should test with
   * Boolean.TRUE.equals.
   */
  public  Boolean check_access(String connection_name, Integer person_id, Integer group_id, String access, Boolean program_flag, Boolean admin_flag) throws Exception, No_Datastore_Defined {
    Boolean return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // No operating user id is sent; person_id is the one checked.
    result_hash = connection.execute(logger(),(new DB_Owner ()).check_access(person_id, group_id, access, program_flag, admin_flag));
    if (result_hash != null) {
      return_value = extract_boolean_return(result_hash);
    }
    return(return_value);
  }

  /**
   * program_flag is sent and admin_flag is left out of the builder call entirely.
   */
  public  Boolean check_access(String connection_name, Integer person_id, Integer group_id, String access, Boolean program_flag) throws Exception, No_Datastore_Defined {
    Boolean return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).check_access(person_id, group_id, access, program_flag));
    if (result_hash != null) {
      return_value = extract_boolean_return(result_hash);
    }
    return(return_value);
  }

  /**
   * Only person_id, group_id and the access string are sent.
   */
  public  Boolean check_access(String connection_name, Integer person_id, Integer group_id, String access) throws Exception, No_Datastore_Defined {
    Boolean return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).check_access(person_id, group_id, access));
    if (result_hash != null) {
      return_value = extract_boolean_return(result_hash);
    }
    return(return_value);
  }

  /**
   * Takes a timestamp in addition to the operating user id. Nothing is returned.
   */
  public  void delete(String connection_name, Timestamp timestamp, Integer owner_id) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // The builder receives the operating user id, the timestamp and owner_id in that order.
    connection.execute(logger(),(new DB_Owner ()).delete(datastore.operating_user_id(), timestamp, owner_id));
  }

  /**
   * Returns null when execute returns null, else the String from extract_string_return.
   */
  public  String handle(String connection_name, Integer owner_id) throws Exception, No_Datastore_Defined {
    String return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).handle(owner_id));
    if (result_hash != null) {
      return_value = extract_string_return(result_hash);
    }
    return(return_value);
  }

  /**
   * The result is discarded, so this returns normally unless execute throws. Unlike the write
   * methods, the access checks pass no operating user id; the person and group given are what gets
   * checked.
   */
  public  void has_access_or_die(String connection_name, Integer person_id, Integer group_id, String access, Boolean program_flag, Boolean admin_flag) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // All five values go to the builder in parameter order.
    connection.execute(logger(),(new DB_Owner ()).has_access_or_die(person_id, group_id, access, program_flag, admin_flag));
  }

  /**
   * The same check without admin_flag; the builder gets four arguments.
   */
  public  void has_access_or_die(String connection_name, Integer person_id, Integer group_id, String access, Boolean program_flag) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).has_access_or_die(person_id, group_id, access, program_flag));
  }

  /**
   * The smallest form sends only person_id, group_id and access.
   */
  public  void has_access_or_die(String connection_name, Integer person_id, Integer group_id, String access) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).has_access_or_die(person_id, group_id, access));
  }

  /**
   * Returns the nested hash under "return_value", or null when execute returns null or the key is
   * missing.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable info(String connection_name, Integer owner_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).info(owner_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * The operating user id is prepended. The two-argument form below omits comment from the
   * builder call.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable insert(String connection_name, String name, String comment) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).insert(datastore.operating_user_id(), name, comment));
    // Checks for the key before reading it, so a result without "return_value" gives null, not an
    // exception.
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Only the operating user id and name are sent.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable insert(String connection_name, String name) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).insert(datastore.operating_user_id(), name));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Like check_access, sends no operating user id. A null Result_Hash gives null rather than
   * FALSE, so unboxing the result without a check can throw.
   */
  public  Boolean is_member_of_group(String connection_name, Integer person_id, Integer group_id) throws Exception, No_Datastore_Defined {
    Boolean return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).is_member_of_group(person_id, group_id));
    if (result_hash != null) {
      return_value = extract_boolean_return(result_hash);
    }
    return(return_value);
  }

  /**
   * Scoped by person_id instead of the operating user. The search string is passed through
   * unchanged, and the other overload sends no filter.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable list(String connection_name, String search_string, Integer person_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Both search_string and person_id go to the builder in one request.
    result_hash = connection.execute(logger(),(new DB_Owner ()).list(search_string, person_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * The unfiltered listing for person_id; no search string is sent.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable list(String connection_name, Integer person_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).list(person_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Takes no timestamp, unlike locked_or_die and unlock_record. The caller gets the "return_value"
   * hash, or null when it is absent.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable lock_record(String connection_name, Integer owner_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).lock_record(datastore.operating_user_id(), owner_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Passes the operating user id together with the timestamp and owner. The result is
   * discarded.
   */
  public  void locked_or_die(String connection_name, Timestamp timestamp, Integer owner_id) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Any failure reaches the caller only as an exception from execute.
    connection.execute(logger(),(new DB_Owner ()).locked_or_die(datastore.operating_user_id(), timestamp, owner_id));
  }

  /**
   * The remove overloads mirror the add overloads parameter for parameter, including the swapped
   * group_name and object_id order. Each add form therefore has a matching remove form, and the
   * same null-cast rule applies.
   */
  public  void remove(String connection_name, Timestamp timestamp, Integer object_id, String group_name, Integer entity_id, String object_type) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Arguments are forwarded in the same order as the matching add form.
    connection.execute(logger(),(new DB_Owner ()).remove(datastore.operating_user_id(), timestamp, object_id, group_name, entity_id, object_type));
  }

  /**
   * Like its add counterpart, group_name comes before object_id. A bare null third argument must
   * be cast to String or Integer.
   */
  public  void remove(String connection_name, Timestamp timestamp, String group_name, Integer object_id, String object_type) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).remove(datastore.operating_user_id(), timestamp, group_name, object_id, object_type));
  }

  /**
   * The smallest remove form sends object_id and group_name after the operating user id and
   * timestamp.
   */
  public  void remove(String connection_name, Timestamp timestamp, Integer object_id, String group_name) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).remove(datastore.operating_user_id(), timestamp, object_id, group_name));
  }

  /**
   * Example: remove(c, ts, 12, 4, "grp") resolves here because its third and fourth arguments are
   * both Integers.
   */
  public  void remove(String connection_name, Timestamp timestamp, Integer object_id, Integer entity_id, String group_name) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).remove(datastore.operating_user_id(), timestamp, object_id, entity_id, group_name));
  }

  /**
   * Takes timestamp as the other locking calls do. It is passed through unchanged
   * after the operating user id.
   */
  public  void unlock_record(String connection_name, Timestamp timestamp, Integer owner_id) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // The result is discarded, as in the other timestamped writes.
    connection.execute(logger(),(new DB_Owner ()).unlock_record(datastore.operating_user_id(), timestamp, owner_id));
  }

  /**
   * The operating user id and timestamp come first. The four-argument form below leaves
   * comment out of the builder call.
   */
  public  void update(String connection_name, Timestamp timestamp, Integer owner_id, String name, String comment) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Argument order is operating user id, timestamp, owner_id, name, comment.
    connection.execute(logger(),(new DB_Owner ()).update(datastore.operating_user_id(), timestamp, owner_id, name, comment));
  }

  /**
   * The builder gets the operating user id, timestamp, owner_id and name only.
   */
  public  void update(String connection_name, Timestamp timestamp, Integer owner_id, String name) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Owner ()).update(datastore.operating_user_id(), timestamp, owner_id, name));
  }

  /**
   * Returns extract_integer_return's value, or null when execute returns null. Both owner_id and
   * name go in one request.
   */
  public  Integer verify_or_die(String connection_name, Integer owner_id, String name) throws Exception, No_Datastore_Defined {
    Integer return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).verify_or_die(owner_id, name));
    if (result_hash != null) {
      return_value = extract_integer_return(result_hash);
    }
    return(return_value);
  }

  /**
   * Example: verify_or_die(c, "x") resolves here because the second argument is a String.
   */
  public  Integer verify_or_die(String connection_name, String name) throws Exception, No_Datastore_Defined {
    Integer return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).verify_or_die(name));
    if (result_hash != null) {
      return_value = extract_integer_return(result_hash);
    }
    return(return_value);
  }

  /**
   * A bare null second argument matches both this form and the name form, so it must be cast to
   * Integer or String to compile.
   */
  public  Integer verify_or_die(String connection_name, Integer owner_id) throws Exception, No_Datastore_Defined {
    Integer return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Owner ()).verify_or_die(owner_id));
    if (result_hash != null) {
      return_value = extract_integer_return(result_hash);
    }
    return(return_value);
  }

}
