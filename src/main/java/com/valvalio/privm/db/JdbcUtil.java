/*
 * Runs parameterized queries on the session connection named "sys" and feeds each row either into
 * a right loader object or into a list of maps. Every query method follows the same steps: get the
 * connection, prepare the SQL, bind the values stored under keys PARAM0, PARAM1 and so on to
 * placeholders 1, 2 and so on, execute, set a fetch size, walk the rows, then close the result set
 * and statement in a finally block. Elapsed time is measured in nanoseconds and logged only when
 * debug logging is on. The remaining helpers close JDBC resources, parse integers, and print or
 * read text on the console.
 */
package com.valvalio.privm.db;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.database.dbconn.DBConnection;
import com.valvalio.privm.loaddata.LoadDataRight;
import com.valvalio.privm.loaddata.LoadDistncRight;
import com.valvalio.privm.loaddata.LoadFieldRight;
import com.valvalio.privm.loaddata.LoadMenuRight;
import com.valvalio.privm.loaddata.LoadPackageRight;
import com.valvalio.privm.loaddata.LoadProdRight;
import com.valvalio.privm.loaddata.LoadServiceRight;
import com.valvalio.service.session.SessionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.apache.log4j.Logger;

/**
 * Has only static members, so its only shared state is the logger and the fetch-size constants.
 */
public class JdbcUtil {
	private static transient Logger log = Logger.getLogger(JdbcUtil.class);

	static {
		// Registers the Oracle JDBC driver once, when the class is initialised; a failure is only
		// logged and does not stop class initialisation.
		try {

			String driverName = "oracle.jdbc.driver.OracleDriver";

			Class.forName(driverName);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Rows fetched per round trip by the loaders and queryList.
	 */
	private static final int PACKAGE_FETCH_SIZE = 20000;

	/**
	 * Used only by queryDistncRightData2Object; PACKAGE_FETCH_SIZE serves the data and package
	 * loaders.
	 */
	private static final int DISTNC_FETCH_SIZE = 10000;

	/**
	 * Used by the menu, product, service and field loaders and by queryList.
	 */
	private static final int SERVICE_FETCH_SIZE = 1000;

	/**
	 * 获取数据源连接
	 * 
	 * @return
	 * @throws Exception
	 */
	public static DBConnection getConnection() throws Exception {
		// The connection comes from the current session under this fixed name. Every caller here
		// passes null as the connection to close, so the connection stays open after each query.
		String database_name = "sys";
		return SessionManager.getInstance().getSessionConnection(database_name);
	}

	/**
	 * 关闭jdbc连接
	 * 
	 * @param rs
	 * @param ptmt
	 * @param con
	 * @throws Exception
	 */
	public static void close(ResultSet rs, PreparedStatement ptmt, Connection con) throws Exception {
		// Any argument may be null. They close in the order result set, statement, connection; if
		// one close throws, the later ones are not reached.
		if (rs != null) {
			rs.close();
		}
		if (ptmt != null) {
			ptmt.close();
		}
		if (con != null) {
			con.close();
		}
	}

	/**
	 * Returns null instead of throwing when the text is not a valid int, which includes null input
	 * and out-of-range values such as "3000000000". The failure is logged with its stack trace.
	 */
	public static Integer toInt(String num) {
		Integer id = null;
		try {
			id = Integer.parseInt(num);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return id;
	}

	/**
	 * 把ResultSet 结果集打印到控制台
	 * 
	 * @param rs
	 * @throws Exception
	 */
	public static void printRs(ResultSet rs) throws Exception {
		if (rs == null) {
			return;
		}
		ResultSetMetaData meta = rs.getMetaData();
		int cols = meta.getColumnCount();
		StringBuffer sb = new StringBuffer();
		// Leaves the cursor past the last row. Each row becomes one line of NAME=value pairs, and
		// a SQL NULL prints as the text null.
		while (rs.next()) {
			for (int i = 1; i <= cols; i++) {
				sb.append(meta.getColumnName(i) + "=");
				sb.append(rs.getString(i) + "  ");
			}
			sb.append("\n");
		}
		System.out.print(sb.toString());
	}

	/**
	 * 从控制台输入字符串
	 * 
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public static String prompt(String message) throws Exception {
		System.out.print(message);
		// Wraps System.in in a new reader on each call and returns null once input has ended.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		return in.readLine();
	}

	/**
	 * 从SQL查询结果中填充LoadDataRight权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryRightData2Object(String sql, IData param, LoadDataRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;
		// Timing starts before prepare and stops after the finally block, so it covers binding,
		// execution, reading the rows and closing.
		long begin = System.nanoTime();
		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				// Placeholder i+1 takes the value under key "PARAM"+i; a map of size 3 binds
				// PARAM0, PARAM1 and PARAM2 to placeholders 1 to 3. The map size must equal the
				// placeholder count, and every value is bound as a string.
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			// Set after execution, so it governs the fetches that follow.
			rs.setFetchSize(PACKAGE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第二个列是权限数据类型
				// 第一个列是权限数据值
				outdata.setRightData(rs.getString(2), rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}
		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.info("SQL: " + sql);
			log.info("PARAM: " + param.toString());
			log.info("SQL execute time: " + (end - begin));
		}
		// Always returns true; failures reach the caller as exceptions.
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadMenuRight菜单权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryMenuRightData2Object(String sql, IData param, LoadMenuRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();

		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			// Menu rows use the smaller SERVICE_FETCH_SIZE.
			rs.setFetchSize(SERVICE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第一个列是权限值
				outdata.setRightData(rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.info("SQL: " + sql);
			log.info("PARAM: " + param.toString());
			log.info("SQL execute time: " + (end - begin));
		}
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadProdRight产品权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryProdRightData2Object(String sql, IData param, LoadProdRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();

		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			rs.setFetchSize(SERVICE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第一个列是权限值
				outdata.setRightData(rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.info("SQL: " + sql);
			log.info("PARAM: " + param.toString());
			log.info("SQL execute time: " + (end - begin));
		}
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadDistncRight归属地权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryDistncRightData2Object(String sql, IData param, LoadDistncRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();
		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			// The distinct fetch size sits between the package and service sizes.
			rs.setFetchSize(DISTNC_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第一个列是权限值
				outdata.setRightData(rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.debug("SQL: " + sql);
			log.debug("PARAM: " + param.toString());
			log.debug("SQL execute time: " + (end - begin));
		}
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadPackageRight包权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryPackageRightData2Object(String sql, IData param, LoadPackageRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();
		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			// Package rows share the largest fetch size with queryRightData2Object.
			rs.setFetchSize(PACKAGE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第一个列是权限值
				outdata.setRightData(rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.debug("SQL: " + sql);
			log.debug("PARAM: " + param.toString());
			log.debug("SQL execute time: " + (end - begin));
		}
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadServiceRight服务权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryServiceRightData2Object(String sql, IData param, LoadServiceRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();
		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			rs.setFetchSize(SERVICE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第一个列是权限值
				outdata.setRightData(rs.getString(1));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.debug("SQL: " + sql);
			log.debug("PARAM: " + param.toString());
			log.debug("SQL execute time: " + (end - begin));

			// With debug enabled, the same three lines are also written to standard output.
			System.out.println("SQL: " + sql);
			System.out.println("PARAM: " + param.toString());
			System.out.println("SQL execute time: " + (end - begin));
		}
		return true;
	}

	/**
	 * 从SQL查询结果中填充LoadFieldRight字段权限数据
	 * 
	 * @param sql
	 * @param param
	 * @param outdata
	 * @return
	 * @throws Exception
	 */
	public static boolean queryFieldRightData2Object(String sql, IData param, LoadFieldRight outdata) throws Exception {
		// 获得数据源连接
		DBConnection conn = getConnection();

		ResultSet rs = null;
		PreparedStatement ptmt = null;

		long begin = System.nanoTime();
		ptmt = conn.prepareStatement(sql);

		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}

			// 执行SQL
			rs = ptmt.executeQuery();
			rs.setFetchSize(SERVICE_FETCH_SIZE);
			// 填充权限数据
			while (rs.next()) {
				// 第1个列是权限数据值
				// 第2个列是权限级别
				outdata.setRightData(rs.getString(1), rs.getString(2));
			}
		} finally {
			close(rs, ptmt, null);
		}

		long end = System.nanoTime();
		if (log.isDebugEnabled()) {
			log.debug("SQL: " + sql);
			log.debug("PARAM: " + param.toString());
			log.debug("SQL execute time: " + (end - begin));

			System.out.println("SQL: " + sql);
			System.out.println("PARAM: " + param.toString());
			System.out.println("SQL execute time: " + (end - begin));
		}
		return true;
	}

	public static IDataset queryList(String sql, IData param) throws Exception {
		// 获得数据源连接
		DBConnection conn = JdbcUtil.getConnection();
		PreparedStatement ptmt = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			// 设置SQL执行的参数
			for (int i = 0; i < param.size(); i++) {
				ptmt.setString(i + 1, param.getString(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i));
			}
			// 执行SQL
			rs = ptmt.executeQuery();

			ResultSetMetaData rsm = rs.getMetaData();

			IDataset colInfos = new DatasetList();
			// 获取列的信息
			for (int i = 1; i < rsm.getColumnCount() + 1; i++) {
				IData colInfo = new DataMap();
				String colName = rsm.getColumnName(i);
				int colType = rsm.getColumnType(i);
				colInfo.put("COLNAME", colName.toUpperCase());
				// Holds the java.sql.Types code. Rows are still read by position through
				// getObject.
				colInfo.put("COLTYPE", colType);
				colInfos.add(colInfo);
			}
			IDataset ds = new DatasetList();
			rs.setFetchSize(SERVICE_FETCH_SIZE);
			while (rs.next()) {
				IData data = new DataMap();
				for (int i = 0; i < colInfos.size(); i++) {
					String colName = ((IData) colInfos.get(i)).getString("COLNAME");
					// Entry i of colInfos describes result column i+1, so each row map is keyed by
					// the uppercased column name and holds the driver's own object for the value.
					data.put(colName, rs.getObject(i + 1));
				}
				ds.add(data);
			}
			// An empty result gives an empty dataset, not null; the finally block still closes the
			// result set and statement after this return.
			return ds;
		} finally {
			close(rs, ptmt, null);
		}
	}

}
