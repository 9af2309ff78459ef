/*
 * Gathers one staff member's K-type right codes and replaces that staff's K hash in Redis with
 * them. LoadDataRight writes the same key, so the later write wins.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadPackageRight
{
    /**
     * Package-private, unlike the public maps in the sibling loaders, so only code in this package
     * can reach it directly.
     */
    Map<String, String> package_sets = null;
    
    /**
     * 构造函数
     */
    public LoadPackageRight()
    {
        package_sets = new HashMap<String, String>();
    }
    
    /**
     * 为本次权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    
    public void setRightData(String rightCode)
    {
        
        package_sets.put(rightCode, "");
        
    }
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        if (package_sets.size() == 0)
        {
            // The placeholder ensures that HMSET gets at least one field.
            package_sets.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // PACKAGE（K）
        String key = ToolsUtil.formMemKey("K", staff_id);
        redis.del(new String[]
        { key });
        redis.hmset(key, package_sets);
        
        return package_sets;
    }
}
