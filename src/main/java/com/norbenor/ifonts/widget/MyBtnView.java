/*
 * A FrameLayout button that inflates its own layout holding a label, an icon, a check mark and a
 * border view. It switches which of these show, and the text colour, to match one of three modes.
 * Setters return the view so calls chain, and canBeClicked reports the mode last applied.
 */
package com.norbenor.ifonts.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.widget.AppTextView;

public class MyBtnView extends FrameLayout {

    private AppTextView textView;
    private ImageView imageView;
    private ImageView gouImg;
    private View bordView;
    /**
     * Mode last passed to setBtnView; canBeClicked reads it.
     */
    private ViewMode modeType;

    public MyBtnView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this view as root attaches the layout's children to it, so the lookups below
     * find them; every constructor runs this before any setter.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_btn_view, this);

        textView = findViewById(R.id.view_btn_tv);
        imageView = findViewById(R.id.view_btn_img);
        gouImg = findViewById(R.id.view_btn_gou);
        bordView = findViewById(R.id.view_btn_v);

    }

    public MyBtnView setText(String text){
        textView.setText(text);
        return this;
    }

    /**
     * 设置按钮样式
     */
    public MyBtnView setBtnView(ViewMode modeType){
        this.modeType = modeType;

        // Modes are matched by int value. ENABLE shows the icon with white text and hides the
        // check mark and border, though the border still gets its default background.
        if (modeType.value == ViewMode.ENABLE.value){
            gouImg.setVisibility(View.INVISIBLE);
            bordView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);

            bordView.setBackgroundResource(R.drawable.bg_btn_view);
            textView.setTextColor(Color.parseColor("#ffffff"));

        }else if (modeType.value == ViewMode.DISABLE_OK.value){
            // DISABLE_OK shows the check mark and border with the finished-style background and
            // light blue text.
            gouImg.setVisibility(View.VISIBLE);
            bordView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);

            bordView.setBackgroundResource(R.drawable.bg_btn_view_ok);
            textView.setTextColor(Color.parseColor("#93BCFF"));

        }else {
            // Any other mode, here DISABLE, shows only the border, with grey text.
            gouImg.setVisibility(View.INVISIBLE);
            bordView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);

            bordView.setBackgroundResource(R.drawable.bg_btn_view);
            textView.setTextColor(Color.parseColor("#8C8C8C"));
        }

        return this;
    }

    /**
     * True only while the mode last applied is ENABLE.
     */
    public boolean canBeClicked(){
        return modeType.value == ViewMode.ENABLE.value;
    }
    public enum ViewMode {
        ENABLE(1),       // 可点样式
        DISABLE(2),      // 停用样式  (置灰、不可点)
        DISABLE_OK(3);  // 完成样式  (不可点、有勾)

        /**
         * setBtnView and canBeClicked compare modes by this number.
         */
        public int value;
        ViewMode(int value) {
            this.value = value;
        }
    }


}
