package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

import stanford.netdb.directory.Directory_Record;
import stanford.netdb.exceptions.Exception_Formatter;

/**
 * A lightweight container class for the values stored in the directory database 
 * and returned by a call to NetDB_Datastore.directory().lookup_by_* */
public final class Directory_Person extends Person
    {
    public static String template_name = "templates/toString/person.tmpl";
    private static final long serialVersionUID = 1L;
    /**
     * The key kinds accepted by lookup.
     */
    public enum SEARCH_TYPE { NETID, REGID }

    protected String department = null;

    /**
     * Private: instances come only from search and lookup. They are flagged as loaded, existing
     * records built from directory data.
     */
    private Directory_Person(NetDB_Datastore ds, Directory_Record theRecord)
        {
        super(ds);
        super.init(
            theRecord.reg_id(),
            theRecord.directory_id(),
            theRecord.name(),
            theRecord.last_name(),
            theRecord.phone(),
            theRecord.email(),
            theRecord.net_id(),
            theRecord.active());
        // The department name is held as plain text on this class.
        department(theRecord.department());
        this.flag_as_system_created().flag_as_loaded();
        }

    public String department() 			{ return department; }
    protected Directory_Person department(String department) 
        { this.department = department; return this; }

    /** 
     * Search the directory for records matching the name query.
     * Return a collection of matching Directory_Person records
     * @param query 	the searchable name
     * @exception 		Exception 	Network or any other exception
     * @return 			the matching Directory_Person collection
     */
    public static java.util.Collection<Directory_Person> search(String query)
        throws Exception
        { return search(default_datastore(), query); }

    /**
     * This is the heart of the <i>search</i> method...
     */
    public static java.util.Collection<Directory_Person> search(NetDB_Datastore ds, String query)
        throws Exception
        {
        NetDB_Datastore.defined_or_die(ds);
        Vector<Directory_Person> theReturn = new Vector<Directory_Person>();
        // Failures are not rethrown. The caller gets whatever records were built before the error,
        // possibly none.
        try
            {
            Vector theRecords = ds.directory().lookup_by_name(query);
            for (int i=0; i<theRecords.size(); i++)
                theReturn.add(new Directory_Person(ds, (Directory_Record)theRecords.get(i)));
            }
        catch (Exception e)
            { Exception_Formatter.clean_remote_exception(e, ds.logger(), "directory"); }
        return theReturn;
        }

    /**
     * Perform an exact-match lookup in the directory
     * by one of the predefined SEARCH_TYPE
     * @param st 		NETID or REGID
     * @param key 		the search key
     * @exception 		Exception 	Network or any other exception
     * @return 			a Directory_Person record that exactly matches the key otherwise NULL
     */
    public static Directory_Person lookup(SEARCH_TYPE st, String key)
        throws Exception
        { return lookup(default_datastore(), st, key); }

    /**
     * This is the heart of the <i>lookup</i> method...
     */
    public static Directory_Person lookup(NetDB_Datastore ds, SEARCH_TYPE st, String key)
        throws Exception
        {
        NetDB_Datastore.defined_or_die(ds);
        Vector records = null;
        try
            {
            // Any other search type leaves records null, so lookup returns null.
            if (st == SEARCH_TYPE.NETID)
                records = ds.directory().lookup_by_UID(key);
            else if (st == SEARCH_TYPE.REGID)
                records = ds.directory().lookup_by_key(key);
            }
        catch (Exception e)
            { Exception_Formatter.clean_remote_exception(e, ds.logger(), "directory"); }
        // Returns null unless exactly one record matches. A failed lookup, no match or several
        // matches all give null, and no candidate is chosen among several.
        if ((records==null) || (records.size()!=1))
            return null;
        else
            return new Directory_Person(ds, (Directory_Record)records.get(0));
        }
    };
