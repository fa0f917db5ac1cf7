/*
 * Exposes Name-table operations (accept, cancel, delete, reserve, lookups and verification) as
 * Java calls, each running one request against a named database connection. Every method follows
 * the same order: it stops if no datastore is set, opens a direct connection for the given
 * connection_name through the datastore, builds the request by calling the same-named method on a
 * fresh DB_Name, and passes that request with logger() to the connection's execute. Methods that
 * report a value unpack the Result_Hash from execute with extract_string_return,
 * extract_integer_return or a lookup of its return_value entry, and return null when execute
 * returns null. accept, cancel, delete, locked_or_die, reserve and update_domain_name send
 * datastore.operating_user_id() as the first request argument; fullname, generate_fullname,
 * get_alias_terminal_parent, related_network, related_node and verify_or_die send only their own
 * parameters. The connection field is the only state written, and every call rewrites it.
 */
package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * Implements NetDB specific transaction functionality for the Name table.
 */

public class NetDB_Name extends NetDB_Record {
  /**
   * Version id that Java serialization checks if instances of this class are serialized.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Every method replaces this with the connection it opens for its own connection_name, so it
   * holds only the most recent one. Calls made at the same time on one instance overwrite each
   * other's value here.
   */
  private NetDB_Connection connection = null;
  
  /**
   * Only hands the datastore to the superclass; the methods below read it back as this.datastore
   * and check it for null on every call rather than here.
   */
  public NetDB_Name(Datastore datastore) {
    super(datastore);
  }
  
  /**
   * The accept overloads differ only in which optional fields they send. Every one passes
   * datastore.operating_user_id() first, so the acting user comes from the datastore and not from
   * the caller. This is the only form carrying ip, owner_id and root_id together.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      String record_type,
                      Integer owner_id,
                      String ip,
                      Timestamp timestamp,
                      Integer root_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    // The null check runs before any connection is opened, so a missing datastore raises
    // No_Datastore_Defined without using connection_name or touching the connection field.
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    // A connection is obtained on every call, and the field still refers to it after the method
    // returns.
    this.connection = datastore.open_direct_connection(connection_name);
    // execute receives the logger and a request from DB_Name, whose arguments are this method's
    // parameters in the same order, with the operating user id placed in front.
    result = connection.execute(
        logger(),    
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          record_type,
          owner_id,
          ip,
          timestamp,
          root_id
        )
    );
  }
  
  /**
   * This form has the same parameter types as the owner_id form below except in the fourth
   * slot (String ip against Integer owner_id). It matches the name_id form except in the
   * second slot. A bare null in either slot makes the call ambiguous, so cast it to pick the
   * overload.
   */
  public void accept (String connection_name,
                      String name,
                      String record_type,
                      String ip,
                      Timestamp timestamp,
                      Integer root_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name,
          record_type,
          ip,
          timestamp,
          root_id
        )
    );
  }
  
  /**
   * Same call as the first form without root_id. It differs from the (name, record_type, owner_id,
   * timestamp) form only in the fourth slot's type, so a null there must be cast to String or
   * Integer.
   */
  public void accept (String connection_name,
                      String name,
                      String record_type,
                      String ip,
                      Timestamp timestamp) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name,
          record_type,
          ip,
          timestamp
        )
    );
  }
  
  /**
   * This is the counterpart named in the previous form's note, chosen when the fourth argument is
   * statically an Integer, for example accept(c, "www", "A", (Integer) null, ts, r).
   */
  public void accept (String connection_name,
                      String name,
                      String record_type,
                      Integer owner_id,
                      Timestamp timestamp,
                      Integer root_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name,
          record_type,
          owner_id,
          timestamp,
          root_id
        )
    );
  }
  
  /**
   * Owner_id form without root_id, paired with the ip form at five arguments: accept(c, "host",
   * "A", 42, ts) binds here because 42 can box to Integer but never becomes a String.
   */
  public void accept (String connection_name,
                      String name,
                      String record_type,
                      Integer owner_id,
                      Timestamp timestamp) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name,
          record_type,
          owner_id,
          timestamp
        )
    );
  }
  
  /**
   * Identifies the name by name_id and sends record_type and root_id, but neither owner_id nor ip.
   * Its fourth slot is String record_type while the (name_id, name, owner_id, timestamp, root_id)
   * form has Integer there, so a null fourth argument is ambiguous between them.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      String record_type,
                      Timestamp timestamp,
                      Integer root_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          record_type,
          timestamp,
          root_id
        )
    );
  }
  
  /**
   * Five-argument name_id form with record_type; it differs from the (name_id, name, owner_id,
   * timestamp) form in the fourth slot and from the (name, record_type, ip, timestamp) form in the
   * second, so nulls in either place need casts.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      String record_type,
                      Timestamp timestamp) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          record_type,
          timestamp
        )
    );
  }
  
  /**
   * Here the String after name_id is name and the fourth argument is an Integer
   * owner_id. No record_type is sent.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      Integer owner_id,
                      Timestamp timestamp,
                      Integer root_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          owner_id,
          timestamp,
          root_id
        )
    );
  }
  
  /**
   * Like the form above but without root_id; record_type is again not sent.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      Integer owner_id,
                      Timestamp timestamp) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          owner_id,
          timestamp
        )
    );
  }
  
  /**
   * Carries every optional field except root_id. It is the only seven-argument accept, so it needs
   * no cast even when several arguments are null.
   */
  public void accept (String connection_name,
                      Integer name_id,
                      String name,
                      String record_type,
                      Integer owner_id,
                      String ip,
                      Timestamp timestamp) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),    
        new DB_Name().accept (
          datastore.operating_user_id(),
          name_id,
          name,
          record_type,
          owner_id,
          ip,
          timestamp
        )
    );
  }
  
  /**
   * Cancels by both id and name plus dns_type, with the operating user id in front. No other
   * cancel form has this arity, so nulls here need no cast.
   */
  public void cancel(String connection_name,
                     Integer id,
                     String name,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().cancel(
          datastore.operating_user_id(),
          id,
          name,
          dns_type
        )
    );
  }
  
  /**
   * This differs from the (id, dns_type) form only in the type of the second parameter, so a null
   * there is ambiguous between the two.
   */
  public void cancel(String connection_name,
                     String name,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().cancel(
          datastore.operating_user_id(),
          name,
          dns_type
        )
    );
  }
  
  /**
   * Cancels by id with dns_type. cancel(c, 7, "A") binds here because 7 can only box to Integer,
   * while cancel(c, "www", "A") goes to the name form.
   */
  public void cancel(String connection_name,
                     Integer id,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().cancel(
          datastore.operating_user_id(),
          id,
          dns_type
        )
    );
  }
  
  /**
   * timestamp comes before the ids, unlike accept, where it follows them.
   */
  public void delete(String connection_name,
                     Timestamp timestamp,
                     Integer name_id,
                     String name,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().delete(
          datastore.operating_user_id(),
          timestamp,
          name_id,
          name,
          dns_type
        )
    );
  }
  
  /**
   * This matches the (timestamp, name_id, dns_type) form except for the type of the third
   * parameter, so a null passed there needs a cast.
   */
  public void delete(String connection_name,
                     Timestamp timestamp,
                     String name,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().delete(
          datastore.operating_user_id(),
          timestamp,
          name,
          dns_type
        )
    );
  }
  
  /**
   * Sends only timestamp and dns_type after the operating user id, with neither name_id nor name.
   */
  public void delete(String connection_name,
                     Timestamp timestamp,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().delete(
          datastore.operating_user_id(),
          timestamp,
          dns_type
        )
    );
  }
  
  /**
   * Counterpart of the (timestamp, name, dns_type) form; a third argument of Integer type, such as
   * 12, selects this one.
   */
  public void delete(String connection_name,
                     Timestamp timestamp,
                     Integer name_id,
                     String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().delete(
          datastore.operating_user_id(),
          timestamp,
          name_id,
          dns_type
        )
    );
  }
  
  /**
   * No operating user id is sent here; name_id is the only value passed to DB_Name().fullname.
   */
  public String fullname(String connection_name,
                         Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    String return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().fullname(
          name_id
        )
    );
    // When execute returns null the method returns null without calling the extractor; otherwise
    // the String comes from extract_string_return.
    if (result != null) return_value = this.extract_string_return(result);
    return return_value;
  }
  
  /**
   * Same flow and null handling as fullname, differing only in that the request is built by
   * DB_Name().generate_fullname.
   */
  public String generate_fullname(String connection_name,
                                  Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    String return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().generate_fullname(
          name_id
        )
    );
    if (result != null) return_value = this.extract_string_return(result);
    return return_value;
  }
  
  /**
   * Declared void, so a caller gets only a normal return or an exception from this call; parent_id
   * is the only value sent, with no operating user id.
   */
  public void get_alias_terminal_parent(String connection_name,
                                        Integer parent_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().get_alias_terminal_parent(
          parent_id
        )
    );
  }
  
  /**
   * The operating user id and timestamp go along with name_id. The method returns nothing, so the
   * caller learns of a failure only through an exception.
   */
  public void locked_or_die(String connection_name,
                            Timestamp timestamp,
                            Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().locked_or_die(
          datastore.operating_user_id(),
          timestamp,
          name_id
        )
    );
  }
  
  /**
   * Sends only name_id and turns the Result_Hash into an Integer with extract_integer_return;
   * yields null when execute returns null.
   */
  public Integer related_network(String connection_name,
                                 Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().related_network(
          name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Same shape as related_network, with the request built by DB_Name().related_node instead.
   */
  public Integer related_node(String connection_name,
                              Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().related_node(
          name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Reserves by name, domain and dns_type with the operating user id in front, and returns a table
   * rather than a single value.
   */
  public Hashtable reserve(String connection_name,
                           String name,
                           String domain,
                           String dns_type) throws Exception, No_Datastore_Defined {
    // Both locals are Result_Hash. return_hash is returned through the Hashtable return type,
    // which compiles only because Result_Hash is assignable to Hashtable.
    Result_Hash result = null, return_hash = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().reserve(
          datastore.operating_user_id(),
          name,
          domain,
          dns_type
        )
    );
    // Returns null in two cases: execute returned null, or the result holds no hash under
    // "return_value". Otherwise the caller gets that nested hash, not the outer result.
    if (result != null) {
      if (result.get_hash("return_value") != null) return_hash = result.get_hash("return_value");
    }
    return return_hash;
  }
  
  /**
   * timestamp leads the ids, as in delete, and the operating user id is sent.
   */
  public void update_domain_name(String connection_name,
                                 Timestamp timestamp,
                                 Integer name_id,
                                 String domain_name) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().update_domain_name(
          datastore.operating_user_id(),
          timestamp,
          name_id,
          domain_name
        )
    );
  }
  
  /**
   * The verify_or_die overloads are chosen by parameter types. With a null literal right after
   * connection_name, the two-argument (String), (Integer) and (Boolean) forms cannot be told
   * apart. The same holds for each String/Integer pair of equal arity, for example (name,
   * dns_type) against (name_id, name). Cast nulls to pick one. Every form returns null
   * when execute returns null, and none sends the operating user id.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id,
                               String name,
                               String dns_type,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id,
          name,
          dns_type,
          null_name_id
        )
    );
    // extract_integer_return turns the Result_Hash into the Integer returned; every verify_or_die
    // form ends with this step.
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Verifies by name and dns_type with the null_name_id flag. It differs from the (name_id,
   * dns_type, null_name_id) form only in the second slot, so verify_or_die(c, null, "A", true)
   * does not compile without a cast.
   */
  public Integer verify_or_die(String connection_name,
                               String name,
                               String dns_type,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name,
          dns_type,
          null_name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Sends dns_type and the flag only. It shares its arity with the (name_id, null_name_id) form
   * and differs from it only in the second slot.
   */
  public Integer verify_or_die(String connection_name,
                               String dns_type,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          dns_type,
          null_name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Sends the flag by itself, with no name, id or type.
   */
  public Integer verify_or_die(String connection_name,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          null_name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * The lone String here is dns_type, whereas in the (name_id, name) form the String
   * after the id is name.
   */
  public Integer verify_or_die(String connection_name,
                               String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          dns_type
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * verify_or_die(c, "www", "CNAME") binds here with "www" as name. If the first argument were an
   * Integer such as 5, the (name_id, name) form would be chosen and "CNAME" would be sent as name.
   */
  public Integer verify_or_die(String connection_name,
                               String name,
                               String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name,
          dns_type
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * This form carries dns_type but no name, unlike the (name_id, name, dns_type,
   * null_name_id) form.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id,
                               String dns_type,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id,
          dns_type,
          null_name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Pairs name_id with the flag. verify_or_die(c, 5, false) binds here, while verify_or_die(c,
   * "A", false) binds to the (dns_type, null_name_id) form.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id,
                               Boolean null_name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id,
          null_name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Only name_id is sent; no dns_type or flag goes with it.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Sends name_id and name without dns_type or the flag.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id,
                               String name) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id,
          name
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
  /**
   * Differs from the (name_id, dns_type, null_name_id) form only in the last slot, String against
   * Boolean, so a null there must be cast. The String in the third slot is name here but dns_type
   * in that form.
   */
  public Integer verify_or_die(String connection_name,
                               Integer name_id,
                               String name,
                               String dns_type) throws Exception, No_Datastore_Defined {
    Result_Hash result = null;
    Integer return_value = null;
    if (this.datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
    this.connection = datastore.open_direct_connection(connection_name);
    result = connection.execute(
        logger(),
        new DB_Name().verify_or_die(
          name_id,
          name,
          dns_type
        )
    );
    if (result != null) return_value = this.extract_integer_return(result);
    return return_value;
  }
  
}
