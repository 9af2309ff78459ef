/*
 * Gathers one staff member's P-type product right codes and writes them as the staff's P hash in
 * Redis after deleting the old one, then returns the map written. LoadDataRight writes the P key
 * from its own product set, so whichever load runs last decides what the hash holds.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadProdRight
{
    /** 存放产品数据权限 */
    public Map<String, String> product_priv = null;
    
    /**
     * 构造函数
     */
    public LoadProdRight()
    {
        product_priv = new HashMap<String, String>();
        
    }
    
    /**
     * 为本次权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    
    public void setRightData(String rightCode)
    {
        
        product_priv.put(rightCode, "");
        
    }
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        
        // With no codes the map gets the placeholder pair, so the returned map has one entry
        // rather than none.
        if (product_priv.size() == 0)
        {
            product_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // PRODUCT（P）
        String key = ToolsUtil.formMemKey("P", staff_id);
        // The delete comes first because HMSET only merges, and without it old product codes would
        // remain.
        redis.del(new String[]
        { key });
        redis.hmset(key, product_priv);
        
        return product_priv;
    }
    
}
