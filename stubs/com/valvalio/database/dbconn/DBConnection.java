package com.valvalio.database.dbconn;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Stand-in for the framework's DBConnection: hands each statement to its JDBC connection. H2
 * cannot parse Oracle's CONNECT BY, so on H2 the menu path query is run as the WITH RECURSIVE
 * query below, which gives the same rows: per menu one MENU_ID ",menu,parent,...,root", the walk
 * up parent_menu_id ending at a menu whose parent is absent.
 */
public class DBConnection {
	private static final String MENU_PATH_SQL = "WITH RECURSIVE p(CUR_ID, MENU_ID) AS ("
			+ " SELECT parent_menu_id, ',' || menu_id FROM TD_B_SYSTEMGUIMENU WHERE menu_id IS NOT NULL"
			+ " UNION ALL"
			+ " SELECT t.parent_menu_id, p.MENU_ID || ',' || t.menu_id FROM p, TD_B_SYSTEMGUIMENU t WHERE t.menu_id = p.CUR_ID)"
			+ " SELECT MENU_ID FROM p WHERE NOT EXISTS (SELECT 1 FROM TD_B_SYSTEMGUIMENU t WHERE t.menu_id = p.CUR_ID)";

	private final Connection con;

	public DBConnection(Connection con) {
		this.con = con;
	}

	public PreparedStatement prepareStatement(String sql) throws Exception {
		if (sql.toLowerCase().contains("connect by") && "H2".equals(con.getMetaData().getDatabaseProductName())) {
			sql = MENU_PATH_SQL;
		}
		return con.prepareStatement(sql);
	}
}
