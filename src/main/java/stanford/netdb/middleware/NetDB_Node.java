package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Thin wrapper over DB_Node. Every method follows the same steps: check the datastore, open a
 * direct connection with connection_name, then execute one DB_Node call with logger(). The
 * connection is always opened for each call and never taken from an earlier one.
 */
public class NetDB_Node extends NetDB_Record
{

  /**
   * Read only by Java serialization. Keeping it fixed lets forms already written stay readable as
   * long as the fields keep the same shape.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Holds the connection opened by the most recent call, whatever method that was. Each call
   * replaces it, so two calls running at once on one instance overwrite each other's value here.
   */
  private NetDB_Connection connection = null;

  /********************************************************************************
   * 
   * CONSTRUCTORS
   * 
   ********************************************************************************/

  public NetDB_Node(Datastore datastore)
  {
    // This constructor adds no check of its own. A node built with a null datastore fails only
    // when a method is called, with No_Datastore_Defined.
    super(datastore);
  }


  /********************************************************************************
   * 
   * METHODS
   * 
   ********************************************************************************/

  /*
   * FUNCTION: OS
   * 
   * Runs the node OS call for the operating user on a direct connection.
   */
  public void OS(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String os, String version, String str3)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    // This test must come before open_direct_connection and operating_user_id, both of which
    // dereference datastore. With this order a missing datastore raises No_Datastore_Defined
    // before any connection is opened or the field is touched.
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    // The connection field is reassigned before execute runs. If execute throws, the field still
    // points at this new connection.
    connection = datastore.open_direct_connection(connection_name);
    // For OS, admin, tag, type and user, DB_Node takes action first and the operating user id
    // second. The user id comes from the datastore, never from the caller. delete, insert, update,
    // lock_record, locked_or_die and unlock_record take the user id first instead, so keep each
    // family's order when adding overloads.
    result = connection.execute(logger(), new DB_Node().OS(action, datastore.operating_user_id(), timestamp, id, os, version, str3));
  }

  /**
   * Same arity as the overload that takes Integer id in the fourth slot. A call passing a
   * literal null there matches both, so it does not compile until the null is cast.
   */
  public void OS(String connection_name, String action, java.sql.Timestamp timestamp, String os, String version, String str3)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().OS(action, datastore.operating_user_id(), timestamp, os, version, str3));
  }

  /**
   * A call passing a literal null for os is also ambiguous with the Integer-first admin-style
   * overloads only if their arity matches. Here it is unique, because no other OS overload has
   * five arguments after connection_name.
   */
  public void OS(String connection_name, String action, java.sql.Timestamp timestamp, String os, String version) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().OS(action, datastore.operating_user_id(), timestamp, os, version));
  }

  /**
   * Differs from the overload before OS(..., os, version, str3) only in the type of the
   * fourth argument. That type alone selects the DB_Node overload.
   */
  public void OS(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String os, String version) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().OS(action, datastore.operating_user_id(), timestamp, id, os, version));
  }


  /*
   * FUNCTION: admin
   * 
   * Runs the node admin call for the operating user on a direct connection.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer bool, String admin_team, String str2, String str3, Integer id,
      String str4) throws java.lang.Exception, No_Datastore_Defined
  {
    // bool and id are both Integer, so swapping them still compiles and silently changes the
    // meaning. Order follows the DB_Node.admin signature.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, bool, admin_team, str2, str3, id, str4));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, String str3, Integer num, String str4)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, str3, num, str4));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, Integer id, String str3)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, id, str3));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, Integer id, String str2) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, id, str2));
  }

  /**
   * The admin overloads with one or two trailing values differ only in whether each slot is
   * Integer or String. For example, (Integer, String), (String, String) and (String, Integer) all
   * take two. A literal null in any slot matches more than one of them and will not compile
   * without a cast.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team));
  }

  /**
   * Shortest admin form: only action and time are sent, along with the operating user id.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp));
  }

  /**
   * Matches the overload that takes String admin_team at the same position. admin(q, n, t, null) is
   * therefore ambiguous and must be cast to Integer or String.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2));
  }

  /**
   * Reverse order of the (Integer id, String admin_team) overload. Both take the same number of
   * values, so argument types alone decide which one runs.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, Integer id) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, id));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, String str3) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, str3));
  }

  /**
   * Three trailing values with the Integer last. Compare the (String, String, String) and
   * (Integer, String, String) forms, which take the same count.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, Integer id) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, id));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, String str3, String str4)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, str3, str4));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, String admin_team, String str2, String str3, Integer id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, admin_team, str2, str3, id));
  }

  /**
   * Two Integers, id and num, are separated by Strings here. Swapping them still compiles.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2, Integer num, String str3)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2, num, str3));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, Integer num, String str2)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, num, str2));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, Integer num, String admin_team) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, num, admin_team));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, Integer num) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, num));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2));
  }

  /**
   * num is declared Integer. That type is what routes this call to the DB_Node
   * overload ending in Integer rather than the one at the next String form.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, Integer num) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, num));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2, String str3)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2, str3));
  }

  /**
   * num is Integer here. It is distinguished from the overload just above only by that last
   * type.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2, Integer num)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2, num));
  }

  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2, String str3, String str4)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2, str3, str4));
  }

  /**
   * num is Integer here. It is distinguished from the overload just above only by that last
   * type.
   */
  public void admin(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String admin_team, String str2, String str3, Integer num)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().admin(action, datastore.operating_user_id(), timestamp, id, admin_team, str2, str3, num));
  }


  /*
   * FUNCTION: delete
   * 
   * Runs the node delete call for the operating user.
   */
  public void delete(String connection_name, java.sql.Timestamp timestamp, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // No name is sent. The record is chosen by id alone, and the operating user id goes
    // first.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().delete(datastore.operating_user_id(), timestamp, id));
  }


  /*
   * FUNCTION: handle
   * 
   * Returns the handle for the specified node id.
   */
  public String handle(String connection_name, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // Stays null when execute returns null. Otherwise it is whatever extract_string_return reads
    // from the result, which may itself be null.
    String return_string = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    // No operating user id is passed. The lookup depends only on id.
    result = connection.execute(logger(), new DB_Node().handle(id));
    if (result != null)
      return_string = extract_string_return(result);
    return return_string;
  }


  /*
   * FUNCTION: info
   * 
   * Returns the "return_value" hash of the node info call, or null.
   */
  public Hashtable info(String connection_name, Integer id, Integer admin_node_id) throws java.lang.Exception, No_Datastore_Defined
  {
    // Returns null when execute gives null or when the result holds no "return_value" hash.
    // Otherwise it returns that inner hash, not the whole result.
    Result_Hash result = null;
    Result_Hash result_table = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    // As with handle, no operating user id is sent. admin_node_id is the only extra input.
    result = connection.execute(logger(), new DB_Node().info(id, admin_node_id));
    // get_hash is called twice with the same key, so the check and the returned value are two
    // separate lookups.
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    // Returning a Result_Hash as Hashtable compiles only because Result_Hash is assignable to
    // Hashtable. A caller that needs Result_Hash methods must cast.
    return result_table;
  }

  public Hashtable info(String connection_name, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    Result_Hash result_table = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().info(id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }


  /*
   * FUNCTION: insert
   * 
   * Inserts a node into the database of nodes.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name, java.sql.Timestamp trace_begin, String parent, String internal_id) throws java.lang.Exception, No_Datastore_Defined
  {
    // All insert overloads share one shape. The operating user id goes first, then the node fields
    // in fixed order. The "return_value" hash is returned, or null when the call gives no result
    // or no such hash.
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    // Arguments are positional Strings, so a swapped mac address and platform, for example, still
    // compile. Keep the order name, mac, platform, architecture, os, ip, dns, trace_begin, parent,
    // internal_id.
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name, trace_begin,
        parent, internal_id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Same as the full form without dns_name. Here the Timestamp directly follows ip_address.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      java.sql.Timestamp trace_begin, String parent, String internal_id) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, trace_begin,
        parent, internal_id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Eight Strings after connection_name. The last one is the internal id, so the dns name must be
   * passed before it. No overload sends an internal id without a dns name unless a trace_begin is
   * given as well.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name, String internal_id) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection
        .execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name, internal_id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Seven Strings ending in the dns name. Adding one more String selects the internal_id form
   * above instead.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Minimal insert: only the six node fields from name to ip address.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Trace_begin and parent without dns name or internal id.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      java.sql.Timestamp trace_begin, String parent) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, trace_begin,
        parent));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      java.sql.Timestamp trace_begin) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection
        .execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, trace_begin));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Identical to the next overload except that parent is a String here where trace_begin is a Timestamp
   * there. A literal null for it is ambiguous, and the type alone decides which DB_Node.insert
   * runs.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name, String parent, String internal_id) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name, parent,
        internal_id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * The Timestamp form of the overload above. Same argument order and same return handling.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name, java.sql.Timestamp trace_begin, String internal_id) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name, trace_begin,
        internal_id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }

  /**
   * Like the overload above but without internal_id. The dns name precedes trace_begin.
   */
  public Hashtable insert(String connection_name, String name, String mac_address, String platform, String architecture, String os, String ip_address,
      String dns_name, java.sql.Timestamp trace_begin) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result_table = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().insert(datastore.operating_user_id(), name, mac_address, platform, architecture, os, ip_address, dns_name,
        trace_begin));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }


  /*
   * FUNCTION: lock_record
   * 
   * Locks the specified record.
   */
  public Hashtable lock_record(String connection_name, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // Returns the "return_value" hash, or null when the call gives no result or no such hash. The
    // lock is requested as the operating user.
    Result_Hash result = null;
    Result_Hash result_table = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().lock_record(datastore.operating_user_id(), id));
    if (result != null && result.get_hash("return_value") != null)
      result_table = result.get_hash("return_value");
    return result_table;
  }


  /*
   * FUNCTION: locked_or_die
   * 
   * Checks the lock on the specified record, or aborts.
   * 
   * IN: timestamp, a timestamp from the caller; id, the table id of the
   * record.
   */
  public void locked_or_die(String connection_name, java.sql.Timestamp timestamp, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // No value is returned. The caller gets back only what execute raises, if anything.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().locked_or_die(datastore.operating_user_id(), timestamp, id));
  }


  /*
   * FUNCTION: tag
   * 
   * Runs the node tag call for the operating user on a direct connection.
   */
  public void tag(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String old_tag, String new_tag, String old_str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    // The table-id form of tag. old_tag and new_tag are both Strings, so their order is not
    // checked by the compiler.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().tag(action, datastore.operating_user_id(), timestamp, id, old_tag, new_tag, old_str));
  }

  /**
   * Same as the overload with Integer id except for that argument. A literal null in the
   * fourth slot matches both and will not compile without a cast.
   */
  public void tag(String connection_name, String action, java.sql.Timestamp timestamp, String old_tag, String new_tag, String old_str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().tag(action, datastore.operating_user_id(), timestamp, old_tag, new_tag, old_str));
  }

  /**
   * One tag and one string, with no old/new pair.
   */
  public void tag(String connection_name, String action, java.sql.Timestamp timestamp, String tag, String str) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().tag(action, datastore.operating_user_id(), timestamp, tag, str));
  }

  /**
   * Five trailing arguments like the overload before it, distinguished only by Integer versus
   * String in the first slot.
   */
  public void tag(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String old_tag, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().tag(action, datastore.operating_user_id(), timestamp, id, old_tag, str));
  }


  /*
   * FUNCTION: type
   * 
   * Runs the node type call for the operating user on a direct connection.
   */
  public void type(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String node_type, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    // The table-id form of type. Argument order follows DB_Node.type: action, then operating user
    // id, then time.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().type(action, datastore.operating_user_id(), timestamp, id, node_type, str));
  }

  /**
   * Matches the Integer-table-id overload below in total count only when str is given. A literal
   * null in the fourth slot is ambiguous with that overload.
   */
  public void type(String connection_name, String action, java.sql.Timestamp timestamp, String node_type, String str) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().type(action, datastore.operating_user_id(), timestamp, node_type, str));
  }

  /**
   * Shortest type form: only the node type is sent.
   */
  public void type(String connection_name, String action, java.sql.Timestamp timestamp, String node_type) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().type(action, datastore.operating_user_id(), timestamp, node_type));
  }

  /**
   * Same count as the (String node_type, String str) form, distinguished only by Integer versus
   * String in the fourth slot.
   */
  public void type(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String node_type) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().type(action, datastore.operating_user_id(), timestamp, id, node_type));
  }


  /*
   * FUNCTION: unlock_record
   * 
   * Unlocks the specified record.
   */
  public void unlock_record(String connection_name, java.sql.Timestamp timestamp, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // The operating user id goes first, then time, then the table id. This matches locked_or_die
    // and delete.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().unlock_record(datastore.operating_user_id(), timestamp, id));
  }


  /*
   * FUNCTION: update
   * 
   * Updates a node already in the database.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name, java.sql.Timestamp trace_end, String course, String internal_id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    // update takes timestamp before id, which is the reverse of how connection_name-first
    // callers might expect. Many arguments are adjacent Strings, so only their order ties them to
    // fields.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name, trace_end, course, internal_id));
  }

  /**
   * The full form without dns_name. Here the Timestamp trace_end follows the ip address
   * directly.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, java.sql.Timestamp trace_end, String course, String internal_id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, trace_end,
        course, internal_id));
  }

  /**
   * Same count as the overload that takes (Timestamp trace_end, String course) after the ip
   * address. A literal null in the dns/trace_end slot is ambiguous between the two.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name, String course) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name,
        course));
  }

  /**
   * Ends at the dns name. One more String selects the course form above.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node()
        .update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name));
  }

  /**
   * Minimal update: node fields up to the ip address, with no dns, trace end, course or id.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node()
        .update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address));
  }

  /**
   * The Timestamp-in-that-slot twin of the (String dns_name, String course) form. The type
   * alone decides which DB_Node.update runs.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, java.sql.Timestamp trace_end, String course) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, trace_end,
        course));
  }

  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, java.sql.Timestamp trace_end) throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, trace_end));
  }

  /**
   * Same count as the (Timestamp trace_end, String course, String internal_id) form. The fourth field
   * after the ip address is a String here and a Timestamp there.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name, String course, String internal_id) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name,
        course, internal_id));
  }

  /**
   * Includes both the dns name and trace_end but no course, so internal_id follows the Timestamp
   * directly.
   */
  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name, java.sql.Timestamp trace_end, String internal_id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name,
        trace_end, internal_id));
  }

  public void update(String connection_name, java.sql.Timestamp timestamp, Integer id, String name, String mac_address, String platform,
      String architecture, String os, String ip_address, String dns_name, java.sql.Timestamp trace_end) throws java.lang.Exception,
      No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().update(datastore.operating_user_id(), timestamp, id, name, mac_address, platform, architecture, os, ip_address, dns_name,
        trace_end));
  }


  /*
   * FUNCTION: user
   * 
   * Runs the node user call for the operating user on a direct connection.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String role, Integer old_status, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    // id and old_status are both Integer, so swapping them still compiles. Order follows
    // DB_Node.user: action, operating user id, time, then these.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, role, old_status, str));
  }

  /**
   * role takes the place of id in this overload only. It is sent as is, and its type picks the
   * DB_Node.user form.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, String role, Integer old_status, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, role, old_status, str));
  }

  /**
   * Five-argument user overloads differ only by type. (Integer, String), (String, String),
   * (String, Integer) and (Integer, Integer) all exist, so any literal null in those two slots is
   * ambiguous.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, str));
  }

  /**
   * One trailing String. A call with null here does not compile, because it is ambiguous with the
   * Integer id form below.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, str));
  }


  /**
   * Shortest user form: action and time only.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp));
  }

  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id));
  }


  /**
   * Same shape as (Integer id, String str). Only the type of the first trailing argument
   * separates them.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, String role, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, role, str));
  }

  /**
   * Role before id. Compare the (Integer id, Integer person_id) form, which also takes two
   * values.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, String role, Integer id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, role, id));
  }

  /**
   * Three trailing values: id, person_id, then role. Compare the two overloads after the next one,
   * which put the role second.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, Integer person_id, String role)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, person_id, role));
  }

  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, Integer person_id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, person_id));
  }

  /**
   * Differs from the next overload only in whether the last value is str, a String, or person_id, an Integer.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String role, String str)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, role, str));
  }

  /**
   * The Integer person_id twin of the overload above.
   */
  public void user(String connection_name, String action, java.sql.Timestamp timestamp, Integer id, String role, Integer person_id)
      throws java.lang.Exception, No_Datastore_Defined
  {
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().user(action, datastore.operating_user_id(), timestamp, id, role, person_id));
  }


  /*
   * FUNCTION: verify_and_log
   * 
   * Runs the node verify_and_log call for the operating user and the given id.
   */
  public void verify_and_log(String connection_name, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    // The operating user id goes first and id second. Nothing is returned to the caller.
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().verify_and_log(datastore.operating_user_id(), id));
  }


  /*
   * FUNCTION: verify_or_die
   * 
   * Runs the node verification, which aborts on failure; returns its integer
   * result, or null.
   */
  public Integer verify_or_die(String connection_name, Integer id, String name) throws java.lang.Exception, No_Datastore_Defined
  {
    // Returns null when execute gives null. Otherwise it returns what extract_integer_return
    // reads, which may itself be null. No operating user id is sent.
    Integer return_number = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().verify_or_die(id, name));
    if (result != null)
      return_number = extract_integer_return(result);
    return return_number;
  }


  /**
   * Matches the Integer id overload below by count. verify_or_die(q, null) is ambiguous
   * and must be cast to String or Integer.
   */
  public Integer verify_or_die(String connection_name, String name) throws java.lang.Exception, No_Datastore_Defined
  {
    Integer return_number = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().verify_or_die(name));
    if (result != null)
      return_number = extract_integer_return(result);
    return return_number;
  }


  /**
   * The table-id-only form. Same null-returning rule as the other verify_or_die overloads.
   */
  public Integer verify_or_die(String connection_name, Integer id) throws java.lang.Exception, No_Datastore_Defined
  {
    Integer return_number = null;
    Result_Hash result = null;
    if (datastore == null)
      throw new No_Datastore_Defined("No datastore has been defined.");
    connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(logger(), new DB_Node().verify_or_die(id));
    if (result != null)
      return_number = extract_integer_return(result);
    return return_number;
  }

}
