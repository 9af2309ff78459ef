package com.valvalio.privm.tools;

public class ToolsUtil {
	public static int additiveHash(String key, int prime) {

		int hash;
		// Java's % keeps the dividend's sign, so negating keeps results in 0..|prime|-1. A zero
		// prime throws ArithmeticException.
		hash = key.hashCode() % prime;
		if (hash < 0)
			return -hash;
		return hash;
	}

	public static String formMemKey(String privType, String staff) {
		String menKey = null;
		
		if (privType.equals("M")) {
			menKey = "MENU_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("F")) {
			menKey = "FUNC_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("P")) {
			menKey = "PROD_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("S")) {
			menKey = "SERVICE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("1")) {
			menKey = "PRIVILEGE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("O")) {
			menKey = "OPROLE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("D")) {
			menKey = "DISTINC_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("K")) {
			menKey = "PACKAGE_PRIV_"+ staff +"_"+ privType;
		}
		// Unlisted types return null; ("M", "u1") gives "MENU_PRIV_u1_M".
		return menKey;
	}

	public static String formMemKey(String privType, String staff, int privId) {
		String menKey = null;
		if (privType.equals("D")) {
			menKey = "DISTINC_PRIV_"+ staff +"_"+ privType +"_"+ privId;
		} else if (privType.equals("K")) {
			menKey = "PACKAGE_PRIV_"+staff +"_"+ privType+ "_"+ privId;
		}
		// Only "D" and "K" get a privId suffix; other types return null.
		return menKey;
	}

}
