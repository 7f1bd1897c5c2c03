/*
 * A view that draws a bitmap twice its own width and slides it left and right one pixel per step.
 * A CloudHandler drives the steps: start queues the first step after 300 ms, and each step moves
 * the offset, redraws and queues the next after 80 ms. pause lets the next step return without
 * rescheduling, which ends the chain until start is called again; stop drops any queued step. The
 * width and offset fields are static, so all instances share them.
 */
package com.norbenor.ifonts.foundation.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoRemoveImageView extends View {

    /**
     * Static, so the last instance laid out sets the bounds every instance steps within, and the
     * offset mLeft moves for all of them.
     */
    private static int width;
    private static int fullWidth;
    private static int mLeft;
    private boolean directionLeft = true;
    private BitmapDrawable drawable;
    private CloudHandler handler;

    private boolean isPause;

    Context mContext;

    public AutoRemoveImageView(Context context, int id) {
        super(context);
        this.mContext = context;
        init(id);
    }

    public AutoRemoveImageView(Context context, AttributeSet attrs, int id) {
        super(context, attrs);
        this.mContext = context;
        init(id);
    }

    public AutoRemoveImageView(Context context, AttributeSet attrs, int defStyleAttr, int id) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(id);
    }

    /**
     * The resource must be a BitmapDrawable or the cast throws; the handler is created with no
     * arguments, so it runs on the looper of the thread calling init.
     */
    public void init(int id) {
        Resources res = mContext.getResources();  //获得资源
        drawable = (BitmapDrawable) res.getDrawable(id);
        handler = new CloudHandler();
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        isPause = false;
        // A step still pending is dropped, so only one chain of steps runs.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Leaves the queued step in place; that step sees isPause and returns without queuing another.
     */
    public void pause() {
        isPause = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mLeft stays between -width and 0, so shifting left shows a view-sized window of the
        // double-width drawable.
        canvas.translate(mLeft, 0);
        drawable.draw(canvas);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            width = right - left;
            fullWidth = 2 * width;
            // Bounds are reset only when the layout changed: twice the view's width and its full
            // height.
            drawable.setBounds(0, 0, fullWidth, bottom - top);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public class CloudHandler extends Handler {

        public CloudHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            if (isPause) {
                return;
            }

            // slide back and forth between 0 and width - fullWidth
            if (directionLeft) {
                // width - fullWidth equals -width, e.g. width 300 swings mLeft between 0 and -300,
                // one pixel per step. An offset left beyond a narrower layout turns back too.
                if (mLeft <= width - fullWidth) {
                    directionLeft = false;
                    mLeft++;
                } else {
                    mLeft--;
                }
            } else {
                // Rightward motion starts from a negative offset in one-pixel steps, so it lands
                // exactly on 0 and turns there.
                if (mLeft == 0) {
                    directionLeft = true;
                    mLeft--;
                } else {
                    mLeft++;
                }
            }
            invalidate();
            // At 80 ms per one-pixel step, a width of 300 takes 300 steps, about 24 s, for one
            // swing.
            handler.sendEmptyMessageDelayed(1, 80);
        }
    }
}
