package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataInput;

/**
 * Stand-in for the framework's DataInput: holds one empty record for the caller to fill.
 */
public class DataInput implements IDataInput {
	private final IData data = new DataMap();

	public IData getData() {
		return data;
	}
}
