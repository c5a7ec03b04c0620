/*
 * Keeps at most one label view on an activity's decor view. show removes any earlier view before
 * adding a new one at the top-start corner, and hide detaches the view and forgets it. The single
 * shared instance holds that view.
 */
package cn.symeto.xsdk.demo.platform;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The demo platform's floating tool bar: a small labelled block over the activity's window.
 */
public class ToolBar {
    private static ToolBar sInstance = null;
    private TextView mView = null;

    public static ToolBar getInstance() {
        if (sInstance == null) {
            sInstance = new ToolBar();
        }
        return sInstance;
    }

    /** Shows one tool bar, on the given activity. */
    public void show(Activity activity) {
        // Hiding first means a second show, even on another activity, never leaves the earlier
        // view attached.
        hide();
        mView = new TextView(activity);
        mView.setTag("xsdk_toolbar");
        mView.setText("XSDK");
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        mView.setGravity(Gravity.CENTER);
        // The view is 160 by 80 pixels, anchored at the top-start corner of the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(160, 80, Gravity.TOP | Gravity.START);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mView, params);
    }

    public void hide() {
        // A view that was never attached, or was already removed, is just dropped.
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
