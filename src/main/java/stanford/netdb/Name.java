/*
 * Models a DNS-style name made of a host part and a domain, with a database id and a reservation
 * time and reserving user, as a generic base whose setters return the subtype T so calls can be
 * chained. Getters fill missing fields from the datastore on demand, and static helpers split a
 * full name at its first dot or join the two parts back. Verify, reserve and unreserve each take
 * one of two paths: over RMI through remote_name(), closing the remote connection afterwards, or
 * locally through static underscore methods that call datastore.name() inside a transaction.
 * Subclasses supply dns_type() and the datastore-taking reserve and unreserve.
 */
package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Action_Not_Permitted;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.TZ_Timestamp;

//{{{ Class: Name

/**
 * @see stanford.netdb.NetDB
 * @see stanford.netdb.NetDB_Datastore
 */

public abstract class Name<T extends Name>
	extends NetDB<T>
{
	private static final long serialVersionUID = 1L;

	//{{{ Constant: template_name

	/**
	 * The locations of the templates that will be used by the class when 
	 * converting the object to {@link String} objects.
	 */
	public static String template_name = "templates/toString/name.tmpl";

	//}}}
	//{{{ Members

	protected Integer id = null;
	protected String name = null;
	protected String domain = null;
	/**
	 * A null reserved means not reserved, and is_reserved tests nothing else; reserve sets both
	 * fields, unreserve clears both, and initialize_member_data may replace nulls with unset
	 * sentinels.
	 */
	private TZ_Timestamp reserved = null;
	private Integer reserved_by = null;

	//}}}

	//{{{ Constructors

	/**
	 * Instantiate a new object.
	 * 
	 * @see #Name(String)
	 * @see #Name(String,String)
	 * @see #Name(NetDB_Datastore)
	 * @see #Name(NetDB_Datastore,String)
	 * @see #Name(NetDB_Datastore,String,String)
	 */
		
	protected Name (){
		super();
		init();
	}

	//------------------------------------------------------------

	protected Name (String full_name){
		super();
		init (full_name);
	}

	//------------------------------------------------------------

	protected Name (String name, String domain){
		super();
		init (name, domain);
	}

	//------------------------------------------------------------

	protected Name (NetDB_Datastore datastore){
		super (datastore);
		init();
	}

	//------------------------------------------------------------

	protected Name (NetDB_Datastore datastore, String full_name){
		super (datastore);
		init (full_name);
	}

	//------------------------------------------------------------

	protected Name (NetDB_Datastore datastore, String name, String domain){
		super (datastore);
		init (name, domain);
	}

	//------------------------------------------------------------

	private void init(){
		init (null, null);
	}

	//------------------------------------------------------------

	private void init(String full_name){
		init(get_host(full_name), get_domain(full_name));
	}

	//------------------------------------------------------------

	private void init(String name, String domain){
		// Null arguments are skipped, so the field stays null; on a fresh object the setters find
		// no earlier value and so never unbind here.
		if (name != null)
			name (name);

		if (domain != null)
			domain (domain);
	}

	//}}}	

	//{{{ Access Methods

	//======================================
	// ACCESS METHODS
	//======================================

	protected Integer id () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{
		// verify_or_die runs first so that id holds the value the datastore returns for this
		// object's handle before complete() is called.
		if (complete_required(id, unset_integer, "Name.id"))
		{
			verify_or_die();
			complete();
		}
		return id;
	}

	//------------------------------------------------------------

	public String name () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{ internal_complete (name, unset_string, "Name.name"); return name; }

	//------------------------------------------------------------

	public String domain () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{ internal_complete (domain, unset_string, "Name.domain"); 
		return domain; 
	}

	//------------------------------------------------------------

	public String full_name() throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{ return generate_full_name (name(), domain()); }

	//------------------------------------------------------------

	public Boolean is_reserved() {
		if (this.reserved != null)
			return true;
		else
			return false;
	}

	//------------------------------------------------------------

	protected abstract String dns_type();

	//}}}
	
	//{{{ Modification Methods

	//======================================
	// MODIFICATION METHODS
	//======================================

	@Override
	public String handle (){
		return generate_full_name (this.name, this.domain);
	}

	//------------------------------------------------------------

	protected T id (Integer id){
		// Unlike the name and domain setters, this never unbinds.
		this.id = id;
		return (T)this;
	}

	//------------------------------------------------------------

	public T name (String name){

		// check to see if the new name is different from the current value
		//    if it is, then the object needs to be completely unbound and relinked
		//    to the database
		// if the object has not been name by definition, then this is setting the
		//    initial name (for this type of object).  don't bother unbinding it 
		//    because there's nothing to unbind.
		if ((this.name != null && !unset_string.equals (this.name)) && 
				(name == null || (name != null && !name.toLowerCase().equals (this.name))))
			unbind();

		// actually save the name
		this.name = name;
		// The value is stored as given, not lowercased; with "www" stored, passing "WWW"
		// lowercases to "www" and keeps the binding, while "mail" or null unbinds.
		return (T)this;
	}

	//------------------------------------------------------------

	public T domain (String domain){
		// The public setter always unbinds when the domain changes; only the protected overload
		// lets a subclass skip that.
		return domain (domain, true);
	}

	//------------------------------------------------------------

	protected T domain (String domain, Boolean unbind_on_change){
		// check to see if the new domain is different from the current value
		//    if it is, then the object needs to be completely unbound and relinked
		//    to the database
		// if the object has not been domain by definition, then this is setting the
		//    initial domain (for this type of object).  don't bother unbinding it 
		//    because there's nothing to unbind.
		if (unbind_on_change &&
			(this.domain != null && !unset_string.equals (this.domain)) && 
			(domain == null || (domain != null && !domain.toLowerCase().equals (this.domain))))
			unbind();

		// actually save the domain
		this.domain = domain;
		return (T)this;
	}

	//------------------------------------------------------------

	public T full_name (String name, String domain){
		// Each setter judges its own change, so changing only the domain still unbinds once.
		name (name);
		domain (domain);
		return (T)this;
	}

	//------------------------------------------------------------

	public T full_name (String full_name){
		name (get_host (full_name));
		domain (get_domain (full_name));
		return (T)this;
	}

	//------------------------------------------------------------

	public T unlink (){
		// id is reset so a database id from the old binding is not kept after unlinking.
		super.unlink();
		this.id = null;
		return (T)this;
	}

	//------------------------------------------------------------

	protected void perform_deep_update (
			NetDB_Datastore datastore, NetDB db
		) throws Exception { 

		// db must be a Name, or the cast throws ClassCastException; all five fields are copied
		// from it.
		this.id = ((Name)db).id;
		this.name = ((Name)db).name;
		this.domain = ((Name)db).domain;
		this.reserved = ((Name)db).reserved;
		this.reserved_by = ((Name)db).reserved_by;
	}

	//}}}

	//{{{ NetDB Implementation


	public String single_value_attributes ()
	{
		// String concatenation turns a null field into the text "null" here.
		return this.name + " " + this.domain;
	}

	//------------------------------------------------------------

	protected void initialize_member_data ()
	{
		// Nulls become unset sentinels; flag_field_as_defined undoes this for one field and
		// clear_default_member_data for all of them.
		if (this.id == null)
			this.id = unset_integer;
			
		if (this.name == null)
			this.name = unset_string;
			
		if (this.domain == null)
			this.domain = unset_string;

		if (this.reserved == null)
			this.reserved = unset_tz_timestamp;

		if (this.reserved_by == null)
			this.reserved_by = unset_integer;
	}

	//------------------------------------------------------------

	protected void flag_field_as_defined (Field field)
	{
		if (field == Field.NAME)
		{
			if (unset_string.equals (this.name))
				this.name = null;
		}
		else if (field == Field.DOMAIN)
		{
			if (unset_string.equals (this.domain))
				this.domain = null;
		}
		else if (field == Field.RESERVED)
		{
			// The timestamp and integer sentinels are tested by reference, so only the sentinel
			// objects themselves count as unset, while strings are compared with equals.
			if (this.reserved == unset_tz_timestamp)
				this.reserved = null;
		}
		else if (field == Field.RESERVED_BY)
		{
			if (this.reserved_by == unset_integer)
				this.reserved_by = null;
		}
	}

	//------------------------------------------------------------

	protected void clear_default_member_data ()
	{
		// id has no Field case in flag_field_as_defined, so this is where its sentinel is turned
		// back into null.
		if (this.id == unset_integer)
			this.id = null;

		if (unset_string.equals (this.name))
			this.name = null;

		if (unset_string.equals (this.domain))
			this.domain = null;

		if (this.reserved == unset_tz_timestamp)
			this.reserved = null;

		if (this.reserved_by == unset_integer)
			this.reserved_by = null;
	}

	//}}}

	//{{{ Static Methods

	//======================================
	// STATIC METHODS
	//======================================

	public static String generate_full_name (String name, String domain){
		if (name == null && domain == null)
			return "";

		String trimmed_name = "";
		String trimmed_domain = "";

		if (name != null)
			trimmed_name = name.trim();

		if (domain != null)
			trimmed_domain = domain.trim();

		if (trimmed_name.equals("") && trimmed_domain.equals(""))
			return "";

		String full = (trimmed_name + "." + trimmed_domain).replaceAll("\\.+$", "");

		// A result made only of dots becomes a lone dot: (".", "") joins to "..", which strips to
		// "" and so returns ".".
		if (full.equals(""))
			return ".";
		else
			return full;
	}

	//------------------------------------------------------------

	protected static String get_host (String full_name){
		int index = full_name.indexOf(".");

		// index <= 0 covers both no dot (-1) and a leading dot (0), so ".example.com" is all host
		// and get_domain returns null for it.
		if (index <= 0)
			return full_name;
		else
			return full_name.substring (0, index);
	}

	//------------------------------------------------------------

	protected static String get_domain (String full_name){
		int index = full_name.indexOf(".");

		if (index <= 0)
			return null;
		else
			return full_name.substring (index + 1);
	}

	//}}}

	//{{{ toString ()

	public String toString (
			FORMAT format, Boolean xml_tags
		) throws Exception {

		return NetDB.toString (
				format, Name.template_name, "name", this, xml_tags
		);
	}

	//}}}

	//{{{ extract ()

	protected Name extract (Hashtable hash){
		// Each key is removed after it is read, so unhandled_keys sees only the leftovers; a
		// missing key passes null to its setter, which unbinds when a value was set.
		if (hash == null)
			return this;

		name ((String)hash.get ("name"));
		hash.remove ("name");

		domain ((String)hash.get ("domain"));
		hash.remove ("domain");

		unhandled_keys (hash, "Name.extract");

		return this;
	}

	//}}}

	//{{{ Datastore Methods

	protected void verify_or_die ()throws 
		Exception, No_Datastore_Defined, Insufficient_Information {

		// handle() uses the raw fields, so verification never triggers lazy completion.
		id = verify_or_die (handle());
	}


	//------------------------------------------------------------

	protected Integer verify_or_die (
			String handle
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		return verify_or_die (handle, dns_type());
	}

	//------------------------------------------------------------

	protected Integer verify_or_die (
			String handle, String dns_type
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		 // The datastore field is filled from get_datastore only when empty, and defined_or_die
		 // then checks the result.
		 if (datastore == null)
			datastore = get_datastore();

		 NetDB_Datastore.defined_or_die (datastore);

		 Integer id = null;

		 if (datastore.connection_type() == Datastore.TYPE.RMI)
		 {
		 	try
		 	{
				// The remote exception is cleaned and rethrown with the original as cause, and the
				// remote connection is closed in finally on both success and failure.
				id = datastore.remote_name().verify_or_die (
						handle, dns_type);
		 	}
			catch (Exception e){ 
				throw new Exception (
						Exception_Formatter.clean_remote_exception (e, datastore.logger(), "database"), e
					);
			}
			finally{ datastore.close_remote_connection(); }
		 }
		 else{
		 	// An empty transaction makes the static method open, and later roll back, its own
		 	// transaction.
		 	id = _verify_or_die ("", datastore, handle, dns_type);
		 }

		return id;
	}

	//------------------------------------------------------------

	public Integer _verify_or_die (
			String transaction, NetDB_Datastore datastore
		) throws Exception {

		// Unlike the instance overloads above, this skips the RMI branch and requires a local
		// datastore.
		this.id = _verify_or_die (transaction, datastore, handle(), dns_type());
		return this.id;
	}

	//------------------------------------------------------------

	public static Integer _verify_or_die (
			String transaction, NetDB_Datastore datastore,
			String full_name, String dns_type
		) throws Exception {

		rmi_exception (datastore);

		Boolean has_transaction = false;

		try
		{
			// start the transaction if a transaction id was not included
			if (transaction == null || transaction.equals (""))
			{
				// A transaction opened here is rolled back in finally even on success; a
				// transaction supplied by the caller is neither ended nor rolled back.
				transaction = datastore.start_transaction (current_method_name());
				has_transaction = true;
			}

			return datastore.name().verify_or_die (
					transaction, full_name, dns_type, true
				);
		}
		finally
		{
			//--------------------------------------------------------
			if (has_transaction)
				datastore.rollback_transaction (transaction);
		}
	}

	//}}}

	//{{{ Reservation Interface

	// RESERVATION METHODS

	@Override
	protected T complete_object () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{
		// Returns this without loading anything, so reservation code needs no completion step.
		return (T)this;
	}

	//------------------------------------------------------------

	public T reserve () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{
		return reserve (get_datastore());
	}

	//------------------------------------------------------------

	public abstract T reserve (NetDB_Datastore datastore) throws 
		Exception, No_Datastore_Defined, Insufficient_Information;

	//------------------------------------------------------------

	protected T reserve (
			String transaction, NetDB_Datastore datastore, String dns_type
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		// bind comes before the checks, so the object is bound to datastore even when name or
		// domain is missing and the method throws.
		bind (datastore);

		if (this.name == null)
			throw Insufficient_Information.missing_information("name");
		else if (this.domain == null)
			throw Insufficient_Information.missing_information("domain");

		Hashtable result = null;

		if (datastore.connection_type() == Datastore.TYPE.RMI)
		{
			try
			{
				result = datastore.remote_name().reserve (
						this.name, this.domain, dns_type);
			}
			catch (Exception e){ 
				throw new Exception (
						Exception_Formatter.clean_remote_exception 
							(e, this.logger(), "database"), e
					);
			}
			finally{ datastore.close_remote_connection(); }
		}
		else{
			result = _reserve (
					transaction, datastore, this.name, this.domain, dns_type
				);
		}

		// The id arrives as a string; a missing id leaves the current id in place, and a
		// non-numeric one throws NumberFormatException.
		String id_string = (String)result.get ("id");

		if (id_string != null)
			this.id (Integer.parseInt (id_string));

		// A missing reserved entry clears the field, so is_reserved then reports false.
		Timestamp reserved = (Timestamp)result.get ("reserved");
			
		if (reserved != null)
			this.reserved = new TZ_Timestamp (reserved);
		else
			this.reserved = null;

		// reserved_by is the operating user's id, not a value from the result; an RMI client has
		// no operating user of its own.
		if (datastore.operating_user() != null)
			this.reserved_by = datastore.operating_user().id();
		return (T)this;
	}

	//------------------------------------------------------------

	public static Hashtable _reserve (
			String transaction, NetDB_Datastore datastore,
			String name, String domain, 
			String dns_type
		) throws Exception {

		rmi_exception (datastore);

		// succeeded has three states: null means start_transaction failed and nothing is undone,
		// false means the datastore call threw, and true means it returned.
		Boolean succeeded = null;
		Boolean has_transaction = false;

		try
		{
			//--------------------------------------------------------
			// start the transaction if a transaction id was not included

			if (transaction == null || transaction.equals (""))
			{
				transaction = datastore.start_transaction (current_method_name());
				has_transaction = true;
			}

			//--------------------------------------------------------
			// Do the actual work here

			succeeded = false;
			Hashtable hash = datastore.name().reserve (
					transaction, name, domain, dns_type);
			succeeded = true;

			return hash;
		}
		finally
		{
			//--------------------------------------------------------
			if (succeeded != null)
			{
				// On failure the transaction is rolled back even when the caller supplied it, but
				// on success only a transaction opened here is ended.
				if (!succeeded)
					datastore.rollback_transaction (transaction);
				else
				{
					if (has_transaction)
						datastore.end_transaction (transaction);
				}
			}
		}
	}
	
	//------------------------------------------------------------
	
	public T unreserve () throws 
		Exception, No_Datastore_Defined, Insufficient_Information
	{
		return unreserve (get_datastore());
	}

	//------------------------------------------------------------

	public abstract T unreserve (NetDB_Datastore datastore) throws 
		Exception, No_Datastore_Defined, Insufficient_Information;

	//------------------------------------------------------------

	protected T unreserve (
			NetDB_Datastore datastore, String dns_type
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information { 

		// Unlike reserve, this does not bind to datastore, and the reservation fields are cleared
		// only after either path returns without throwing.
		NetDB_Datastore.defined_or_die (datastore);

		if (datastore.connection_type() == Datastore.TYPE.RMI)
		{
			try
			{
				datastore.remote_name().cancel (
						this.id, this.name, this.domain, dns_type);
			}
			catch (Exception e){ 
				throw new Exception (
						Exception_Formatter.clean_remote_exception 
							(e, this.logger(), "database"), e
					);
			}
			finally{ datastore.close_remote_connection(); }
		}
		else{
			_unreserve (
					datastore, this.id, this.name, this.domain, dns_type
				);
		}

		this.reserved = null;
		this.reserved_by = null;
		return (T)this;
	}

	//------------------------------------------------------------

	public static void _unreserve (
			NetDB_Datastore datastore, 
			Integer id, String name, String domain,
			String dns_type
		) throws Exception {
		
		rmi_exception (datastore);

		Boolean succeeded = null;
		// This method always opens its own transaction, ending it on success and rolling it back
		// on any failure after it starts.
		String transaction_id = "";
		
		try
		{
			//--------------------------------------------------------
			// start the transaction

			transaction_id = datastore.start_transaction (
					current_method_name()
				);

			//--------------------------------------------------------
			
			succeeded = false;

			//--------------------------------------------------------
			// Do the actual work here

			if (id != null && id != unset_integer)
			{
				datastore.name().cancel (
						transaction_id, id, dns_type);
			}
			else if (name != null && domain != null)
			{
				datastore.name().cancel (
						transaction_id, generate_full_name (name, domain), dns_type
					);
			}
			else
			{
				// Thrown while succeeded is false, so the transaction is rolled back.
				throw new Insufficient_Information 
					("There isn't any data in the Name.");
			}

			//--------------------------------------------------------

			succeeded = true;
		}
		finally
		{
			//--------------------------------------------------------
			if (succeeded != null)
			{
				if (!succeeded)
					datastore.rollback_transaction (transaction_id);
				else
				{
					datastore.end_transaction (transaction_id);
				}
			}
		}
	}

	//}}}

	//{{{ Domain Commit Methods

	protected T accept (
			String transaction, NetDB_Datastore datastore,
			Record_Type type, Integer owner, Timestamp lock
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		rmi_exception (datastore);
		bind (datastore);

		// Only user-created objects are sent; the caller's transaction is passed to
		// _verify_or_die, so the new id is read in the same transaction without rolling it back.
		if (this.created_by_user())
		{
			datastore.name().accept (
					transaction, full_name(), type.toString(), owner, lock
				);
			this.id = Name._verify_or_die (
					transaction, datastore, full_name(), dns_type()
				);
		}

		return (T)this;
	}

	//------------------------------------------------------------

	protected T accept (
			String transaction, NetDB_Datastore datastore,
			Record_Type type, String ip, Timestamp lock
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		rmi_exception (datastore);
		bind (datastore);

		// Same flow as the owner overload, but the accepted record carries an IP address instead
		// of an owner.
		if (this.created_by_user())
		{
			datastore.name().accept (
					transaction, full_name(), type.toString(), ip, lock
				);
			this.id = Name._verify_or_die (
					transaction, datastore, full_name(), dns_type()
				);
		}

		return (T)this;
	}

	//------------------------------------------------------------

	/**
	 * Delete the {@link Name} from the database.
	 */

	protected T delete (
			String transaction, Timestamp lock
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information, 
				Action_Not_Permitted {

		/*******************************************************************
		* NetDB_Datastore checks
		*******************************************************************/

		NetDB_Datastore datastore = this.get_datastore();
		NetDB_Datastore.defined_or_die (datastore);
		
		// The MX check comes before any datastore work, so nothing is deleted for an MX.
		if (this instanceof MX)
			throw new Action_Not_Permitted (
					"Name.delete (...) is unable to delete an MX.  " +
					"Call MX.delete (...) instead."
				);

		/********************************************************************/

		if (!this.created_by_user())
		{
			// Only stored objects are deleted; the object is then flagged as modified and
			// user-created, so a later commit, which acts only on user-created objects, calls
			// accept again.
			datastore.name().delete (
					transaction, lock, full_name(), dns_type()
				);
			flag_as_modified().flag_as_user_created();
		}

		return (T)this;
	}

	//------------------------------------------------------------


	protected void commit (
			String transaction, NetDB_Datastore datastore, T stored, 
			Integer owner, Timestamp lock, Record_Type type
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		// After accept sets id, the stored full name is read back and split at its first dot,
		// which may unbind if the stored spelling differs from the current fields.
		if (this.created_by_user())
		{
			accept (transaction, datastore, type, owner, lock);
			this.full_name (
					datastore.name().fullname (transaction, this.id)
				);
		}
	}

	//------------------------------------------------------------

	protected void commit (
			String transaction, NetDB_Datastore datastore, T stored, 
			String ip, Timestamp lock, Record_Type type
		) throws 
			Exception, No_Datastore_Defined, Insufficient_Information {

		// Same sequence as the owner overload, with the IP address passed through to accept.
		if (this.created_by_user())
		{
			accept (transaction, datastore, type, ip, lock);
			this.full_name (
					datastore.name().fullname (transaction, this.id)
				);
		}
	}

	//}}}
}

//}}}
