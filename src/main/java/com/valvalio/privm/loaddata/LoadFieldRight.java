/*
 * Collects one staff member's field rights as a level from 0 to 5 per field code and writes them
 * to that staff's Redis hash under key type 1. setRightData keeps the highest level seen for each
 * code, and loadData2Mem replaces the stored hash with the result and returns it.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadFieldRight
{
    /** 存放域权限 */
    public Map<String, String> field_priv = null;
    
    public static final String PRIV_CODE_CLASS_SEPARATE = "+-";
    
    /**
     * 构造函数
     */
    public LoadFieldRight()
    {
        field_priv = new HashMap<String, String>();
    }
    
    /**
     * 增加一个域权限数据
     * 
     * @param rightCode
     * @param rightClass
     */
    public void setRightData(String rightCode, String rightClass)
    {
        String temp_value = field_priv.get(rightCode);
        int new_value = 0;
        // A null class counts as level 0. Only the first character is read, and an empty string
        // throws StringIndexOutOfBoundsException from charAt.
        if (null != rightClass)
        {
            // There is no default branch, so any first character other than '0' to '5' keeps level
            // 0; "7" and "A" are both stored as "0".
            switch (rightClass.charAt(0))
            {
                case '0':
                    new_value = 0;
                    break;
                case '1':
                    new_value = 1;
                    break;
                case '2':
                    new_value = 2;
                    break;
                case '3':
                    new_value = 3;
                    break;
                case '4':
                    new_value = 4;
                    break;
                case '5':
                    new_value = 5;
                    break;
            }
        }
        // The first sighting of a code stores its level as a decimal string.
        if (null == temp_value)
        {
            field_priv.put(rightCode, Integer.toString(new_value));
        }
        else
        {
            // Repeats keep the maximum: classes "2", "5" and "3" for one code, in that order, end
            // as "5". Values written by this method are decimal strings, so parseInt reads them
            // back.
            int old_value = Integer.parseInt(temp_value);
            if (new_value > old_value)
            {
                field_priv.put(rightCode, Integer.toString(new_value));
            }
        }
        
    }
    
    /**
     * 加载域权限到内存中
     * 
     * @param staff_id
     * @return
     */
    public Map<String, String> loadData2Mem(String staff_id)
    {
        if (field_priv.size() == 0)
        {
            // The placeholder's value is not a number, unlike every real entry.
            field_priv.put("SPECIAL_EMPTY_TEST_KEY", "SPECIAL_EMPTY_TEST_KEY");
        }
        
        RedisClient redis = RedisFactory.getRedisClient("sec");
        
        // FIELD（1）
        String key = ToolsUtil.formMemKey("1", staff_id);
        redis.del(new String[]
        { key });
        redis.hmset(key, field_priv);
        
        return field_priv;
    }
    
}
