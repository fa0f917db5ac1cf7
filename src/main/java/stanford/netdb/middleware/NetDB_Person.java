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
   * Holds only the connection opened by the latest call on this instance; each method overwrites
   * it before use.
   */
  private NetDB_Connection connection = null;

	/**
	 * A null datastore is accepted here, but every method then throws No_Datastore_Defined.
	 */
	public NetDB_Person(Datastore datastore) {
		super(datastore);
		}

	public void delete(String connection_name, Integer user_id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	    // Checked before anything is opened, so a record without a datastore fails with
	    // No_Datastore_Defined and no connection is attempted.
	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    // A new connection is opened on every call and replaces the field. Execute must come after
    // this step because it runs on that field.
    this.connection = datastore.open_direct_connection(connection_name);

		// Delete returns nothing. The caller learns the outcome only through an exception from
		// open_direct_connection or execute.
		hash = connection.execute(this.logger(), 
			(new DB_Person().delete(user_id)));

		}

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
				
		// Unwraps the nested "return_value" hash. The method returns null when execute returns
		// null or that entry is absent, so callers must handle null.
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		// The cast holds only while Result_Hash is a Hashtable. A null result passes through the
		// cast unchanged.
		return (Hashtable) result;

		}

	/**
	 * The insert and update overloads all take fields in one fixed order: modifier_netid,
	 * network_id, st_id, lookup_id, cert_name, emi_name, not_on_campus, private_address,
	 * wales_campus_address. Shorter forms drop some of the optional strings. This ten-argument
	 * form is the only one that passes every field.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus, private_address, wales_campus_address)));
		  	
		// Same unwrapping as info: the result is null unless execute returns a hash with a nested
		// "return_value" hash.
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Omits emi_name only. This form and the nine-argument form that omits wales_campus_address
	 * differ in where not_on_campus sits: seventh here, eighth there.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Eight-argument forms are told apart by the position of not_on_campus: sixth here, seventh in
	 * the cert_name form with private_address, and eighth in the emi_name form.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Seven-argument forms depend on where not_on_campus sits. In fifth place it selects
	 * private_address and wales_campus_address, in sixth place lookup_id and private_address, and
	 * in seventh place lookup_id and cert_name. A string moved across not_on_campus silently fills
	 * a different field.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, 
		  	not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * With six arguments, a String after not_on_campus is private_address and a String before it
	 * is lookup_id.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, 
		  	not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * The shortest form: only network_id, st_id and not_on_campus reach DB_Person, besides
	 * modifier_netid.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, 
		  	not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Passing bare null for several trailing arguments can match more than one overload and fail
	 * to compile. Casting each null to String or Integer picks the intended form.
	 */
	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus, String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable insert(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().insert(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * Returns the "return_value" entry as a String, or null when execute returns null. No nested
	 * hash is unwrapped here.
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
				
		// Reads "return_value" directly from the top-level hash, unlike the Hashtable-returning
		// methods.
		if (hash != null) {
		  result = this.extract_string_return(hash);
			}	

		return (String) result;

		}

	/**
	 * Update mirrors the insert overloads argument for argument, so the same positional rules
	 * about not_on_campus apply. The result is the nested "return_value" hash, or null.
	 */
	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * As with insert, the seven-argument update forms are told apart only by where not_on_campus
	 * sits among the trailing strings.
	 */
	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus, 
	                        String private_address, String wales_campus_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, 
		  	not_on_campus, private_address, wales_campus_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * A six-argument call with a String after not_on_campus updates private_address; the other
	 * six-argument form takes lookup_id before not_on_campus instead.
	 */
	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, 
		  	not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	/**
	 * The shortest update form forwards only modifier_netid, network_id, st_id and not_on_campus.
	 */
	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, 
		  	not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus, String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, not_on_campus)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus, 
	                        String private_address) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus, private_address)));
		  	
		if (hash != null) {
			if (hash.get_hash("return_value") != null) {
				hash = hash.get_hash("return_value");
				result = hash;
				}
			}	

		return (Hashtable) result;

		}

	public Hashtable update(String connection_name, Integer modifier_netid, 
	                        String network_id, String st_id, String lookup_id,  
	                        String cert_name, String emi_name, Integer not_on_campus) 
	                        throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().update(modifier_netid, network_id, st_id, lookup_id, 
		  	cert_name, emi_name, not_on_campus)));
		  	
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
	 * st_id form. A bare null matches both and will not compile without a cast.
	 */
	public Integer verify_or_die(String connection_name, Integer network_id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(network_id)));
				
		// The Integer comes from "return_value" and is null when execute returns null. This method
		// adds no check of its own on the value.
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}	

		return (Integer) result;

		}

	/**
	 * Takes st_id as a String. Passing a numeric id as a String here selects this form, not the
	 * Integer one.
	 */
	public Integer verify_or_die(String connection_name, String st_id)
					throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	    if (this.datastore == null) {
	      throw new No_Datastore_Defined("No datastore has been defined.");
	      }

    this.connection = datastore.open_direct_connection(connection_name);

		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(st_id)));
				
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}	

		return (Integer) result;

		}

	/**
	 * Sends both identifiers in one DB_Person call rather than checking each separately.
	 */
	public Integer verify_or_die(String connection_name, Integer network_id, 
	                             String st_id) 
	                             throws Exception, No_Datastore_Defined {
		Result_Hash hash = null;
		Object result = null;

	  if (this.datastore == null) {
	    throw new No_Datastore_Defined("No datastore has been defined.");
	    }

    this.connection = datastore.open_direct_connection(connection_name);
	  
		hash = connection.execute(this.logger(), 
				(new DB_Person().verify_or_die(network_id, st_id)));
		  	
		// Same extraction as the single-argument forms: an Integer from "return_value", or null.
		if (hash != null) {
			result = this.extract_integer_return(hash);
			}

		return (Integer) result;

		}
	}
