package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;

import java.util.HashMap;

/**
 * Stand-in for the framework's DataMap: IData on a HashMap.
 */
public class DataMap extends HashMap<String, Object> implements IData {
	private static final long serialVersionUID = 1L;

	public String getString(String name) {
		Object value = get(name);
		return null == value ? null : value.toString();
	}
}
