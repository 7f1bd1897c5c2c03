/*
 * A RecyclerView decoration that adds a fixed right gap, in pixels, after every item. The two draw
 * overrides only call the base class and draw nothing extra.
 */
package com.norbenor.ifonts.foundation.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CoverItemDecoration extends RecyclerView.ItemDecoration {

    private int right;

    public CoverItemDecoration(int right) {
        this.right = right;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Set after the base call, so the base offsets are filled first and only the right side is
        // overwritten with the gap.
        outRect.right = right;
    }
}
