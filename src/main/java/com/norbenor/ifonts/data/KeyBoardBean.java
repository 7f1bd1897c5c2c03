/*
 * Plain holder for one keyboard entry: a lookup key prefix, a display name, and two flags telling
 * whether the entry's data is a JSON array and whether it has upper case; KeyboardPresenter fills
 * these.
 */
package com.norbenor.ifonts.data;

public class KeyBoardBean {
    private boolean hasUpperCase;
    private String baseKey;
    private boolean isArray;
    private String keyName;

    public boolean isHasUpperCase() {
        return hasUpperCase;
    }

    public void setHasUpperCase(boolean hasUpperCase) {
        this.hasUpperCase = hasUpperCase;
    }

    public String getBaseKey() {
        return baseKey;
    }

    public void setBaseKey(String baseKey) {
        this.baseKey = baseKey;
    }

    public boolean isArray() {
        return isArray;
    }

    public void setArray(boolean array) {
        isArray = array;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
