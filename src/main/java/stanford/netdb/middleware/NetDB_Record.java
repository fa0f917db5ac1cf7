package stanford.netdb.middleware;

import java.sql.Timestamp;

import stanford.netdb.logging.NetDB_Logger;

/**
 *
 * This class is the base record middleware between Java and the NetDB
 * stored procedure invocations.
 *
 */
public abstract class NetDB_Record extends NetDB_Logger  {

  private static final long serialVersionUID = 1L;

  /*
  ** Members
  */

	protected Datastore datastore;
	
	/**
	 * Leaves datastore null. Subclasses that check it, as NetDB_Person does, throw
	 * No_Datastore_Defined until datastore(Datastore) is called.
	 */
	protected NetDB_Record() {
	    }

	public NetDB_Record(Datastore datastore) {
	    this.datastore(datastore);
	    }

	// =========================================================================
  // Description: Access record datastore parameter.
  //
  //              Parameter:  None.
  //
  //              Returns:    • datastore current value.
	// =========================================================================
	public Datastore datastore() {
		return datastore;
		}

	// =========================================================================
  // Description: Set record datastore parameter.
  //
  //              Parameter:  datastore new value.
  //
  //              Returns:    • datastore new value.
	// =========================================================================
	public Datastore datastore(Datastore datastore) {
	  // Accepts null and returns the value just set, so the call can be used inside an expression.
	  this.datastore = datastore;
		return datastore;
		}

	// =========================================================================
  // Description: Returns boolean result from JDBC computation.
  //
  //              Parameter:  • Result_Hash hash.
  //
  //              Returns:    • true successful
  //              Returns:    • false otherwise
	// =========================================================================
	public Boolean extract_boolean_return(Result_Hash hash) {
		Boolean result;
		
		result = false;

		// The value is read through toString and parsed as an Integer, and only a positive value
		// gives true. For example, 1 gives true, while 0 or -2 give false. A non-numeric string
		// throws NumberFormatException, and if get yields null, toString throws
		// NullPointerException.
		if ((new Integer(hash.get("return_value").toString())).compareTo(new Integer(0)) > 0) result = true;
	  
		return result;
		  	
	  }

	// =========================================================================
  // Description: Returns timestamp primitive from JDBC.
  //
  //              Parameter:  • Result_Hash hash.
  //
  //              Returns:    • timestamp result;
	// =========================================================================
	public Timestamp extract_timestamp_return(Result_Hash hash) {
		// All extract methods read the single "return_value" entry of the result hash.
		return hash.get_timestamp("return_value");		  
	  }

	// =========================================================================
  // Description: Returns string primitive from JDBC.
  //
  //              Parameter:  • Result_Hash hash.
  //
  //              Returns:    • string result;
	// =========================================================================
	public String extract_string_return(Result_Hash hash) {
		return hash.get_string("return_value");
	  }

	// =========================================================================
  // Description: Returns integer primitive from JDBC.
  //
  //              Parameter:  • Result_Hash hash.
  //
  //              Returns:    • integer result;
	// =========================================================================
	public Integer extract_integer_return(Result_Hash hash) {
		return hash.get_integer("return_value");
	  }


}
