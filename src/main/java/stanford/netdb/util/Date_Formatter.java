package stanford.netdb.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A single place that handles all date parsing and formatting
 * for the database.
 */
public class Date_Formatter {
  public static String[] FORMATS = 
    {
      "MM/dd/yy HH:mm:ss", "MM/dd/yy",
      "MM-dd-yy HH:mm:ss", "MM-dd-yy",
      "MMM-dd-yy HH:mm:ss", "MMM-dd-yy",
      "dd-MMM-yy HH:mm:ss", "dd-MMM-yy",
      "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
      "yyyy-MMM-dd HH:mm:ss", "yyyy-MMM-dd'T'HH:mm:ss", "yyyy-MMM-dd"
    };
  private static SimpleDateFormat[] FORMATTERS = null;

  /* Used to sync access to the shared formatters */
  private static String sync_lock = "lock";

  static {
    FORMATTERS = new SimpleDateFormat[FORMATS.length];

    for (int index = 0; index < FORMATS.length; index++) {
      FORMATTERS[index] = new SimpleDateFormat (FORMATS[index]);
      FORMATTERS[index].setLenient (false);
    }
  }

  public static Timestamp to_timestamp (String date_string)
    throws ParseException {
    Date date = to_date (date_string);
    return new Timestamp (date.getTime ());
  }

  public static Date to_date (String date_string)
    throws ParseException {
    /* Run through each of the formatters and if none of them succeed, then throw the parse exception */
    for (int index = 0; index < FORMATTERS.length; index++) {
      try {
        synchronized (sync_lock) {
          return FORMATTERS[index].parse (date_string);
        }

      } catch (Exception e) {
        /* This format did not match, so try the next one */
      }
    }

    throw new ParseException ("Unable to recognize date in string \"" + date_string + "\".", 0);
  }

  /* Formats a given object to the requested format - if the object is a string, then it's converted to a date first */
  public static String format (String format, Object object)
    throws ParseException {
    /* Simply don't bother with null pointers */
    if (object == null) {
      return null;

      /* See if the object needs converting first */
    } else if (object instanceof String) {
      object = to_date ((String) object);
    }

    /* Now handle the given object as that date format */
    return new SimpleDateFormat (format).format (object);
  }
}
