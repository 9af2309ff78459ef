/*
 * Calls the cache-clearing services by name through ServiceFactory after DynamicLoadPriv has
 * filled a staff member's Redis hashes. Clearing a whole staff member removes the key of every
 * kind in TYPES, while the two update services remove only the kind named by PRIV_TYPE. Each
 * answers X_RESULTCODE "0" on success and "-1" when a parameter is missing or the kind is unknown.
 */
package com.valvalio.privm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvalio.common.data.IData;
import com.valvalio.privm.loaddata.DynamicLoadPriv;
import com.valvalio.privm.tools.ToolsUtil;

import org.junit.Test;

public class CacheServicesTest extends PrivTestSupport {

	@Test
	public void reloadStaffPrivClearsAllEightKinds() throws Exception {
		seedStaff("S1");
		DynamicLoadPriv.DynamicLoadAllStaffPriv("S1");
		for (String type : TYPES) {
			assertTrue(type, jedis.exists(ToolsUtil.formMemKey(type, "S1")));
		}
		assertEquals("0", call("PRIV_reloadStaffPriv_service", "STAFF_ID", "S1").get("X_RESULTCODE"));
		for (String type : TYPES) {
			assertFalse(type, jedis.exists(ToolsUtil.formMemKey(type, "S1")));
		}
	}

	@Test
	public void updateStaffsPrivClearsOneKindForEachStaff() throws Exception {
		seedStaff("S1");
		seedStaff("S2");
		DynamicLoadPriv.DynamicLoadFuncPriv("S1");
		DynamicLoadPriv.DynamicLoadFuncPriv("S2");
		// Only S1 gets an OP role key, so it shows that clearing kind F leaves other kinds alone.
		DynamicLoadPriv.DynamicLoadOpRolePriv("S1");
		IData result = call("PRIV_updateStaffsPriv_service", "STAFF_IDS", "S1,S2", "PRIV_TYPE", "F");
		assertEquals("0", result.get("X_RESULTCODE"));
		// Each id from the comma-separated STAFF_IDS is echoed in brackets: "S1,S2" gives
		// "[S1][S2]".
		assertEquals("[S1][S2]", result.get("X_RESULTCODEVALUE"));
		assertFalse(jedis.exists(ToolsUtil.formMemKey("F", "S1")));
		assertFalse(jedis.exists(ToolsUtil.formMemKey("F", "S2")));
		assertTrue(jedis.exists(ToolsUtil.formMemKey("O", "S1")));
	}

	@Test
	public void updateStaffPrivClearsOneKindAndRejectsAnUnknownOne() throws Exception {
		seedStaff("S1");
		DynamicLoadPriv.DynamicLoadFuncPriv("S1");
		DynamicLoadPriv.DynamicLoadOpRolePriv("S1");
		assertEquals("0", call("PRIV_updateStaffPriv_service", "STAFF_ID", "S1", "PRIV_TYPE", "F").get("X_RESULTCODE"));
		assertFalse(jedis.exists(ToolsUtil.formMemKey("F", "S1")));
		assertTrue(jedis.exists(ToolsUtil.formMemKey("O", "S1")));
		// X is no kind that formMemKey knows, so the service answers "-1".
		assertEquals("-1", call("PRIV_updateStaffPriv_service", "STAFF_ID", "S1", "PRIV_TYPE", "X").get("X_RESULTCODE"));
	}

	@Test
	public void missingParametersAnswerMinusOne() throws Exception {
		IData result = call("PRIV_loadStaffFuncRight_service");
		assertEquals("-1", result.get("X_RESULTCODE"));
		assertEquals("参数STAFF_ID为空", result.get("X_RESULTINFO"));
		assertEquals("-1", call("PRIV_reloadStaffPriv_service").get("X_RESULTCODE"));
		// STAFF_IDS without PRIV_TYPE, and then PRIV_TYPE without STAFF_ID, are each rejected.
		assertEquals("-1", call("PRIV_updateStaffsPriv_service", "STAFF_IDS", "S1").get("X_RESULTCODE"));
		assertEquals("-1", call("PRIV_updateStaffPriv_service", "PRIV_TYPE", "F").get("X_RESULTCODE"));
	}
}
