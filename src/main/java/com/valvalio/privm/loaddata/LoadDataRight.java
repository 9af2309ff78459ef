/*
 * Collects one staff member's data rights of four kinds in memory and writes each kind to its own
 * Redis hash in one pass. Callers add codes through setRightData, where a one-letter type picks
 * the map, and then call loadData2Mem once. That method replaces the staff's S, P, D and K hashes
 * on the "sec" Redis client and logs how long the writes took.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LoadDataRight
{
    private static transient Logger log = Logger.getLogger(LoadDataRight.class);
    
    /** 存放产品数据权限 */
    public Map<String, String> product_priv = null;
    
    /** 存放服务数据权限 */
    public Map<String, String> service_priv = null;
    
    /**
     * Codes added with type D, written under the staff's D key.
     */
    Map<String, String> distinc_sets = null;
    
    /**
     * Codes added with type K, written under the staff's K key.
     */
    Map<String, String> package_sets = null;
    
    /**
     * 构造函数
     */
    public LoadDataRight()
    {
        product_priv = new HashMap<String, String>();
        service_priv = new HashMap<String, String>();
        distinc_sets = new HashMap<String, String>();
        package_sets = new HashMap<String, String>();
    }
    
    /**
     * 为本次权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param type
     * @param rightCode
     */
    
    public void setRightData(String type, String rightCode)
    {
        // The type is matched with equals on the argument, so a null type throws
        // NullPointerException, and codes of any other type are dropped without notice. Values are
        // empty strings, so a repeated code keeps a single entry.
        if (type.equals("K"))
        {
            package_sets.put(rightCode, "");
        }
        else if (type.equals("D"))
        {
            distinc_sets.put(rightCode, "");
        }
        else if (type.equals("S"))
        {
            service_priv.put(rightCode, "");
        }
        else if (type.equals("P"))
        {
            product_priv.put(rightCode, "");
        }
    }
    
    public void loadData2Mem(String staff_id)
    {
        long begin = System.currentTimeMillis();
        // HMSET needs at least one field and Redis keeps no empty hash, so an empty kind gets a
        // placeholder pair. The key then exists after every load.
        if (service_priv.size() == 0)
        {
            service_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        if (product_priv.size() == 0)
        {
            product_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        if (distinc_sets.size() == 0)
        {
            distinc_sets.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        if (package_sets.size() == 0)
        {
            package_sets.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        // "sec" selects the Redis client that every loader in this package writes to.
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // SERVICE（S）
        String service_key = ToolsUtil.formMemKey("S", staff_id);
        // The delete comes first because HMSET only adds or overwrites fields. Without it, a
        // previous S hash {a, b} loaded with a new set {a} would keep b.
        redis.del(new String[]
        { service_key });
        redis.hmset(service_key, service_priv);
        
        // PRODUCT（P）
        String prod_key = ToolsUtil.formMemKey("P", staff_id);
        redis.del(new String[]
        { prod_key });
        redis.hmset(prod_key, product_priv);
        
        // DISTINC（D）
        String distinc_key = ToolsUtil.formMemKey("D", staff_id);
        redis.del(new String[]
        { distinc_key });
        redis.hmset(distinc_key, distinc_sets);
        
        // PACKAGE（K）
        String package_key = ToolsUtil.formMemKey("K", staff_id);
        redis.del(new String[]
        { package_key });
        redis.hmset(package_key, package_sets);
        
        long end = System.currentTimeMillis();
        // Wall-clock milliseconds across all four delete-and-write pairs.
        long use_time = end - begin;
        log.info("加载员工:[" + staff_id + "]的数据权限耗时" + use_time + "ms");
    }
    
}
