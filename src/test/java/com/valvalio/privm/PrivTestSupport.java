package com.valvalio.privm;

import static org.junit.Assert.assertEquals;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataInput;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.privm.loadcontrol.PreloadRightData;
import com.valvalio.privm.tools.ToolsUtil;
import com.valvalio.service.client.ServiceFactory;
import com.valvalio.service.session.SessionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;

import redis.clients.jedis.RedisClient;

/**
 * Clears the in-memory sys database and the test staff's Redis keys before each test, and seeds
 * a menu tree:
 * M1 (R1) - M2 (no code) - M3 (R3); M5 (R5) - M6 (R6); M5 - M7 (R7).
 */
public abstract class PrivTestSupport {
	protected static final RedisClient jedis = RedisClient.create("localhost", 6379);

	protected static final String[] TYPES = { "M", "F", "P", "D", "S", "K", "O", "1" };

	@Before
	public void clean() throws Exception {
		for (String table : new String[] { "TD_B_SYSTEMGUIMENU", "TF_M_STAFFDATARIGHT", "TF_M_ROLEDATARIGHT",
				"TF_M_STAFFTEMPDATARIGHT", "TF_M_STAFFFUNCRIGHT", "TF_M_STAFFOPROLE" }) {
			sql("DELETE FROM " + table);
		}
		for (String staff : new String[] { "S1", "S2", "S0", "LN084001" }) {
			for (String type : TYPES) {
				jedis.del(ToolsUtil.formMemKey(type, staff));
			}
		}
		PreloadRightData.all_menu_set = null;
		PreloadRightData.parent_menu_id_data = null;
		PreloadRightData.parent_menu_code_data = null;
		sql("INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M1', NULL, 'R1')",
				"INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M2', 'M1', NULL)",
				"INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M3', 'M2', 'R3')",
				"INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M5', NULL, 'R5')",
				"INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M6', 'M5', 'R6')",
				"INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M7', 'M5', 'R7')");
	}

	protected static void sql(String... statements) throws Exception {
		for (String statement : statements) {
			SessionManager.getInstance().getSessionConnection("sys").prepareStatement(statement).execute();
		}
	}

	/**
	 * Rights of every kind for one staff member: function rights R3, R5, R6; OP roles OP1, OP2;
	 * S100 direct, P200 and K400 through ROLE1, D300 temporary; field F1 at levels 2 (direct), 1
	 * (role) and 4 (temporary).
	 */
	protected static void seedStaff(String staff) throws Exception {
		sql("INSERT INTO TF_M_STAFFFUNCRIGHT VALUES ('" + staff + "', 'R3')",
				"INSERT INTO TF_M_STAFFFUNCRIGHT VALUES ('" + staff + "', 'R5')",
				"INSERT INTO TF_M_STAFFFUNCRIGHT VALUES ('" + staff + "', 'R6')",
				"INSERT INTO TF_M_STAFFOPROLE VALUES ('" + staff + "', 'OP1')",
				"INSERT INTO TF_M_STAFFOPROLE VALUES ('" + staff + "', 'OP2')",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('" + staff + "', 'S100', 'S', '0', '1', NULL)",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('" + staff + "', 'ROLE1', 'R', '1', '1', NULL)",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('" + staff + "', 'F1', '1', '0', '1', '2')",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('" + staff + "', 'D300', 'D', NULL, '1', SYSDATE - 1, SYSDATE + 1, 0, 0)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('" + staff + "', 'F1', '1', '4', '0', NULL, NULL, 3, 1)");
		sql("DELETE FROM TF_M_ROLEDATARIGHT",
				"INSERT INTO TF_M_ROLEDATARIGHT VALUES ('ROLE1', 'P200', 'P', NULL)",
				"INSERT INTO TF_M_ROLEDATARIGHT VALUES ('ROLE1', 'K400', 'K', NULL)",
				"INSERT INTO TF_M_ROLEDATARIGHT VALUES ('ROLE1', 'F1', '1', '1')");
	}

	protected static IData call(String service, String... pairs) throws Exception {
		IDataInput input = new DataInput();
		for (int i = 0; i < pairs.length; i += 2) {
			input.getData().put(pairs[i], pairs[i + 1]);
		}
		return ServiceFactory.call(service, input).getData().getData(0);
	}

	protected static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	/** The fields of the staff member's cached hash of one kind. */
	protected static Set<String> cached(String type, String staff) {
		return jedis.hkeys(ToolsUtil.formMemKey(type, staff));
	}

	protected static void assertCached(String type, String staff, String... codes) {
		assertEquals(set(codes), cached(type, staff));
	}
}
