/*
 * Static helpers that reduce a string's hash to a non-negative index below a prime, and build
 * cache key strings from a privilege type code and a staff value, optionally followed by a
 * privilege id.
 */
package com.valvalio.privm.tools;

public class ToolsUtil {
	public static int additiveHash(String key, int prime) {

		int hash;
		// Java's % keeps the sign of hashCode, so negative hashes give negative remainders;
		// negating turns -7 % 5 = -2 into 2.
		hash = key.hashCode() % prime;
		if (hash < 0)
			return -hash;
		return hash;
	}

	public static String formMemKey(String privType, String staff) {
		String memKey = null;
		
		if (privType.equals("M")) {
			memKey = "MENU_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("F")) {
			memKey = "FUNC_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("P")) {
			memKey = "PROD_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("S")) {
			memKey = "SERVICE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("1")) {
			memKey = "PRIVILEGE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("O")) {
			memKey = "OPROLE_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("D")) {
			memKey = "DISTINC_PRIV_"+ staff +"_"+ privType;
		} else if (privType.equals("K")) {
			memKey = "PACKAGE_PRIV_"+ staff +"_"+ privType;
		}
		// An unrecognised type code returns null, and a null privType throws NullPointerException.
		return memKey;
	}

	public static String formMemKey(String privType, String staff, int privId) {
		String memKey = null;
		// Only D and K take an id, so any other code returns null; D, s1, 7 gives
		// DISTINC_PRIV_s1_D_7.
		if (privType.equals("D")) {
			memKey = "DISTINC_PRIV_"+ staff +"_"+ privType +"_"+ privId;
		} else if (privType.equals("K")) {
			memKey = "PACKAGE_PRIV_"+staff +"_"+ privType+ "_"+ privId;
		}
		return memKey;
	}

}
