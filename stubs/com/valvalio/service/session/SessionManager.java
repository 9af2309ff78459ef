package com.valvalio.service.session;

import com.valvalio.database.dbconn.DBConnection;

import java.sql.DriverManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the framework's SessionManager: one JDBC connection per database name, its URL
 * from the setting NAME.url. The default is an H2 file database in Oracle mode under ./db that
 * runs NAME-schema.sql from the classpath when it opens.
 */
public class SessionManager {
	private static final SessionManager instance = new SessionManager();

	private final Map<String, DBConnection> connections = new ConcurrentHashMap<String, DBConnection>();

	public static SessionManager getInstance() {
		return instance;
	}

	public DBConnection getSessionConnection(String name) throws Exception {
		DBConnection con = connections.get(name);
		if (null == con) {
			String url = System.getProperty(name + ".url", "jdbc:h2:./db/" + name
					+ ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:" + name + "-schema.sql'");
			con = new DBConnection(DriverManager.getConnection(url));
			connections.put(name, con);
		}
		return con;
	}
}
