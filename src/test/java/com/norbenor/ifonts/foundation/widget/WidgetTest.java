/*
 * Builds the app's custom widgets on a Robolectric activity and checks what they show after each
 * call: the button's modes, the nav bar button's icon bounds, the title bar's setters, the cloud
 * image's back-and-forth offset, the gap a list decoration leaves, and the spring interpolator's
 * values. Layout is forced with explicit measure and layout calls, and animations advance by
 * idling the main looper for set times.
 */
package com.norbenor.ifonts.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.ifonts.R;
import com.norbenor.ifonts.foundation.app.TestScreen;
import com.norbenor.ifonts.foundation.utils.SystemUtil;
import com.norbenor.ifonts.foundation.utils.anim.SpringInterpolator;
import com.norbenor.ifonts.widget.MyBtnView;
import com.norbenor.ifonts.widget.NavBarRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Activity screen;

    @Before
    public void openScreen() {
        // A fresh activity per test gives the widgets a context to inflate their layouts in.
        screen = Robolectric.setupActivity(TestScreen.class);
    }

    @Test
    public void buttonModesAndClickability() {
        MyBtnView button = new MyBtnView(screen).setText("Apply");
        View image = button.findViewById(R.id.view_btn_img);
        View tick = button.findViewById(R.id.view_btn_gou);
        // setBtnView returns the button, so each mode and its clickability are checked in one
        // line; only ENABLE is clickable.
        assertTrue(button.setBtnView(MyBtnView.ViewMode.ENABLE).canBeClicked());
        assertEquals(View.VISIBLE, image.getVisibility());
        // Opaque white text in the enabled mode; DISABLE turns it to 0xFF8C8C8C.
        assertEquals(0xFFFFFFFF, ((TextView) button.findViewById(R.id.view_btn_tv)).getCurrentTextColor());
        assertFalse(button.setBtnView(MyBtnView.ViewMode.DISABLE_OK).canBeClicked());
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertFalse(button.setBtnView(MyBtnView.ViewMode.DISABLE).canBeClicked());
        assertEquals(View.INVISIBLE, tick.getVisibility());
        assertEquals(0xFF8C8C8C, ((TextView) button.findViewById(R.id.view_btn_tv)).getCurrentTextColor());
    }

    @Test
    public void navBarButtonSizesItsXmlIcons() {
        // The size comes from the drawableSize attribute, 30px, and is applied to both the left
        // and the top icon.
        NavBarRadioButton button = new NavBarRadioButton(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableLeftIcon, "@drawable/bg_btn_view")
                .addAttribute(R.attr.drawableTopIcon, "@drawable/bg_btn_view_ok")
                .addAttribute(R.attr.drawableSize, "30px")
                .build());
        assertEquals(new Rect(0, 0, 30, 30), button.getCompoundDrawables()[0].getBounds());
        // Both icons are 30 wide; the top icon's bounds start at y 10, so it spans 20 pixels in
        // height.
        assertEquals(new Rect(0, 10, 30, 30), button.getCompoundDrawables()[1].getBounds());
    }

    @Test
    public void titleBarSettersShowWhatTheySet() {
        PageTitleBar bar = new PageTitleBar(screen);
        View back = bar.findViewById(R.id.bar_icon_back);
        // The back icon starts hidden; after the setters run it, the right layout and its image
        // are all visible.
        assertEquals(View.GONE, back.getVisibility());
        bar.setCenterTitle("Styles").setLeftLayoutOnClick(v -> { }).setRightText("Done")
                .setRightLayoutOnClick(v -> { }).showRightLayout().showStatusBar();
        assertEquals("Styles", ((TextView) bar.findViewById(R.id.bar_tv_title)).getText().toString());
        assertEquals("Done", ((TextView) bar.findViewById(R.id.bar_tv_right)).getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.bar_right_layout).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.bar_right_img).getVisibility());
        // showStatusBar sizes the status bar strip to the system's status bar height.
        assertEquals(SystemUtil.getStatusBarHeight(), bar.findViewById(R.id.bar_layout).getLayoutParams().height);
        bar.hideStatusBar();
        assertEquals(View.GONE, bar.findViewById(R.id.bar_title_layout).getVisibility());
    }

    @Test
    public void cloudSlidesBackAndForthWhileStarted() {
        // The cloud is 2 pixels wide in a 2 by 10 parent, so its offset swings between 0 and -2.
        AutoRemoveImageView cloud = new AutoRemoveImageView(screen, R.drawable.bg_btn_view);
        FrameLayout parent = new FrameLayout(screen);
        parent.addView(cloud, new FrameLayout.LayoutParams(2, 10));
        parent.measure(View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 2, 10);
        cloud.start();
        // mLeft is static, so it is read from the class: sampled every 80 ms from 300 ms on, it
        // moves one pixel a step, turning at -2 and at 0.
        int[] expected = {-1, -2, -1, 0, -1};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int left : expected) {
            assertEquals(left, (int) ReflectionHelpers.getStaticField(AutoRemoveImageView.class, "mLeft"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        }
        cloud.pause();
        // While paused the offset stays where it stopped, -2, however long the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(-2, (int) ReflectionHelpers.getStaticField(AutoRemoveImageView.class, "mLeft"));
        // laid out narrower, with the offset beyond the new end: it turns back
        cloud.layout(0, 0, 1, 10);
        cloud.start();
        // Offset -2 lies past the new end at -1; 380 ms later it is 0, having moved back toward
        // the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(380));
        assertEquals(0, (int) ReflectionHelpers.getStaticField(AutoRemoveImageView.class, "mLeft"));
    }

    @Test
    public void itemDecorationAndSpringCurve() {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(screen);
                item.setLayoutParams(new RecyclerView.LayoutParams(20, 20));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Two 20-pixel items in a 200-pixel horizontal list; the decoration's 12 becomes the space
        // between the first item's right edge and the second's left.
        list.addItemDecoration(new CoverItemDecoration(12));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 20);
        assertEquals(12, list.getChildAt(1).getLeft() - list.getChildAt(0).getRight());

        SpringInterpolator spring = new SpringInterpolator();
        // At input 1 the curve is back at 0; at 0.5 the default gives -0.2 times the square root
        // of 0.5, about -0.1414.
        assertEquals(0f, spring.getInterpolation(1f), 1e-6);
        assertEquals(-0.2f * (float) Math.sqrt(0.5), spring.getInterpolation(0.5f), 1e-5);
        // With times set to 4 the value at 0.5 comes out 0.
        spring.setTimes(4);
        assertEquals(0f, spring.getInterpolation(0.5f), 1e-5);
    }
}
