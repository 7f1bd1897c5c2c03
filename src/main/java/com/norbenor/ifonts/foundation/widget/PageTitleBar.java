/*
 * A reusable title bar: it inflates layout_title_bar into itself and offers setters for the centre
 * title, back image, right image, right text and right click area. Every setter returns this, so
 * calls can be chained. The child views are looked up once, in initView from each constructor. The
 * setters therefore rely on the layout containing each of those ids.
 */
package com.norbenor.ifonts.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.utils.SystemUtil;

public class PageTitleBar extends LinearLayout {
    private RelativeLayout barLayout;
    private ImageView leftImg;
    private TextView centerTitleTv;
    private ImageView rightImg;
    private LinearLayout rightLayout;

    private TextView rightTv;


    public PageTitleBar(Context context) {
        super(context);
        initView();
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this as root the layout's views become children of the bar, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar, this);
        centerTitleTv = findViewById(R.id.bar_tv_title);
        barLayout = findViewById(R.id.bar_title_layout);
        leftImg = findViewById(R.id.bar_icon_back);
        rightImg = findViewById(R.id.bar_right_img);
        rightTv = findViewById(R.id.bar_tv_right);
        rightLayout = findViewById(R.id.bar_right_layout);
    }

    public PageTitleBar setCenterTitle(String title) {
        centerTitleTv.setText(title);
        return this;
    }

    /**
     * Attaching a listener also makes the back image visible, whereas setLeftImgResource only
     * swaps the image.
     */
    public PageTitleBar setLeftLayoutOnClick(OnClickListener click) {
        leftImg.setOnClickListener(click);
        leftImg.setVisibility(View.VISIBLE);
        return this;
    }

    public PageTitleBar setLeftImgResource(int resId) {
        leftImg.setImageResource(resId);
        return this;
    }

    /**
     * Shows only the right image, not the rightLayout container that setRightLayoutOnClick makes
     * visible.
     */
    public PageTitleBar showRightLayout() {
        rightImg.setVisibility(View.VISIBLE);
        return this;
    }

    public PageTitleBar setRightImgResource(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(View.VISIBLE);
        return this;
    }

    public PageTitleBar setRightLayoutOnClick(OnClickListener click) {
        rightLayout.setOnClickListener(click);
        rightLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Changes only the text; visibility of the right text is left as the layout defines it.
     */
    public PageTitleBar setRightText(String text) {
        rightTv.setText(text);
        return this;
    }

    public PageTitleBar showStatusBar() {
        int statusBarHeight = SystemUtil.getStatusBarHeight();
        // New LinearLayout params replace the existing ones: full width and the height returned by
        // SystemUtil.getStatusBarHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, statusBarHeight);
        View status = findViewById(R.id.bar_layout);
        status.setLayoutParams(params);
        status.setVisibility(View.VISIBLE);
        return this;
    }

    public PageTitleBar hideStatusBar() {
        // Hides bar_title_layout, which is a different view from the bar_layout that showStatusBar
        // sizes and shows.
        barLayout.setVisibility(View.GONE);
        return this;
    }
}
