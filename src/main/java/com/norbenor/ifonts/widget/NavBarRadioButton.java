/*
 * A navigation-bar radio button that reads four custom icon attributes and a size attribute from
 * XML. It draws each given icon as a square of that size rather than at the drawable's own size.
 * The attribute-reading constructor gathers the icons, then passes them through the overridden
 * setter, which sizes them before handing them on.
 */
package com.norbenor.ifonts.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.norbenor.ifonts.R;

public class NavBarRadioButton extends AppCompatRadioButton {
    /**
     * Side length in pixels for every compound icon; only the two-argument constructor sets it, so
     * otherwise it stays 0.
     */
    private int drawableSize;

    public NavBarRadioButton(Context context) {
        super(context);
    }

    public NavBarRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable topDrawable = null;
        Drawable leftDrawable = null;
        Drawable bottomDrawable = null;
        Drawable rightDrawable = null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavBarRadioButton);
        // Looping over the indices actually present visits only attributes set in XML; an unset
        // icon stays null and the setter skips it.
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);

            switch (attr){
                case R.styleable.NavBarRadioButton_drawableLeftIcon:
                    leftDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.NavBarRadioButton_drawableRightIcon:
                    rightDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.NavBarRadioButton_drawableBottomIcon:
                    bottomDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.NavBarRadioButton_drawableTopIcon:
                    topDrawable = typedArray.getDrawable(attr);
                    break;
                case R.styleable.NavBarRadioButton_drawableSize:
                    drawableSize = typedArray.getDimensionPixelSize(R.styleable.NavBarRadioButton_drawableSize, 50);
                    break;
            }

        }
        // Drawables already pulled out stay usable after the array is recycled.
        typedArray.recycle();

        // Runs after the loop, so drawableSize is known whatever order the attributes appear in.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable,
                rightDrawable, bottomDrawable);

    }

    /**
     * Replaces intrinsic sizing with fixed square bounds; setCompoundDrawables then uses the
     * bounds as set.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {

        if (left != null) {
            //1.设置左图标
            left.setBounds(0, 0, drawableSize, drawableSize);
        }
        if (right != null) {
            //2.设置右图标
            right.setBounds(0, 0, drawableSize, drawableSize);
        }
        // The top icon starts 10 px down, so with drawableSize 50 its bounds run from 0,10 to
        // 50,50: 50 wide and 40 tall.
        if (top != null) {
            //3.设置上图标
            top.setBounds(0, 10, drawableSize, drawableSize);
        }
        if (bottom != null) {
            //4.设置下图标
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        }
        setCompoundDrawables(left, top, right, bottom);

    }

}
