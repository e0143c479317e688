/*
 * Insets each RecyclerView item by a left gap and a bottom gap, both in pixels, and leaves the top
 * and right edges at zero.
 */
package com.syralix.streamix.view.widget.spinner;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int bottom;

    /**
     * With this constructor, the bottom inset stays at 0.
     */
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(int space, int bottom){
        this.space = space;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = bottom;
    }
}
