/*
 * Callback used to tell the host whether a digit keyboard is shown.
 */
package com.norbenor.ifonts.keyboard;

public interface IFontsKbdChangeListener {
	
	public void showDigitKeyboard(boolean isShow);

}
