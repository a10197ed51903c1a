package com.dormebex.manager.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Class will provide instance of database connection
 *
 */
public class DBManager {

	private static Logger log = Logger.getLogger(DBManager.class.getName());

	/**
	 * This method will return connected sql connection instance based on
	 * properties provided in the configured conf file i.e host, sid, user and
	 * Base64 encoded password
	 * 
	 * @return connection to the manager database
	 * @throws Exception
	 */
	public static Connection getConnection() throws Exception {
		log.debug("Trying Connecting to manager oracle database...");
		Connection conn = null;
		// The port is fixed at 1521; only host, SID, user and password come from the properties
		// file.
		String dbhost = null, dbport = "1521", sid = null, url = null, dbuser = null, 
				dbpwd = null, decodedpwd = null;
		try {
			File file = new File(Messages.getString("mediapath_conf_file"));
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				props.load(in);
			}
			// A missing key makes getProperty return null and trim throw NullPointerException,
			// which is logged and rethrown below.
			dbhost = props.getProperty("DB_HOST").trim(); // host
			sid = props.getProperty("DB_SID").trim(); // sid
			dbuser = props.getProperty("DB_USERID").trim(); // user
			dbpwd = props.getProperty("DB_PASSWORD").trim(); // password
			// For example, host dbhost and SID orcl give jdbc:oracle:thin:@dbhost:1521:orcl.
			url = "jdbc:oracle:thin:@" + dbhost + ":" + dbport + ":" + sid;
			byte[] decoded = Base64.decodeBase64(dbpwd.getBytes());
			// The decoded bytes become text using the platform default charset.
			decodedpwd = new String(decoded);
			log.debug(String.format("%ndbuser:%s%n url:%s%n", dbuser, url));

			String driverName = "oracle.jdbc.driver.OracleDriver";
			Class.forName(driverName);
			conn = DriverManager.getConnection(url, dbuser, decodedpwd);
			log.debug("Connected successfully to manager database......");
			// The caller owns the returned connection and must close it.
			return conn;
		} catch (Exception e) {
			log.error(null, e);
			throw e;
		}
	}
}
