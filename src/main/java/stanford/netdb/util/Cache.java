package stanford.netdb.util;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;

public class Cache<T> {

  /* The cache we are maintaining */
  private T cache = null;

  /* What time the last update was made to the cache */
  private Date last_update = null;

  /* How old the cache is allowed to be in milliseconds (default is 10 minutes) */
  private long age = 10 * 60 * 1000l;

  /* Empty default constructor */
  public Cache () {
    /* Nothing to initialize */
  }

  /* Constructor to set the age of the cache directly */
  public Cache (long time_out) {
    if (time_out > 0) {
      this.age = time_out * 1000l; /* Given in seconds - convert to milliseconds */
    }
  }

  /* Return the last time the cache was updated */
  public synchronized Date last_update () {
    return last_update;
  }

  /* Return the age (in milliseconds) allowed for the cache */
  public synchronized long age () {
    return this.age;
  }

  public synchronized Cache<T> age (long age) {
    this.age = age;
    return this;
  }

  /* Simple accessor for the cache object */
  public synchronized T data () {
    return this.cache;
  }

  /* Every time the cache data is changed, mark the date */
  public synchronized Cache<T> data (T data) {
    cache = data;
    last_update = new Date ();
    return this;
  }

  /* Simple test for whether the age of the cache is within the allotted age */
  public synchronized Boolean is_old () {
    /* last_update is null - the cache has never been filled or was invalidated */
    if (last_update == null) {
      return true;
    }

    /* The last_update time is older than the age we allow the cache to stay valid */
    Date now = new Date ();

    if ((now.getTime () - last_update.getTime ()) > age) {
      return true;

      /* The last_update time hasn't expired beyond the allotted time */
    } else {
      return false;
    }
  }

  /* Manually force this cache to be considered invalid */
  public synchronized void invalidate () {
    last_update = null;
  }

  /**
   * Returns the size of the cached object by calling its size
   * method through reflection, or null if it has none.
   */
  public synchronized Long size () {
    if (cache != null) {
      try {
        Class<?> type = cache.getClass ();

        while (type != null) {
          for (Method method : type.getDeclaredMethods ()) {
            if ("size".equals (method.getName ())) {
              Object obj = method.invoke (this.cache);
              return new Long (obj.toString ());
            }
          }

          type = type.getSuperclass ();
        }
      } catch (Exception ex) {
        return null;
      }
    }

    return null;
  }

  /*******************
   * STATIC METHODS
   *******************/

  /* The caches that are available to all caching objects for storage */
  private static Hashtable<String,Cache> shared_cache = new Hashtable<String,Cache> ();

  /* Access functions for the shared cache */
  public static synchronized void shared (String name, Cache data) {
    shared_cache.put (name, data);
  }

  public static synchronized Cache shared (String name) {
    return shared_cache.get (name);
  }

  public static synchronized Cache delete (String name) {
    return shared_cache.remove (name);
  }

  public static synchronized Boolean is_old (String name) {
    Cache cache = shared_cache.get (name);

    if (cache != null) {
      return cache.is_old ();
    } else {
      return true;
    }
  }

  public static synchronized Cache<Hashtable<String,String>> fetch_hashtable_cache (String name) {
    return fetch_hashtable_cache (name, -1l);
  }

  /* Grab the specified hashtable cache - if it doesn't exist, then create it */
  public static synchronized Cache<Hashtable<String,String>> fetch_hashtable_cache (String name, long time_out) {
    Cache cache = shared (name);

    /* First time accessing the cache - initialize it */
    if (cache == null) {
      cache = new Cache (time_out);
      shared (name, cache);
    }

    return cache;
  }
}
