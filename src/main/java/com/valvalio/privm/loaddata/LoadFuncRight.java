/*
 * Collects one staff member's F-type right codes, each mapped to an empty string. loadData2Mem
 * then replaces that staff's F hash in Redis with them and returns the same map.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadFuncRight
{
    
    /** 存放系统功能权限 */
    public Map<String, String> func_priv = null;
    
    /**
     * 构造函数
     */
    public LoadFuncRight()
    {
        func_priv = new HashMap<String, String>();
        
    }
    
    /**
     * 为本次权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    
    public void setRightData(String rightCode)
    {
        
        func_priv.put(rightCode, "");
    }
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        // An empty set still produces a hash holding only the placeholder, so the returned map
        // always has at least one entry.
        if (func_priv.size() == 0)
        {
            func_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // FUNC（F）
        String key = ToolsUtil.formMemKey("F", staff_id);
        // The delete comes before HMSET so that codes no longer granted do not stay in the hash.
        redis.del(new String[]
        { key });
        redis.hmset(key, func_priv);
        
        return func_priv;
        
    }
    
}
