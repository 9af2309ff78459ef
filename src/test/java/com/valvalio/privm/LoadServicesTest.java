/*
 * Checks that the DynamicLoadPriv loaders and PreloadRightData read the rights seeded by
 * PrivTestSupport and write each kind as a Redis hash under formMemKey, its fields being the
 * granted codes, and that CheckPriv reads the menu hash back. Menus are derived from the seeded
 * tree and the held function rights. A staff member with no grants gets one placeholder field per
 * kind. The menu tree caches in PreloadRightData keep what they first read until FLUSH_NUM further
 * calls have passed.
 */
package com.valvalio.privm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvalio.common.data.IData;
import com.valvalio.privm.loadcontrol.PreloadRightData;
import com.valvalio.privm.loaddata.DynamicLoadPriv;
import com.valvalio.privm.loaddata.LoadFieldRight;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.Map;

import org.junit.Test;

public class LoadServicesTest extends PrivTestSupport {

	@Test
	public void loadsAllRightsAndAnswersTheMenus() throws Exception {
		seedStaff("S1");
		Map<String, String> menus = DynamicLoadPriv.DynamicLoadAllStaffPriv("S1");
		// M3 by R3 with its uncoded parent M2, not M1 whose R1 is not held; M6 by R6 with M5 (R5
		// held), not M7 (R7).
		assertEquals(set("M2", "M3", "M5", "M6"), menus.keySet());
		assertEquals(menus.keySet(), CheckPriv.getAllStaffMenu("S1"));
		// From the seed: S100 is direct, P200 and K400 come through ROLE1, D300 is temporary and
		// F1 is a field right.
		assertCached("S", "S1", "S100");
		assertCached("P", "S1", "P200");
		assertCached("D", "S1", "D300");
		assertCached("K", "S1", "K400");
		assertCached("1", "S1", "F1");
		assertCached("O", "S1", "OP1", "OP2");
	}

	@Test
	public void loadsEveryFunctionRight() throws Exception {
		seedStaff("S1");
		// Function rights are cached as held, with no menu filtering: R3, R5 and R6.
		assertEquals(set("R3", "R5", "R6"), DynamicLoadPriv.DynamicLoadFuncPriv("S1").keySet());
		assertCached("F", "S1", "R3", "R5", "R6");
	}

	@Test
	public void loadsEveryOpRole() throws Exception {
		seedStaff("S1");
		assertEquals(set("OP1", "OP2"), DynamicLoadPriv.DynamicLoadOpRolePriv("S1").keySet());
		assertCached("O", "S1", "OP1", "OP2");
	}

	@Test
	public void loadsProductRights() throws Exception {
		seedStaff("S1");
		assertEquals(set("P200"), DynamicLoadPriv.DynamicLoadProdPriv("S1").keySet());
		assertCached("P", "S1", "P200");
	}

	@Test
	public void loadsServiceRights() throws Exception {
		seedStaff("S1");
		assertEquals(set("S100"), DynamicLoadPriv.DynamicLoadServicePriv("S1").keySet());
		assertCached("S", "S1", "S100");
	}

	@Test
	public void loadsDistncRights() throws Exception {
		seedStaff("S1");
		assertEquals(set("D300"), DynamicLoadPriv.DynamicLoadDistincPriv("S1").keySet());
		assertCached("D", "S1", "D300");
	}

	@Test
	public void loadsPackageRights() throws Exception {
		seedStaff("S1");
		assertEquals(set("K400"), DynamicLoadPriv.DynamicLoadPackagePriv("S1").keySet());
		assertCached("K", "S1", "K400");
	}

	@Test
	public void loadsFieldRightsAtTheHighestLevel() throws Exception {
		seedStaff("S1");
		assertEquals("4", DynamicLoadPriv.DynamicLoadFieldPriv("S1").get("F1"));
		assertEquals("4", jedis.hget(ToolsUtil.formMemKey("1", "S1"), "F1"));
		// The stored level is the parsed digit, so a later row for the same code still compares against it.
		LoadFieldRight field = new LoadFieldRight();
		field.setRightData("F2", "2");
		field.setRightData("F2", "4x");
		field.setRightData("F2", "1");
		// F2 is set to 2, raised by "4x" to 4, and the later 1 is lower, so 4 stays.
		assertEquals("4", field.field_priv.get("F2"));
	}

	@Test
	public void preloadWritesDataFieldOpRoleAndMenuRights() throws Exception {
		seedStaff("S1");
		PreloadRightData.preLoadStaffRightData("S1");
		// F is left out of the list; the keys expected are the data kinds, field rights, OP roles
		// and menus.
		for (String type : new String[] { "S", "P", "D", "K", "1", "O", "M" }) {
			assertTrue(type, jedis.exists(ToolsUtil.formMemKey(type, "S1")));
		}
		assertEquals(set("M2", "M3", "M5", "M6"), CheckPriv.getAllStaffMenu("S1"));
	}

	@Test
	public void dataRightsFollowTheirSourcesAndTags() throws Exception {
		// For S2: S1 counts (tag 1) and S2 does not (tag 0); ROLE2 gives S3, but ROLE3 with tag 0
		// drops S4; S5's dates cover today, S6's have ended and S7's have not begun; S8 has used 1
		// of 2 times, S9 2 of 2.
		sql("INSERT INTO TF_M_STAFFDATARIGHT VALUES ('S2', 'S1', 'S', '0', '1', NULL)",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('S2', 'S2', 'S', '0', '0', NULL)",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('S2', 'ROLE2', 'R', '1', '1', NULL)",
				"INSERT INTO TF_M_STAFFDATARIGHT VALUES ('S2', 'ROLE3', 'R', '1', '0', NULL)",
				"INSERT INTO TF_M_ROLEDATARIGHT VALUES ('ROLE2', 'S3', 'S', NULL)",
				"INSERT INTO TF_M_ROLEDATARIGHT VALUES ('ROLE3', 'S4', 'S', NULL)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('S2', 'S5', 'S', NULL, '1', SYSDATE - 2, SYSDATE + 2, 0, 0)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('S2', 'S6', 'S', NULL, '1', SYSDATE - 2, SYSDATE - 1, 0, 0)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('S2', 'S7', 'S', NULL, '1', SYSDATE + 1, SYSDATE + 2, 0, 0)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('S2', 'S8', 'S', NULL, '0', NULL, NULL, 2, 1)",
				"INSERT INTO TF_M_STAFFTEMPDATARIGHT VALUES ('S2', 'S9', 'S', NULL, '0', NULL, NULL, 2, 2)");
		PreloadRightData.loadStaffDataRight("S2");
		// Direct and role grants need right_tag 1; temporary ones count inside their dates, or
		// while used_times is below times.
		assertCached("S", "S2", "S1", "S3", "S5", "S8");
		// No P grant exists for S2, so its P hash holds only the placeholder field.
		assertCached("P", "S2", "SPECIAL_EMPTY_TEST_KEY");
	}

	@Test
	public void aStaffMemberWithoutRightsGetsPlaceholders() throws Exception {
		Map<String, String> menus = DynamicLoadPriv.DynamicLoadAllStaffPriv("S0");
		assertEquals(set("SPECIAL_EMPTY_TEST_KEY"), menus.keySet());
		// CheckPriv removes the placeholder, so the staff member has an empty menu set, not null.
		assertTrue(CheckPriv.getAllStaffMenu("S0").isEmpty());
		for (String type : new String[] { "S", "P", "D", "K", "1", "O" }) {
			assertCached(type, "S0", "SPECIAL_EMPTY_TEST_KEY");
		}
	}

	@Test
	public void aMissingMenuTreeFailsTheLoad() throws Exception {
		seedStaff("S1");
		sql("DELETE FROM TD_B_SYSTEMGUIMENU");
		// With no menu tree the load service answers "-1", the loader returns null and no menu key
		// is written, so CheckPriv also gives null.
		IData result = call("PRIV_realLoadStaffRightData_service", "STAFF_ID", "S1");
		assertEquals("-1", result.get("X_RESULTCODE"));
		assertNull(DynamicLoadPriv.DynamicLoadAllStaffPriv("S1"));
		assertNull(CheckPriv.getAllStaffMenu("S1"));
	}

	@Test
	public void menuCachesReloadAfterFlushNumCalls() throws Exception {
		// The first calls fill the three caches; M8, added under M3 afterwards, stays unseen for
		// FLUSH_NUM more calls.
		PreloadRightData.getAllMenu();
		PreloadRightData.getParentMenu();
		PreloadRightData.getParentMenuRight();
		sql("INSERT INTO TD_B_SYSTEMGUIMENU VALUES ('M8', 'M3', 'R8')");
		for (int i = 0; i < PreloadRightData.FLUSH_NUM; i++) {
			assertEquals(6, PreloadRightData.getAllMenu().size());
			assertNull(PreloadRightData.getParentMenu().get("M8"));
			assertNull(PreloadRightData.getParentMenuRight().get("M3"));
		}
		// The next call reloads: seven menus, M8's ancestors M3, M2 and M1, and M3 now listed as a
		// parent with its code R3.
		assertEquals(7, PreloadRightData.getAllMenu().size());
		assertEquals(set("M3", "M2", "M1"), PreloadRightData.getParentMenu().get("M8"));
		assertEquals("R3", PreloadRightData.getParentMenuRight().get("M3"));
	}
}
