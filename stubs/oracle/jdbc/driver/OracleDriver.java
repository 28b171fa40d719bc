// Stand-in for the Oracle server and its JDBC driver, which cannot run here. It accepts
// jdbc:oracle:thin: URLs and hands the connection, with the given user and password, to an H2
// database in Oracle mode named after the URL's SID, in the working directory (./imgiprd).
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String sid = url.substring(url.lastIndexOf(':') + 1);
		return DriverManager.getConnection("jdbc:h2:./" + sid + ";MODE=Oracle", info);
	}

	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:oracle:thin:");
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
