package stanford.netdb.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * A timestamp whose text names its time zone.
 */
public class TZ_Timestamp extends Timestamp {

	private static final long serialVersionUID = 1L;

	public TZ_Timestamp(Timestamp time) {
		super(time.getTime());
		this.setNanos(time.getNanos());
	}

	/** "yyyy-MM-dd HH:mm:ss zzz" in the local time zone. */
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz").format(this);
	}
}
