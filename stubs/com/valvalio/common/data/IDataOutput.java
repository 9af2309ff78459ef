package com.valvalio.common.data;

/**
 * Stand-in for the framework's IDataOutput: the records a service answers.
 */
public interface IDataOutput {
	IDataset getData();
}
