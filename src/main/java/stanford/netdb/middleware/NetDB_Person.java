/*
 * Gives Java callers person-record operations backed by the datastore: each public method checks
 * that a datastore is set, opens a connection by the given name, has a fresh DB_Person build the
 * statement for that operation, runs it through the connection's execute with this object's
 * logger, and converts the Result_Hash it gets back. Info, insert and update return the hash
 * nested under "return_value". Name and verify_or_die return the string or integer stored there,
 * through the inherited extract helpers, and delete returns nothing. The connection field is the
 * only state the operations write, and each one replaces it before use. A datastore must be
 * supplied, through the constructor or the inherited setter, before any operation is called.
 */
package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;

/**
 * 
 * This class is the middleware between Java and the NetDB stored procedure
 * invocations.
 *
 */
public class NetDB_Person extends NetDB_Record {

  /**
   * Every public method here follows one sequence: check datastore, open a connection for
   * connection_name, run one fresh DB_Person statement, then unwrap the entry "return_value" from
   * the result.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Reassigned at the start of every operation and read only later in that same call, so between
   * calls it just holds whichever connection the most recent operation opened.
   */
  private NetDB_Connection connection = null;

	/**
	 * Stores the datastore through the inherited datastore(Datastore) setter; null is accepted
	 * here and is only rejected, with No_Datastore_Defined, once an operation is called.
	 */
	public NetDB_Person(Datastore datastore) {
		super(datastore);
		}

	/**
	 * Sends the delete statement DB_Person builds for id and returns nothing, so a caller learns
	 * of a failure only through an exception from opening the connection or from execute.
	 */
	public void delete(String connection_name, Integer id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;

	    // The check comes before the connection is opened because open_direct_connection is called
	    // on datastore itself; without it a missing datastore would surface as a
	    // NullPointerException rather than the named exception callers declare.
	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    // connection_name is passed through unchanged; which connection it selects is decided inside
    // Datastore.
    this.connection = datastore.open_direct_connection(connection_name);

		// A new DB_Person is built for this one statement and dropped after execute, so no
		// statement state carries over from one call to the next.
		hash = connection.execute(this.logger(), 
			(new DB_Person().delete(id)));

		}

	/**
	 * Looks up one person by person_id and returns the hash nested under "return_value", or null
	 * when execute returns null or get_hash("return_value") yields null.
	 */
	public Hashtable info(String connection_name, Integer person_id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().info(person_id)));
				
		// Both levels are checked so that a null result, or a result without the nested hash,
		// leaves result at null instead of throwing; for example, a result whose "return_value"
		// lookup yields null makes info return null.
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		// The cast needs the nested Result_Hash to be a Hashtable at run time, otherwise it throws
		// ClassCastException; a null result simply casts to null.
		return (Hashtable) result;

		}

	/**
	 * The insert and update overloads all take fields in one fixed order: user_id (id in update),
	 * netid, reg_id, directory_id, name, last_name, active, phone,
	 * email. Shorter forms drop some of the optional strings. This ten-argument
	 * form is the only one that passes every field.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// Example: insert(conn, 7, "jdoe", "R1", "D1", "Jane", "Doe", 1, "555", "mail") reaches
		// DB_Person().insert with the nine values after connection_name, unchanged and in the same
		// order.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		// Arguments are forwarded by position, so the string order here must match DB_Person's
		// insert parameters exactly; same-typed strings given out of order would still compile.
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, last_name, active, phone, email)));
		  	
		// The caller receives the inner hash, not the Result_Hash execute returned, and gets null
		// when either level is missing.
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Omits last_name only. This form and the nine-argument form that omits email
	 * differ in where active sits: seventh here, eighth there.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// This form forwards no last_name value to DB_Person; a caller who needs to set a last
		// name must use a form that takes one.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		// Because last_name is left out, active is sixth in this DB_Person call rather than
		// seventh as in the ten-argument call.
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Eight-argument forms are told apart by the position of active: sixth here, seventh in
	 * the name form with phone, and eighth in the last_name form.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// Drops name and last_name; directory_id, active, phone and email follow reg_id in the
		// DB_Person call in the order received.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Seven-argument forms depend on where active sits. In fifth place it selects
	 * phone and email, in sixth place directory_id and phone, and
	 * in seventh place directory_id and name. A string moved across active silently fills
	 * a different field.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// Forwards no directory_id, name or last_name; example: insert(conn, 7, "jdoe", "R1", 1,
		// "555", "mail") picks this form because its fifth argument is an Integer.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, 
		  	active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * With six arguments, a String after active is phone and a String before it
	 * is directory_id.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		// Example: insert(conn, 7, "jdoe", "R1", 1, "555") resolves here and forwards (7, "jdoe",
		// "R1", 1, "555"); if both trailing arguments are null literals, this form and the
		// directory_id form both match and the call does not compile without a cast.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, 
		  	active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * The shortest form: only netid, reg_id and active reach DB_Person, besides
	 * user_id.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		// No other five-argument insert exists, so any call with a single Integer after reg_id
		// lands here.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, 
		  	active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Takes directory_id before active and phone after it, forwarding no name, last_name or email.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active, String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Forwards user_id, netid, reg_id, directory_id and active only; of the two six-argument forms
	 * this is the one whose fifth argument is a String.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Forwards name and phone along with directory_id and active, but no last_name or email.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Example: insert(conn, 7, "jdoe", "R1", "D1", "Jane", 1) lands here because active is last,
	 * and no phone or email reaches DB_Person.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * The other nine-argument form has email instead of last_name; the two are told apart by the
	 * types in the seventh and eighth positions, String then Integer here and Integer then String
	 * there.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, last_name, active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Forwards every name field with active last, and no phone or email.
	 */
	public Hashtable insert(String connection_name, Integer user_id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(user_id, netid, reg_id, directory_id, 
		  	name, last_name, active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Returns the plain string that the inherited extract_string_return reads from the
	 * "return_value" entry with get_string, rather than a nested hash as info does; null when
	 * execute returns null.
	 */
	public String name(String connection_name, Integer person_id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().name(person_id)));
				
		if (hash != null) {
		  result = this.extract_string_return(hash);
			}	

		// The cast only restates the type extract_string_return already returns.
		return (String) result;

		}

	/**
	 * Update mirrors the insert overloads argument for argument, so the same positional rules
	 * about active apply. The result is the nested "return_value" hash, or null.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// id takes the place user_id has in insert and is forwarded first to DB_Person().update,
		// followed by the remaining fields in the order received.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, last_name, active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// No last_name value reaches DB_Person().update from this form.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// Forwards directory_id, active, phone and email after reg_id, with no name fields.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * As with insert, the seven-argument update forms are told apart only by where active
	 * sits among the trailing strings.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, Integer active, 
	                        String phone, String email) 
	                        throws Exception, No_Datastore_Defined {
		// Example: update(conn, 12, "jdoe", "R1", 0, "555", "mail") resolves here and forwards
		// (12, "jdoe", "R1", 0, "555", "mail").
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, 
		  	active, phone, email)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * A six-argument call with a String after active updates phone; the other
	 * six-argument form takes directory_id before active instead.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		// If both trailing arguments are null literals, the call matches this form and the
		// directory_id form alike and needs a cast to compile.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, 
		  	active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * The shortest update form forwards only id, netid, reg_id and active.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		// No other five-argument update exists, so an Integer right after reg_id with nothing
		// following selects this form.
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, 
		  	active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Sends directory_id, active and phone; no name, last_name or email is forwarded.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active, String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Sends directory_id and active only, after reg_id.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Sends name and phone alongside directory_id and active, leaving out last_name and email.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Example: update(conn, 12, "jdoe", "R1", "D1", "Jane", 1) lands here since active comes last,
	 * forwarding (12, "jdoe", "R1", "D1", "Jane", 1).
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Has last_name but no email; the nine-argument update without last_name takes active one
	 * place earlier.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active, 
	                        String phone) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, last_name, active, phone)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Sends every name field and active, with no phone or email.
	 */
	public Hashtable update(String connection_name, Integer id, 
	                        String netid, String reg_id, String directory_id,  
	                        String name, String last_name, Integer active) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(id, netid, reg_id, directory_id, 
		  	name, last_name, active)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Single-argument checks are split by type: an Integer goes to this form and a String to the
	 * netid form. A bare null matches both and will not compile without a cast.
	 */
	public Integer verify_or_die(String connection_name, Integer id)
					throws Exception, No_Datastore_Defined {
		// The Integer comes from the inherited extract_integer_return, which reads the
		// "return_value" entry with get_integer; null is returned when execute returns null.
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(id)));
				
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}	

		return (Integer) result;

		}

	/**
	 * Takes netid as a String. Passing a numeric id as a String here selects this form, not the
	 * Integer one.
	 */
	public Integer verify_or_die(String connection_name, String netid)
					throws Exception, No_Datastore_Defined {
		// Converts the result the same way as the id form; only the DB_Person statement differs,
		// being built from netid.
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(netid)));
				
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}	

		return (Integer) result;

		}

	/**
	 * Passes both id and netid to one DB_Person statement; how they are combined is decided there,
	 * and the integer under "return_value" is returned as in the single-argument forms.
	 */
	public Integer verify_or_die(String connection_name, Integer id, 
	                             String netid) 
	                             throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(id, netid)));
		  	
		// As in the other verify_or_die forms, a null result from execute makes this return null
		// rather than throw.
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}

		return (Integer) result;

		}
	}
