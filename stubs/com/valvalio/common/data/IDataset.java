package com.valvalio.common.data;

import java.util.List;

/**
 * Stand-in for the framework's IDataset: a list of records.
 */
public interface IDataset extends List<IData> {
	IData getData(int index);
}
