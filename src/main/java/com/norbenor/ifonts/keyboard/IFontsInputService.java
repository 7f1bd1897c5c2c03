/*
 * Runs an input method whose input view is a custom keyboard view plus a row of radio buttons, one
 * for each layout bean from KeyboardPresenter. Checking a button loads the bean at that button's
 * index into the keyboard view. The keyboard view calls back through showDigitKeyboard to hide or
 * show the row. onCreateInputView sets up the fields that onStartInputView and the callback use,
 * so it must run first.
 */
package com.norbenor.ifonts.keyboard;

import android.inputmethodservice.InputMethodService;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.data.KeyBoardBean;
import com.norbenor.ifonts.data.KeyboardPresenter;
import com.norbenor.ifonts.foundation.utils.SystemUtil;

import java.util.List;

public class IFontsInputService extends InputMethodService implements
        IFontsKeyboardView.ChangeKeyBoardTypeListener {
	private RadioGroup radioGroup;
	private IFontsKeyboardView keyboardView;
	/**
	 * Layout beans in button order, so a button's child index is also its list index.
	 */
	private List<KeyBoardBean> qwerList;
	private List<KeyBoardBean> symbolList;



    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        View v = getLayoutInflater().inflate(R.layout.layout_keyboard, null);
        symbolList = KeyboardPresenter.getSymbolList();
        keyboardView = v.findViewById(R.id.keyboard);
        keyboardView.setChangeKeyBoardTypeListener(this);
        radioGroup = v.findViewById(R.id.keyboard_type_rg);
        qwerList = KeyboardPresenter.getRadioBtnData();
        for (int i = 0; i < qwerList.size(); i++) {
            RadioButton rb = createRadioButton(qwerList.get(i).getKeyName());
            // The first layout is loaded while the buttons are built, before any button is
            // checked.
            if (i == 0) {
                keyboardView.setKeyBoardBean(qwerList.get(0));
            }
            radioGroup.addView(rb);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id to its position, e.g. the third button loads
                // qwerList.get(2).
                int currentMode = group.indexOfChild(group.findViewById(checkedId));
                keyboardView.setKeyBoardBean(qwerList.get(currentMode));
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        v.findViewById(R.id.kbg_hidden).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the whole input window, not only the keyboard view.
                hideWindow();
            }
        });
        return v;
    }

    @Override
    public View onCreateCandidatesView() {
        return super.onCreateCandidatesView();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        // On a fresh start the radio row is shown again and the first layout is loaded, with its
        // button checked.
        if (!restarting) {
            // A restarted input keeps its current layout; an empty list leaves the view unchanged.
            if (qwerList.size() > 0) {
                radioGroup.setVisibility(View.VISIBLE);
                keyboardView.setKeyBoardBean(qwerList.get(0));
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            }
        }
    }

    private RadioButton createRadioButton(String name){
        RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_radio_button, null);
        button.setText(name);
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 5 dp gap, converted to pixels, to the right of each button.
        param.rightMargin = SystemUtil.dpTopx(this, 5.0f);
        button.setLayoutParams(param);
        return button;
    }

    /**
     * A true flag hides the row with GONE, so the keyboard gets the space back.
     */
    @Override
    public void showDigitKeyboard(boolean isShow) {
        if (!isShow) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
    }
}
