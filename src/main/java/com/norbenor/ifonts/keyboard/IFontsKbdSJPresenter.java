/*
 * Loads one JSON asset into a static object and reads key data from it by string keys.
 * loadKeysData must succeed before the other methods; until then the getters return null. Errors
 * are swallowed, so callers get null or an empty key name instead of an exception. The list
 * builders make KeyDataBean entries, taking each name from a string entry or from an array entry.
 */
package com.norbenor.ifonts.keyboard;

import android.content.Context;

import com.norbenor.ifonts.foundation.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFontsKbdSJPresenter {

	private static JSONObject KEYBOARD;

	public static void loadKeysData(Context context) {
		// Loads only once; after a failed load KEYBOARD stays null, so a later call tries again.
		if (KEYBOARD != null) {
			return;
		}
		try {
			KEYBOARD = new JSONObject(FileUtil.readAssetsFileContent(
					"dakfdi123u123dklfajsdkf90.json", "UTF-8", context));
		} catch (Exception e) {
			loadDataException(e);
		}
	}

	private static void loadDataException(Exception e) {
	}

	public static JSONArray getArrayData(String key) {
		try {
			return KEYBOARD.getJSONArray(key);
		} catch (Exception exception) {
			loadDataException(exception);
			return null;
		}
	}
	
	public static String getStringData(String key) {
		try {
			// Trimmed, so the character positions used below count from the first non-blank
			// character.
			return KEYBOARD.getString(key).trim();
		} catch (Exception exception) {
			loadDataException(exception);
			return null;
		}
	}

	public static List<KeyDataBean> getQwertData() {
		List<KeyDataBean> result = new ArrayList<KeyDataBean>();
		for (int i = 0; i < 8; i++) {
			KeyDataBean kdb = new KeyDataBean();
			// For i = 3 the base key is "1-3-0-0", and the entry read is "1-3-0-0-0".
			String baseKey = "1-" + i + "-0-0";
			kdb.setBaseKeyName(baseKey);
			String keyName = "";
			if (i == 0) {
				// the key name is made of characters 11 to 13 of the entry
				String[] chars = getStringData(baseKey + "-0").split("");
				keyName = chars[11] + chars[12] + chars[13];
				kdb.setKeyName(keyName);
				kdb.setArray(false);
			} else {
				JSONArray array = getArrayData(baseKey + "-0");
				try {
					// Array entries build their name from elements 10, 11 and 12; on failure the
					// name stays empty.
					keyName = array.getString(10) + array.getString(11) + array.getString(12);
				} catch (Exception exception) {
					loadDataException(exception);
				}
				kdb.setArray(true);
			}
			kdb.setHasUpperCase(true);
			kdb.setKeyName(keyName);
			result.add(kdb);
		}
		return result;
	}

	public static List<KeyDataBean> getSymbolList() {
		List<KeyDataBean> result = new ArrayList<KeyDataBean>();
		for (int i = 0; i < 6; i++) {
			KeyDataBean kdb = new KeyDataBean();
			String baseKey = "10-" + i + "-0-0";
			String keyName = "";
			// The first two symbol entries are strings with upper case; the rest are arrays
			// without it.
			if (i < 2) {
				String[] chars = getStringData(baseKey + "-0").split("");
				keyName = chars[11] + chars[12] + chars[13];
				kdb.setKeyName(keyName);
				kdb.setArray(false);
				kdb.setHasUpperCase(true);
			} else {
				kdb.setArray(true);
				kdb.setHasUpperCase(false);
				JSONArray array = getArrayData(baseKey + "-0");
				try {
					keyName = array.getString(10) + array.getString(11) + array.getString(12);
				} catch (Exception exception) {
				}
				kdb.setKeyName(keyName);
			}
			result.add(kdb);
		}
		return result;
	}

	public static KeyDataBean getSymbolData(int index) {
		KeyDataBean kdb = new KeyDataBean();
		// Indices 0 and 1 are string entries and higher ones are arrays, as in getSymbolList.
		if (index > 1) {
			kdb.setArray(true);
		}
		kdb.setBaseKeyName("a-" + index);
		return kdb;
	}

	public static JSONArray getNumberData(int index) {
		// For example, index 3 reads the array at key "2-3".
		return getArrayData("2-" + index);
	}

	public static JSONArray getYwData() {
		return getArrayData("20-0-0-0-0");
	}
}
