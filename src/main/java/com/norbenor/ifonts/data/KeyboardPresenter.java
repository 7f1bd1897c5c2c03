/*
 * Reads keyboard data from a JSON asset once into a static object and answers lookups from it:
 * single elements, whole arrays, trimmed strings, or lists of KeyBoardBean entries built from key
 * patterns. loadData must succeed first; until then every lookup fails inside its try and returns
 * null, and bean names stay empty. Entries use keys of the form prefix-index-0-0, with a further
 * -0 added to reach the stored value.
 */
package com.norbenor.ifonts.data;

import android.content.Context;

import com.norbenor.ifonts.foundation.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyboardPresenter {
    /**
     * Shared by all instances and static methods; null until loadData parses the asset
     * successfully.
     */
    private static JSONObject KEYBOARD;

    /**
     * The context is not kept; every lookup reads only the static KEYBOARD.
     */
    public KeyboardPresenter(Context context) {
    }

    public static void loadData(Context context) {
        if (KEYBOARD == null) {
            try {
                // A failed read or parse is swallowed and leaves KEYBOARD null, so a later call
                // tries again.
                KEYBOARD = new JSONObject(FileUtil.readAssetsFileContent("keys.json", "UTF-8", context));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks one element of the array under key, wrapping by its length. For example, index -1
     * gives position 2147483647, which is index 2 in a 5-element array.
     */
    public String load(String key, int index) {
        // Clear the sign bit so the index is never negative.
        int position = index & Integer.MAX_VALUE;
        try {
            JSONArray arr = KEYBOARD.getJSONArray(key);
            // An empty array makes the modulo throw ArithmeticException, which is caught and gives
            // null.
            return arr.optString(position % arr.length());
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getArrayData(String key) {
        try {
            return KEYBOARD.getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringData(String key) {
        try {
            // A missing key makes getString throw, which is caught and gives null.
            return KEYBOARD.getString(key).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds 39 entries with base keys 1-0-0-0 through 1-38-0-0, each named from the value under
     * base key plus -0, for example i = 5 looks up 1-5-0-0-0. The index chooses the shape: 0 is a
     * string, 1 to 20 are arrays with upper case, 21 to 31 and 35, 36, 38 are arrays without, and
     * 32 to 34 and 37 are strings.
     */
    public static List<KeyBoardBean> getRadioBtnData() {
        List<KeyBoardBean> result = new ArrayList<>();
        for (int i = 0; i < 39; i++) {
            KeyBoardBean bean = new KeyBoardBean();
            String baseKey = "1-" + i + "-0-0";
            String keyName = "";
            if (i < 1) {
                // As for the arrays, a failed lookup leaves the name "".
                try {
                    String[] chars = getStringData(baseKey + "-0").split("");
                    // The name joins the split pieces at 11, 12 and 13; a string too short throws
                    // and keeps the name empty.
                    keyName = chars[11] + chars[12] + chars[13];
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
                bean.setArray(false);
                bean.setHasUpperCase(true);
            } else if (i < 21) {
                JSONArray jsonArray = getArrayData(baseKey + "-0");
                try {
                    // Elements 10, 11 and 12 form the name; a null array from getArrayData or a
                    // shorter array throws and is caught.
                    keyName = jsonArray.getString(10) + jsonArray.getString(11) + jsonArray.getString(12);
                } catch (Exception e) {
                }
                bean.setHasUpperCase(true);
                bean.setArray(true);
                bean.setKeyName(keyName);
            } else if (i < 32) {
                bean.setArray(true);
                bean.setHasUpperCase(false);
                JSONArray jsonArray = getArrayData(baseKey + "-0");
                try {
                    keyName = jsonArray.getString(10) + jsonArray.getString(11) + jsonArray.getString(12);
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
            } else if (i >= 35 && i != 37) {
                bean.setArray(true);
                bean.setHasUpperCase(false);
                JSONArray jsonArray = getArrayData(baseKey + "-0");
                try {
                    keyName = jsonArray.getString(10) + jsonArray.getString(11) + jsonArray.getString(12);
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
            } else {
                // Reached for 32, 33, 34 and 37; both flags stay at their false defaults and the
                // name uses pieces 10 to 12, one lower than for index 0.
                try {
                    String[] chars = getStringData(baseKey + "-0").split("");
                    keyName = chars[10] + chars[11] + chars[12];
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
            }
            bean.setBaseKey(baseKey);
            result.add(bean);
        }
        return result;
    }

    public static List<KeyBoardBean> getSymbolList() {
        List<KeyBoardBean> result = new ArrayList<>();
        // Six symbol entries under prefix 10-: indexes 0 and 1 are strings named from pieces 11 to
        // 13, and 2 to 5 are arrays named from elements 10 to 12.
        for (int i = 0; i < 6; i++) {
            KeyBoardBean bean = new KeyBoardBean();
            String baseKey = "10-" + i + "-0-0";
            String keyName = "";
            if (i < 2) {
                try {
                    String[] chars = getStringData(baseKey + "-0").split("");
                    keyName = chars[11] + chars[12] + chars[13];
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
                bean.setArray(false);
                bean.setHasUpperCase(true);
            } else {
                bean.setArray(true);
                bean.setHasUpperCase(false);
                JSONArray jsonArray = getArrayData(baseKey + "-0");
                try {
                    keyName = jsonArray.getString(10) + jsonArray.getString(11) + jsonArray.getString(12);
                } catch (Exception e) {
                }
                bean.setKeyName(keyName);
            }
            bean.setBaseKey(baseKey);
            result.add(bean);
        }
        return result;
    }

    public static KeyBoardBean getSymbolData(int index) {
        KeyBoardBean bean = new KeyBoardBean();
        // Unlike the list methods, this base key already ends in the -0 suffix, e.g. index 3 gives
        // 10-3-0-0-0; keyName stays null and hasUpperCase false.
        String baseKey = "10-" + index + "-0-0-0";
        // Matches getSymbolList, where indexes from 2 on are arrays.
        if (index >= 2) {
            bean.setArray(true);
        }
        bean.setBaseKey(baseKey);
        return bean;
    }
}
