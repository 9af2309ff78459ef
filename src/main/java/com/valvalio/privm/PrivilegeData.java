/*
 * Gathers one staff member's rights and passes each granted code to a supplied Load* collector
 * through setRightData or the JdbcUtil query helpers. Function and operator-role codes come from
 * SysStaffRightQuery. Data, product, district, package, service and field rights come from
 * PrivilegeDataDAO SQL run by JdbcUtil. Menu rights are derived from the staff's function rights
 * and the menu tables preloaded by PreloadRightData. The last two methods turn menu query rows
 * into lookup maps, with menu ids as keys.
 */
package com.valvalio.privm;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.privm.db.JdbcUtil;
import com.valvalio.privm.db.PrivilegeDataDAO;
import com.valvalio.privm.loadcontrol.PreloadRightData;
import com.valvalio.privm.loaddata.LoadDataRight;
import com.valvalio.privm.loaddata.LoadDistncRight;
import com.valvalio.privm.loaddata.LoadFieldRight;
import com.valvalio.privm.loaddata.LoadFuncRight;
import com.valvalio.privm.loaddata.LoadMenuRight;
import com.valvalio.privm.loaddata.LoadOpRoleRight;
import com.valvalio.privm.loaddata.LoadPackageRight;
import com.valvalio.privm.loaddata.LoadProdRight;
import com.valvalio.privm.loaddata.LoadServiceRight;
import com.valvalio.sysmanm.decoupling.rightMgr.SysStaffRightQuery;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 权限数据查询类
 *
 */
public class PrivilegeData {
	private static transient Logger log = Logger.getLogger(PrivilegeData.class);

	/**
	 * Adds each RIGHT_CODE row for the staff to the collector. An empty result adds nothing and
	 * still returns true.
	 */
	public static boolean getFuncPrivilegeData(String staffId,
			LoadFuncRight outdata) throws Exception {
		SysStaffRightQuery staffQuery = new SysStaffRightQuery();
		IData param = new DataMap();
		param.put("STAFF_ID",staffId);
		IDataset ds = staffQuery.getStaffRightData("getStaffFuncRight", param);
		int size = ds.size();
		for (int i = 0; i < size; i++) {
			outdata.setRightData(ds.getData(i).getString("RIGHT_CODE"));
		}
		return true;
	}

	/**
	 * Same pattern as the function loader, reading OP_ROLE_CODE from the "getStaffOPRole" query.
	 */
	public static boolean getOpRolePrivilegeData(String staffId,
			LoadOpRoleRight outdata) throws Exception {
		SysStaffRightQuery staffQuery = new SysStaffRightQuery();
		IData param = new DataMap();
		param.put("STAFF_ID",staffId);
		IDataset ds = staffQuery.getStaffRightData("getStaffOPRole", param);
		int size = ds.size();
		for (int i = 0; i < size; i++) {
			outdata.setRightData(ds.getData(i).getString("OP_ROLE_CODE"));
		}
		return true;
	}

	public static boolean getMenuPrivilegeData(String staffId,
			LoadMenuRight outdata) throws Exception {
		Map<String,String> func_set = PreloadRightData.loadStaffFuncRight(staffId);//员工功能权限
		IDataset all_menu = PreloadRightData.getAllMenu();
		IData parent_menu = PreloadRightData.getParentMenu();
		IData parent_menu_right = PreloadRightData.getParentMenuRight();
		// If any of the four inputs is missing, the method logs, adds nothing and returns false.
		if (null == all_menu || null == func_set || null == parent_menu
				|| null == parent_menu_right)
		{
			log.error("员工："+ staffId+"员工菜单加载失败");
			return false;
		}
		IData menu = null;
		String temp_menu_id = null;
		Set<String> temp_set=null;
		for (int i = 0; i < all_menu.size(); i++) {
			menu = all_menu.getData(i);
			// A menu is granted only when it has a RIGHT_CODE and that code is a key in the
			// staff's function-right map.
			if(null == (menu.getString("RIGHT_CODE")) || null == (func_set.get(menu.getString("RIGHT_CODE"))))
			{
				continue;
			}
			temp_menu_id = menu.getString("MENU_ID");
			outdata.setRightData(temp_menu_id);
			temp_set = (Set<String>)parent_menu.get(temp_menu_id);
			Iterator<String> it = temp_set.iterator();
			String parent_menu_id = null;
			while(it.hasNext())
			{
				parent_menu_id = it.next();
				// A parent with no right code of its own is granted along with any granted child.
				// Otherwise the parent needs its own code in func_set. Example: menu M3 is granted
				// and has parents {M1, M2}. M1 has no code, so it is added. M2 has code R2, so it
				// is added only if R2 is held. A parent reached from several children is passed to
				// the collector once per child.
				if(null == parent_menu_right.getString(parent_menu_id))
				{
					outdata.setRightData(parent_menu_id);
				} else {
					if(null != func_set.get(parent_menu_right.getString(parent_menu_id))){
						outdata.setRightData(parent_menu_id);
					}
				}
			}
		}
		return true;
	}

	public static boolean getDataPrivilegeData(String staffId,
			LoadDataRight outdata) throws Exception {
		IData map = new DataMap();
		// Every placeholder key, SQL_PARAM_SUFFIX followed by 0 to N-1, binds the same staff id.
		// With N = 3, the map holds three keys, all mapped to staffId.
		for (int i = 0; i < PrivilegeDataDAO.ALL_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryRightData2Object(PrivilegeDataDAO.ALL_DATA_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	/**
	 * Same binding as the data loader, using the product count, SQL and helper. The helper's
	 * boolean is returned unchanged.
	 */
	public static boolean getProdDataPrivilegeData(String staffId,
			LoadProdRight outdata) throws Exception {
		IData map = new DataMap();
		for (int i = 0; i < PrivilegeDataDAO.PROD_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryProdRightData2Object(PrivilegeDataDAO.PROD_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	/**
	 * Same binding pattern, using the district count, SQL and helper.
	 */
	public static boolean getDistncDataPrivilegeData(String staffId,
			LoadDistncRight outdata) throws Exception {
		IData map = new DataMap();
		for (int i = 0; i < PrivilegeDataDAO.DISTCN_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryDistncRightData2Object(PrivilegeDataDAO.DISTCN_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	/**
	 * Same binding pattern, using the package count, SQL and helper.
	 */
	public static boolean getPackageDataPrivilegeData(String staffId,
			LoadPackageRight outdata) throws Exception {
		IData map = new DataMap();
		for (int i = 0; i < PrivilegeDataDAO.PACKAGE_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryPackageRightData2Object(PrivilegeDataDAO.PACKAGE_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	/**
	 * Same binding pattern, using the service count, SQL and helper.
	 */
	public static boolean getServiceDataPrivilegeData(String staffId,
			LoadServiceRight outdata) throws Exception {
		IData map = new DataMap();
		for (int i = 0; i < PrivilegeDataDAO.SERVICE_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryServiceRightData2Object(PrivilegeDataDAO.SERVICE_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	/**
	 * Same binding pattern, using the field count, SQL and helper.
	 */
	public static boolean getFieldDataPrivilegeData(String staffId,
			LoadFieldRight outdata) throws Exception {
		IData map = new DataMap();
		for (int i = 0; i < PrivilegeDataDAO.FIELD_DATA_RIGHT_SQL_PARAM_NUM; ++i){
			map.put(PrivilegeDataDAO.SQL_PARAM_SUFFIX + i, staffId);
		}
		if (!JdbcUtil.queryFieldRightData2Object(PrivilegeDataDAO.FIELD_RIGHT_SQL, map, outdata))
			return false;
		return true;
	}

	public static IDataset getAllMenu() throws Exception {
		IData map = new DataMap();
		// The map is empty, so the menu SQL runs with no bound parameters.
		return JdbcUtil.queryList(PrivilegeDataDAO.ALL_MENU_SQL, map);
	}

	public static IData getAllParentMenu() throws Exception {
		IData map = new DataMap();
		IDataset menu_set = JdbcUtil.queryList(PrivilegeDataDAO.ALL_PARENT_MENU_SQL, map);
		// Returns null for no rows at all, not an empty map.
		if (null == menu_set || menu_set.size() == 0)
			return null;
		IData parent_menu = new DataMap();
		IData temp = null;
		for (int i = 0; i < menu_set.size(); i++) {
			temp = menu_set.getData(i);
			String menu_path = temp.getString("MENU_ID");
			// Each MENU_ID is a path. Element 1 becomes the key and elements 2 onward become its
			// parent set, while element 0 is ignored. Example: [p0, A, B, C] maps A to {B, C}, and
			// [p0, A] maps A to an empty set. A path with one element is skipped.
			String[] parent_id_list = menu_path.split(PrivilegeDataDAO.PARENT_ID_SEPARATOR);
			if (parent_id_list.length < 2)
				continue;
			Set<String> parent_set = new HashSet<String>();
			for (int j = 2; j < parent_id_list.length; j++) {
				parent_set.add(parent_id_list[j]);
			}
			// A later row with the same key replaces the earlier set.
			parent_menu.put(parent_id_list[1], parent_set);
		}
		return parent_menu;
	}

	public static IData getParentMenuRightCode()throws Exception{
		IData map = new DataMap();
		IDataset menu_set = JdbcUtil.queryList(PrivilegeDataDAO.PARENT_MENU_RIGHT_CODE, map);
		// Unlike getAllParentMenu, an empty result gives an empty map, and only a null result
		// gives null.
		if(null == menu_set)
			return null;
		IData parent_menu = new DataMap();
		IData temp = null;
		for(int i=0; i<menu_set.size(); i++){
			temp = menu_set.getData(i);
			// Maps each MENU_ID to its RIGHT_CODE. A duplicate MENU_ID keeps the last row's code.
			parent_menu.put(temp.getString("MENU_ID"), temp.get("RIGHT_CODE"));
		}
		return parent_menu;
	}
}
