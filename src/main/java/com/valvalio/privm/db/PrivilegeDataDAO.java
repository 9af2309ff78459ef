/*
 * Holds the SQL text, placeholder counts and parameter key prefix that the JdbcUtil query methods
 * bind and run to collect one staff member's data rights and the menu tree. Each right query
 * merges three sources with UNION: rights granted directly (right_attr '0'); rights inherited
 * through a role, where the staff row's data_code matches role_code in tf_m_roledataright; and
 * temporary rights in tf_m_stafftempdataright. A temporary right is live inside its start and end
 * dates when use_tag is '1', or while used_times is below times when use_tag is '0'. The first two
 * sources count only rows with right_tag '1'. The menu queries take no parameters.
 */
package com.valvalio.privm.db;

/**
 * UNION also drops duplicates, so a code granted both directly and through a role comes back once.
 */
public class PrivilegeDataDAO {

    // 查询权限的SQL。
    // 输入参数: 6
    // 参数1: data_type(String)
    // 参数2: staff_id(String)
    // 参数3: data_type(String)
    // 参数4: staff_id(String)
    // 参数5: data_type(String)
    // 参数6: staff_id(String)
    public final static String DATA_RIGHT_SQL = 
            "SELECT s.data_code" + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0' " + 
            " AND s.right_tag = '1' " + 
            " AND s.data_type = ? " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code " +
            "  FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND s.data_type = ? " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code " +
            "  FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = ? " +
            " AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "  sysdate <= s.end_date) or " +
            " (s.use_tag = '0' and s.used_times < s.times)) " +
            " AND s.staff_id = ?";
    
    // sql参数的数量
    public final static int ALL_DATA_RIGHT_SQL_PARAM_NUM = 3;
    
    /**
     * Prefix of the keys JdbcUtil reads: the value for placeholder n is stored under PARAM
     * followed by n-1. For PROD_RIGHT_SQL a caller puts the staff id under PARAM0, PARAM1 and
     * PARAM2, because the map size decides how many placeholders get bound.
     */
    public final static String SQL_PARAM_SUFFIX = "PARAM";

    /**
     * Returns code and type pairs for the types K, D, S and P in one pass. In the role branch the
     * type filter applies to the role rows, not to the linking staff row.
     */
    public final static String ALL_DATA_RIGHT_SQL = 
            "SELECT s.data_code, s.data_type " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type in ('K', 'D', 'S', 'P') " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code, r.data_type " +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type in ('K', 'D', 'S', 'P') " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code, s.data_type" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type in ('K', 'D', 'S', 'P') " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";
            
    //sql参数的数量
    public final static int PROD_DATA_RIGHT_SQL_PARAM_NUM = 3;
    /**
     * Product codes (type P) in a single column. All three placeholders take the staff id.
     */
    public final static String PROD_RIGHT_SQL = 
            "SELECT s.data_code " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type = 'P' " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code " +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type = 'P' " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = 'P' " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";
            

    //sql参数的数量
    public final static int SERVICE_DATA_RIGHT_SQL_PARAM_NUM = 3;
    /**
     * The same three-source shape restricted to type S.
     */
    public final static String SERVICE_RIGHT_SQL = 
            "SELECT s.data_code " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type = 'S' " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code " +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type = 'S' " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = 'S' " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";
            
    //sql参数的数量
    public final static int PACKAGE_DATA_RIGHT_SQL_PARAM_NUM = 3;
    /**
     * Type K codes. Apart from the type letter, the text matches the P, S and D queries, so a
     * change to the grant rules has to be repeated in each of them.
     */
    public final static String PACKAGE_RIGHT_SQL = 
            "SELECT s.data_code " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type = 'K' " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code " +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type = 'K' " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = 'K' " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";
            

    //sql参数的数量
    public final static int DISTCN_DATA_RIGHT_SQL_PARAM_NUM = 3;
    /**
     * Type D codes, returned as one column with duplicates across the three sources removed.
     */
    public final static String DISTCN_RIGHT_SQL = 
            "SELECT s.data_code " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type = 'D' " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code " +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type = 'D' " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = 'D' " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";
            
    //sql参数的数量
    public final static int FIELD_DATA_RIGHT_SQL_PARAM_NUM = 3;
    /**
     * Selects type '1' rows with right_class as a second column. UNION compares both columns, so
     * one data_code that has two different right_class values yields two rows.
     */
    public final static String FIELD_RIGHT_SQL = 
            "SELECT s.data_code, s.right_class " + 
            " FROM tf_m_staffdataright s " + 
            " WHERE s.right_attr = '0'" + 
            "AND s.right_tag = '1' " + 
            " AND s.data_type = '1' " + 
            " AND s.staff_id = ? " +
            "UNION " +
            "SELECT r.data_code, r.right_class" +
            " FROM tf_m_staffdataright s, tf_m_roledataright r " +
            " WHERE s.right_attr = '1' " +
            " AND s.right_tag = '1' AND s.data_code = r.role_code " + 
            " AND r.data_type = '1' " +
            "AND s.staff_id = ? " +
            "UNION " +
            "SELECT s.data_code, s.right_class" +
            " FROM tf_m_stafftempdataright s " +
            " WHERE s.data_type = '1' " +
            "AND ((s.use_tag = '1' and sysdate >= s.start_date and " +
            "sysdate <= s.end_date)or " +
            "(s.use_tag = '0' and s.used_times < s.times)) " +
            "AND s.staff_id = ? ";  
    
    //查询所有菜单的数据
    public final static String ALL_MENU_SQL = "" +
    "SELECT MENU_ID, RIGHT_CODE" + " FROM TD_B_SYSTEMGUIMENU"
    ;
    
    //sql参数的数量
    public final static int MENU_DATA_RIGHT_SQL_PARAM_NUM = 0;
    
    //查询每个菜单到根菜单的路径
    public final static String ALL_PARENT_MENU_SQL = "" +
    "SELECT a.menu_id" + 
    " FROM (  SELECT connect_by_isleaf isleaf, sys_connect_by_path(t.menu_id, ',') menu_id " + 
    "FROM TD_B_SYSTEMGUIMENU t start with menu_id is not null connect by prior parent_menu_id = menu_id) a where a.isleaf=1 "
    ;
    /**
     * Delimiter of the paths built by ALL_PARENT_MENU_SQL, which starts at every menu, climbs
     * through parent_menu_id, and keeps only the row where no further parent row is found. For
     * menu 12 under 5 under 1, the path ",12,5,1" splits into an empty first item followed by the
     * menu and its ancestors, nearest first.
     */
    public final static String PARENT_ID_SEPARATOR = ",";

    //查询所有父节点菜单的权限码的数据
    public final static String PARENT_MENU_RIGHT_CODE = "" +
    "SELECT menu_id, RIGHT_CODE" + 
    " FROM TD_B_SYSTEMGUIMENU" + 
    " where " + " menu_id in (SELECT parent_menu_id FROM TD_B_SYSTEMGUIMENU)"
            + " AND RIGHT_CODE IS NOT NULL"
    ;

}
