package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * Record class that defines a computer model.
 */
public final class Model extends Record<Model> {

  /**
   * Template path used by toString. It is static and public, so every Model shares it.
   */
  public static String template_name = "templates/toString/model.tmpl";

  private static final long serialVersionUID = 1L;

  private Integer id = null;
  private String name = null;
  private Make make = null;
  private Model_Type model_type = null;
  private Person modified_by = null;
  private Timestamp modified = null;


  /**
   * Initializes a blank model.
   */
  public Model() {
    super();
    init();
  }

  /**
   * Initializes a model with the specified name and make.
   */
  public Model(String name, String make) {
    super();
    init(name, make);
  }

  /**
   * Initializes a model with the specified name, make and type.
   */
  public Model(String name, String make, String type) {
    super();
    init(name, make, type);
  }

  /**
   * Initializes a model with the specified name and make.
   */
  public Model(String name, Make make) {
    super();
    init(name, make);
  }

  /**
   * Initializes a model with the specified name, make and type.
   */
  public Model(String name, Make make, Model_Type type) {
    super();
    init(name, make, type);
  }

  /**
   * Initializes a blank model.
   */
  public Model(NetDB_Datastore datastore) {
    // Constructors taking a datastore bind the record to it; the others leave that to Record's
    // no-argument constructor.
    super(datastore);
    init();
  }

  /**
   * Initializes a model with the specified name and make.
   */
  public Model(NetDB_Datastore datastore, String name, String make) {
    super(datastore);
    init(name, make);
  }

  /**
   * Initializes a model with the specified name, make and type.
   */
  public Model(NetDB_Datastore datastore, String name, String make, String type) {
    super(datastore);
    init(name, make, type);
  }

  /**
   * Initializes a model with the specified name and make.
   */
  public Model(NetDB_Datastore datastore, String name, Make make) {
    super(datastore);
    init(name, make);
  }

  /**
   * Initializes a model with the specified name, make and type.
   */
  public Model(NetDB_Datastore datastore, String name, Make make, Model_Type type) {
    super(datastore);
    init(name, make, type);
  }


  //
  // Initialization methods
  //

  /**
   * Initializes member data.
   */
  private void init() {
    init((String)null, (Make)null, (Model_Type)null);
  }

  /**
   * Initializes member data.
   */
  private void init(String name, String make) {
    // The make string is always wrapped in a new Make, even when it is null, so make is non-null
    // afterwards.
    init(name, new Make(make), null);
  }

  /**
   * Initializes member data.
   */
  private void init(String name, String make, String type) {
    // Both the make and the type strings are always wrapped, even when null.
    init(name, new Make(make), new Model_Type(type));
  }

  /**
   * Initializes member data.
   */
  private void init(String name, Make make) {
    init(name, make, null);
  }

  /**
   * Initializes member data.
   */
  private void init(String name, Make make, Model_Type type) {
    init(name, make, type, null, null);
  }

  /**
   * Initializes member data.
   */
  private void init(String name, Make make, Model_Type type, Person modified_by, Timestamp modified) {

    // Null arguments are skipped, so the corresponding fields stay null.
    if (name != null) {
      name(name);
    }
    if (make != null) {
      make(make);
    }
    if (type != null) {
      model_type(type);
    }

    if (modified_by != null) {
      modified_by(modified_by);
    }
    if (modified != null) {
      modified(modified);
    }

  }



  //
  // Accessors
  //

  /**
   * Returns the model id.
   *
   * @throws Insufficient_Information If there is missing data that prevents
   *     uniquely identifying this model in the database.
   * @throws No_Datastore_Defined
   */
  public Integer id() throws Exception, No_Datastore_Defined, Insufficient_Information {

    // When the id still has to be filled in, it is resolved from the make handle and name before
    // the rest of the record is completed.
    if (complete_required(id, NetDB.unset_integer, "Model.id")) {
      verify_or_die();
      complete();
    }
    return id;

  }

  public String name() throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(name, NetDB.unset_string, "Model.name");
    return name;
  }

  public Make make() throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(make, NetDB.unset_make, "Model.make");
    return make;
  }

  public Model_Type model_type() throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(model_type, NetDB.unset_model_type, "Model.model_type");
    return model_type;
  }

  private Person modified_by() throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(modified_by, NetDB.unset_person, "Model.modified_by");
    return modified_by;
  }

  private Timestamp modified() throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(modified, NetDB.unset_timestamp, "Model.modified");
    return modified;
  }

  /**
   * Returns a handle (human-readable identifier).
   */
  public String handle() {
    // Requires make to be set. The result is the make handle, one space, then the name; a null
    // name prints as "null".
    return make.handle() + " " + name;
  }

  /**
   * Updates the name data.
   */
  public Model name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Updates the make data.
   */
  public Model make(String make) {
    return make(new Make(make));
  }

  /**
   * Updates the make data.
   */
  public Model make(Make make) {
    this.make = make;
    return this;
  }

  /**
   * Updates the model_type data.
   */
  public Model model_type(String model_type) {
    return model_type(new Model_Type(model_type));
  }

  /**
   * Updates the model_type data.
   */
  public Model model_type(Model_Type model_type) {
    this.model_type = model_type;
    return this;
  }

  /**
   * Updates the modified_by data.
   */
  private Model modified_by(Person modified_by) {
    this.modified_by = modified_by;
    return this;
  }

  /**
   * Updates the modified data.
   */
  private Model modified(Timestamp modified) {
    this.modified = modified;
    return this;
  }

  /**
   * Formally disconnects the Model from the datastore and unlink its id.
   */
  public Model unlink() {
    // Clearing the id makes the next id lookup or update resolve it again from make and name.
    super.unlink();
    id = null;
    return this;
  }


  protected void perform_deep_update(NetDB_Datastore datastore, NetDB db) throws Exception {
    super.perform_deep_update(datastore, db);

    // Copies every field, id included, from the given record, which must be a Model.
    id = ((Model)db).id;

    name = ((Model)db).name;

    make = ((Model)db).make;

    model_type = ((Model)db).model_type;

    modified_by = ((Model)db).modified_by;

    modified = ((Model)db).modified;

  }


  /**
   * Returns the Model's single-value attributes as a single
   * string.
   */
  public String single_value_attributes() {
    String make_attributes = "";
    String type_attributes = "";

    if (make != null) {
      make_attributes = make.single_value_attributes();
    }
    if (model_type != null) {
      type_attributes = model_type.single_value_attributes();
    }

    // A missing make or type contributes an empty string. A model named "T480" with neither gives
    // "T480" followed by two spaces.
    return name + " " + make_attributes + " " + type_attributes;
  }


  /**
   * Replaces each null field with its unset sentinel. clear_default_member_data reverses this, so
   * both methods must cover the same fields.
   */
  protected void initialize_member_data() {
    super.initialize_member_data();

    if (id == null)
      id = NetDB.unset_integer;

    if (name == null)
      name = NetDB.unset_string;

    if (make == null)
      make = NetDB.unset_make;

    if (model_type == null)
      model_type = NetDB.unset_model_type;

    if (modified_by == null)
      modified_by = NetDB.unset_person;

    if (modified == null)
      modified = NetDB.unset_timestamp;
  }

  protected void flag_field_as_defined(Field field) {
    super.flag_field_as_defined(field);

    // A field flagged as defined that still holds its unset sentinel goes back to null. Fields
    // that hold real values are left alone.
    if (field == Field.NAME) {

      // name is compared by value with equals; the other fields are compared by identity against
      // their sentinel objects.
      if (NetDB.unset_string.equals(name))
        name = null;

    } else if (field == Field.MAKE) {

      if (make == NetDB.unset_make)
        make = null;

    } else if (field == Field.MODEL_TYPE) {

      if (model_type == NetDB.unset_model_type)
        model_type = null;

    } else if (field == Field.MODIFIED_BY) {

      if (modified_by == NetDB.unset_person)
        modified_by = null;

    } else if (field == Field.MODIFIED_AT) {

      if (modified == NetDB.unset_timestamp)
        modified = null;

    }

  }


  /**
   * Undoes initialize_member_data: every field still holding its sentinel returns to null. id is
   * matched by identity with the sentinel Integer.
   */
  protected void clear_default_member_data() {
    super.clear_default_member_data();

    if (id == NetDB.unset_integer)
      id = null;

    if (NetDB.unset_string.equals(name))
      name = null;

    if (make == NetDB.unset_make)
      make = null;

    if (model_type == NetDB.unset_model_type)
      model_type = null;

    if (modified_by == NetDB.unset_person)
      modified_by = null;

    if (modified == NetDB.unset_timestamp)
      modified = null;
  }

  public String toString(NetDB.FORMAT format, Boolean resolve_name) throws Exception {
    return Record.toString(format, template_name, "model", this, resolve_name);
  }

  /**
   * Populates the model object from a Hashtable.
   *
   * @return The model object.
   */
  protected static Model extract(NetDB_Datastore datastore, Hashtable info) {

    Model model = new Model(datastore);
    model.flag_as_system_created();

    return model.extract(info);

  }

  /**
   * Populates the model object from a Hashtable.
   *
   * @return The model object.
   */
  protected Model extract(Hashtable info) {

    if (info == null) {
      return this;
    }

    // Each consumed key is removed from the caller's Hashtable, so unhandled_keys below sees only
    // the leftovers. A missing id keeps the current one; a non-numeric id throws
    // NumberFormatException.
    String id = (String)info.get("id");
    if (id != null) {
      this.id = Integer.parseInt(id);
    }
    info.remove("id");
    name((String)info.get("model"));
    info.remove("model");
    // A Make and a Model_Type are always created, even when their keys are absent. This keeps both
    // non-null for the flag calls below.
    make((String)info.get("make"));
    info.remove("make");
    model_type((String)info.get("type"));
    info.remove("type");
    make.flag_as_system_created();
    model_type.flag_as_system_created();

    // Complain about the keys we didn't extract.
    NetDB.unhandled_keys(info, "Model.extract");

    return this;

  }


  /**
   * Populates the model object using make/model information from
   * the database.
   *
   * @return True if the make and model were found.
   */
  protected Boolean extract_make_and_model(String make_and_model) {
    int index = 0;
    Boolean found_make_and_model = false;
    String make_name, model_name;
    Make make;

    // Tries each space, left to right, as the split between make and model, and stops at the first
    // split that verifies. For "Hewlett Packard LaserJet 4" it tries "Hewlett" with "Packard
    // LaserJet 4", then "Hewlett Packard" with "LaserJet 4", and so on. A string with no space
    // returns false without any lookup.
    while (!found_make_and_model && index != -1) {
      index = make_and_model.indexOf(" ", index);
      if (index == -1) {
        break;
      }
      make_name = make_and_model.substring(0, index);
      model_name = make_and_model.substring(index + 1);

      // A failed verification only means this split is wrong, so its exception is dropped and the
      // next space is tried.
      try {
        verify_or_die(make_name, model_name);
        make = new Make(datastore);
        make.flag_as_system_created();
        make.name(make_name);
        name(model_name);
        make(make);
        found_make_and_model = true;
      } catch (Exception e) {}

      // Steps past the space just found. Without this, indexOf would return the same position
      // forever.
      index++;
    }
    return found_make_and_model;
  }



  //
  // Support methods.
  //

  /**
   * Populates this.id if there is sufficient information to identify
   * the model.
   *
   * @throws Insufficient_Information If there is missing data that prevents
   *     uniquely identifying this model in the database.
   * @throws No_Datastore_Defined
   */
  private void verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information {
    id = verify_or_die(make.handle(), name);
  }


  /**
   * Verifies the make/model as a database object.
   *
   * @param make_handle The make handle.
   * @param model_name The model's name.
   * @return The model's database id.
   * @throws Insufficient_Information If there is missing data that prevents
   *     uniquely identifying this model in the database.
   * @throws No_Datastore_Defined
   */
  private Integer verify_or_die(String make_handle, String model_name) throws Exception, No_Datastore_Defined, Insufficient_Information {

    // Falls back to the datastore from get_datastore when none is bound.
    if (datastore == null) {
      datastore = get_datastore();
    }

    // An id that is already set is returned without a database lookup. Only null or the unset
    // sentinel triggers verification.
    if (id != null && id != NetDB.unset_integer)
      return id;

    return verify_or_die(datastore, make_handle, model_name);

  }


  /**
   * Verifies a model in the database.
   *
   * @param make_handle The make handle.
   * @param model_name The model's name.
   * @return The model's database id.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined
   * @throws Insufficient_Information
   * @throws Record_Not_Found If there is a runtime error.
   */
  private static Integer verify_or_die(NetDB_Datastore datastore, String make_handle, String model_name) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    Integer id;
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        // Remote verification passes no transaction. The remote connection is closed whether or
        // not the call succeeds, and remote failures are rethrown with a cleaned message.
        id = datastore.remote_model().verify_or_die(null, make_handle, model_name);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      id = _verify_or_die("", datastore, null, make_handle, model_name);
    }

    return id;
  }


  /**
   * Verifies a make/model as a database object.
   *
   * This method is the local implementation for the private, class
   * method <code>Model.verify_or_die(NetDB_Datastore, String,
   * String)</code>.
   *
   * @param transaction The transaction handle.
   * @param make_handle The make handle.
   * @param model_name The model's name.
   * @return The model's database id.
   */
  public static Integer _verify_or_die(String transaction, NetDB_Datastore datastore, Integer id, String make_handle, String model_name) throws Exception {

    Integer model_id;
    Boolean close_transaction = false;

    NetDB.rmi_exception(datastore);

    try {

      // A null or empty transaction means the caller has none, so one is opened here and rolled
      // back afterwards, since this is only a lookup. A transaction passed in by the caller is
      // left open for the caller to finish.
      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        close_transaction = true;
      }

      // With no id, the model is found by make handle and name. With an id but no make handle, it
      // is found by id alone. Otherwise the id is checked together with the handle and name.
      if (id == null) {
        model_id = datastore.model().verify_or_die(transaction, make_handle, model_name);
      } else {

        if (make_handle == null) {
          model_id = datastore.model().verify_or_die(transaction, id);
        } else {
          model_id = datastore.model().verify_or_die(transaction, id, make_handle, model_name);
        }

      }

      // A lookup that finds nothing surfaces as Record_Not_Found, never as a null id.
      if (model_id == null) {
        throw new Record_Not_Found("'" + make_handle + " " + model_name + "' was not found in the database.");
      }

    } finally {

      if (close_transaction) {
        datastore.rollback_transaction(transaction);
      }

    }

    return model_id;
  }


  //
  // Priority access methods.
  //

  /**
   * Checks whether the currently defined user has privileges to access
   * models.
   *
   * @return Whether the user has access.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information The User is missing/invalid.
   */
  public static Boolean has_access()
      throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(Record_Type.MODEL);
  }


  /**
   * Checks whether the specified user has privileges to access
   * models.
   *
   * @param user The User to check.
   * @return Whether the user has access.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information The User is missing/invalid.
   */
  public static Boolean has_access(User user)
      throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(user, Record_Type.MODEL);
  }


  /**
   * Checks whether the currently defined user has privileges to access
   * models.
   *
   * @param datastore The datastore to use.
   * @return Whether the user has access.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information The User is missing/invalid.
   */
  public static Boolean has_access(NetDB_Datastore datastore)
      throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(datastore, Record_Type.MODEL);
  }


  /**
   * Checks whether the specified user has privileges to access
   * models.
   *
   * @param datastore The datastore to use.
   * @param user The User to check.
   * @return Whether the user has access.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information The User is missing/invalid.
   */
  public static Boolean has_access(NetDB_Datastore datastore, User user)
      throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(datastore, user, Record_Type.MODEL);
  }



  //
  // Load methods.
  //


  /**
   * Populates an model object with the specified database information.
   *
   * @param make_name The make name.
   * @param model_name The model's name.
   * @return The populated model object.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Both the make and model names must
   *     be specified.
   */
  public static Model load(String make_name, String model_name) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return load(NetDB.default_datastore(), make_name, model_name);
  }


  /**
   * Populates an model object with the specified database information.
   *
   * @param datastore The NetDB data source/database.
   * @param make_name The make name.
   * @param model_name The model's name.
   * @return The populated model object.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Both the make and model names must
   *     be specified.
   */
  public static Model load(NetDB_Datastore datastore, String make_name, String model_name) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    Model model = new Model(datastore);
    model.load_object(datastore, make_name, model_name);

    return model;

  }


  /**
   * Populates a model from the database by make and model name.
   *
   * @param datastore The NetDB datastore to use for the call.
   * @param make_name The make name.
   * @param model_name The model's name.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Both the make and model names must
   *     be specified.
   */
  protected void load_object(NetDB_Datastore datastore, String make_name, String model_name) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    Hashtable info = null;

    // A null datastore falls back to the default one before the check below.
    if (datastore == null) {
      datastore = NetDB.default_datastore();
    }

    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        info = datastore.remote_model().info(make_name, model_name);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      info = _load_object("", datastore, make_name, model_name);
    }

    // Populate this object from the returned data.
    extract(info);

    // This member data has been provided by the database, so...
    flag_as_system_created().flag_as_loaded();

  }


  /**
   * Populates a model from the database by make and model name.
   *
   * This method is the local implementation for the protected, instance
   * method <code>Model.load_object(NetDB_Datastore, String,
   * String)</code>.
   *
   * @param transaction The transaction handle.
   * @param datastore The NetDB datastore to use for the call.
   * @param make_name The make name.
   * @param model_name The model's name.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Both the make and model names must
   *     be specified.
   */
  public static Hashtable _load_object(String transaction, NetDB_Datastore datastore, String make_name, String model_name) throws Exception {

    Hashtable info = null;
    Boolean close_transaction = false;

    NetDB.rmi_exception(datastore);

    try {

      if (transaction == null || transaction.equals("")) {
        transaction = datastore.start_transaction(NetDB.current_method_name());
        close_transaction = true;
      }

      // Checked inside the try so the transaction just opened is still rolled back. Names that are
      // empty or only whitespace count as missing.
      if (model_name == null || model_name.trim().equals("") ||
          make_name == null || make_name.trim().equals("")) {
        throw Insufficient_Information.missing_handle();
      }

      // The exact id is resolved first, then matched among the make's models.
      Integer model_id = _verify_or_die(transaction, datastore, null, make_name, model_name);

      Hashtable models = datastore.model().list(transaction, make_name);
      if (models != null) {
        Enumeration keys = models.keys();
        while (keys.hasMoreElements()) {
          Hashtable model = (Hashtable)models.get(keys.nextElement());
          // Ids come back as strings. A value that is not numeric throws NumberFormatException
          // here.
          if (new Integer((String)model.get("id")).equals(model_id)) {
            info = model;
            break;
          }
        }
      }

      if (info == null) {
        throw new Record_Not_Found("'" + make_name + " " + model_name + "' was not found in the database.");
      }

    } finally {

      if (close_transaction) {
        datastore.rollback_transaction(transaction);
      }

    }

    return info;

  }


  /**
   * Not implemented for Model.
   *
   * @throws Not_Implemented always.
   */
  protected void load_object(String transaction, String name) throws Not_Implemented {
    // Models are looked up only by make and model name, so this always throws.
    throw new Not_Implemented("This class cannot be loaded with this method.");
  }



  //
  // List methods.
  //

  /**
   * Returns a collection of all models.
   *
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   */
  public static Collection<Model> list() throws Exception, No_Datastore_Defined, Insufficient_Information {
    return list(NetDB.default_datastore());
  }


  /**
   * Returns a collection of models made by the specified make.
   *
   * @param make_name The make name.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   */
  public static Collection<Model> list(String make_name) throws Exception, No_Datastore_Defined, Insufficient_Information {
    return list(NetDB.default_datastore(), make_name);
  }


  /**
   * Returns a collection of all models.
   *
   * @param datastore The datastore to use for the lookup.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   */
  public static Collection<Model> list(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information {
    return list(datastore, null);
  }


  /**
   * Returns a collection of models made by the specified make.
   *
   * @param datastore The datastore to use for the lookup.
   * @param make_name The make name.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   */
  public static Collection<Model> list(NetDB_Datastore datastore, String make_name) throws Exception, No_Datastore_Defined, Insufficient_Information {

    Vector models = new Vector<Model>();
    Hashtable info = null;

    // A null make_name lists every model.
    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        info = datastore.remote_model().list(make_name);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      info = _list(datastore, make_name);
    }

    if (info != null) {
      Enumeration keys = info.keys();
      while (keys.hasMoreElements()) {

        Model model = Model.extract(datastore, (Hashtable)info.get(keys.nextElement()));
        // Each entry came from the database, so it is marked loaded.
        model.flag_as_loaded();
        models.add(model);

      }
    }
    // Hashtable enumeration order is unspecified; sorting gives callers a stable order. This
    // requires Model instances to be mutually comparable.
    Collections.sort(models);

    return models;
  }


  /**
   * Returns a collection of models made by the specified make.
   *
   * This method is the local implementation for the public, class
   * method <code>Model.list(NetDB_Datastore, String)</code>.
   *
   * @param datastore The datastore to use for the lookup. This must be a
   *     datastore pointing directly at the database.
   * @param make_name The make name.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   */
  public static Hashtable _list(NetDB_Datastore datastore, String make_name) throws Exception, No_Datastore_Defined, Insufficient_Information  {
    Hashtable info = null;

    NetDB.rmi_exception(datastore);

    String transaction = "";
    try {

      // Always opens its own transaction and rolls it back, even on success, so this read is never
      // committed.
      transaction = datastore.start_transaction(NetDB.current_method_name());
      if (make_name != null) {
        info = datastore.model().list(transaction, make_name);
      } else {
        info = datastore.model().list(transaction);
      }

    } finally {
      datastore.rollback_transaction(transaction);
    }

    return info;
  }



  //
  // Commit methods.
  //

  /**
   * Deletes this object from the database.
   *
   * @param datastore The datastore to use.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information
   * @throws Record_Not_Found
   */
  public void delete(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    delete(datastore, make().name(), name);
    id = null;
    // With the id cleared and the record flagged as user-created and modified, committing it again
    // inserts a new row.
    flag_as_modified().flag_as_user_created();

  }


  public static void delete(String make, String model) throws Exception, No_Datastore_Defined, Insufficient_Information {
    delete(NetDB.default_datastore(), make, model);
  }


  public static void delete(NetDB_Datastore datastore, String make, String model) throws Exception, No_Datastore_Defined, Insufficient_Information {

    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        datastore.remote_model().delete(make, model);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      _delete(datastore, make, model);
    }

  }


  public static void _delete(NetDB_Datastore datastore, String make, String model) throws Exception {

    Boolean pass = null;
    String transaction = "";

    NetDB.rmi_exception(datastore);

    try {

      transaction = datastore.start_transaction(NetDB.current_method_name());
      pass = false;
      // The id is resolved inside the same transaction as the delete. A missing model raises
      // Record_Not_Found, which rolls the delete back.
      datastore.model().delete(transaction, _verify_or_die(transaction, datastore, null, make, model));
      pass = true;

    } finally {

      // pass stays null when start_transaction itself throws, so no transaction is ended or rolled
      // back. After that, only a delete that fully completes is committed. Anything else is rolled
      // back.
      if (pass != null) {
        if (!pass) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }

    }

  }


  /**
   * Commits this object into the database.
   *
   * This method will attempt to commit the object into the database. If
   * the object does not exist, it is added. If it does exist and it is
   * not a newly defined object, it is updated in the database.
   *
   * @param datastore The datastore to attempt the insert on.
   * @throws Exception If there is a runtime error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Not all data required is present.
   * @throws Record_Not_Found
   */
  public Model commit(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    Model model = null;

    NetDB_Datastore.defined_or_die(datastore);
    // A model cannot be committed without a make.
    Insufficient_Information.defined_or_die(make, "make");

    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        model = datastore.remote_model().commit(this);
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      model = _commit(datastore);
    }

    // Copies the committed record's fields, including its id, onto this object.
    if (model != null) {
      // Update us to the datastore we committed to.
      deep_update(datastore, model);
    }

    return this;
  }


  public Model _commit(NetDB_Datastore datastore) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    Boolean pass = null;
    String transaction = "";

    NetDB.rmi_exception(datastore);

    try {

      transaction = datastore.start_transaction(NetDB.current_method_name());
      pass = false;

      // Records created by the user are inserted and take their id from the "id" entry of the
      // insert result. Loaded records first resolve their id and are then updated in place. The
      // model type is optional in both cases.
      if (created_by_user()) {

        Hashtable result;

        if (model_type != null) {
          result = datastore.model().insert(transaction, make.handle(), name, model_type.handle());
        } else {
          result = datastore.model().insert(transaction, make.handle(), name);
        }
        id = new Integer((String)result.get("id"));

      } else {

        verify_or_die();

        if (model_type != null) {
          datastore.model().update(transaction, id, make.handle(), name, model_type.handle());
        } else {
          datastore.model().update(transaction, id, make.handle(), name);
        }

      }

      // Marking the record as system-created and loaded makes the next commit an update rather
      // than a second insert.
      flag_as_system_created().flag_as_loaded();
      pass = true;

    } finally {

      // pass stays null if no transaction was opened. It becomes true only after the insert or
      // update and the flag changes succeed, so any failure on the way rolls back.
      if (pass != null) {
        if (!pass) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }

    }

    return this;

  }


  /**
   * Supplants a model.
   *
   * @param model The Model to supplant with.
   * @throws Exception Thrown if there is a generic error.
   * @throws No_Datastore_Defined You must specify a datastore to use.
   * @throws Insufficient_Information Not all data required is present.
   */
  public Model supplant(final Model model) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {

    // Only a loaded record has a database row to replace. Its id is resolved before the call.
    if (created_by_user()) {
      throw new Exception("You must load the record that is being supplanted.");
    }
    verify_or_die();

    Boolean supplanted;

    if (datastore.connection_type() == Datastore.TYPE.RMI) {

      try {
        supplanted = datastore.remote_model().supplant(id, model.make().handle(), model.name());
      } catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e);
      } finally {
        datastore.close_remote_connection();
      }

    } else {
      supplanted = _supplant(datastore, id, model.make().handle(), model.name());
    }

    // After a successful supplant, this record is flagged user-created and modified, so a later
    // commit inserts it rather than updating.
    if (supplanted) {
      flag_as_user_created().flag_as_modified();
    }

    // Returns the argument, not this record.
    return model;

  }


  public static Boolean _supplant(NetDB_Datastore datastore, Integer id, String make, String name) throws Exception {
    Boolean succeeded = null;
    String transaction = "";

    NetDB.rmi_exception(datastore);

    try {

      transaction = datastore.start_transaction(NetDB.current_method_name());
      succeeded = false;

      datastore.model().supplant(transaction, id, make, name);

      succeeded = true;

    } finally {

      // succeeded stays null if no transaction was opened. Otherwise the supplant is committed
      // only when it completes, and rolled back if it throws.
      if (succeeded != null) {
        if (!succeeded) {
          datastore.rollback_transaction(transaction);
        } else {
          datastore.end_transaction(transaction);
        }
      }

    }

    // Exceptions from the supplant propagate out of this method, so a normal return always yields
    // true.
    return succeeded;
  }

}
