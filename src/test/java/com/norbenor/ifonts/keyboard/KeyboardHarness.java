package com.norbenor.ifonts.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;


import com.norbenor.ifonts.R;
import com.norbenor.ifonts.data.KeyboardPresenter;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Does what a phone does when the user opens the keyboard in a text field: waits for the app's
 * start-up work, starts IFontsInputService on a real EditText and shows its input view; then
 * checks style buttons and touches keys with real touch events, drawing a frame after each.
 */
public class KeyboardHarness {
    public final IFontsInputService service;
    public final EditText editText;
    public final View inputView;
    public final RadioGroup styles;
    public final IFontsKeyboardView keyboard;

    public KeyboardHarness() {
        awaitStartUp();
        // a text field on the screen of some app
        Activity screen = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editText = new EditText(screen);
        screen.setContentView(editText);
        editText.requestFocus();
        EditorInfo info = new EditorInfo();
        service = Robolectric.setupService(IFontsInputService.class);
        // On a phone the service has a context of its own, and its inflater makes views in it;
        // Robolectric hands services the application's context.
        ReflectionHelpers.setField(service, "mInflater", LayoutInflater.from(service).cloneInContext(service));
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editText.onCreateInputConnection(info), info);
        inputView = service.onCreateInputView();
        // the keyboard's window, at the bottom of the screen
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_INPUT_METHOD, 0, PixelFormat.OPAQUE);
        params.gravity = Gravity.BOTTOM;
        ((WindowManager) service.getApplication().getSystemService(Context.WINDOW_SERVICE)).addView(inputView, params);
        service.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        styles = inputView.findViewById(R.id.keyboard_type_rg);
        keyboard = inputView.findViewById(R.id.keyboard);
        frame();
    }

    /** Runs the main thread until the start-up task has loaded the keyboard data. */
    public static void awaitStartUp() {
        long end = System.currentTimeMillis() + 30000;
        while (KeyboardPresenter.getStringData("1-0-0-0-0") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void chooseStyle(int index) {
        ((RadioButton) styles.getChildAt(index)).setChecked(true);
        frame();
    }

    /** Touches the first key with this code on the keyboard shown now. */
    public void touch(int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                frame();
                return;
            }
        }
        throw new IllegalArgumentException("no key " + code + " on this keyboard");
    }

    public String text() {
        return editText.getText().toString();
    }

    /** Lays the input view out at the screen's width and draws it, as the window would. */
    public Bitmap frame() {
        int width = inputView.getResources().getDisplayMetrics().widthPixels;
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void savePng(String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
