package com.valvalio.privm;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Reads a staff member's cached rights back from the "sec" Redis client.
 */
public class CheckPriv {

	/**
	 * The menu ids that LoadMenuRight stored for the staff member, or null when none are cached.
	 */
	public static Set<String> getAllStaffMenu(String staffId) {
		RedisClient redis = RedisFactory.getRedisClient("sec");
		byte[] bytes = redis.get(ToolsUtil.formMemKey("M", staffId).getBytes());
		if (null == bytes)
			return null;
		HashMap<String, String> menus = SerializationUtils.deserialize(bytes);
		Set<String> set = new HashSet<String>(menus.keySet());
		set.remove("SPECIAL_EMPTY_TEST_KEY");
		return set;
	}
}
