/*
 * Builds a list-style popup menu from a list of strings and reports the tapped row's index. Either
 * constructor inflates the layout, fills its RecyclerView through SpinnerPopAdapter with the
 * selected position marked, and wires the adapter's clicks to the listener stored by
 * setOnItemSelectListener. That listener can be set after construction, because the click handlers
 * read the field only when a row is tapped. The show methods place the popup, and showAtLocation
 * also ties its lifetime to the anchor view.
 */
package com.syralix.streamix.view.widget.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.hollylib.utils.ResourcesUtils;
import com.syralix.hollylib.utils.ScreenUtil;
import com.syralix.hollylib.widget.decoration.HorizontalDividerItemDecoration;
import com.syralix.streamix.R;

import java.util.List;

public class DropDownSpinner {
    private final PopupWindow popupWindow;
    private Context mContext;
    private OnSelectBoxItemClickListener mOnItemClickListener;

    /**
     * Width is a quarter of the screen and height wraps its content. Rows are spaced with
     * SpacesItemDecoration.
     */
    public DropDownSpinner(Context context, List<String> data, int selectedPosition) {
        mContext = context;
        View view = View.inflate(context, R.layout.pop_setting_selector_common_view, null);
        int popWidth = ScreenUtil.getScreenWidth(context) / 4;
        popupWindow = new PopupWindow(view, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT) ;

        RecyclerView recyclerView = view.findViewById(R.id.rv_list_pop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int space = ScreenUtil.dip2px(context, 3.0F);
        // The two-argument SpacesItemDecoration sets a left inset of 3 dp and a bottom inset of 0.
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        SpinnerPopAdapter spinnerPopAdapter = new SpinnerPopAdapter(data, selectedPosition);
        recyclerView.setAdapter(spinnerPopAdapter);

        popupWindow.setAnimationStyle(R.style.pop_anim_style);
        // An empty drawable is set as the background so that, with outside touches enabled,
        // tapping outside the popup closes it.
        BitmapDrawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        spinnerPopAdapter.setOnItemClickListener(new SpinnerPopAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection is forwarded first, and the popup then closes.
                mOnItemClickListener.onItemClick(position);
                popupWindow.dismiss();

            }
        });
    }

    /**
     * The caller sets the width. The height is fixed at ScreenUtil.dip2px of 30 per row plus one
     * extra unit per row. For example, 4 rows give dip2px(context, 120) + 4. Rows are separated by
     * grey horizontal dividers.
     */
    public DropDownSpinner(Context context, List<String> data, int selectedPosition, int width) {
        mContext = context;
        View view = View.inflate(context, R.layout.pop_setting_selector_common_view, null);
        popupWindow = new PopupWindow(view, width, ScreenUtil.dip2px(context, data.size() * 30) + data.size()) ;
        RecyclerView recyclerView = view.findViewById(R.id.rv_list_pop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(
            new HorizontalDividerItemDecoration
                .Builder(context)
                .color(ResourcesUtils.getColor(R.color.color_66888888))
                .margin(5,5)
                .build()
        );
        SpinnerPopAdapter spinnerPopAdapter = new SpinnerPopAdapter(data, selectedPosition);
        recyclerView.setAdapter(spinnerPopAdapter);

        BitmapDrawable drawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        // Scrolls so the selected row is visible, since a long list may not fit in the fixed
        // height.
        recyclerView.scrollToPosition(selectedPosition);
        spinnerPopAdapter.setOnItemClickListener(new SpinnerPopAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a listener, a tap does nothing and the popup stays open.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * This always returns the quarter-screen width of the first constructor, even when the popup
     * was built with an explicit width.
     */
    public int getPopWidth() {
        return ScreenUtil.getScreenWidth(mContext) / 4;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup needs the anchor's window to attach to, so it is not shown while the anchor is
        // detached.
        if (!parent.isAttachedToWindow()) {
            return;
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dismisses the popup once the parent leaves its window, so the popup does not outlive it.
        // The listener is removed when the popup closes, so repeated shows don't pile them up.
        View.OnAttachStateChangeListener dismissOnDetach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
        parent.addOnAttachStateChangeListener(dismissOnDetach);
        // This replaces any dismiss listener set earlier on this popup.
        popupWindow.setOnDismissListener(() -> parent.removeOnAttachStateChangeListener(dismissOnDetach));
    }

    /**
     * Unlike showAtLocation, the dropdown variants add no detach handling.
     */
    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    public void showAsDropDown(View parent, int xoff, int yoff) {
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }

    public void showAsDropDown(View parent, int xoff, int yoff, int gravity) {
        popupWindow.showAsDropDown(parent, xoff, yoff, gravity);
    }

    public void dismiss() {
        // The isShowing check makes calling dismiss on a closed popup a no-op.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnItemSelectListener(OnSelectBoxItemClickListener onItemSelectListener) {
        mOnItemClickListener = onItemSelectListener;
    }

    public interface OnSelectBoxItemClickListener {
        void onItemClick(int position);
    }
}
