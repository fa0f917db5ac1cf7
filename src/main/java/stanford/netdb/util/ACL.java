package stanford.netdb.util;

import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stanford.netdb.logging.NetDB_Logger;

public class ACL
  extends NetDB_Logger {

  private static final long serialVersionUID = 1L;

  private static final String CACHE_NAME = "ACL cache";

  /* Grouped for the expected file format */
  private static final Pattern ACL_PATTERN = Pattern.compile ("^(.+?) +(.+)$");
  private static final int ACCESS_GROUP = 1;
  private static final int NAME_GROUP   = 2;

  private String path = "";
  private String name = "";
  private long   age  = 300; // in seconds (5 minutes)

  public ACL (String file, String group) {
    path = file;
    name = group;
  }

  public ACL (String file, String group, long time_out) {
    path = file;
    name = group;
    age  = time_out;
  }

  public synchronized String access (String username)
    throws Exception {
    Cache<Hashtable<String,String>> cache = Cache.fetch_hashtable_cache (CACHE_NAME + name, age);

    if (cache.is_old ()) {
      cache.data (read_acl ());
    }

    /* Now that we have the cached information, let's grab the username and get the associated access */
    Hashtable<String,String> acl = cache.data ();
    String access = acl.get (username);

    /* The user has no entry of its own - use the general setting */
    if (access == null) {
      access = acl.get ("all");
      logger ().finer ("Using the default ACL access '" + access + "' for user '" + username + "'.");

      /* Access found */
    } else {
      logger ().finer ("Found ACL access '" + access + "' for user '" + username + "'.");
    }

    return access;
  }

  public Boolean has_access (String username)
    throws Exception {
    String access = access (username);

    if ((access.equals ("allow")) || (access.equals ("stat"))) {
      return true;
    } else {
      return false;
    }
  }

  private Hashtable<String,String> read_acl ()
    throws Exception {
    logger ().finer ("Loading ACL");

    Hashtable<String,String> acl = new Hashtable<String,String> ();
    acl.put ("all", "allow");

    File acl_file = new File (path);

    /* If we can't find the ACL file, then go with the general setting */
    if (! acl_file.exists ()) {
      logger ().severe ("The ACL file '" + path + "' does not exist.");
      return acl;
    }

    /* Read in the ACL Cache */
    FileReader reader = new FileReader (acl_file);
    String line = "";
    try {
      int value = reader.read ();

      /* Keep reading until we run out of characters */
      while (value > 0) {

        /* Check for a line marker */
        if (((char) value) == '\n') {
          process_line (line, acl);
          line = "";

          /* Continue appending */
        } else {
          line += (char) value;
        }

        value = reader.read ();
      }
    } finally {
      reader.close ();
    }

    /* Catch the last line */
    process_line (line, acl);
    return acl;
  }

  private void process_line (String line, Hashtable<String,String> acl) {
    /* Strip comments as the first order of business */
    line = line.replaceAll ("#.+", "").trim ();

    /* Nothing left on the line, so ignore it */
    if (line.equals ("")) {
      return;
    }

    /* The configuration should be parsable now */
    Matcher parser = ACL_PATTERN.matcher (line);

    /* A valid line is the access entry followed by the name */
    if (parser.matches ()) {
      acl.put (parser.group (NAME_GROUP), parser.group (ACCESS_GROUP).toLowerCase ());

      /* Simply complain for the time being in case there is a bad entry in the file */
    } else {
      logger ().finest ("ACL class cannot parse the line '" + line + "'.");
    }
  }

  public long age () {
    return this.age;
  }

  public synchronized ACL age (long time_out) {
    this.age = time_out;

    /* Also update the age of the cached hashtable if it exists */
    Cache<Hashtable<String,String>> cache = Cache.shared (CACHE_NAME + name);

    if (cache != null) {
      cache.age (time_out);
    }

    return this;
  }
}
