/*
 * A custom Android KeyboardView that keeps three layouts (letters, numbers and symbols) and paints
 * each key's face from font data looked up by key code, then commits the same text through the
 * input service's current connection. The field showKeyboardType picks which lookup both onDraw
 * and onKey use. showUpperCaseLetter picks the "-0" or "-1" data set, and symbolIndex picks one of
 * six symbol pages. setKeyBoardBean must run before the letter layout is drawn, because onDraw
 * reads keyBoardBean without a null check. The hosting context must be IFontsInputService, because
 * onKey casts to it.
 */
package com.norbenor.ifonts.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.data.KeyBoardBean;
import com.norbenor.ifonts.data.KeyboardPresenter;
import com.norbenor.ifonts.foundation.utils.SystemUtil;

import org.json.JSONArray;

import java.util.List;

public class IFontsKeyboardView extends KeyboardView {
    /**
     * Each of the three layouts is built once in initKeyboardView; setKeyboard swaps between them
     * while showKeyboardType records which one is showing.
     */
    private Keyboard mKeyboardLetter;//字母
    private Keyboard mKeyboardNum;//数字
    private Keyboard mKeyboardSymbol;//符号

    /**
     * Font data for the letter layout; its base key plus "-0" or "-1" names the data fetched from
     * KeyboardPresenter.
     */
    private KeyBoardBean keyBoardBean;
    /**
     * Becomes true only through shift when the bean supports uppercase, and is reset to false by
     * setKeyBoardBean.
     */
    private boolean showUpperCaseLetter;//大写
    /**
     * Number keys carry codes 0 to 13 that index this 14-character string, so code 0 gives "1" and
     * code 10 gives ",".
     */
    private final String numKeyboardDataStr = "1234567890,-@.";
    /**
     * Ranges over 0 to 5 and is cycled by shift on the symbol layout; setKeyBoardBean does not
     * reset it.
     */
    private int symbolIndex = 0;
    /**
     * Refreshed every time a symbol key is drawn, and read by onKey in symbol mode, so a press
     * uses the page that was last painted.
     */
    private KeyBoardBean symbolKeyboardBean;
    /**
     * Holds one of QWERT_KEYBOARD, SYMBOL_KEYBOARD or NUM_KEYBOARD and decides which lookup draws
     * and commits character keys.
     */
    private int showKeyboardType;

    private ChangeKeyBoardTypeListener changeKeyBoardTypeListener;

    /**
     * Both constructors share initKeyboardView, so the three layouts and the action listener exist
     * before the first draw.
     */
    public IFontsKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboardView(context);
    }

    public IFontsKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboardView(context);
    }

    /**
     * Optional; onKey null-checks it and calls it only when switching to the letter or number
     * layout, not the symbol layout.
     */
    public void setChangeKeyBoardTypeListener(ChangeKeyBoardTypeListener changeKeyBoardTypeListener) {
        this.changeKeyBoardTypeListener = changeKeyBoardTypeListener;
    }

    /**
     * Installs new font data, returns to lowercase letters and the letter layout, and invalidates
     * so onDraw repaints every key with text from the new bean.
     */
    public void setKeyBoardBean(KeyBoardBean keyBoardBean) {
        this.keyBoardBean = keyBoardBean;
        showUpperCaseLetter = false;
        showKeyboardType = 0;
        setKeyboard(mKeyboardLetter);
        invalidate();
    }

    /**
     * Values stored in showKeyboardType; 0 is also the field's default, matching the letter layout
     * set in initKeyboardView.
     */
    private static final int QWERT_KEYBOARD = 0;
    private static final int SYMBOL_KEYBOARD = 1;
    private static final int NUM_KEYBOARD = 2;

    /**
     * Starts on the letter layout and routes all key actions to MyOnKeyboardActionListener.
     */
    private void initKeyboardView(Context context) {
        mKeyboardLetter = new Keyboard(context, R.xml.keyboard_letter);
        mKeyboardNum = new Keyboard(context, R.xml.keyboard_num);
        mKeyboardSymbol = new Keyboard(context, R.xml.keyboard_symbol);
        setKeyboard(mKeyboardLetter);
        setOnKeyboardActionListener(new MyOnKeyboardActionListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass paints the default backgrounds and labels first, and the loop below
        // paints over each key.
        super.onDraw(canvas);
        List<Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Function keys get a drawable and then continue, which skips the data lookup at the
            // bottom of the loop.
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {//切換大小写
                // On the symbol layout, the shift key keeps the page label that changeKeyboardView
                // wrote instead of an icon.
                if (showKeyboardType == SYMBOL_KEYBOARD) {
                    continue;
                }
                // The icon is assigned after super.onDraw has already painted, so it shows on the
                // next draw.
                if (showUpperCaseLetter) {
                    key.icon = getResources().getDrawable(R.mipmap.ifonts_key_shift_down);
                } else {
                    key.icon = getResources().getDrawable(R.mipmap.ifonts_key_shift);
                }
                continue;
            } else if (key.codes[0] == IFontsKbdCodeConstant.CODE_TYPE_SWITCH) {//切换输入法
                drawKeyBackground(R.drawable.keyboard_select_switch, canvas, key);
                continue;

            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {//删除
                drawKeyBackground(R.drawable.keyboard_delete, canvas, key);
                continue;

            } else if (key.codes[0] == IFontsKbdCodeConstant.CODE_TYPE_QWERTY) {//切换字母键盘
                // The letter-layout switch key and the mode-change key below are left as the
                // superclass drew them.
                continue;

            } else if (key.codes[0] == Keyboard.KEYCODE_DONE) {//enter
                drawKeyBackground(R.drawable.keyboard_enter, canvas, key);
                continue;

            } else if (key.codes[0] == IFontsKbdCodeConstant.CODE_TYPE_NUM) {
                drawKeyBackground(R.drawable.keyboard_select_switch, canvas, key);
                continue;

            } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {//切换数字键盘
                continue;

            } else if (key.codes[0] == 44) {//逗号
                drawText(canvas, key, ",");
                continue;

            } else if (key.codes[0] == 46) {//.
                drawText(canvas, key, ".");
                continue;

            } else if (key.codes[0] == IFontsKbdCodeConstant.CODE_SPACE) {//空格
                drawSpaceKeyBackground(R.mipmap.ifonts_icon_keyboad_space, canvas, key);
                continue;
            }


            //显示数字键盘
            if (showKeyboardType == NUM_KEYBOARD) {
                //不显示大写
                int code = key.codes[0];
                // Only codes 0 to 13 fall inside numKeyboardDataStr; any other code gets no extra
                // text.
                if (code < 14 && code >= 0) {
                    drawText(canvas, key, numKeyboardDataStr.substring(code, code + 1));
                }

            } else if (showKeyboardType == SYMBOL_KEYBOARD) {
                //显示符号键盘
                int code = key.codes[0];
                drawSymbolKeyboard(key, canvas, code);

            } else {
                //显示字母键盘
                int code = key.codes[0];
                // Negative codes that no case above matched get no text.
                if (code >= 0) {
                    boolean isArray = keyBoardBean.isArray();
                    String baseKeyName;
                    // The "-1" set is used only when the bean has uppercase and shift is on; for a
                    // base key "k" that gives "k-1", otherwise "k-0".
                    if (keyBoardBean.isHasUpperCase()) {
                        if (showUpperCaseLetter) {
                            baseKeyName = keyBoardBean.getBaseKey() + "-1";
                        } else {
                            baseKeyName = keyBoardBean.getBaseKey() + "-0";
                        }
                    } else {
                        baseKeyName = keyBoardBean.getBaseKey() + "-0";
                    }
                    String showText;
                    if (isArray) {
                        //数组key
                        JSONArray jsonArray = KeyboardPresenter.getArrayData(baseKeyName);
                        // An in-range code takes the array element at that index; otherwise the
                        // code itself is shown as a character, so code 97 beyond a 26-element
                        // array shows "a". A failed getString leaves an empty string.
                        if (code < jsonArray.length() && code >= 0) {
                            showText = "";
                            try {
                                showText = jsonArray.getString(code);
                            } catch (Exception e) {
                            }
                        } else {
                            showText = String.valueOf((char) code);
                        }
                    } else {
                        //不是数组key
                        String data = KeyboardPresenter.getStringData(baseKeyName);
                        // Same rule for string data: the character at index code when it exists,
                        // else the character whose value is code.
                        if (code < data.length() && code >= 0)
                            showText = data.substring(code, code + 1);
                        else
                            showText = String.valueOf((char) code);
                    }
                    drawText(canvas, key, showText);
                }
            }
        }
    }

    /**
     * 点击跟踪
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records where a touch starts; during a move it turns the preview off and clears the
        // popup offset once the finger has travelled more than 10dp. The event is always passed to
        // the superclass, so normal key handling still runs.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = x;
                mDownY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                setPreviewEnabled(false);
                // With a density of 3.0, 10dp becomes (int)(30 + 0.5) = 30 pixels.
                int size = dp2px(10, getContext());
                float offsetX = Math.abs(x - mDownX);
                float offsetY = Math.abs(y - mDownY);
                // Moving past the limit on either axis alone is enough.
                if (offsetX > size || offsetY > size) {
                    this.setPopupOffset(0, 0);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Written on ACTION_DOWN and read on ACTION_MOVE in onTouchEvent.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Stretches the drawable over the key's full rectangle, with the key's pressed or normal state
     * applied so a state-list drawable follows the touch.
     */
    private void drawKeyBackground(int drawableId, Canvas canvas, Key key) {
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // A key whose code is 0 keeps the drawable's default state.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }


    /**
     * Draws the image at its own pixel width and the key's full height, centred horizontally
     * inside the key.
     */
    private void drawSpaceKeyBackground(int drawableId, Canvas canvas, Key key) {
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoded bitmap itself is not used; outWidth is read from the options to get the
        // image's pixel width.
        BitmapFactory.decodeResource(getResources(), drawableId, options);

        //绘制背景
        int spaceKeyIconWidth = options.outWidth;
        int left = key.x;
        int top = key.y;
        // For a 300px key and a 200px image, offset is 100, so the image spans key.x+50 to
        // key.x+250.
        int offset = Math.abs(key.width - spaceKeyIconWidth);
        left += offset / 2;
        drawable.setBounds(left, top, left + spaceKeyIconWidth, top + key.height);
        drawable.draw(canvas);
    }

    /**
     * 往面板上绘制文字
     */
    private void drawText(Canvas canvas, Key key, String text) {
        //按键区域
        Rect bounds = new Rect();
        // These bounds start as the key rectangle but are overwritten by getTextBounds below, and
        // only their height is used.
        bounds.set(key.x, key.y, key.x + key.width, key.y + key.height);
        //笔刷设置
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 14sp, converted to pixels by SystemUtil.
        paint.setTextSize(SystemUtil.spTopx(getContext(), 14));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        //当为enter时字体颜色为红色
        if (Keyboard.KEYCODE_DONE == key.codes[0]) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(getResources().getColor(R.color.ifonts_keyboard_txt));
        }
        // Text is drawn only on keys that have a label in the layout XML; a key without one stays
        // blank even when font data exists.
        if (key.label != null) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            // With centre alignment, x is the key's midpoint, and the baseline drops by half the
            // text height: for a key at y 100 with height 60 and text 20px high, the baseline is
            // 100 + 30 + 10 = 140.
            canvas.drawText(text,
                    key.x + key.width / 2,
                    key.y + key.height / 2 + bounds.height() / 2, paint);

        }
    }

    /**
     * True only when the first character is an ASCII letter; null or empty text gives false.
     */
    public static boolean isLetter(String text) {
        if (!TextUtils.isEmpty(text)) {
            char c = text.charAt(0);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return true;
            }
        }
        return false;
    }


    /**
     * Turns key codes into committed text, layout switches, the input-method picker or a toast,
     * using the view's shared state fields.
     */
    class MyOnKeyboardActionListener implements OnKeyboardActionListener {
        @Override
        public void onPress(int primaryCode) {
            // The preview popup is enabled only for keys that insert a character; every listed
            // function code turns it off.
            if (primaryCode != Keyboard.KEYCODE_SHIFT//大小写切換
                    && primaryCode != Keyboard.KEYCODE_DELETE//退格
                    && primaryCode != Keyboard.KEYCODE_DONE//enter
                    && primaryCode != IFontsKbdCodeConstant.CODE_SPACE//space
                    && primaryCode != IFontsKbdCodeConstant.CODE_TYPE_QWERTY//字母键盘
                    && primaryCode != IFontsKbdCodeConstant.CODE_TYPE_NUM
                    && primaryCode != IFontsKbdCodeConstant.CODE_TYPE_SYMBOL//符号键盘
                    && primaryCode != -100//settings
                    && primaryCode != IFontsKbdCodeConstant.CODE_TYPE_SWITCH//切换输入法
                    && primaryCode != Keyboard.KEYCODE_MODE_CHANGE) {//数字键盘
                setPreviewEnabled(true);
            } else {
                setPreviewEnabled(false);
            }
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // A fresh InputConnection is fetched for each key press.
            IFontsInputService context = (IFontsInputService) getContext();
            InputConnection inputConnection = context.getCurrentInputConnection();
            switch (primaryCode) {
                case IFontsKbdCodeConstant.CODE_SPACE:// 空格
                    // A cursor position of 1 places the cursor after the inserted text.
                    inputConnection.commitText(" ", 1);
                    break;
                case Keyboard.KEYCODE_SHIFT:// 大小写
                    if (showKeyboardType == SYMBOL_KEYBOARD) {
                        //符号键盘
                        symbolIndex = (symbolIndex + 1) % 6;
                        changeKeyboardView(mKeyboardSymbol);
                    } else if (keyBoardBean.isHasUpperCase()) {
                        showUpperCaseLetter = !showUpperCaseLetter;
                        changeKeyboardView(mKeyboardLetter);
                    }
                    break;
                case Keyboard.KEYCODE_DELETE:// 退格
                    // Sends only a key-down DEL event, with no matching key-up.
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                // Enter, -202, -14 and CODE_TYPE_NUM commit nothing.
                case Keyboard.KEYCODE_DONE:// Enter
                    break;
                case -202:
                case -14:
                case IFontsKbdCodeConstant.CODE_TYPE_NUM:
                    // 不处理
                    break;
                case IFontsKbdCodeConstant.CODE_TYPE_SYMBOL:  //符号键盘
                    // Unlike the letter and number switches, this one does not notify
                    // changeKeyBoardTypeListener.
                    setKeyboard(mKeyboardSymbol);
                    showKeyboardType = SYMBOL_KEYBOARD;
                    break;
                case IFontsKbdCodeConstant.CODE_TYPE_QWERTY:  //字母键盘
                    setKeyboard(mKeyboardLetter);
                    if (changeKeyBoardTypeListener != null) {
                        changeKeyBoardTypeListener.showDigitKeyboard(false);
                    }
                    showKeyboardType = QWERT_KEYBOARD;
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:  //change number
                    setKeyboard(mKeyboardNum);
                    if (changeKeyBoardTypeListener != null) {
                        changeKeyBoardTypeListener.showDigitKeyboard(true);
                    }
                    showKeyboardType = NUM_KEYBOARD;
                    break;
                case -100:  //setiing
                    // Only shows a short toast.
                    Toast.makeText(context, "Settings==", Toast.LENGTH_SHORT).show();
                    break;
                case IFontsKbdCodeConstant.CODE_TYPE_SWITCH:  //切换输入法
                    // Opens the system dialog for choosing another input method.
                    InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                    break;
                case 44:
                    inputConnection.commitText(",", 1);
                    break;
                case 46:
                    inputConnection.commitText(".", 1);
                    break;
                default:
                    // Character keys: each layout maps the code to text the same way onDraw does
                    // for that layout, so what is committed matches what is shown.
                    if (showKeyboardType == NUM_KEYBOARD) {
                        //数字键盘生成 1234567890...
                        inputConnection.commitText(numKeyboardDataStr.substring(primaryCode, primaryCode + 1), 1);
                    } else if (showKeyboardType == SYMBOL_KEYBOARD) {
                        //找到对应的符号key
                        boolean isArray = symbolKeyboardBean.isArray();
                        String baseKeyName = symbolKeyboardBean.getBaseKey();
                        if (isArray) {
                            //数组key
                            JSONArray jsonArray = KeyboardPresenter.getArrayData(baseKeyName);
                            // An in-range index commits the array element; otherwise the code is
                            // committed as a character.
                            if (primaryCode < jsonArray.length()) {
                                try {
                                    inputConnection.commitText(jsonArray.getString(primaryCode), 1);
                                } catch (Exception e) {
                                }
                            } else {
                                inputConnection.commitText(String.valueOf((char) primaryCode), 1);
                            }
                        } else {
                            //不是数组key
                            String data = KeyboardPresenter.getStringData(baseKeyName);
                            if (primaryCode < data.length())
                                inputConnection.commitText(data.substring(primaryCode, primaryCode + 1), 1);
                            else
                                inputConnection.commitText(String.valueOf((char) primaryCode), 1);
                        }
                    } else {
                        //字母键盘生成
                        boolean isArray = keyBoardBean.isArray();
                        String baseKeyName;
                        // The suffix follows showUpperCaseLetter alone, but this agrees with
                        // onDraw because the flag only becomes true when the bean has uppercase,
                        // and a new bean resets it.
                        if (showUpperCaseLetter) {
                            baseKeyName = keyBoardBean.getBaseKey() + "-1";
                        } else {
                            baseKeyName = keyBoardBean.getBaseKey() + "-0";
                        }
                        if (isArray) {
                            //数组key
                            JSONArray jsonArray = KeyboardPresenter.getArrayData(baseKeyName);
                            Log.i("--->", "key:" + baseKeyName + ";d:" + jsonArray);
                            // A null array or an out-of-range code falls back to the character
                            // whose value is primaryCode.
                            if (jsonArray != null && primaryCode < jsonArray.length()) {
                                try {
                                    inputConnection.commitText(jsonArray.getString(primaryCode), 1);
                                } catch (Exception e) {
                                }
                            } else {
                                inputConnection.commitText(String.valueOf((char) primaryCode), 1);
                            }
                        } else {
                            //不是数组key
                            String data = KeyboardPresenter.getStringData(baseKeyName);
                            // A null or too-short string falls back to the character whose value
                            // is primaryCode.
                            if (data != null && primaryCode < data.length())
                                inputConnection.commitText(data.substring(primaryCode, primaryCode + 1), 1);
                            else
                                inputConnection.commitText(String.valueOf((char) primaryCode), 1);
                        }
                    }

                    break;
            }
        }

        /**
         * Text, release and swipe callbacks do nothing; all input goes through onKey.
         */
        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    }

    /**
     * Fetches the bean for the current symbolIndex on every key draw, so after shift cycles the
     * page, the next draw shows the new page's text.
     */
    private void drawSymbolKeyboard(Key key, Canvas canvas, int code) {
        symbolKeyboardBean = KeyboardPresenter.getSymbolData(symbolIndex);
        String baseKeyName = symbolKeyboardBean.getBaseKey();
        String text;
        boolean isArray = symbolKeyboardBean.isArray();
        if (isArray) {
            //数组key
            JSONArray jsonArray = KeyboardPresenter.getArrayData(baseKeyName);
            // Same rule as the letter layout: an element at index code, an empty string if
            // getString fails, or the character whose value is code.
            if (code < jsonArray.length() && code >= 0) {
                text = "";
                try {
                    text = jsonArray.getString(code);
                } catch (Exception e) {
                }
            } else {
                text = String.valueOf((char) code);
            }
        } else {
            //不是数组key
            String data = KeyboardPresenter.getStringData(baseKeyName);
            if (code < data.length() && code >= 0)
                text = data.substring(code, code + 1);
            else
                text = String.valueOf((char) code);
        }
        drawText(canvas, key, text);
    }

    /**
     * Changes only the sticky shift key of the given layout, to a page label on the symbol layout
     * or an up or down icon on the letter layout; on the number layout it changes nothing.
     */
    private void changeKeyboardView(Keyboard keyboard) {
        Resources resources = getContext().getResources();
        List<Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            if (key.sticky) {
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    if (showKeyboardType == SYMBOL_KEYBOARD) {
                        // symbolIndex 2 gives the label "3/6".
                        key.label = (symbolIndex + 1) + "/6";
                    } else if (showKeyboardType == QWERT_KEYBOARD) {
                        if (showUpperCaseLetter) {
                            key.icon = resources.getDrawable(R.mipmap.ifonts_key_shift_down);
                        } else {
                            key.icon = resources.getDrawable(R.mipmap.ifonts_key_shift);
                        }
                    }
                }
            }
        }
    }

    public int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 10dp at density 2.625 is
        // 26.25 + 0.5, which gives 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Told true when the number layout is shown and false when the letter layout is shown.
     */
    interface ChangeKeyBoardTypeListener {
        void showDigitKeyboard(boolean isdigit);
    }

}
