package stanford.netdb;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;

/**
 * Defines record primitives. This class is designed to be subclassed for
 * organizing records into a more easily accessible format.
 * 
 *
 * @param <T> Self type, enabling chainability to self-referencing methods
 */
public abstract class Record<T extends Record> extends NetDB<T> {
	private static final long serialVersionUID = 1L;


	/*************************************************************
	 * INITIAL METHODS
	 *************************************************************/

	/**
	 * Default constructor is made available to subclasses.
	 */
	protected Record () {
		// Subclasses chain here, then set up their own fields.
		super();
	}


	/**
	 * Default datastore constructor is made available to subclasses.
	 */
	protected Record ( NetDB_Datastore datastore ) {
		// The datastore is handed up so that later loads and lookups in the subclass use it
		// instead of the default.
		super(datastore);
	}


	/**
	 * Loads the object requested from the underlying database. This
	 * function must still be defined in the subclass. Thus, it is made
	 * protected, as it should take place inside of the class anyway.
	 * 
	 * @param transaction The transaction to load within.
	 * @param name The name of the object (if any) to load.
	 * @throws Exception Indicates that a problem occurred reading from the
	 * database.
	 * @throws Not_Implemented Indicates that the method has not been written
	 * yet.
	 * @throws No_Datastore_Defined Indicates that no datastore has been 
	 * defined.
	 * @throws Insufficient_Information Indicates that not enough data is
	 * available to load the object.
	 */
	protected abstract void load_object (String transaction, String name)
			throws Exception, Not_Implemented, No_Datastore_Defined,
			Insufficient_Information;


	/**
	 * Completes the current object by loading it by its handle.
	 *
	 * @return T The newly completed object.
	 * @throws Exception Indicates that an internal error occurred while
	 * trying to write to or read from the database.
	 * @throws Not_Implemented Indicates that the functionality in question
	 * is not permitted for the current object.
	 * @throws No_Datastore_Defined Indicates that no datastore is in scope.
	 * @throws Insufficient_Information Indicates that the current object
	 * cannot be completed because insufficient data is in place.
	 */
	protected T complete_object ()
			throws Exception, Not_Implemented, No_Datastore_Defined,
			Insufficient_Information {
		// Loading goes through handle() with an empty transaction, so a fresh transaction is used.
		// handle() must succeed first; for a Privilege that needs either a name or an id.
		load_object("", handle());
		// The unchecked cast relies on T being the subclass's own type, as the class declaration
		// requires.
		return (T)this;
	}


	/** 
	 * Commits the record to the datastore currently associated with it.
	 *
	 * @return T The newly updated record.
	 * @throws Exception Indicates that an internal error occurred while
	 * trying to write to or read from the database.
	 * @throws Not_Implemented Indicates that the functionality in question
	 * is not permitted for the current object.
	 * @throws No_Datastore_Defined Indicates that no datastore is in scope.
	 * @throws Insufficient_Information Indicates that the current object
	 * cannot be completed because insufficient data is in place.
	 */
	public T commit () 
			throws Exception, Not_Implemented, No_Datastore_Defined,
			Insufficient_Information {
		// The datastore comes from get_datastore(), and the subclass decides what committing
		// means. Privilege always throws Not_Implemented here.
		return commit(get_datastore());
	}


	/** 
	 * Commits the record to the given datastore.
	 *
	 * @param datastore A NetDB_Datastore descrbing the datastore to
	 * commit the record to.
	 * @return T The newly updated record.
	 * @throws Exception Indicates that an internal error occurred while
	 * trying to write to or read from the database.
	 * @throws Not_Implemented Indicates that the functionality in question
	 * is not permitted for the current object.
	 * @throws No_Datastore_Defined Indicates that no datastore is in scope.
	 * @throws Insufficient_Information Indicates that the current object
	 * cannot be completed because insufficient data is in place.
	 */
	public abstract T commit (NetDB_Datastore datastore) 
			throws Exception, Not_Implemented, No_Datastore_Defined,
			Insufficient_Information;


	/**
	 * Deletes the current object from the datastore currently
	 * associated with it.
	 *
	 * @throws Exception Indicates that an internal error occurred while
	 * trying to write to or read from the database.
	 * @throws No_Datastore_Defined Indicates that no datastore is in scope.
	 * @throws Insufficient_Information Indicates that no record is currently
	 * linked to the datastore, and so the current object cannot be deleted.
	 * @throws Record_Not_Found Indicates that the requested record cannot
	 * be found within the datastore.
	 */
	public void delete ()
			throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found {
		// This delegates to the subclass's datastore overload, which may refuse outright;
		// Privilege always throws Not_Implemented.
		delete (get_datastore());
	}


	/**
	 * Deletes the current object from the given datastore.
	 *
	 * @param datastore A NetDB_Datastore object describing
	 * the datastore from which the record should be deleted.
	 * @throws Exception Indicates that an internal error occurred while
	 * trying to write to or read from the database.
	 * @throws No_Datastore_Defined Indicates that no datastore is in scope.
	 * @throws Insufficient_Information Indicates that no record is currently
	 * linked to the datastore, and so the current object cannot be deleted.
	 * @throws Record_Not_Found Indicates that the requested record cannot
	 * be found within the datastore.
	 */
	public abstract void delete (NetDB_Datastore datastore)
			throws Exception, No_Datastore_Defined,
			Insufficient_Information, Record_Not_Found;


	/*************************************************************
	 * INTERNAL METHODS
	 *************************************************************/

	/**
	 * Performs a recursive update. This is for internal use only.
	 * Does nothing at this level; subclasses copy their own fields.
	 *
	 * @param datastore Datastore object representing the original
	 * datastore.
	 * @param object NetDB object to match to the current object
	 * (in the database).
	 */
	protected void perform_deep_update (NetDB_Datastore datastore,
										NetDB object)
			throws Exception {
	}


	/**
	 * This method initializes any data elements within the 
	 * current object. *** NEVER loads data from the database.
	 */
	protected void initialize_member_data () {
	}


	/**
	 * Flags an individual method as being defined. In theory, if you
	 * tell us that field is defined, you should have a value for it
	 * that is, at once, correct and not going to be changed.
	 *
	 * @param field A Field object describing the field to be flagged.
	 */
	protected void flag_field_as_defined (Field field) {
	}


	/**
	 * Resets any (n)obvious default data values to null. This is
	 * used to ensure that we don't accidentally try to commit
	 * improper data to the database.
	 */
	protected void clear_default_member_data() {
	}

}
