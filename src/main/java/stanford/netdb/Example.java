package stanford.netdb;

import stanford.netdb.middleware.Datastore;

/**
 * The library's example: a client that logs in to the RMI server with a keytab and works with
 * locations. Arguments: host port keytab principal.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		NetDB_Datastore ds = new NetDB_Datastore(new Datastore(args[0], Integer.parseInt(args[1]), args[2], args[3]));

		System.out.println("Logged in as " + ds.operating_user_netid());
		for(Location location : Location.list(ds))
			System.out.println("Listed:\n" + location.toString(NetDB.FORMAT.FULL, true));

		Location location = new Location(ds, "Example Lab", "North Campus", "EX1");
		location.commit(ds);
		System.out.println("Created:\n" + Location.load(ds, "Example Lab").toString(NetDB.FORMAT.FULL, true));

		location.site("South Campus").commit(ds);
		System.out.println("Changed:\n" + Location.load(ds, "Example Lab").toString(NetDB.FORMAT.FULL, true));

		location.delete(ds);
		System.out.println("Deleted: " + location.name());
	}
}
