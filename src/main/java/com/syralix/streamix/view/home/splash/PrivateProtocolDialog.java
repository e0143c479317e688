/*
 * Builds a fixed-width, non-cancelable dialog for privacy terms, with an optional title, an
 * optional message and one or two bottom buttons. The constructor inflates the layout and caches
 * its views, so the setters work before show; onCreate then attaches the view at the precomputed
 * width. Callers fill it through setDialogTitle, setDialogMessage and the four-argument
 * setDialogButton, which lays out the divider lines and hands each button to the three-argument
 * overload. getClickable and getClickableHtml build message text with tappable spans: the first
 * opens PrivateProtocolActivity for a chosen phrase, and the second only logs the link address.
 */
package com.syralix.streamix.view.home.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralix.hollylib.utils.ScreenUtil;
import com.syralix.streamix.R;

import java.lang.reflect.Method;

public class PrivateProtocolDialog extends Dialog {
    private static final String TAG = "PrivateProtocolDialog";

    /**
     * Intent extra key under which a tapped phrase is passed to PrivateProtocolActivity, which
     * reads it to choose the document.
     */
    public static final String PRIVATE_INTENT = "PRIVATE_INTENT";

    private Context mContext;
    private TextView title;
    private TextView content;
    private TextView confirm;
    private TextView cancel;
    private View view;
    /**
     * Content width in pixels, as returned by ScreenUtil.dip2px for 260, and applied in onCreate.
     */
    private int width;
    private View line_private_horizontal;
    private View line_private_vertical;
    private LinearLayout ll_private_bottom;

    protected PrivateProtocolDialog(Context context) {
        super(context, R.style.Dialog_Common);
        this.mContext = context;
        // Back presses and outside touches do not close the dialog, so it closes through a
        // button's dismiss or a call from outside.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        width = ScreenUtil.dip2px(context, 260.0f);

        // The view is inflated with no parent, so its layout params come from onCreate. initView
        // must run after this line because it looks up children of view.
        view = LayoutInflater.from(context).inflate(R.layout.layout_private, null);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        setContentView(view, params);
    }

    public void setDialogTitle(CharSequence title) {
        if (title != null && !"".equals(title)) {
            if (this.title != null) {
                this.title.setText(title);
                this.title.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.title != null) {
                this.title.setVisibility(View.GONE);
            }
        }
    }

    public void setDialogMessage(CharSequence message) {
        // The same empty-text rule as setDialogTitle applies. Spanned text, such as the result of
        // getClickable, keeps its spans.
        if (message != null && !"".equals(message)) {
            if (this.content != null) {
                this.content.setText(message);
                this.content.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.content != null) {
                this.content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The left name maps to the confirm view via BUTTON_POSITIVE and the right name to the cancel
     * view via BUTTON_NEGATIVE. A name counts as given only when it is non-null and non-empty.
     */
    public void setDialogButton(String leftBtnName, final View.OnClickListener leftListener,
                                String rightBtnName, final View.OnClickListener rightListener) {
        //横线处理
        if((leftBtnName!=null&&!"".equals(leftBtnName))||(rightBtnName!=null&&!"".equals(rightBtnName))){
            // Both names given: the bottom bar, both dividers and both buttons are shown side by
            // side.
            if((leftBtnName!=null&&!"".equals(leftBtnName))&&(rightBtnName!=null&&!"".equals(rightBtnName))){
                //横线可行
                ll_private_bottom.setVisibility(View.VISIBLE);
                line_private_horizontal.setVisibility(View.VISIBLE);
                line_private_vertical.setVisibility(View.VISIBLE);
                setDialogButton(BUTTON_POSITIVE, leftBtnName, leftListener);
                setDialogButton(BUTTON_NEGATIVE, rightBtnName, rightListener);
            }else{
                //横线不可行
                line_private_vertical.setVisibility(View.GONE);
                line_private_horizontal.setVisibility(View.VISIBLE);
                ll_private_bottom.setVisibility(View.VISIBLE);
                // Exactly one name given: the vertical divider is hidden, and both buttons get the
                // same background selector because either one may stand alone.
                cancel.setBackgroundResource(R.drawable.btn_leftright_selector);
                confirm.setBackgroundResource(R.drawable.btn_leftright_selector);
                // Hides the confirm view first, so when only the right name is given the left slot
                // stays hidden. When only the left name is given, the next call shows it again.
                setDialogButton(BUTTON_POSITIVE, null, null);
                if(leftBtnName!=null&&!"".equals(leftBtnName)){
                    setDialogButton(BUTTON_POSITIVE, leftBtnName, leftListener);
                }else{
                    setDialogButton(BUTTON_NEGATIVE, rightBtnName, rightListener);
                }
            }
        }else{
            // Neither name given: the bottom bar and both dividers are hidden, provided the layout
            // supplied all three views.
            if(ll_private_bottom!=null&&line_private_vertical!=null&&line_private_horizontal!=null){
                ll_private_bottom.setVisibility(View.GONE);
                line_private_horizontal.setVisibility(View.GONE);
                line_private_vertical.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one button with its text and click handler, or hides it when the text is null or
     * empty. Any other whichButton value is only logged. Each handler dismisses the dialog, even
     * when the listener is null.
     */
    protected void setDialogButton(int whichButton, CharSequence text, final View.OnClickListener listener) {
        if (text != null && !"".equals(text)) {
            switch (whichButton) {
                case BUTTON_POSITIVE:   // 左侧
                    confirm.setVisibility(View.VISIBLE);
                    if (confirm != null) {
                        confirm.setText(text);
                        // The left button runs the listener first and then dismisses, so the
                        // listener runs while the dialog is still showing.
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                                dismiss();
                            }
                        });
                    }
                    break;
                case BUTTON_NEGATIVE:   // 右侧
                    cancel.setVisibility(View.VISIBLE);
                    if (cancel != null) {
                        cancel.setText(text);
                        // The right button dismisses first and then runs the listener, the reverse
                        // of the left button's order.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                            }
                        });
                    }
                    break;
                default:
                    Log.e(TAG, "Button can not be found. whichButton=" + whichButton);
                    break;
            }
        } else {
            switch (whichButton) {
                case BUTTON_POSITIVE:   // 左侧
                    if (confirm != null) {
                        confirm.setVisibility(View.GONE);
                    }
                    break;
                case BUTTON_NEGATIVE:   // 右侧
                    if (cancel != null) {
                        cancel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Log.e(TAG, "Button can not be found. whichButton=" + whichButton);
                    break;
            }
        }
    }

    private void initView() {
        title = view.findViewById(R.id.private_title);
        content = view.findViewById(R.id.private_content);
        // LinkMovementMethod makes ClickableSpans in the message respond to taps, and the
        // transparent highlight keeps a tapped link from being tinted.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        confirm = view.findViewById(R.id.tv_private_confirm);
        cancel = view.findViewById(R.id.tv_private_cancel);
        line_private_horizontal = view.findViewById(R.id.line_private_horizontal);
        line_private_vertical = view.findViewById(R.id.line_private_vertical);
        ll_private_bottom = view.findViewById(R.id.ll_private_bottom);
    }

    /**
     * Factory for callers outside the package, since the constructor is protected.
     */
    public static PrivateProtocolDialog create(Context context) {
        return new PrivateProtocolDialog(context);
    }

    private int getScreenWidth(Context ctx) {
        // Index 0 of getScreenSize is the width and index 1 the height; both are 0 when the size
        // cannot be read.
        return getScreenSize(ctx)[0];
    }

    private int getScreenHeight(Context ctx) {
        return getScreenSize(ctx)[1];
    }

    /**
     * Returns {width, height} in pixels. Below API 13 it uses getMetrics, which can leave out
     * system bars; from API 13 on it calls getRealSize through reflection to get the full display
     * size. Failing to get the WindowManager, or failing the reflective call, gives {0, 0}.
     */
    private int[] getScreenSize(Context ctx) {

        WindowManager wm = null;
        try {
            wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        } catch (Throwable ignored) {
            Log.w(TAG, ignored);
        }
        if (wm == null) {
            return new int[]{0, 0};
        }

        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            return new int[]{dm.widthPixels, dm.heightPixels};
        } else {
            try {
                Point p = new Point();
                Method getRealSizeMethod = display.getClass().getMethod("getRealSize", Point.class);
                getRealSizeMethod.setAccessible(true);
                getRealSizeMethod.invoke(display, p);

                return new int[]{p.x, p.y};
            } catch (Throwable ignored) {
                Log.w(TAG, ignored);
                return new int[]{0, 0};
            }
        }

    }

    /**
     * 超链接文字处理---蓝色部分文字可点击并弹出隐私协议或免责声明
     */

    public CharSequence getClickable(final String text, final String... strings) {
        // Each string found in text is coloured and made clickable, opening
        // PrivateProtocolActivity with that string as PRIVATE_INTENT. Only its first occurrence is
        // linked, and strings absent from text are skipped. Example: text "Read A and B"
        // with "A" and "B" gives spans [5,6) and [11,12).
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(text);
        for (int i = 0; i < strings.length; i++) {
            // linkIndex is a final copy of i, so each anonymous span keeps its own index for the
            // click handler.
            final int linkIndex = i;
            if (text.contains(strings[i])) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                        intent.putExtra(PRIVATE_INTENT, strings[linkIndex]);
                        mContext.startActivity(intent);
                    }
                };
                // Start is the phrase's first index and end is start plus its length. Both the
                // click span and the colour span cover exactly that range.
                spannableString.setSpan(clickableSpan, text.indexOf(strings[i]), text.indexOf(strings[i]) + strings[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1867d0)), text.indexOf(strings[i]), text.indexOf(strings[i]) + strings[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    // 解析html获取超链接
    public CharSequence getClickableHtml(String html) {
        // Html.fromHtml turns each anchor into a URLSpan. Each of these then gets a ClickableSpan
        // over the same range whose click only logs the URL.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    //   处理超链接
    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Start, end and flags are copied from the URLSpan so the added span matches it exactly;
        // the URLSpan itself stays in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Log.i(TAG, "URL-click:" + urlSpan.getURL());
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}
