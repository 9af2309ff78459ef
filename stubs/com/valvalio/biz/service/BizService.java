package com.valvalio.biz.service;

import java.io.Serializable;

/**
 * Stand-in for the framework's BizService: the empty base of the services that ServiceFactory
 * calls.
 */
public class BizService implements Serializable {
	private static final long serialVersionUID = 1L;
}
