package com.valvalio.common.data;

import java.util.Map;

/**
 * Stand-in for the framework's IData: a record keyed by field name.
 */
public interface IData extends Map<String, Object> {
	/** The value's text, or null when the field is absent or null. */
	String getString(String name);
}
