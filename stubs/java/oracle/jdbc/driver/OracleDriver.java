package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in (stubs/, not part of the product): takes the place of the Oracle thin driver. It
 * accepts jdbc:oracle:thin:@HOST:PORT:INSTANCE and hands the connection on to PostgreSQL at
 * jdbc:postgresql://HOST:PORT/INSTANCE, where stubs/db holds the stand-in database.
 */
public class OracleDriver implements java.sql.Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch(SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)) return null;
		String[] part = url.substring(PREFIX.length()).split(":");
		if(part.length != 3) throw new SQLException("Expected " + PREFIX + "HOST:PORT:INSTANCE, got " + url);
		return new org.postgresql.Driver().connect("jdbc:postgresql://" + part[0] + ":" + part[1] + "/" + part[2], info);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
