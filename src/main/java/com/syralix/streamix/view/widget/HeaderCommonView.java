/*
 * Header bar that inflates a shared layout into itself and fills it from XML attributes: a head
 * text, an optional title row shown only when isShowTitle is true, and a back arrow. initAttrs has
 * to run before initView, which reads the fields it sets. Tapping back calls the registered
 * listener if there is one, otherwise finishes the context as an Activity.
 */
package com.syralix.streamix.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralix.streamix.R;

public class HeaderCommonView extends LinearLayout {
    private Context mContext;
    private boolean isShowTitle;
    private String headName;
    private String titleName;

    public HeaderCommonView(Context context) {
        this(context, null);
    }

    public HeaderCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        initView(context);
    }

    private TextView tvTitle;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        TextView tvHead = findViewById(R.id.tv_head);
        RelativeLayout relTitle = findViewById(R.id.rel_title);
        tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        relTitle.setVisibility(isShowTitle ? VISIBLE : GONE);
        // An empty or missing headName keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(headName)) {
            tvHead.setText(headName);
        }
        tvTitle.setText(titleName);
        ivBack.setOnClickListener((View v) -> {
            // Without a listener the context must be an Activity; a wrapped context would make the
            // cast throw.
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick();
            } else {
                ((Activity) mContext).finish();
            }
        });
    }

    //自定义属性
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderCommonView);
        isShowTitle = typedArray.getBoolean(R.styleable.HeaderCommonView_isShowTitle, false);
        headName = typedArray.getString(R.styleable.HeaderCommonView_headName);
        titleName = typedArray.getString(R.styleable.HeaderCommonView_titleName);
        // Values are copied into fields before recycle, since the TypedArray cannot be read
        // afterwards.
        typedArray.recycle();
    }

    public void setTitleName(String title) {
        // Only the text changes here, never the title row's visibility, which stays as isShowTitle
        // set it.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private OnBackClickListener mOnBackClickListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.mOnBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
