/*
 * An activity base class that keeps its own lifecycle flags and passes every lifecycle callback,
 * along with the activity, to the ActivityManager singleton. Each flag changes next to the
 * callback that sets it, so subclasses can ask for the current stage directly. Once the layout is
 * set by resource id, ButterKnife binds the views, and they are unbound in onDestroy. A
 * subscription check runs on every resume. Static click debouncing and immersion bar helpers for
 * full screen and the navigation bar are also provided.
 */
package com.norbenor.ifonts.foundation.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.google.play.PurchaseHelper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Debounce window in milliseconds, used by the one-argument isFastMultiClick.
     */
    private static final long INTERVAL_TIME = 800;
    private boolean mDestroyed;
    private boolean mIsCreated;
    private boolean mIsResumed;
    private boolean mIsStopped;
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    private boolean mIsStateSaved;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().activityOnCreate(this, savedInstanceState);
        mIsCreated = true;
        mIsResumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStopped = false;
        ActivityManager.getActivityManager().activityOnStart(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is set before forwarding, so isStateSaved already returns true while
        // ActivityManager and super handle the bundle.
        mIsStateSaved = true;
        ActivityManager.getActivityManager().activityOnSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    public boolean isStateSaved() {
        return mIsStateSaved;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getActivityManager().activityOnResume(this);
        mIsResumed = true;
        mIsStateSaved = false;
        // Runs on each resume of every subclass, so the subscription state is checked again
        // whenever a screen returns to the foreground.
        PurchaseHelper.instance().checkSubscription();
    }

    /**
     * Replaces the platform answer with this class's own flag, which turns true at the start of
     * onDestroy.
     */
    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    public boolean isCreated() {
        return mIsCreated;
    }

    /**
     * True only between onResume and onPause.
     */
    public boolean isResumed2() {
        return mIsResumed;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        ActivityManager.getActivityManager().activityOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
        ActivityManager.getActivityManager().activityOnStop(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after inflation so the annotated views exist. Only this int overload binds,
        // so unbinder stays null for other setContentView overloads.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, so ActivityManager already sees the activity as destroyed before
        // views are unbound and super runs.
        mDestroyed = true;
        ActivityManager.getActivityManager().activityOnDestroy(this);

        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 是否连续点击
     * @return 默认返回false
     */
    public static boolean isFastMultiClick(View view) {
        return isFastMultiClick(view, INTERVAL_TIME);
    }

    /**
     * 是否连续点击
     * @param intervalTime 点击间隔，小于1返回false，大于1正常判断逻辑
     * @return 默认返回false
     */
    public static boolean isFastMultiClick(View view, long intervalTime) {
        // For example, a first click finds no tag, stores the time and returns false. A second
        // click 500 ms later gives 500 < 800 and returns true. An interval below 1, or a null
        // view, always returns false and writes no tag.
        if (null != view && intervalTime >= 1) {
            Long lastTime = (Long) view.getTag(R.id.tag_fast_click);
            if (null != lastTime && System.currentTimeMillis() - lastTime < intervalTime) {
                return true;
            }
            // Only accepted clicks refresh the stored time, so repeated fast clicks are measured
            // from the last accepted one.
            view.setTag(R.id.tag_fast_click, System.currentTimeMillis());
        }
        return false;
    }

    /**
     * 设置为全屏界面 UI 样式，隐藏导航栏，透明状态栏（深色字体）
     */
    public void setFullScreenActivity() {
        ImmersionBar.with(this)
                .transparentBar() // 透明状态栏和透明导航栏，不写默认状态栏为透明色，导航栏为黑色（安卓5.0以上）
                .statusBarDarkFont(true, 0.2f)//不写默认字体颜色为白色,此方法中可以选择状态栏字体颜色和状态栏的透明度
                .fullScreen(true)//全屏显示
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//隐藏导航栏
                .init();//必须调用方可应用以上所配置的所有参数
    }

    /**
     * 判断是否有底部导航
     */
    public boolean hasNavigationBar() {
        return ImmersionBar.hasNavigationBar(this);
    }

    /**
     * 获取底部导航栏高度
     */
    public int getNavigationBarHeight() {
        //底部虚拟功能键高度
        return ImmersionBar.getNavigationBarHeight(this);
    }
}
