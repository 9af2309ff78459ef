/*
 * Passes each called command straight to a Jedis client; hmget alone reshapes the answer, pairing
 * each asked field with its value.
 */
package com.valvalio.cache.redis.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's RedisClient: the called commands, on a pooled Jedis client.
 */
public class RedisClient {
	private final redis.clients.jedis.RedisClient jedis;

	public RedisClient(String host, int port) {
		jedis = redis.clients.jedis.RedisClient.create(host, port);
	}

	public long del(String[] keys) {
		return jedis.del(keys);
	}

	public String hmset(String key, Map<String, String> hash) {
		return jedis.hmset(key, hash);
	}

	public long hset(String key, String field, String value) {
		return jedis.hset(key, field, value);
	}

	public boolean hexists(String key, String field) {
		return jedis.hexists(key, field);
	}

	public long hdel(String key, String[] fields) {
		return jedis.hdel(key, fields);
	}

	/** Each asked field to its value, null for an absent field. */
	public Map<String, String> hmget(String key, String[] fields) {
		List<String> values = jedis.hmget(key, fields);
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i++) {
			result.put(fields[i], values.get(i));
		}
		return result;
	}

	public String set(byte[] key, byte[] value) {
		return jedis.set(key, value);
	}

	public byte[] get(byte[] key) {
		return jedis.get(key);
	}
}
