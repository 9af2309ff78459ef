package com.valvalio.cache.redis;

import com.valvalio.cache.redis.client.RedisClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the framework's RedisFactory: one client per name, all on the Redis server set by
 * the settings redis.host and redis.port (default localhost:6379).
 */
public class RedisFactory {
	private static final Map<String, RedisClient> clients = new ConcurrentHashMap<String, RedisClient>();

	public static RedisClient getRedisClient(String name) {
		return clients.computeIfAbsent(name, n -> new RedisClient(System.getProperty("redis.host", "localhost"),
				Integer.getInteger("redis.port", 6379)));
	}
}
