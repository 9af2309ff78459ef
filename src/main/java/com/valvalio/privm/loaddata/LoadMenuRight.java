/*
 * Collects the menu codes one staff member may use, each as a key with an empty value.
 * loadData2Mem turns the HashMap into Java serialization bytes with SerializationUtils and writes
 * them with a plain SET under the staff's M key. Every other loader in this package writes its
 * codes as hash fields instead.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/*************************
 * 员工有权菜单的集合，序列化后整体存入内存
 */
public class LoadMenuRight
{
    /** 存放该员工有权的MENU */
    public HashMap<String, String> priv_set_menu = null;
    
    /**
     * 构造函数
     */
    public LoadMenuRight()
    {
        // The field is declared as HashMap rather than Map because SerializationUtils.serialize
        // takes a Serializable, which HashMap is and Map is not.
        priv_set_menu = new HashMap<String, String>();
    }
    
    /**
     * 为本次权限加载增加一条菜单权限记录，以便把这些权限设置到内存中
     * 
     * @param rightCode
     */
    
    public void setRightData(String rightCode)
    {
        priv_set_menu.put(rightCode, "");
    }
    
    /**
     * 加载菜单权限进入内存
     * 
     * @param staff_id
     * @return
     */
    
    public Map<String, String> loadData2Mem(String staff_id)
    {
        if (priv_set_menu.size() == 0)
        {
            priv_set_menu.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // MENU（M）
        String key = ToolsUtil.formMemKey("M", staff_id);
        // The placeholder is added before serializing, so a staff with no menus still gets a
        // stored value.
        byte[] bytes = SerializationUtils.serialize(priv_set_menu);
        redis.del(new String[]
        { key });
        // key.getBytes() uses the platform default charset, so the key bytes match a String key
        // only where that charset encodes it the same way.
        redis.set(key.getBytes(), bytes);
        System.out.println("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
        return priv_set_menu;
    }
    
}
