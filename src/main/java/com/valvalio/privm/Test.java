/*
 * Dynamically loads every privilege for one staff id and prints the loaded keys. It then prints
 * that staff's menu set from CheckPriv, or a row of F characters when the set is null.
 */
package com.valvalio.privm;

import com.valvalio.privm.loaddata.DynamicLoadPriv;

import java.util.Map;
import java.util.Set;

public class Test {
	public static void main(String[] argv) throws Exception{
		Map<String, String> dynamic_priv = DynamicLoadPriv.DynamicLoadAllStaffPriv("LN084001");
		System.out.println(dynamic_priv.keySet().toString());
		System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXxx");
		Set<String> set = CheckPriv.getAllStaffMenu("LN084001");
		if(null != set)
			System.out.println(set.toString());
		else
			System.out.println("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
	}
}
