/*
 * Builds a map whose keys are right codes, then replaces one staff member's hash in the "sec"
 * Redis client with it. The key comes from ToolsUtil.formMemKey("S", staffId), and the method
 * returns the same map object it wrote.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *         数据库加载，生成redis文件的接口
 * 
 */
public class LoadServiceRight
{
    public Map<String, String> service_priv = null;

    public LoadServiceRight()
    {
        service_priv = new HashMap<String, String>();
    }

    public void setRightData(String rightCode)
    {
        service_priv.put(rightCode, "");
    }

    public Map<String, String> loadData2Mem(String staffId)
    {
        // An empty map gets one sentinel entry, so the hash is still recreated after the delete
        // and the returned map is never empty.
        if (service_priv.size() == 0)
        {
            service_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        RedisClient redis = RedisFactory.getRedisClient("sec");
        String key = ToolsUtil.formMemKey("S", staffId);
        redis.del(new String[]
        { key });
        redis.hmset(key, service_priv);
        return service_priv;
    }
}
