package com.norbenor.ifonts;

import com.norbenor.ifonts.keyboard.KeyboardHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the keyboard as a phone would, checks style -Dstyle, touches the keys
 * -Dkeys (key codes of the keyboard XML), prints the text field and writes target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class KeyboardStart {
    @Test
    public void start() throws Exception {
        KeyboardHarness keyboard = new KeyboardHarness();
        keyboard.chooseStyle(Integer.parseInt(System.getProperty("style", "0").trim()));
        for (String code : System.getProperty("keys", "").split(",")) {
            if (!code.trim().isEmpty()) {
                keyboard.touch(Integer.parseInt(code.trim()));
            }
        }
        keyboard.savePng("target/keyboard.png");
        System.out.println("Typed: " + keyboard.text());
        System.out.println("Keyboard picture: target/keyboard.png");
    }
}
