/*
 * A plain holder for one key's data settings: whether it has an uppercase set, whether its data is
 * an array, a base key name and a key name. Each has a getter and a setter, with no other logic.
 */
package com.norbenor.ifonts.keyboard;

public class KeyDataBean {
    private boolean hasUpperCase;
    private boolean isArray;
    private String baseKeyName;
    private String keyName;

    public boolean isHasUpperCase() {
        return hasUpperCase;
    }

    public void setHasUpperCase(boolean hasUpperCase) {
        this.hasUpperCase = hasUpperCase;
    }

    public boolean isArray() {
        return isArray;
    }

    public void setArray(boolean array) {
        isArray = array;
    }

    public String getBaseKeyName() {
        return baseKeyName;
    }

    public void setBaseKeyName(String baseKeyName) {
        this.baseKeyName = baseKeyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
