package stanford.netdb;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;

/**
 * Represents a department within the organization
 *
 */
public final class Department extends Record<Department>
    {
    /**
     * Path of the template Record.toString uses to render every Department. The field is static
     * and not final, so a change here affects all instances.
     */
    public static String template_name = "templates/toString/department.tmpl";
    private static final long serialVersionUID = 1L;

    /**
     * The native ID assigned by the Name and Address Database
     */
    private Integer id = null;

    /**
     * The name of the department
     */
    private String name = null;
    /**
     * The registration ID of the department
     */
    private String reg_id = null;

    /**
     * The consultants associated with this department
     */
    private Multi_Value_Attribute<Consultant> consultants = null;

    /**
    * Create an empty Department object
    */
    public Department()          
        {
        // Every constructor funnels into init(name, reg_id). Null arguments leave the matching
        // field at null.
        init();
        }

    /**
     * Creates a new Department object with the passed name
     * @param name  Department name
     */
    public Department(String name)
        {
        // Same as the empty constructor, but with the name set.
        init(name);
        }
    /**
     * Creates a new Department object with the passed properties
     * @param name  Department name
     * @param reg_id The registration ID for the department
     */
    public Department(String name, String reg_id)
        {
        init(name, reg_id);
        }

    /**
     * @see Department()
     */
    public Department(NetDB_Datastore ds)
        {
        // The datastore must be bound by super(ds) before init runs, so the object is attached to
        // ds from the start.
        super(ds);
        init();
        }

    /**
     * @see Department(String name)
     */
    public Department(NetDB_Datastore ds, String name)
        {
        super(ds);
        init(name);
        }

    /**
     * @see Department(String name, String reg_id)
     */
    public Department(NetDB_Datastore ds, String name, String reg_id)
        {
        super(ds);
        init(name, reg_id);
        }

    private void init()
    {
        init(null, null);
    }

    /**
     * Initialization method used by all constructors.
     * @param name  Department name
     */
    private void init(String name)
        {
        init(name, null);
        }

    /**
     * Initialization method used by all constructors.
     * @param name  Department name
     * @param reg_id Registration ID of department
     */
    private void init(String name, String reg_id)
        {
        // Only non-null values are written. A null argument leaves the field untouched rather than
        // overwriting it.
        if (name!=null)
            name(name);
        if (reg_id!=null)
            reg_id(reg_id);
        }

    ///
    /// Getters
    ///

    /**
     * Returns the Name and Address Database ID of this object
     */
    public Integer id()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // When the id is still unset, the stored id is looked up by name (handle) before
        // complete() runs. So complete() sees a real id, and Record_Not_Found surfaces here if the
        // name is unknown.
        if (complete_required(this.id, NetDB.unset_integer, "Department.id"))
            {
            verify_or_die();
            complete();
            }
        return this.id;
        }

    /**
     * The name of the department
     */
    public String name()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // While name still holds the unset marker, internal_complete gets the chance to fill it in
        // before it is returned.
        internal_complete(this.name, NetDB.unset_string, "Department.name");
        return this.name;
        }

    /**
     * The registration ID of the department
     */
    public String regID()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        { return reg_id(); }
    /**
     * The registration ID of the department (alias of regID())
     */
    public String reg_id()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // Same completion rule as name().
        internal_complete(this.reg_id, NetDB.unset_string, "Department.reg_id");
        return this.reg_id;
        }

    /**
     * The Consultants associated with this Department
     */
    public java.util.Collection<Consultant> consultants()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        internal_complete(this.consultants, NetDB.unset_mva_consultant, "Department.consultants");
        // Never returns null. Both a null list and the shared unset marker give a fresh, empty
        // collection, so callers can iterate without checks.
        if ((this.consultants!=null) && (this.consultants!=NetDB.unset_mva_consultant))
            return this.consultants.all_values();
        else
            return new Multi_Value_Attribute<Consultant>().all_values();
        }

    ///
    /// Setters
    ///

    /**
     * Returns the handle for this Department object (department name)
     * This method does not verify the department's existence
     */
    public String handle()
        {
        // Returns the raw field without completing or verifying it. This may be null or the unset
        // marker on a partly built object.
        return name;
        }

    /**
     * Sets the Name and Address Database ID for this object
     */
    protected Department id(Integer id)
        {
        // Protected because the id normally comes from the database, by verify_or_die, extract or
        // _commit, not from callers.
        this.id = id;
        return this;
        }

    /**
     * Sets the name of this department
     */
    public Department name(String name)
        {
        this.name = name;
        return this;
        }

    /**
     * Sets the registration ID of this department
     */
    public Department regID(String reg_id)
        { return reg_id(reg_id); }
    /**
     * Sets the registration ID of this department (alias of regID())
     */
    public Department reg_id(String reg_id)
        {
        this.reg_id = reg_id;
        return this;
        }

    /**
     * Adds the passed Consultant to this department
     * @param consultant  Consultant to be added
     */
    public Department add_consultant(Consultant consultant)
        {
        // The unset marker is one shared object, compared by identity. Adding to it would change
        // it for every record, so a private list replaces it first.
        if ((consultants==null) || (consultants==NetDB.unset_mva_consultant))
            consultants = new Multi_Value_Attribute<Consultant>();
        consultants.add(consultant);
        return this;
        }

    /**
     * Adds the passed Consultants to this department
     * @param consultant_list Consultants to be added
     */
    public Department add_consultants(java.util.Collection<Consultant> consultant_list)
        {
        // consultant_list must not be null. Each element goes through add_consultant, so the
        // unset-marker rule applies.
        java.util.Iterator<Consultant> i = consultant_list.iterator();
        while (i.hasNext())
            add_consultant(i.next());
        return this;
        }

    /**
     * Removes the passed consultant from this department
     * @param consultant Consultant to remove
     */
    public Department remove_consultant(Consultant consultant)
        {
        // A null list means there is nothing to remove, so the call is a no-op.
        if (consultants!=null)
            consultants.remove(consultant);
        return this;
        }

    /**
     * Removes the passed consultants from this department
     * @param consultant_list Consultants to remove
     */
    public Department remove_consultants(java.util.Collection<Consultant> consultant_list)
        {
        // consultant_list must not be null.
        java.util.Iterator<Consultant> i = consultant_list.iterator();
        while (i.hasNext())
            remove_consultant(i.next());
        return this;
        }

    /**
     * Rebinds this Department object to a new NetDB_Datastore
     */
    public Department bind(NetDB_Datastore ds)
        throws No_Datastore_Defined
        {
        super.bind(ds);
        // The consultants are rebound too, so they read from the same datastore as their
        // department.
        bind_children(consultants, ds);
        return this;
        }

    /**
     * Removes the stored NetDB_Datastore reference
     */
    public Department unbind()
        {
        super.unbind();
        // The consultants are unbound along with the department.
        unbind_children(consultants);
        return this;
        }

    /**
     * Disconnects this object from the Name and Address Database (SQL-sense link)
     */
    public Department unlink()
        {
        super.unlink();
        unlink_children(consultants);

        // Dropping the id detaches this object from its row. Name and reg_id are kept, so the
        // object can be committed again.
        id = null;
        return this;
        }

    /**
     * Updates data members of this object from passed Department object
     * @param other The source Department object
     */
    protected void perform_deep_update (NetDB_Datastore ds, NetDB other)
        throws Exception
        {
        // If other is not a Department, only the base-class state is copied.
        super.perform_deep_update(ds, other);

        if (other instanceof Department)
            {
            Department other_dept = (Department)other;

            // Single-valued fields are copied as they stand in other, including null or unset
            // markers.
            id = other_dept.id;
            name = other_dept.name;
            reg_id = other_dept.reg_id;

            // Consultants still at the unset marker are skipped. Otherwise consultants() may
            // trigger completion, and each consultant updates itself from other's list.
            if (this.consultants != NetDB.unset_mva_consultant)
                for (Consultant c : this.consultants())
                    c.deep_update(ds, other_dept.consultants());
            }
        }

    /**
     * Returns a string representation of all single-valued attributes in this object
     */
    public String single_value_attributes()
        {
        // Null fields print as the text "null", so this string is for display, not parsing.
        return name+" "+reg_id;
        }

    /**
     * Sets all data members to their default unset value
     */
    protected void initialize_member_data()
        {
        // Only null fields get markers. Values already set are kept, which lets a partly filled
        // object be completed without losing them.
        super.initialize_member_data();

        if (id==null) id = NetDB.unset_integer;
        if (name==null) name = NetDB.unset_string;
        if (reg_id==null) reg_id = NetDB.unset_string;

        // Identity with this shared marker is what consultants() and add_consultant test for.
        if (consultants==null) consultants = NetDB.unset_mva_consultant;
        }

    /**
     * Changes the complete flag for the passed field to true
     * @param f The field which is being marked as defined
     */
    protected void flag_field_as_defined(Field f)
        {
        // Once a field is marked defined, its unset marker is turned back into null. That stops
        // the getters from treating it as still needing completion. The id is not handled here.
        super.flag_field_as_defined(f);
        if (f==Field.NAME)
            {
            if (NetDB.unset_string.equals(name))
                name = null;
            }
        else
        if (f==Field.REG_ID)
            {
            if (NetDB.unset_string.equals(reg_id))
                reg_id = null;
            }
        else
        if (f==Field.CONSULTANT)
            {
            if (consultants==NetDB.unset_mva_consultant)
                consultants = null;
            }
        }

    /**
     * Clears all default data members by nulling them out
     */
    protected void clear_default_member_data()
        {
        super.clear_default_member_data();
        // The id is compared by identity, so only the exact marker object is cleared. Strings are
        // compared by value.
        if (id==NetDB.unset_integer) id = null;
        if (NetDB.unset_string.equals(name)) name = null;
        if (NetDB.unset_string.equals(reg_id)) reg_id = null;
        if (consultants==NetDB.unset_mva_consultant) consultants = null;
        }

    /**
     * Renders this object in the specified format.
     * @param format The desired render format
     * @param omit_empty_fields Do not render undefined fields
     * @return A NetDB-legal #format string.  Exceptions are rethrown as NetDB exceptions
     */
    public String toString(NetDB.FORMAT format, Boolean omit_empty_fields)
        throws Exception
        {
        // Rendering is delegated to Record.toString with this class's template and the record name
        // "department".
        return Record.toString(format, template_name, "department", this, omit_empty_fields);
        }

    ///
    /// This section has methods for loading, updating, and persisting objects
    ///

    /**
     * Construct a department object from the table of characteristics passed in.
     * @param ds The NetDB_Datastore object which should be used to populate
     *           the new Department object
     * @param ht The hashtable from which data should be extracted
     */
    protected static Department extract(NetDB_Datastore ds, Hashtable ht) 
        {
        // The object is flagged as system created before extract, so it counts as an existing
        // record, not a new one to insert.
        Department dept = new Department(ds);
        dept.flag_as_system_created();
        dept.extract(ht);
        return dept;
        }

    /**
     * Helper method which extracts the department data from the passed hashtable
     * This should be treated as a protected method.  Never call this directly.
     * @param ht The hashtable from which data should be extracted
     */
    protected Department extract(Hashtable ht)
        {
        // A null table leaves the object unchanged.
        if (ht==null) return this;

        // Any earlier consultants are discarded. A table without a consultants entry gives an
        // empty, defined list instead of the unset marker.
        consultants = new Multi_Value_Attribute<Consultant>();

        // Two table shapes are read. A "node" record carries the name under "dept" and no id. Any
        // other shape uses "name" and "id".
        if ("node".equals(ht.get("object")))
            {
            name((String)ht.get("dept"));
            // Every key read is removed from the caller's table, so unhandled_keys only sees keys
            // this method does not know. The passed table is changed.
            ht.remove("dept");
            }
        else
            {
            String tmp = (String)ht.get("name");
            if (tmp!=null) name(tmp);
            ht.remove("name");
            tmp = (String)ht.get("id");
            // The id arrives as text. A non-numeric value throws NumberFormatException.
            if (tmp!=null)
                id = Integer.parseInt(tmp);
            ht.remove("id");
            }

        // Written even when "RegID" is absent, which sets reg_id to null.
        reg_id((String)ht.get("RegID"));
        ht.remove("RegID");

        // The consultants entry is a nested table. Its keys are ignored and each value is one
        // consultant's table. Insertion order follows Hashtable enumeration, which is unspecified.
        Hashtable ct = (Hashtable)ht.get("consultants");
        if (ct!=null)
            {
            String key;
            for (Enumeration e = ct.keys(); e.hasMoreElements();)
                {
                key = (String)e.nextElement();
                // Uses this object's datastore, so the consultants share their department's
                // binding.
                Consultant c = Consultant.extract(datastore, (Hashtable)ct.get(key));
                c.flag_as_system_created().flag_as_loaded();
                add_consultant(c);
                }
            }
        ht.remove("consultants");

        // Reports whatever keys are still left after all known ones are removed.
        NetDB.unhandled_keys(ht, "Department.extract");            
        return this;
        }

    ///
    /// Database routines
    ///
    /// The private routines find the default NetDB_Datastore, check to see
    ///    if the SOAP interface is being used, and then call the relevant 
    ///    SOAP method.
    /// The public routines pass data to these methods and process the results
    /// for all private routines, 'datastore' must be defined and not specify
    ///    a SOAP interface
    ///

    /**
     * Retrieves the corresponding department name based on the member ID
     * recognized by the Name and Address Database
     * <p><strong>PUBLIC</strong></p>
     * @param id The department ID recognized by the database
     * @return  The department name which corresponds to the ID
     */
    public static String _handle(NetDB_Datastore datastore, Integer id)
        throws Exception
        {
        // This is the local-access path. The lookup runs inside a transaction that is always
        // rolled back, because nothing is written.
        NetDB.rmi_exception(datastore);
        String transaction_id = "";
        try
            {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            return datastore.organization().handle(transaction_id, id);
            }
        finally
            {
            // Also runs if start_transaction failed, in which case transaction_id is still "".
            datastore.rollback_transaction(transaction_id);
            }
        }

    /**
     * Verifies the existence of the department in the database and stores the ID provided by the database.
     * This method makes use of <em>_verify_or_die()</em> by (re)setting the <em>id</em> 
     * after it returns.
     * @see #_verify_or_die(String, NetDB_Datastore, String)
     */
    private void verify_or_die()
        throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // Overwrites any cached id with the one the database holds for the current name.
        id = verify_or_die(datastore, handle());
        }

    /**
     * Verifies the existence of the department in the database and returns the 
     * associated ID provided by the database.
     * This method is unlike the private <em>verify_or_die()</em> in that this
     * returns the department ID to the caller.
     * @param datastore The NetDB_Datastore object which should be used
     * @param name The department name
     * @return The database department ID
     * @exception Record_Not_Found Thrown when the provided name does not exist in the database
     */
    private static Integer verify_or_die(NetDB_Datastore datastore, String name)
        throws Exception
        {
        // A null datastore falls back to the default one.
        datastore = (datastore==null?NetDB.default_datastore():datastore);
        NetDB_Datastore.defined_or_die(datastore);
        Integer ret = null;

        // Over RMI, a failure is rethrown with a cleaned message and the original as cause. The
        // remote connection is closed on both success and failure.
        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { ret = datastore.remote_organization().verify_or_die(name); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            ret = _verify_or_die("", datastore, name);
        return ret;
        }

    /**
     * The database implementation of _verify_or_die (checks for a department in the database)
     * This method throws a Record_Not_Found exception if the department does not exist
     * @param transaction_id The ID of the transaction (if any)
     * @param datastore The NetDB_Datastore object describing the database to access
     * @param name The department name
     * @exception Record_Not_Found  Thrown when the passed name does not exist in the database
     */
    public static Integer _verify_or_die(String transaction_id, NetDB_Datastore datastore, String name)
        throws Exception
        {
        NetDB.rmi_exception(datastore);
        Boolean owns_transaction = false;
        try
            {
            // A transaction is opened only when the caller did not supply one. A caller's
            // transaction is never rolled back here and stays open for the caller.
            if ((transaction_id==null) || transaction_id.equals(""))
                {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                owns_transaction = true;
                }
            // Throws Record_Not_Found when the name does not exist.
            return datastore.organization().verify_or_die(transaction_id, name);
            }
        finally
            {
            if (owns_transaction)
                datastore.rollback_transaction(transaction_id);
            }
        }

    /**
     * Boolean accessor method which determines the caller's access privileges on the Department record type.
     * Permissible methods on the Department object are
     * <ul>
     *   <li>Privilege.has_access()</li>
     *   <li>Department.load(String handle)</li>
     *   <li>Department.load(NetDB_Datastore datastore, String handle)</li>
     *   <li>Department.list()</li>
     *   <li>Department.list(String handle)</li>
     *   <li>Department.list(NetDB_Datastore datastore)</li>
     *   <li>Department.list(NetDB_Datastore datastore, String handle)</li>
     * </ul>
     * @return TRUE if read access is available; FALSE otherwise
     */
    public static Boolean has_access()
        throws Exception, No_Datastore_Defined, Insufficient_Information
        { return Privilege.has_access(Record_Type.DEPARTMENT); }

    /**
     * Boolean accessor method which determines the caller's access privileges on the Department record type.
     * Permissible methods on the department object are
     * <ul>
     *   <li>Privilege.has_access()</li>
     *   <li>Department.load(String handle)</li>
     *   <li>Department.load(NetDB_Datastore datastore, String handle)</li>
     *   <li>Department.list()</li>
     *   <li>Department.list(String handle)</li>
     *   <li>Department.list(NetDB_Datastore datastore)</li>
     *   <li>Department.list(NetDB_Datastore datastore, String handle)</li>
     * </ul>
     * @param user The user whose access privileges should be checked
     * @return TRUE if read access is available; FALSE otherwise
     */
    public static Boolean has_access(User user)
        throws Exception, No_Datastore_Defined, Insufficient_Information
        { return Privilege.has_access(user, Record_Type.DEPARTMENT); }

    /**
     * Boolean accessor method which determines the caller's access privileges on the Department record type.
     * Permissible methods on the department object are
     * <ul>
     *   <li>Privilege.has_access()</li>
     *   <li>Department.load(String handle)</li>
     *   <li>Department.load(NetDB_Datastore datastore, String handle)</li>
     *   <li>Department.list()</li>
     *   <li>Department.list(String handle)</li>
     *   <li>Department.list(NetDB_Datastore datastore)</li>
     *   <li>Department.list(NetDB_Datastore datastore, String handle)</li>
     * </ul>
     * @param ds The NetDB_Datastore object that should be checked
     * @return TRUE if read access is available; FALSE otherwise
     */
    public static Boolean has_access(NetDB_Datastore ds)
        throws Exception, No_Datastore_Defined, Insufficient_Information
        { return Privilege.has_access(ds, Record_Type.DEPARTMENT); }

    /**
     * Boolean accessor method which determines the caller's access privileges on the Department record type.
     * Permissible methods on the department object are
     * <ul>
     *   <li>Privilege.has_access()</li>
     *   <li>Department.load(String handle)</li>
     *   <li>Department.load(NetDB_Datastore datastore, String handle)</li>
     *   <li>Department.list()</li>
     *   <li>Department.list(String handle)</li>
     *   <li>Department.list(NetDB_Datastore datastore)</li>
     *   <li>Department.list(NetDB_Datastore datastore, String handle)</li>
     * </ul>
     * @param ds The NetDB_Datastore object that should be checked
     * @param user The user whose access privileges should be checked
     * @return TRUE if read access is available; FALSE otherwise
     */
    public static Boolean has_access(NetDB_Datastore ds, User user)
        throws Exception, No_Datastore_Defined, Insufficient_Information
        { return Privilege.has_access(ds, user, Record_Type.DEPARTMENT); }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Constructor for existing Department objects which are to be loaded from the Name and Address Database.
     * The department with the handle passed will be loaded from the default database.
     * @param handle The name of the department to be loaded
     * @return A NetDb Legal Department object if the passed name exists
     * @throws Record_Not_Found Thrown if no record for the passed handle exists
     */
    public static Department load(String handle)
      throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
        {
        return load(NetDB.default_datastore(), handle);
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Constructor for existing Department objects which are to be loaded from the Name and Address Database.
     * The department with the handle passed will be loaded from the database associated 
     * with the passed NetDB_Datastore object.
     * @param datastore The database from which the Department should be loaded
     * @param handle The name of the department to be loaded
     * @return A NetDb Legal Department object if the passed name exists
     * @throws Record_Not_Found Thrown if no record for the passed handle exists
     */
    public static Department load(NetDB_Datastore datastore, String handle)
      throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
        {
        // "" means there is no enclosing transaction, so the load opens its own.
        return load("", datastore, handle);
        }

    /**
     * <STRONG>PRIVATE</STRONG><BR>
     * Constructor for existing Department objects which are to be loaded from the Name and Address Database.
     * The department with the handle passed will be loaded from the database associated 
     * with the passed NetDB_Datastore object.  This is the primary constructor to be called as other public methods
     * route data here for final processing
     * @param datastore The database from which the Department should be loaded
     * @param transaction_id The current transaction ID (if any)
     * @param handle The name of the department to be loaded
     * @return A NetDb Legal Department object if the passed name exists
     * @throws Record_Not_Found Thrown if no record for the passed handle exists
     */
    private static Department load(String transaction_id, NetDB_Datastore datastore, String handle)
      throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
        {
        // The new object is bound to datastore before loading. load_object falls back to the
        // default if that is null.
        Department dept = new Department(datastore);
        dept.load_object(transaction_id, handle);
        return dept;
        }

    /**
     * Helper method which loads all department data from the Name and Address Database
     * This should be treated as an internal method and should never be called directly.
     * @param transaction_id The current transaction ID (if any)
     * @throws No_Datastore_Defined Thrown if the object does not have an associated database and the default cannot be found
     * @throws Record_Not_Found Thrown if no record exists for the given Department handle
     */
    protected void load_object(String transaction_id, String handle) 
      throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found
        {
        // The fallback is stored in the field, so the object stays bound to the datastore it was
        // loaded from.
        datastore = (datastore==null?NetDB.default_datastore():datastore);
        NetDB_Datastore.defined_or_die(datastore);

        // Null, empty and whitespace-only handles are rejected before any database or remote call.
        if ((handle==null) || handle.trim().equals(""))
            throw Insufficient_Information.missing_handle();

        Hashtable h = null;
        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { h = datastore.remote_organization().info(handle); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            h = _load_object(transaction_id, datastore, handle);

        extract(h);
        // Flags are set after extract, so the object ends up marked as a loaded, existing record.
        flag_as_system_created().flag_as_loaded();
        }

    /**
     * The implementation of <em>load_object(String transaction_id, String handle)</em> for local database access
     * @param transaction_id The current transaction_id
     * @param datastore The database from which to load the object
     * @param handle The name of the department to load
     * @return A hashtable of data which should be passed to Department.extract(Hashtable)
     * @exception Record_Not_Found Thrown when the database does not contain a record for the passed handle
     */
    public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore, String handle)
        throws Exception
        {
        NetDB.rmi_exception(datastore);
        // This check is repeated because _load_object is public and can be reached directly.
        if ((handle==null) || handle.trim().equals(""))
            throw Insufficient_Information.missing_handle(); 

        Boolean owns_transaction = false;
        try
            {
            // Same ownership rule as _verify_or_die. Only a transaction opened here is rolled back
            // here.
            if ((transaction_id==null) || transaction_id.equals(""))
                {
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                owns_transaction = true;
                }
            // The name is turned into an id within the same transaction. An unknown name throws
            // Record_Not_Found before info is queried.
            Integer id = _verify_or_die(transaction_id, datastore, handle);
            return datastore.organization().info(transaction_id, id);
            }
        finally
            {
            if (owns_transaction)
                datastore.rollback_transaction(transaction_id);
            }
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Generates a Collection of the Department objects found in the Name and Address Database.
     * The datastore associated with each department will be the default datastore.
     * @return A Collection of the Department objects found in the database
     */
    public static java.util.Collection<Department> list()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        return list(NetDB.default_datastore());
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Generates a Collection of the matching Department objects found in the Name and Address Database.
     * The datastore associated with each department will be the default datastore.
     * @param regex The search term
     * @return A Collection of the Department objects found in the database which match the passed search term
     */
    public static java.util.Collection<Department> list(String regex)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        return list(NetDB.default_datastore(), regex);
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Generates a Collection of the Department objects found in the Name and Address Database.
     * Every Department object associated with the resulting collection will inherit the
     * passed NetDB_Datastore object
     * @param datastore The NetDB_Datastore object that should be used in generating this collection
     * @return A Collection of the Department objects found in the database
     */
    public static java.util.Collection<Department> list(NetDB_Datastore datastore)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // A null search term lists every department.
        return list(datastore, null);
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Generates a Collection of the Department objects found in the Name and Address Database.
     * Every Department object associated with the resulting collection will inherit the
     * passed NetDB_Datastore object
     * @param datastore The NetDB_Datastore object that should be used in generating this collection
     * @param regex The search string
     * @return A Collection of the Department objects found in the database which match the passed search term
     */
    public static java.util.Collection<Department> list(NetDB_Datastore datastore, String regex)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // datastore must not be null here. Unlike load, there is no fallback to the default.
        Vector<Department> departments = new Vector<Department>();
        Hashtable ht = null;
        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { ht = datastore.remote_organization().list(regex); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            ht = _list(datastore, regex);

        // A null result gives an empty collection.
        if (ht!=null)
            {
            Enumeration e = ht.keys();
            while (e.hasMoreElements())
                departments.add(extract(datastore, (Hashtable)ht.get(e.nextElement())));
            }
        // Hashtable order is unspecified, so the result is sorted to give callers a stable order.
        java.util.Collections.sort(departments);
        return departments;
        }

    /**
     * The implementation of <em>list(NetDB_Datastore, String)</em> for local database access
     * @param datastore The database which should be accessed
     * @param regex The search string
     */
    public static Hashtable _list(NetDB_Datastore datastore, String regex)
        throws Exception
        {
        NetDB.rmi_exception(datastore);
        Hashtable ht = null;
        // If start_transaction throws, the finally block rolls back "".
        String transaction_id = "";
        try
            {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            // A null regex selects the unfiltered list call.
            if (regex==null)
                ht = datastore.organization().list(transaction_id);
            else
                ht = datastore.organization().list(transaction_id, regex);
            }
        finally
            { datastore.rollback_transaction(transaction_id); }
        return ht;
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Removes this object from the default database.  After deletion occurs, this object
     * will become 'disconnected' from the database.
     * @throws Record_Not_Found Thrown if the object has the wrong handle
     */
    public void delete()
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        delete(get_datastore());
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Removes this object from the passed database.  After deletion occurs, this object
     * will become 'disconnected' from the database.
     * @param datastore The NetDB_Datastore object that should be used in deleting this object
     * @throws Record_Not_Found Thrown if the object has the wrong handle
     */
    public void delete(NetDB_Datastore datastore)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        NetDB_Datastore.defined_or_die(datastore);
        delete(datastore, handle());
        // Only reached if the delete succeeded. Flagging the object as user created means a later
        // commit inserts it again rather than updating a row that is gone.
        flag_as_modified().flag_as_user_created();
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Removes the department having the passed name from the default database.
     * @throws Record_Not_Found Thrown if the object has the wrong handle
     */
    public static void delete(String name)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        delete(NetDB.default_datastore(), name);
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * Removes the department from the passed database and the name value in Department
     * Removing a Department from the database does not in any way influence this object.
     * @param datastore The NetDB_Datastore object that should be used in deleting this object
     * @param name The name of the department to remove
     * @throws Record_Not_Found Thrown if the passed name has no corresponding entry in the database
     */
    public static void delete(NetDB_Datastore datastore, String name)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // Unlike load, a null datastore is not replaced by the default. It fails here.
        NetDB_Datastore.defined_or_die(datastore);
        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { datastore.remote_organization().delete(name); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            _delete(datastore, name);
        }

    /**
     * The implementation of <em>delete(NetDB_Datastore, String)</em> for local database access
     * @param datastore The access datastore
     * @param name The department to delete
     */
    public static void _delete(NetDB_Datastore datastore, String name)
        throws Exception
        {
        // completed has three states. Null means no transaction was opened, so there is nothing to
        // end. False means one was opened but the work failed, so it is rolled back. True means
        // the work succeeded, so it is committed with end_transaction.
        Boolean completed = null;
        String transaction_id = "";
        try
            {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());

            completed = false;
            // Resolves the name to an id inside the same transaction. An unknown name throws
            // Record_Not_Found and the transaction is rolled back.
            Integer id = _verify_or_die(transaction_id, datastore, name);
            datastore.organization().delete(transaction_id, id);
            completed = true;
            }
        finally
            {
            if (completed!=null)
                {
                if (!completed)
                    datastore.rollback_transaction(transaction_id);
                else
                    datastore.end_transaction(transaction_id);
                }
            }
        }

    /**
     * <STRONG>PUBLIC</STRONG><BR>
     * If the database connection is RMI, routes data to the remote interface; 
     * otherwise routes data to <em>_commit(NetDB_Datastore)</em>
     * Commits this object to the provided database.
     * @param datastore The database that should be used
     * @return This object.  This replaces existing values in the database where conflicts exist
     * @throws Insufficient_Information Thrown if one of the required fields for committing this object was not present
     * @throws Record_Not_Found Thrown if a record exists in the database for the wrong id
     */
    public Department commit(NetDB_Datastore datastore)
      throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        NetDB_Datastore.defined_or_die(datastore);
        // The name is the only field required to commit. reg_id may be null.
        Insufficient_Information.defined_or_die(this.name, "name");

        Department updated_data = null;

        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { updated_data = datastore.remote_organization().commit(this); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            updated_data = _commit(datastore);

        // The stored result is merged back into this object. A null result leaves the object as it
        // was.
        if (updated_data!=null)
            this.deep_update(datastore, updated_data);
        return this;
        }

    /**
     * The implementation of <em>commit(NetDB_Datastore)</em> for local database access.
     * @throws Insufficient_Information Thrown if one of the required fields for committing this object was not present
     * @throws Record_Not_Found Thrown if a record exists in the database for the wrong id
     */
    public Department _commit(NetDB_Datastore datastore)
        throws Exception
        {
        NetDB.rmi_exception(datastore);

        Boolean completed = null;
        String transaction_id = "";
        try
            {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());

            completed = false;
            Department updated_data = null;
            Hashtable ht = null;

            // A user-created object is inserted and takes the id the database assigns. The "id"
            // value comes back as text and is parsed.
            if (created_by_user())
                {
                // A blank Department represents the stored side of a new record, so no stored
                // consultants exist to delete or update.
                updated_data = new Department();
                ht = datastore.organization().insert(transaction_id, name, reg_id);
                this.id = new Integer((String)ht.get("id"));
                }
            else
                {
                // An existing record is reloaded by id within this transaction. The row is updated
                // only when this object compares unequal to the stored one. this.id must be set;
                // it is read directly without completion.
                updated_data = load(transaction_id, datastore, datastore.organization().handle(transaction_id, this.id));
                if (this.compare(updated_data)!=0)
                    datastore.organization().update(transaction_id, this.id, name, reg_id);
                }
            // Set 1 is this object's consultants and set 2 is the stored ones. Set 2 only means
            // delete, set 1 only means insert, both means update.
            Comparison_Result result = Multi_Value_Attribute.compare_for_commit(consultants, updated_data.consultants);
            Vector<Consultant> o1 = result.only_in_set1();
            Vector<Consultant> o2 = result.only_in_set2();
            Vector<Consultant> bs = result.both_sets();

            // Deletes run before inserts. Links use the current name, which may have just been
            // changed by the update above.
            for (int i=0; i<o2.size(); i++)
                datastore.organization().consultant(transaction_id, "delete", o2.get(i).id(), name);

            for (int i=0; i<o1.size(); i++)
                {
                Consultant c = o1.get(i);
                datastore.organization().consultant(transaction_id, "insert", c.id(), name, NetDB.boolean_to_integer(c.is_primary()));
                }

            // Every shared consultant is rewritten with its primary flag, whether or not that flag
            // changed.
            for (int i=0; i<bs.size(); i++)
                {
                Consultant c = bs.get(i);
                datastore.organization().consultant(transaction_id, "update", c.id(), name, NetDB.boolean_to_integer(c.is_primary()));
                }
            // After a successful commit the object is an existing, loaded record, so the next
            // commit takes the update branch.
            flag_as_system_created().flag_as_loaded();
            completed = true;
            }
        finally
            {
            if (completed!=null)
                {
                if (!completed)
                    datastore.rollback_transaction(transaction_id);
                else
                    datastore.end_transaction(transaction_id);
                }
            }
        // Returns this object. commit then deep-updates it from itself.
        return this;
        }

    /**
     * Replaces this Department with the passed Department in the database.
     * @param other The desired Department which will replace this Department
     * @return The Department that was passed.
     * @throws No_Datastore_Defined Thrown if the caller does not have a database defined
     */
    public Department supplant(Department other)
        throws Exception, No_Datastore_Defined, Insufficient_Information
        {
        // This object is not changed locally. Only the database rows are affected.
        NetDB_Datastore datastore = get_datastore();

        if (datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try
                { datastore.remote_organization().supplant(handle(), other.handle()); }
            catch (Exception e)
                { throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(), "database"), e); }
            finally
                { datastore.close_remote_connection(); }
            }
        else
            _supplant(datastore, handle(), other.handle());

        // other is returned unchanged.
        return other;
        }

    /**
     * Replaces the <em>old_name</em> department with the <em>new_name</em> department
     * @param old_name Old name value
     * @param new_name New name value
     */
    public static Boolean _supplant(NetDB_Datastore datastore, String old_name, String new_name)
        throws Exception
        {
        NetDB.rmi_exception(datastore);
        Boolean completed = null;
        String transaction_id = "";
        try
            {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());

            completed = false;
            // Both names must exist. Either lookup failing aborts the whole replacement and rolls
            // it back.
            Integer old_id = datastore.organization().verify_or_die(transaction_id, old_name);
            Integer new_id = datastore.organization().verify_or_die(transaction_id, new_name);

            datastore.organization().supplant(transaction_id, old_id, new_id);

            completed = true;
            }
        finally
            {
            if (completed!=null)
                {
                if (!completed)
                    datastore.rollback_transaction(transaction_id);
                else
                    datastore.end_transaction(transaction_id);
                }
            }
        // Whenever this line is reached the value is true, because every failure leaves by an
        // exception.
        return completed;
        }

    } // end Department
