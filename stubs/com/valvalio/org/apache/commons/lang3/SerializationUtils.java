package com.valvalio.org.apache.commons.lang3;

import java.io.Serializable;

/**
 * Stand-in for the framework's repackaged SerializationUtils: hands on to commons-lang3.
 */
public class SerializationUtils {
	public static byte[] serialize(Serializable obj) {
		return org.apache.commons.lang3.SerializationUtils.serialize(obj);
	}

	public static <T> T deserialize(byte[] bytes) {
		return org.apache.commons.lang3.SerializationUtils.deserialize(bytes);
	}
}
