/*
 * Loads one staff member's privileges from PrivilegeData into Redis through the loaders in the
 * loaddata package, and keeps menu reference data cached in static fields. Each loadStaff method
 * builds a fresh loader and hands it to the matching PrivilegeData getter. Only when that getter
 * returns true does it call the loader's loadData2Mem, which replaces the staff's Redis entry; on
 * false it logs and returns null. preLoadStaffRightData and realLoadStaffRightData run the data,
 * field, OP role and menu loads in that order, and the latter returns the menu map. The three
 * getters at the end share a counter-based refresh scheme over public static fields.
 */
package com.valvalio.privm.loadcontrol;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.privm.PrivilegeData;
import com.valvalio.privm.loaddata.LoadDataRight;
import com.valvalio.privm.loaddata.LoadDistncRight;
import com.valvalio.privm.loaddata.LoadFieldRight;
import com.valvalio.privm.loaddata.LoadFuncRight;
import com.valvalio.privm.loaddata.LoadMenuRight;
import com.valvalio.privm.loaddata.LoadOpRoleRight;
import com.valvalio.privm.loaddata.LoadPackageRight;
import com.valvalio.privm.loaddata.LoadProdRight;
import com.valvalio.privm.loaddata.LoadServiceRight;

import java.util.Map;

import org.apache.log4j.Logger;

public class PreloadRightData
{
    /** 菜单数据 */
    public static IDataset all_menu_set = null;
    
    /**
     * Counts calls served from all_menu_set since its last reload. getAllMenu refetches once this
     * reaches FLUSH_NUM or when all_menu_set is null, so setting either one forces a refresh on
     * the next call.
     */
    public static int menu_set_ptr = 0;
    
    /** 父菜单数据 */
    public static IData parent_menu_id_data = null;
    
    /**
     * Same scheme as menu_set_ptr, applied to parent_menu_id_data and getParentMenu.
     */
    public static int parent_menu_ptr = 0;
    
    /** 权限编码 */
    public static IData parent_menu_code_data = null;
    
    /**
     * Same scheme again, applied to parent_menu_code_data and getParentMenuRight; each pair keeps
     * its own counter, so the three caches refresh independently.
     */
    public static int parent_menu_code_ptr = 0;
    
    /** 大概的刷新次数 */
    public static final int FLUSH_NUM = 10000;
    
    private static transient Logger log = Logger.getLogger(PreloadRightData.class);
    
    /**
     * Runs preLoadStaffRightData for each id in staffs and stops at the first exception, which is
     * logged with its stack trace and turned into false instead of being rethrown. A getter
     * returning false is only logged inside the load methods, so true means that no load threw,
     * not that every load succeeded.
     */
    public static boolean loadStaffRight()
    {
        try
        {
            String[] staffs = new String[0];
            for (int i = 0; i < staffs.length; i++)
            {
                preLoadStaffRightData(staffs[i]);
            }
        }
        catch (Exception e)
        {
            log.error("员工权限预加载失败");
            log.error(e.getMessage(), e);
            return false;
        }
        return true;
    }
    
    /**
     * 预加载员工的数据、域、OP角色和菜单权限到内存
     * 
     * @param staff_id
     * @throws Exception
     */
    public static void preLoadStaffRightData(String staff_id) throws Exception
    {
        // 扶持完成数据的读取和内存化
        loadStaffDataRight(staff_id);
        // 扶持完成域权限的读取和内存化
        loadStaffFieldRight(staff_id);
        // 扶持完成OP 角色权限的读取和内存化
        loadStaffOpRoleRight(staff_id);
        // 扶持完成菜单权限的读取和内存化
        loadStaffMenuRight(staff_id);
    }
    
    /**
     * 加载员工的数据、域、OP角色和菜单权限到内存，并返回菜单权限
     * 
     * @param staff_id
     * @throws Exception
     */
    
    public static Map<String, String> realLoadStaffRightData(String staff_id) throws Exception
    {
        // 扶持完成数据的读取和内存化
        loadStaffDataRight(staff_id);
        // 扶持完成域权限的读取和内存化
        loadStaffFieldRight(staff_id);
        // 扶持完成OP 角色权限的读取和内存化
        loadStaffOpRoleRight(staff_id);
        // 扶持完成菜单权限的读取和内存化
        return loadStaffMenuRight(staff_id);
    }
    
    /**
     * 装载员工菜单权限到内部
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffMenuRight(String staff_id) throws Exception
    {
        // A new loader per call keeps one staff's codes from mixing with another's, since the
        // loader's map starts empty.
        LoadMenuRight menu = new LoadMenuRight();
        // The loader goes to PrivilegeData, which answers with a boolean. Redis is written only on
        // true, so on false this code leaves the staff's existing menu key as it was.
        if (PrivilegeData.getMenuPrivilegeData(staff_id, menu))
        {
            // The returned map is the one serialized into Redis. For a staff with no menu codes it
            // holds the single SPECIAL_EMPTY_TEST_KEY entry rather than being empty.
            return menu.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "菜单权限加载失败");
        }
        // null marks a getter failure. Exceptions from PrivilegeData or Redis are not caught in
        // this class and reach the caller.
        return null;
    }
    
    /**
     * 装载员工功能权限到内部
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffFuncRight(String staff_id) throws Exception
    {
        LoadFuncRight func = new LoadFuncRight();
        // preLoadStaffRightData and realLoadStaffRightData reach this too, through the menu
        // loader, which reads the func rights it writes.
        if (PrivilegeData.getFuncPrivilegeData(staff_id, func))
        {
            // Writes the codes under the staff's F key and returns the map written.
            return func.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "功能权限加载失败");
        }
        
        return null;
    }
    
    /**
     * 装载数据权限
     * 
     * @param staff_id
     * @throws Exception
     */
    public static void loadStaffDataRight(String staff_id) throws Exception
    {
        // This loader returns nothing, so a caller can tell success from failure only through the
        // error log.
        LoadDataRight data = new LoadDataRight();
        if (PrivilegeData.getDataPrivilegeData(staff_id, data))
        {
            // One call writes four Redis keys, S, P, D and K. loadStaffProdRight,
            // loadStaffDistncRight and loadStaffPackageRight write the same P, D and K keys, so
            // whichever runs later replaces the other's data.
            data.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "数据权限加载失败");
        }
    }
    
    /**
     * 装载产品权限
     * 
     * @throws Exception
     */
    public static Map<String, String> loadStaffProdRight(String staff_id) throws Exception
    {
        LoadProdRight prod = new LoadProdRight();
        if (PrivilegeData.getProdDataPrivilegeData(staff_id, prod))
        {
            // Replaces only the P key, leaving the S, D and K keys that loadStaffDataRight also
            // writes untouched.
            return prod.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "产品权限加载失败");
        }
        return null;
    }
    
    /**
     * 装载资费权限
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffDistncRight(String staff_id) throws Exception
    {
        LoadDistncRight distnc = new LoadDistncRight();
        if (PrivilegeData.getDistncDataPrivilegeData(staff_id, distnc))
        {
            // Replaces only the D key.
            return distnc.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "资费权限加载失败");
        }
        return null;
    }
    
    /**
     * 装载包权限
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffPackageRight(String staff_id) throws Exception
    {
        LoadPackageRight pack = new LoadPackageRight();
        if (PrivilegeData.getPackageDataPrivilegeData(staff_id, pack))
        {
            // Replaces only the K key.
            return pack.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "包权限加载失败");
        }
        return null;
    }
    
    /**
     * 装载服务权限
     * 
     * @param staff_id
     * @throws Exception
     */
    
    public static Map<String, String> loadStaffServiceRight(String staff_id) throws Exception
    {
        LoadServiceRight service = new LoadServiceRight();
        if (PrivilegeData.getServiceDataPrivilegeData(staff_id, service))
        {
            return service.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "服务权限加载失败");
        }
        return null;
    }
    
    /**
     * 装载域权限
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffFieldRight(String staff_id) throws Exception
    {
        LoadFieldRight field = new LoadFieldRight();
        if (PrivilegeData.getFieldDataPrivilegeData(staff_id, field))
        {
            // Values in this map are levels from 0 to 5 per field code, not the empty-string flags
            // the other loaders store.
            return field.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "域权限加载失败");
        }
        return null;
    }
    
    /**
     * 装载OP_ROLE 角色
     * 
     * @param staff_id
     * @throws Exception
     */
    public static Map<String, String> loadStaffOpRoleRight(String staff_id) throws Exception
    {
        LoadOpRoleRight oprole = new LoadOpRoleRight();
        if (PrivilegeData.getOpRolePrivilegeData(staff_id, oprole))
        {
            // Returns the O-key map, which includes the placeholder entry when the staff has no
            // roles.
            return oprole.loadData2Mem(staff_id);
        }
        else
        {
            log.error("员工:" + staff_id + "OP角色权限加载失败");
        }
        return null;
    }
    
    /**
     * 获取所有父菜单编码
     * 
     * @return
     * @throws Exception
     */
    public static IData getParentMenuRight() throws Exception
    {
        // 0.每1W次刷新一次
        if (parent_menu_code_data == null || parent_menu_code_ptr >= FLUSH_NUM)
        {
            // Refetches when nothing is cached yet or the counter has reached FLUSH_NUM, and the
            // counter restarts at 0 with the reload. If the fetch throws, neither field changes,
            // so the next call tries again.
            parent_menu_code_data = PrivilegeData.getParentMenuRightCode();
            parent_menu_code_ptr = 0;
        }
        else
        {
            // Counts cached hits. With FLUSH_NUM at 10000, the calls after a reload raise the
            // counter to 10000, and the call after that reloads.
            parent_menu_code_ptr++;
        }
        // Every caller gets the same IData reference until the next reload, so a change made by
        // one caller is seen by all.
        return parent_menu_code_data;
    }
    
    /**
     * 获取所有父菜单
     * 
     * @return
     * @throws Exception
     */
    public static IData getParentMenu() throws Exception
    {
        // 0.每1W次刷新一次
        if (parent_menu_id_data == null || parent_menu_ptr >= FLUSH_NUM)
        {
            // Same refresh rule as getParentMenuRight, using parent_menu_ptr; a failed fetch
            // leaves the old data and counter in place.
            parent_menu_id_data = PrivilegeData.getAllParentMenu();
            parent_menu_ptr = 0;
        }
        else
        {
            parent_menu_ptr++;
        }
        return parent_menu_id_data;
    }
    
    /**
     * 获取完整的菜单数据
     * 
     * @return
     * @throws Exception
     */
    public static IDataset getAllMenu() throws Exception
    {
        // 0. 每1W次刷新一次
        if (all_menu_set == null || menu_set_ptr >= FLUSH_NUM)
        {
            // Same refresh rule, using menu_set_ptr; the cached IDataset is shared by every caller
            // until the next reload.
            all_menu_set = PrivilegeData.getAllMenu();
            menu_set_ptr = 0;
        }
        else
        {
            menu_set_ptr++;
        }
        return all_menu_set;
    }
}
