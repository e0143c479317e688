/*
 * Reserves a one-pixel gap under each item in getItemOffsets and fills it with a rectangle in
 * onDraw, so lines sit between items rather than over their content. The Builder holds the color,
 * light gray unless set, and the margins until build copies them into the decoration.
 */
package com.syralix.hollylib.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description RecyclerView 水平分割线: 每一项下方一条 1 px 的线 (含最后一项), 左右可留边距 (px)
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE = 1;
    private final Paint paint = new Paint();
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom edge gets space, and its height equals SIZE so the rectangle drawn in
        // onDraw fills the gap exactly.
        outRect.set(0, 0, 0, SIZE);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the parent's padded width, shortened by the margins: width 1080, no
        // padding, margins 48 and 0 draw from x 48 to x 1080.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        // Only children currently attached to the RecyclerView are visited, so each visible item
        // gets its own line on each draw.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the rounded translation keeps the line under the item
            // while it moves during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + SIZE, paint);
        }
    }

    public static class Builder {
        private int color = Color.LTGRAY;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
