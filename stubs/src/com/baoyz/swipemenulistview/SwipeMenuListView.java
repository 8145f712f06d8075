/*
 * STAND-IN for com.baoyz.swipemenulistview.SwipeMenuListView, which no registry serves here. The app
 * uses it only as a list (cast, adapter, visibility), so it is a plain ListView without the swipe menus.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
