/*
 * Collects one staff member's OP role codes and writes them as that staff's O hash in Redis,
 * replacing what was there. It then returns the map that was written.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadOpRoleRight
{
    /** 存放角色权限 */
    public Map<String, String> oprole_priv = null;
    
    /**
     * 构造函数
     */
    public LoadOpRoleRight()
    {
        oprole_priv = new HashMap<String, String>();
    }
    
    /**
     * 为本次角色权限加载增加一条权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    public void setRightData(String rightCode)
    {
        
        // Duplicate codes collapse to one key, and every value is an empty string.
        oprole_priv.put(rightCode, "");
        
    }
    
    /**
     * 加载角色权限到内存
     * 
     * @param staff_id
     * 
     */
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        if (oprole_priv.size() == 0)
        {
            // The placeholder keeps the O key present for a staff with no roles.
            oprole_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // OPROLE（O）
        String key = ToolsUtil.formMemKey("O", staff_id);
        // Delete then HMSET, so roles dropped since the previous load do not linger in the hash.
        redis.del(new String[]
        { key });
        redis.hmset(key, oprole_priv);
        
        return oprole_priv;
    }
    
}
