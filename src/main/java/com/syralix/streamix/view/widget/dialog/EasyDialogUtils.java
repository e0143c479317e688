/*
 * Builds a centred dialog from one inflated layout with an optional title, message, tip line,
 * single-line input field and a confirm/cancel button pair. The static create factories fill these
 * parts from strings or resource ids; any empty or missing text hides its part, and if both button
 * texts are missing the whole button bar is hidden. For input, setInputRange and setInputDialog
 * set the rules, and a text watcher re-checks the length on every edit. It records the result in
 * confirmDisabled and swaps the confirm background. A confirm click runs the caller's listener and
 * then dismisses only when the input is in range, while a cancel click always dismisses.
 */
package com.syralix.streamix.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.utils.StreamixUtils;

import java.lang.reflect.Method;

public class EasyDialogUtils extends Dialog {

    private static final String TAG = "EasyDialogUtils";

    private Context context;
    private View view;
    private TextView title, txt, tips;
    private EditText input;
    private TextView cancel, confirm;
    private View common_vertical_line;
    private LinearLayout bottomLl;
    /**
     * Content width in pixels, used in onCreate: 260dp from the protected constructor, 40% of the
     * screen from the public one.
     */
    private int width;
    /**
     * -1 means no range is set; initInputView runs its first length check only when the minimum is
     * above 0 or the maximum is above -1.
     */
    private int inputMinLength = -1;
    private int inputMaxLength = -1;
    private int inputRangeErrorColor = 0;
    private CharSequence inputHint;
    private CharSequence inputPrefill;
    private boolean inputAllowEmpty;
    /**
     * Written only by invalidateInputMinMaxIndicator; stays false while no input check has run, so
     * confirm then always dismisses.
     */
    private boolean confirmDisabled = false;

    /**
     * Used by every create factory: applies both cancel flags, inflates the layout and binds its
     * views at once, so the setters work before the dialog is shown.
     */
    protected EasyDialogUtils(Context context,boolean cancelable,boolean canceledOnTouchOutside) {
        super(context, R.style.Dialog_Common);
        this.context = context;
        width = StreamixUtils.dip2px(context, 260);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        view = LayoutInflater.from(this.context).inflate(R.layout.layout_edit, null);
        initView();
    }

    /**
     * Uses the default dialog theme and leaves the cancel flags unchanged; on a 1080 px wide
     * screen the width becomes 432 px, and if the screen size lookup fails it becomes 0.
     */
    public EasyDialogUtils(Context context) {
        super(context);
        this.context = context;
        // 宽度为屏宽的 40%。
        width = (int) (getScreenWidth(context) * 0.4);
        view = LayoutInflater.from(this.context).inflate(R.layout.layout_edit,null);
        initView();
    }

    /**
     * Attaches the view inflated in the constructor at the fixed width and with wrap-content
     * height; the dialog runs this when it is first shown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        setContentView(view, params);
    }

    /**
     * Null or empty hides the title view instead of showing blank text.
     */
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

    /**
     * Same rule as the title: null or empty hides the message view.
     */
    public void setDialogMessage(CharSequence msg) {
        if (msg != null && !"".equals(msg)) {
            if (txt != null) {
                txt.setText(msg);
                txt.setVisibility(View.VISIBLE);
            }
        } else {
            if (txt != null) {
                txt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rule for the tip line under the message.
     */
    public void setDialogMessageTip(CharSequence msg) {
        if (msg != null && !"".equals(msg)) {
            if (tips != null) {
                tips.setText(msg);
                tips.setVisibility(View.VISIBLE);
            }
        } else {
            if (tips != null) {
                tips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * whichButton must be DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; other values are
     * only logged. Each call replaces that button's click listener, and the caller's listener
     * always runs before any dismiss.
     */
    protected void setDialogButton(int whichButton, CharSequence text, final View.OnClickListener listener) {
        if (text != null && !"".equals(text)) {
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    confirm.setVisibility(View.VISIBLE);
                    if (confirm != null) {
                        confirm.setText(text);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                                // confirmDisabled holds the last out-of-range result from
                                // invalidateInputMinMaxIndicator. While the input is out of range,
                                // a confirm click runs the listener but keeps the dialog open.
                                if (!confirmDisabled) {
                                    dismiss();
                                }
                            }
                        });
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    cancel.setVisibility(View.VISIBLE);
                    if (cancel != null) {
                        cancel.setText(text);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(v);
                                }
                                // 主动关闭对话框。
                                dismiss();
                            }
                        });
                    }
                    break;
                default:
                    Log.e(TAG, "Button can not be found. whichButton=" + whichButton);
            }
        } else {
            // 空文本则隐藏按钮。
            switch (whichButton) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (confirm != null) {
                        confirm.setVisibility(View.GONE);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    if (cancel != null) {
                        cancel.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Log.e(TAG, "Button can not be found. whichButton=" + whichButton);
            }
        }
    }

    /**
     * Called on every text change with this dialog and the full current text.
     */
    public interface InputCallback {
        void onInput(EasyDialogUtils dialog, CharSequence input);
    }
    private InputCallback inputCallback;

    public void setInputRange(int minLength, int maxLength) {
        setInputRange(minLength, maxLength, 0);
    }

    /**
     * An errorColor of 0 picks the md_edittext_error color through DialogUtils.getColor. A minimum
     * above 0 forces empty input to be refused. A later setInputDialog still overwrites that flag
     * with its allowEmpty argument.
     */
    public void setInputRange(int minLength, int maxLength, int errorColor) {
        if (minLength < 0) throw new IllegalArgumentException("Min length for input dialogs cannot be less than 0.");
        this.inputMinLength = minLength;
        this.inputMaxLength = maxLength;
        if (errorColor == 0) {
            this.inputRangeErrorColor = DialogUtils.getColor(context, R.color.md_edittext_error);
        } else {
            this.inputRangeErrorColor = errorColor;
        }
        // With min 3, an empty field can never pass, so empty input is refused regardless of the
        // earlier setting.
        if (this.inputMinLength > 0) {
            inputAllowEmpty = false;
        }
    }

    /**
     * 设置输入框。
     *
     * @param hint       提示文本。
     * @param prefill    默认文本。
     * @param allowEmpty 是否能为空。
     * @param callback   输入回调。
     */
    public void setInputDialog(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
        // Call setInputRange first so the initial check in initInputView uses the range. Each call
        // adds another text watcher next to any earlier one.
        this.inputCallback = callback;
        this.inputHint = hint;
        this.inputPrefill = prefill;
        this.inputAllowEmpty = allowEmpty;
        initInputView();
    }

    private void initInputView() {
        // Returns when the layout has no input view, leaving the field hidden and no watcher
        // attached.
        if (input == null) {
            return;
        }
        input.setVisibility(View.VISIBLE);

        // A null prefill keeps whatever text the field already holds.
        if (inputPrefill != null) {
            input.setText(inputPrefill);
        }
        input.setHint(inputHint);
        input.setSingleLine();
        // The first check uses the prefilled length. With an empty prefill, allowEmpty false and
        // max 10, length 0 keeps the disabled state, so confirm starts with the disabled
        // background.
        if (inputMinLength > 0 || inputMaxLength > -1)
            invalidateInputMinMaxIndicator(input.getText().toString().length(), !inputAllowEmpty);

        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int length = s.toString().length();
                    // True only when empty input is refused and the field is empty.
                    boolean emptyDisabled = !inputAllowEmpty && length == 0;

                    if (!inputAllowEmpty) {
                        // 不允许为空时，空文本禁用确认按钮。
                        getActionButton(DialogAction.POSITIVE).setEnabled(!emptyDisabled);
                    }
                    // 显示长度校验信息。
                    invalidateInputMinMaxIndicator(length, emptyDisabled);

                    // Runs after the range check, so a callback reading the dialog's state sees
                    // the result for this text.
                    inputCallback.onInput(EasyDialogUtils.this, s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * When the caller passes isDisabled true with a length of 0, the empty state stands; otherwise
     * it is recomputed from the range. With min 2 and max 10, lengths 1 and 11 are out of range
     * and 5 is in range. A max of 0 or less means there is no upper limit. The result is stored in
     * confirmDisabled.
     */
    private void invalidateInputMinMaxIndicator(int currentLength, boolean isDisabled) {
        if (!isDisabled || currentLength != 0) {
            isDisabled = (inputMaxLength > 0 && currentLength > inputMaxLength) || currentLength < inputMinLength;
        }
        confirmDisabled = isDisabled;
        Log.i("无线推流","isDisabled = "+isDisabled);
        // Only the background changes here; whether a confirm click closes the dialog is decided
        // by confirmDisabled in the button listener.
        if (isDisabled){
            confirm.setBackground(context.getResources().getDrawable(R.drawable.shape_background_coner_rightbottom_30));
        } else{
            confirm.setBackground(context.getResources().getDrawable(R.drawable.btn_rightbottom_selector));
        }
    }

    /**
     * Any value other than NEGATIVE, NEUTRAL included, returns the confirm view.
     */
    public final TextView getActionButton(DialogAction which) {
        switch (which) {
            case NEGATIVE:
                return cancel;
            default:
                return confirm;
        }
    }

    /**
     * Chooses between three layouts: no button text hides the bar, both texts show both buttons
     * split by the divider, one text shows a single button. For confirm "OK" and no cancel text,
     * the divider is hidden and confirm alone is set with the single-button background.
     */
    public void setDialogButton(String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener) {
        if ((confirmText == null || "".equals(confirmText))
                && (cancelText == null || "".equals(cancelText))) {
            //如果 确认和取消 按钮 都没有 那么就隐藏下面的框
            if (bottomLl != null) {
                bottomLl.setVisibility(View.GONE);
            }
        } else if ((confirmText != null && !"".equals(confirmText))
                && (cancelText != null && !"".equals(cancelText))) {
            //如果 确认和取消 按钮 都有
            this.bottomLl.setVisibility(View.VISIBLE);
            // The divider separates the two buttons and is shown only when both exist.
            common_vertical_line.setVisibility(View.VISIBLE);
            this.setDialogButton(DialogInterface.BUTTON_POSITIVE, confirmText, confirmListener);
            this.setDialogButton(DialogInterface.BUTTON_NEGATIVE, cancelText, cancelListener);
        } else {
            //只要 确认和取消 某一个 ， 那么 就隐藏分割线
            common_vertical_line.setVisibility(View.GONE);
            this.bottomLl.setVisibility(View.VISIBLE);
            // Both buttons get the single-button background because only one of them is meant to
            // be visible.
            cancel.setBackgroundResource(R.drawable.btn_leftright_selector);
            confirm.setBackgroundResource(R.drawable.btn_leftright_selector);
            //先置空
            this.setDialogButton(DialogInterface.BUTTON_POSITIVE, null, null);
            //如果 确认 有 那么 确认 居中
            if (confirmText != null && !"".equals(confirmText)) {
                this.setDialogButton(DialogInterface.BUTTON_POSITIVE, confirmText, confirmListener);
            } else {
                //否则 取消 居中
                this.setDialogButton(DialogInterface.BUTTON_NEGATIVE, cancelText, cancelListener);
            }
        }
    }

    /**
     * 创建一个新的弹框。
     *
     * @param context              上下文。
     * @param dialogTitle          对话框标题。
     * @param messageTxt           对话框消息。
     * @param confirmText          确认按钮文本。
     * @param confirmClickListener 确认点击监听器。
     * @param cancelText           取消按钮文本。
     * @param cancelClickListener  取消点击监听器。
     * @param cancelable           是否可取消（Dialog一般都为真）
     * @param isTouchOutside       是否点击外部取消（Dialog一般都为真）
     */
    public static EasyDialogUtils create(Context context,
                                         String dialogTitle,
                                         String messageTxt,
                                         String confirmText,
                                         View.OnClickListener confirmClickListener,
                                         String cancelText,
                                         View.OnClickListener cancelClickListener,
                                         boolean cancelable,
                                         boolean isTouchOutside) {
        // String texts that are null or empty hide their part through the setters.
        EasyDialogUtils alertDialog = new EasyDialogUtils(context, cancelable, isTouchOutside);
        alertDialog.setDialogTitle(dialogTitle);
        alertDialog.setDialogMessage(messageTxt);
        alertDialog.setDialogButton(confirmText, confirmClickListener, cancelText, cancelClickListener);
        return alertDialog;
    }

    /**
     * 创建一个新的弹框。
     *
     * @param context              上下文。
     * @param cancelable           是否可取消（Dialog一般都为真）
     * @param isTouchOutside       是否点击外部取消（Dialog一般都为真）
     */
    public static EasyDialogUtils create(Context context,boolean cancelable, boolean isTouchOutside) {
        // Returns a dialog with all parts as the layout defines them; the caller fills it with the
        // setters.
        return new EasyDialogUtils(context,cancelable,isTouchOutside);
    }

    public static EasyDialogUtils create(Context context,
                                         int dialogTitle,
                                         int messageTxt,
                                         int confirmText,
                                         View.OnClickListener confirmClickListener,
                                         int cancelText,
                                         View.OnClickListener cancelClickListener,
                                         boolean cancelable,
                                         boolean isTouchOutside) {
        // Same as the full resource-id factory with no dismiss listener.
        return create(context, dialogTitle, messageTxt, confirmText, confirmClickListener, cancelText, cancelClickListener, cancelable, isTouchOutside, null);
    }

    public static EasyDialogUtils create(Context context,
                                         int dialogTitle,
                                         int messageTxt,
                                         int confirmText,
                                         View.OnClickListener confirmClickListener,
                                         int cancelText,
                                         View.OnClickListener cancelClickListener,
                                         boolean cancelable,
                                         boolean isTouchOutside,
                                         DialogInterface.OnDismissListener dismiss) {
        EasyDialogUtils alertDialog = new EasyDialogUtils(context, cancelable, isTouchOutside);
        // Set before any button is wired, so dismisses from button clicks also reach this
        // listener.
        if (dismiss != null) {
            alertDialog.setOnDismissListener(dismiss);
        }

        String title = null;
        // An id of 0 or below counts as no title, which hides it; a missing resource is logged and
        // also hides it.
        if (dialogTitle > 0) {
            try {
                title = context.getResources().getString(dialogTitle);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "Resource not found. resId=" + dialogTitle, e);
            }
        }
        alertDialog.setDialogTitle(title);

        String msg = null;
        if (messageTxt > 0) {
            try {
                msg = context.getResources().getString(messageTxt);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "Resource not found. resId=" + messageTxt, e);
            }
        }
        alertDialog.setDialogMessage(msg);

        //文案为空，则不显示，隐藏按钮
        String confirm = null;
        String cancel = null;
        // Both button lookups share one try, so if the confirm id is not found the cancel text
        // stays null too. With neither text set, the whole button bar is hidden.
        try {
            if (confirmText > 0) {
                confirm = context.getResources().getString(confirmText);
            }

            if (cancelText > 0) {
                cancel = context.getResources().getString(cancelText);
            }
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "Resource not found.", e);
        }
        alertDialog.setDialogButton(confirm, confirmClickListener, cancel, cancelClickListener);

        return alertDialog;
    }

    /**
     * Changes only the cancel text; its visibility and click listener stay as set before.
     */
    public void setCancel(int text){
        cancel.setText(context.getResources().getString(text));
    }
    /**
     * 获取屏幕宽度。
     *
     * @param context 上下文。
     * @return 宽度。
     */
    private int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /**
     * 获取屏幕高度。
     *
     * @param context 上下文。
     * @return 屏幕高度。
     */
    private int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * 获取屏幕宽高。
     *
     * @param context 上下文。
     * @return 宽高数组。
     */
    private int[] getScreenSize(Context context) {
        // A failed or null window manager lookup returns {0, 0} instead of throwing.
        WindowManager wm = null;
        try {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        if (wm == null) {
            return new int[]{0, 0};
        }
        Display display = wm.getDefaultDisplay();
        // Below API 13 the size comes from getMetrics. From API 13 on, getRealSize is called by
        // reflection and returns the full display size without subtracting system decorations.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            return new int[]{dm.widthPixels, dm.heightPixels};
        }

        try {
            Point point = new Point();
            // Any failure in the reflective call is logged and falls through to {0, 0}.
            Method method = display.getClass().getMethod("getRealSize", Point.class);
            method.setAccessible(true);
            method.invoke(display, point);
            return new int[]{point.x, point.y};
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        return new int[]{0, 0};
    }

    /**
     * Views are looked up in the inflated layout rather than the dialog, because setContentView
     * only runs later in onCreate.
     */
    private void initView() {
        title = view.findViewById(R.id.dialog_title);
        txt = view.findViewById(R.id.dialog_txt);
        tips = view.findViewById(R.id.dialog_txt_tips);
        // Lets a long message scroll inside its text view instead of growing the dialog.
        txt.setMovementMethod(ScrollingMovementMethod.getInstance());
        input = view.findViewById(R.id.dialog_input);
        confirm = view.findViewById(R.id.dialog_btn_confirm);
        cancel = view.findViewById(R.id.dialog_btn_cancel);
        bottomLl = view.findViewById(R.id.dialog_bottom);
        common_vertical_line = view.findViewById(R.id.common_vertical_line);
    }
}
