/*
 * Gathers one staff member's D-type right codes and replaces that staff's D hash in Redis with
 * them. setRightData adds each code with an empty value, and loadData2Mem writes and returns the
 * set. LoadDataRight writes the same key, so the later of the two writes wins.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadDistncRight
{
    
    /** 存放资费权限 */
    public Map<String, String> distinc_sets = null;
    
    /**
     * 构造函数
     */
    public LoadDistncRight()
    {
        distinc_sets = new HashMap<String, String>();
    }
    
    /**
     * 为本次权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    
    public void setRightData(String rightCode)
    {
        distinc_sets.put(rightCode, "");
    }
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        if (distinc_sets.size() == 0)
        {
            distinc_sets.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // DISTINC（D）
        String key = ToolsUtil.formMemKey("D", staff_id);
        // The delete clears codes dropped since the previous load, since HMSET alone would only
        // add fields.
        redis.del(new String[]
        { key });
        redis.hmset(key, distinc_sets);
        
        // The returned map is the one stored, including the placeholder when no codes were added.
        return distinc_sets;
    }
    
}
