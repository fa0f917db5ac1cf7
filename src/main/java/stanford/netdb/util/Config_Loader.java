package stanford.netdb.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Config_Loader {
  /**
   * All methods of this class are static.
   */
  protected Config_Loader () {
  }

  /**
   * Load a configuration file for use when running the application with the
   * given configuration parameters, without overwriting existing properties.
   *
   * @param configuration The absolute path to the configuration file to be loaded.
   */
  public static void read_file (String configuration)
    throws Exception {
    read_file (configuration, false);
  }

  /**
   * Load a given configuration file into the system properties
   * for the VM.
   * <p>
   * This is the backbone method for loading information from
   * a configuration file.  Unless overwrite is set, any
   * duplicate keys from loaded information will not replace
   * what is already loaded into the system properties.
   *
   * @param configuration The absolute path to the configuration file to be loaded.
   * @param overwrite Whether or not to overwrite any existing properties found in the given configuration/
   */
  public static void read_file (String configuration, Boolean overwrite)
    throws Exception {
    Properties config = new Properties ();
    FileInputStream input = new FileInputStream (configuration);
    try {
      config.load (input);
    } finally {
      input.close ();
    }

    /*
     * Once the properties have been loaded, then check each key
     * against the existing system to make sure we aren't going
     * to clobber what has already been loaded.
     */
    Enumeration properties = config.propertyNames ();

    while (properties.hasMoreElements ()) {
      String key = (String) properties.nextElement ();

      if (overwrite || (! overwrite && (System.getProperty (key) == null))) {
        System.setProperty (key, config.getProperty (key));
      }
    }
  }

  /**
   * Load all files in a folder that conform to the known file extension
   * for a given configuration file.
   * <p>
   * Nothing is loaded if the given path is not a directory.  A file
   * is loaded as a configuration file when its name ends with the
   * suffix given by the "config.suffix" property (".config" by default).
   *
   * @param directory The absolute path to the configuration directory to be loaded.
   * @param overwrite Whether or not to overwrite any existing properties found in the given configuration/
   */
  public static void read_directory (String directory, Boolean overwrite)
    throws Exception {
    read_directory (new File (directory), overwrite);
  }

  private static void read_directory (File test_file, Boolean overwrite)
    throws Exception {
    /* If this isn't a directory, then just let go */
    if (! test_file.isDirectory ()) {
      return;
    }

    /* We know it's a directory now, so chop off the lists */
    File contents[] = test_file.listFiles ();
    int index = 0;

    /* Run through the index of files to see what is in there */
    for (index=0; index < contents.length; index++) {
      test_file = contents [index];

      /* Check to see if this file can be loaded */
      if (test_file.getName ().endsWith (System.getProperty ("config.suffix", ".config"))) {
        read_file (test_file.getAbsolutePath (), overwrite);
      }
    }
  }

  /**
   * Simple method to load all of the configuration files for the system
   * to allow for easy multiple configurations back to back from one
   * exectution.  It's mainly a shortcut command.
   */
  public static void load_all (Boolean overwrite)
    throws Exception {
    /* We'll make multiple calls in a set order to allow the use of multiple configuration files to extend the original one */
    load_config ("config", overwrite);
    load_config ("config.1", overwrite);
    load_config ("config.2", overwrite);
    load_config ("config.3", overwrite);
    load_config ("config.4", overwrite);
    load_config ("config.5", overwrite);
    load_config ("config.6", overwrite);
    load_config ("config.7", overwrite);
    load_config ("config.8", overwrite);
    load_config ("config.9", overwrite);

    /* Double check to make sure that everything we need has been loaded */
    check_loaded_configs ();
  }

  /**
   * Loads a given configuration file based on whether it was specified
   * on the command line call as a VM property or not.
   *
   * @param property_name The name of the propery from the command line we are to check.
   */
  private static void load_config (String property_name)
    throws Exception {
    load_config (property_name, false);
  }

  private static void load_config (String property_name, Boolean overwrite)
    throws Exception {
    /* Check to see if the system property has been defined */
    String property = System.getProperty (property_name);

    if (property == null) {
      return;

    } else {
      File check_dir = new File (property);

      /* The given resources is a directory, so iterate through it's contents and scan as appropiate */
      if (check_dir.isDirectory ()) {
        read_directory (check_dir, overwrite);

        /* Otherwise load it as a single configuration file */
      } else {
        read_file (check_dir.getAbsolutePath (), overwrite);
      }
    }
  }

  /**
   * Looks to make sure that all of the necessary configuration
   * settings for the given database and connector are set.
   */
  public static void check_loaded_configs ()
    throws Exception {
    check_connection ();
    check_directory ();
  }

  private static void check_connection ()
    throws Exception {
    /* Check to make sure that there are enough connection settings to do something */
    if ((! database_connection_defined ()) &&
        (! rmi_connection_defined ())) {
      throw new Exception ("No connection information has been defined.");
    }
  }

  private static Boolean database_connection_defined () {
    /* Simple enough check to make sure we have all the pieces we need */
    if ((System.getProperty ("database.type") != null) &&
        (System.getProperty ("database.host") != null) &&
        (System.getProperty ("database.port") != null) &&
        (System.getProperty ("database.user") != null) &&
        (System.getProperty ("database.password") != null) &&
        (System.getProperty ("database.schema") != null)) {
      return true;
    } else {
      return false;
    }
  }

  private static Boolean rmi_connection_defined () {
    if ((System.getProperty ("rmi.host") != null) &&
        (System.getProperty ("rmi.port") != null)) {
      return true;
    } else {
      return false;
    }
  }

  private static void check_directory ()
    throws Exception {
    /* Check the directory mode to make sure it's set */
    String directory = System.getProperty ("directory.class", "No Class Defined");
    String type = "";
    String error = "";

    if (directory.endsWith ("LDAP")) {
      type = "LDAP";

      if (System.getProperty ("directory.url") == null) {
        error = error.concat ("   Property.DIRECTORY_URL\n");
      }

      if (System.getProperty ("directory.kerberos.keytab") == null) {
        error = error.concat ("   Property.DIRECTORY_KERBEROS_KEYTAB\n");
      }

      if (System.getProperty ("directory.kerberos.principal") == null) {
        error = error.concat ("   Property.DIRECTORY_KERBEROS_PRINCIPAL\n");
      }

    } else if (directory.endsWith ("Flat_File")) {
      type = "Flat_File";

      if (System.getProperty ("directory.file") == null) {
        error = error.concat ("   Property.DIRECTORY_FILE\n");
      }

    } else if (directory.endsWith ("No Class Defined")) {
      throw new Exception ("No Directory class was specified.");

    } else {
      System.err.println ("Unknown directory class '" + directory + "'.  Update Config_Loader.check_directory ().");
    }

    /* Throw the error messages if anything was found */
    if (! error.equals ("")) {
      throw new Exception ("The '" + type + "' directory requires the following properties:\n" + error);
    }
  }
}
