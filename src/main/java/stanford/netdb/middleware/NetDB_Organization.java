/*
 * Runs organization operations against a named database connection. Every public method first
 * rejects a null datastore with No_Datastore_Defined, then opens a direct connection by name,
 * builds a request on a fresh DB_Organization and passes it with logger() to execute. Write calls
 * (consultant, delete, insert, supplant, update) add datastore.operating_user_id() to the caller's
 * arguments; read calls (handle, info, list, verify_or_die) send only lookup keys. The Result_Hash
 * that comes back is ignored, reduced by an extract helper inherited from NetDB_Record, or
 * unwrapped at its "return_value" key. The connection field is overwritten on every call and so
 * holds only the latest call's connection.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Holds no organization data itself, only the connection field that each method reassigns.
 */
public class NetDB_Organization extends NetDB_Record {

  private static final long serialVersionUID = 1L;

  //  Class variables...
  private NetDB_Connection connection = null;

  /**
   * Nothing here checks the datastore; the methods reject a null one when they are called.
   */
  public NetDB_Organization (Datastore datastore) {

    // The methods read the inherited datastore field, not this parameter.
    super(datastore);

  }

  //  Class methods...
  public  void consultant(String connection_name, String action, Integer consultant_id, Integer department_id, String department, Integer is_primary) throws Exception, No_Datastore_Defined {
    // This form sends consultant_id, department_id, department and is_primary. The builder takes
    // action ahead of the operating user id, unlike delete, insert, supplant and update, which put
    // the user id first.
    Result_Hash result_hash = null;
    // Checked before any connection is opened, so a missing datastore fails without reaching
    // execute.
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    // A new connection is looked up by name on each call and replaces whatever the field held from
    // an earlier call.
    connection = datastore.open_direct_connection(connection_name);
    // The Result_Hash from execute is dropped, so a failure reaches the caller only as an
    // exception thrown by execute.
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department_id, department, is_primary));
  }

  /**
   * The five-argument overloads differ only in where department and the second Integer sit, and Java
   * picks among them by argument type. A bare null in the fourth or fifth position matches more
   * than one of them and will not compile, so cast it to String or Integer.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id, String department, Integer is_primary) throws Exception, No_Datastore_Defined {
    // Identifies the department by name alone; no department id is sent.
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department, is_primary));
  }

  /**
   * Pairs with the four-argument department form below. A bare null as the fourth argument is
   * ambiguous between the two.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id, Integer department_id) throws Exception, No_Datastore_Defined {
    // Example: consultant(c, a, 7, (Integer) null) resolves here, and the cast keeps the call from
    // matching the department-name form.
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department_id));
  }

  /**
   * The smallest form sends only action, the operating user id and consultant_id.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id));
  }

  /**
   * Example: consultant(c, a, 7, (String) null) resolves here because the cast makes the fourth
   * argument a String.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id, String department) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department));
  }

  /**
   * Example: consultant(c, a, 7, 3, 1) boxes all three ints to Integer, and this is the only
   * five-argument form whose fourth and fifth parameters are both Integer, so it is chosen.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id, Integer department_id, Integer is_primary) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department_id, is_primary));
  }

  /**
   * Sends department id and department name together, without is_primary.
   */
  public  void consultant(String connection_name, String action, Integer consultant_id, Integer department_id, String department) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).consultant(action, datastore.operating_user_id(), consultant_id, department_id, department));
  }

  /**
   * The operating user id goes first and organization_id second; the result is discarded.
   */
  public  void delete(String connection_name, Integer organization_id) throws Exception, No_Datastore_Defined {
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    connection.execute(logger(),(new DB_Organization ()).delete(datastore.operating_user_id(), organization_id));
  }

  /**
   * Returns null when execute returns null; otherwise extract_string_return reduces the
   * Result_Hash to one String.
   */
  public  String handle(String connection_name, Integer organization_id) throws Exception, No_Datastore_Defined {
    String return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).handle(organization_id));
    if (result_hash != null) {
      return_value = extract_string_return(result_hash);
    }
    return(return_value);
  }

  /**
   * Returns the nested hash stored under "return_value", declared as a raw Hashtable, so
   * Result_Hash must be a Hashtable subtype. A null from execute and a result without that key
   * both give null, not an empty table.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable info(String connection_name, Integer organization_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).info(organization_id));
    // get_hash runs twice, once to test and once to assign. A caller cannot tell a missing key
    // from a null execute result.
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * The operating user id goes first, ahead of name and reg_id.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable insert(String connection_name, String name, String reg_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).insert(datastore.operating_user_id(), name, reg_id));
    // Unwrapped as in info: the caller gets the "return_value" hash or null.
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Passes only name; reg_id is simply left out of the builder call.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable insert(String connection_name, String name) throws Exception, No_Datastore_Defined {
    // Only the operating user id and name are sent.
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).insert(datastore.operating_user_id(), name));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * This wrapper does no filtering of its own; search_string goes to the builder unchanged.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable list(String connection_name, String search_string) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).list(search_string));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Without a search string, the builder's no-argument list is used.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable list(String connection_name) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).list());
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * The builder receives the operating user id, then organization_id, then new_id. Swapping the
   * two Integer arguments still compiles, so their order must be kept by hand.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable supplant(String connection_name, Integer organization_id, Integer new_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).supplant(datastore.operating_user_id(), organization_id, new_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * The three-argument form below differs only by leaving reg_id out of the builder call.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable update(String connection_name, Integer organization_id, String name, String reg_id) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // The argument order is operating user id, organization_id, name, reg_id.
    result_hash = connection.execute(logger(),(new DB_Organization ()).update(datastore.operating_user_id(), organization_id, name, reg_id));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Only the operating user id, organization_id and name are sent.
   */
  @SuppressWarnings("unchecked")
  public  Hashtable update(String connection_name, Integer organization_id, String name) throws Exception, No_Datastore_Defined {
    Result_Hash return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    result_hash = connection.execute(logger(),(new DB_Organization ()).update(datastore.operating_user_id(), organization_id, name));
    if (result_hash != null && result_hash.get_hash("return_value") != null) {
      return_value = result_hash.get_hash("return_value");
    }
    return(return_value);
  }

  /**
   * Returns the Integer from extract_integer_return, or null when execute yields no result. The
   * overloads take an id, a name, or both, and pass on only what they receive.
   */
  public  Integer verify_or_die(String connection_name, Integer organization_id, String name) throws Exception, No_Datastore_Defined {
    Integer return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Both keys go to the builder in one request.
    result_hash = connection.execute(logger(),(new DB_Organization ()).verify_or_die(organization_id, name));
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
    result_hash = connection.execute(logger(),(new DB_Organization ()).verify_or_die(name));
    if (result_hash != null) {
      return_value = extract_integer_return(result_hash);
    }
    return(return_value);
  }

  /**
   * A bare null as the second argument matches both this form and the name form, and will not
   * compile without a cast.
   */
  public  Integer verify_or_die(String connection_name, Integer organization_id) throws Exception, No_Datastore_Defined {
    Integer return_value = null;
    Result_Hash result_hash = null;
    if (datastore == null) {
      throw new No_Datastore_Defined ("No datastore has been defined.");
    }
    connection = datastore.open_direct_connection(connection_name);
    // Only the id is sent; the caller gets null if execute returns null.
    result_hash = connection.execute(logger(),(new DB_Organization ()).verify_or_die(organization_id));
    if (result_hash != null) {
      return_value = extract_integer_return(result_hash);
    }
    return(return_value);
  }

}
