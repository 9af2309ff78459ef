/*
 * Runs one of two fixed per-staff queries, picked by the name argument, with the STAFF_ID of the
 * given record as its only bind value, and returns the rows JdbcUtil.queryList answers; any other
 * name, null included, throws IllegalArgumentException.
 */
package com.valvalio.sysmanm.decoupling.rightMgr;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.privm.db.JdbcUtil;
import com.valvalio.privm.db.PrivilegeDataDAO;

/**
 * Named queries on a staff member's function rights and OP roles, by STAFF_ID.
 */
public class SysStaffRightQuery {

	public static final String STAFF_FUNC_RIGHT_SQL = "SELECT RIGHT_CODE FROM TF_M_STAFFFUNCRIGHT WHERE STAFF_ID = ?";

	public static final String STAFF_OP_ROLE_SQL = "SELECT OP_ROLE_CODE FROM TF_M_STAFFOPROLE WHERE STAFF_ID = ?";

	public IDataset getStaffRightData(String name, IData param) throws Exception {
		IData map = new DataMap();
		// Both queries bind their single ? from this key, the suffix plus index 0; an absent
		// STAFF_ID is put here as null.
		map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + 0, param.getString("STAFF_ID"));
		if ("getStaffFuncRight".equals(name))
			return JdbcUtil.queryList(STAFF_FUNC_RIGHT_SQL, map);
		if ("getStaffOPRole".equals(name))
			return JdbcUtil.queryList(STAFF_OP_ROLE_SQL, map);
		throw new IllegalArgumentException("no staff right query named " + name);
	}
}
