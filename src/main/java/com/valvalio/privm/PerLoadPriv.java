/*
 * Holds only a logger and declares no other members.
 */
package com.valvalio.privm;

import org.apache.log4j.Logger;

public class PerLoadPriv {
	private static transient Logger log = Logger.getLogger(PerLoadPriv.class);

}
