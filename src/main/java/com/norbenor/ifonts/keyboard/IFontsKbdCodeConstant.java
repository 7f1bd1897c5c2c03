/*
 * Integer key codes shared by the keyboard classes; all eight values are distinct, so a handler
 * can switch on them.
 */
package com.norbenor.ifonts.keyboard;

public class IFontsKbdCodeConstant {

	public final static int KEYCODE_DELETE = -5;

	public final static int CODE_CHANGE_TO_NUM = -2;

	public final static int CODE_SPACE = 54;

	public final static int CODE_TYPE_NUM = -101;

	public final static int CODE_TYPE_QWERTY = -102;

	public final static int CODE_TYPE_SYMBOL = -103;

	public final static int CODE_TYPE_SWITCH = -105;

	public final static int CODE_ABC_INT = -120;
}
