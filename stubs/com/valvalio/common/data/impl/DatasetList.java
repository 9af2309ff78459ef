package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;

import java.util.ArrayList;

/**
 * Stand-in for the framework's DatasetList: IDataset on an ArrayList.
 */
public class DatasetList extends ArrayList<IData> implements IDataset {
	private static final long serialVersionUID = 1L;

	public IData getData(int index) {
		return get(index);
	}
}
