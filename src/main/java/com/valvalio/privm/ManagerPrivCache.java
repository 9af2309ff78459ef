/*
 * Clears cached staff privileges by deleting Redis keys on the "sec" client. Each key is built by
 * ToolsUtil.formMemKey from a privilege type and a staff id. The public methods differ only in
 * which ids and types they pass to removeMemcacheKey, and in how failures reach the caller.
 */
package com.valvalio.privm;

import com.valvalio.cache.redis.RedisFactory;
import com.valvalio.cache.redis.client.RedisClient;
import com.valvalio.privm.tools.ToolsUtil;

import org.apache.log4j.Logger;

/**
 * 缓存管理类
 * 
 */
public class ManagerPrivCache {

	private static transient Logger log = Logger.getLogger(ManagerPrivCache.class);
	public static final int priv_delete_flag=1;
	public static final int priv_add_flag=0;

	/**
	 * Deletes all eight types in the order shown. An exception stops the sequence and propagates,
	 * so types after the failing one stay cached.
	 */
	public static boolean reloadStaffPriv(String staffId) throws Exception{
		removeMemcacheKey(staffId, "M");
		removeMemcacheKey(staffId, "F");
		removeMemcacheKey(staffId, "P");
		removeMemcacheKey(staffId, "D");
		removeMemcacheKey(staffId, "S");
		removeMemcacheKey(staffId, "K");
		removeMemcacheKey(staffId, "O");
		removeMemcacheKey(staffId, "1");
		return true;
	}

	/**
	 * Input "a,b" returns "[a][b]". An exception aborts the loop, leaving later ids uncleared and
	 * returning nothing.
	 */
	public static String updateStaffsPriv(String staffIds, String privType) throws Exception{
		String[] staff_ids = staffIds.split(",");
		String success="";
		for(int i=0;i<staff_ids.length;i++){
			removeMemcacheKey(staff_ids[i], privType);
			success=success+"["+staff_ids[i]+"]";
		}
		return success;
	}

	/**
	 *
	 * @param staffId
	 * @param privType M,F,P,D,S,K,O,1
	 * @return true on success, false if the cache key could not be removed
	 */
	public static boolean updateStaffPriv(String staffId, String privType) throws Exception{
		// Unlike the other methods, a failure is logged and reported as false rather than thrown.
		try {
			removeMemcacheKey(staffId, privType);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * 清除权限缓存
	 * @param staffId
	 * @param privType
	 */
	public static void removeMemcacheKey(String staffId, String privType) throws Exception{
		// The client is looked up on every call rather than held in a field.
		RedisClient redis = RedisFactory.getRedisClient("sec");
		redis.del(new String[]{ToolsUtil.formMemKey(privType, staffId)});
	}
}
