package com.valvalio.common.data;

/**
 * Stand-in for the framework's IDataInput: the record a service is called with.
 */
public interface IDataInput {
	IData getData();
}
