/*
 * Exercises JdbcUtil and ToolsUtil directly against the seeded H2 sys database and plain values:
 * bound queries, printing a result set, reading a prompt from standard input, closing resources,
 * cache key names, hashing and number parsing. One test puts a proxy connection that records every
 * Statement it hands out into SessionManager's private connection map, runs the loaders, and
 * checks that each recorded statement is closed.
 */
package com.valvalio.privm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.database.dbconn.DBConnection;
import com.valvalio.privm.db.JdbcUtil;
import com.valvalio.privm.db.PrivilegeDataDAO;
import com.valvalio.privm.loaddata.DynamicLoadPriv;
import com.valvalio.privm.loaddata.LoadMenuRight;
import com.valvalio.privm.tools.ToolsUtil;
import com.valvalio.service.session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HelpersTest extends PrivTestSupport {

	@Test
	public void jdbcHelpersQueryPrintPromptAndClose() throws Exception {
		IData param = new DataMap();
		// PARAM0 binds the one ?; M5 has the children M6 (R6) and M7 (R7), so there are two rows,
		// compared as a set because the query has no ORDER BY.
		param.put("PARAM0", "M5");
		IDataset rows = JdbcUtil.queryList("select menu_id, right_code from TD_B_SYSTEMGUIMENU where parent_menu_id = ?", param);
		assertEquals(2, rows.size());
		assertEquals(set("R6", "R7"), set(rows.getData(0).getString("RIGHT_CODE"), rows.getData(1).getString("RIGHT_CODE")));

		Connection con = DriverManager.getConnection(System.getProperty("sys.url"));
		PreparedStatement ptmt = con.prepareStatement("SELECT MENU_ID, RIGHT_CODE FROM TD_B_SYSTEMGUIMENU WHERE MENU_ID = 'M2'");
		ResultSet rs = ptmt.executeQuery();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		InputStream stdin = System.in;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Standard input is replaced so prompt reads "yes" without a console; both streams are
		// restored in finally even when an assertion fails.
		System.setIn(new ByteArrayInputStream("yes\n".getBytes()));
		try {
			JdbcUtil.printRs(rs);
			assertEquals("yes", JdbcUtil.prompt("?"));
		} finally {
			System.setOut(stdout);
			System.setIn(stdin);
		}
		// printRs writes each column as NAME=value plus two spaces and ends the row with a
		// newline, M2's null code showing as null; prompt then prints "?" with no newline.
		assertEquals("MENU_ID=M2  RIGHT_CODE=null  \n?", out.toString("UTF-8"));
		JdbcUtil.close(rs, ptmt, con);
		assertTrue(rs.isClosed() && ptmt.isClosed() && con.isClosed());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void queriesCloseEveryStatementTheyOpen() throws Exception {
		seedStaff("S1");
		Connection real = DriverManager.getConnection(System.getProperty("sys.url"));
		List<Statement> opened = new ArrayList<Statement>();
		Connection recording = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					Object result = method.invoke(real, args);
					if (result instanceof Statement) {
						opened.add((Statement) result);
					}
					return result;
				});
		Field field = SessionManager.class.getDeclaredField("connections");
		field.setAccessible(true);
		Map<String, DBConnection> connections = (Map<String, DBConnection>) field.get(SessionManager.getInstance());
		// put returns the shared sys connection, which finally puts back so later tests use it
		// again.
		DBConnection sys = connections.put("sys", new DBConnection(recording));
		try {
			DynamicLoadPriv.DynamicLoadAllStaffPriv("S1");
			DynamicLoadPriv.DynamicLoadProdPriv("S1");
			DynamicLoadPriv.DynamicLoadServicePriv("S1");
			DynamicLoadPriv.DynamicLoadDistincPriv("S1");
			DynamicLoadPriv.DynamicLoadPackagePriv("S1");
			JdbcUtil.queryMenuRightData2Object(PrivilegeDataDAO.ALL_MENU_SQL, new DataMap(), new LoadMenuRight());
		} finally {
			connections.put("sys", sys);
			real.close();
		}
		// A lower bound on the recorded statements keeps the loop below from passing when nothing
		// was recorded.
		assertTrue(opened.size() >= 10);
		for (Statement statement : opened) {
			assertTrue(statement.isClosed());
		}
	}

	@Test
	public void formMemKeyNamesEachKind() {
		// Each kind letter gives a prefix, the staff id and the letter again: "M" with "u1" gives
		// "MENU_PRIV_u1_M"; an unknown kind gives null.
		String[][] keys = { { "M", "MENU_PRIV_u1_M" }, { "F", "FUNC_PRIV_u1_F" }, { "P", "PROD_PRIV_u1_P" },
				{ "S", "SERVICE_PRIV_u1_S" }, { "1", "PRIVILEGE_PRIV_u1_1" }, { "O", "OPROLE_PRIV_u1_O" },
				{ "D", "DISTINC_PRIV_u1_D" }, { "K", "PACKAGE_PRIV_u1_K" } };
		for (String[] key : keys) {
			assertEquals(key[1], ToolsUtil.formMemKey(key[0], "u1"));
		}
		assertNull(ToolsUtil.formMemKey("X", "u1"));
		// The numbered form appends _7 for kinds D and K only and gives null for M.
		assertEquals("DISTINC_PRIV_u1_D_7", ToolsUtil.formMemKey("D", "u1", 7));
		assertEquals("PACKAGE_PRIV_u1_K_7", ToolsUtil.formMemKey("K", "u1", 7));
		assertNull(ToolsUtil.formMemKey("M", "u1", 7));
	}

	/**
	 * The expected values take the remainder before Math.abs, because Math.abs(Integer.MIN_VALUE)
	 * is still negative; "abc" has a positive hash, so its expected value is the plain remainder.
	 */
	@Test
	public void additiveHashStaysWithinThePrime() {
		// "polygenelubricants".hashCode() is Integer.MIN_VALUE.
		assertEquals(Math.abs(Integer.MIN_VALUE % 31), ToolsUtil.additiveHash("polygenelubricants", 31));
		assertEquals("abc".hashCode() % 31, ToolsUtil.additiveHash("abc", 31));
	}

	@Test
	public void toIntAnswersNullForBadInput() {
		assertEquals(Integer.valueOf(42), JdbcUtil.toInt("42"));
		assertNull(JdbcUtil.toInt("12a"));
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so it gives null, as non-digits and
		// null do.
		assertNull(JdbcUtil.toInt("3000000000"));
		assertNull(JdbcUtil.toInt(null));
	}
}
