/*
 * Fills the Redis hash "SUPERUSR" on the "console" client with 200,000 empty-valued fields, then
 * makes a few single-field calls against it. It then loops forever, fetching the same 1000 fields
 * in one hmget per pass, printing each field whose value comes back null, then the pass's elapsed
 * milliseconds.
 */
package com.valvalio.privm;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoadPriv {
    /**
     * Looked up once at class load and shared by every call in main.
     */
    private static final RedisClient redis = RedisFactory.getRedisClient("console");

    public static void main(String[] args) throws InterruptedException {
        Map<String, String> privs = new HashMap<String, String>();

        // Field names run from 80000000 to 80199999, which is 200,000 entries, all sent in one
        // hmset.
        for(int i = 80000000; i < 80200000; ++i) {
            privs.put(String.valueOf(i), "");
        }

        redis.hmset("SUPERUSR", privs);
        String[] fields = new String[1000];

        // The index is i minus 80000000, so the names 80000000..80000999 fill fields from 0 to 999
        // exactly.
        for(int i = 80000000; i < 80001000; ++i) {
            fields[i - 80000000] = String.valueOf(i);
        }

        redis.hexists("SUPERUSR", "80001010");
        redis.hdel("SUPERUSR", new String[]{"1111", "2222"});
        redis.hset("SUPERUSR", "90000000", "");



        // Nothing breaks this loop, so the program runs until killed.
        while(true) {
            long start = System.currentTimeMillis();
            Map<String, String> m = redis.hmget("SUPERUSR", fields);
            Iterator<String> keys = m.keySet().iterator();

            while(keys.hasNext()) {
                String k = keys.next();
                // A null value is printed as a missing right for that field name.
                if (null == m.get(k)) {
                    System.out.println("没有" + k + "权限");
                }
            }

            System.out.println("耗时:" + (System.currentTimeMillis() - start) + "毫秒");
        }
    }
}
