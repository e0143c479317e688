/*
 * Base custom view for MVP widgets: every constructor calls initCreate. initCreate clears
 * children, inflates the subclass layout to fill this view, binds ButterKnife, then runs initView,
 * loadData and setListener in that order. Because this happens inside the superclass constructor,
 * subclass field initialisers have not run yet when those hooks execute. Detaching unbinds views
 * and unregisters this view from the default Messenger, and reattaching binds again. The loading
 * callbacks do nothing here.
 */
package com.syralix.hollylib.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syralix.hollylib.mvvm.bus.Messenger;

public abstract class BaseView extends RelativeLayout implements IMvpView {
    private Unbinder unbinder;
    protected Context mContext;

    public BaseView(Context context) {
        super(context, null);
        this.mContext = context;
        initCreate(this);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initCreate(this);

    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initCreate(this);
    }

    @Override
    public void showLoading(String text) {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initCreate(View view) {
        removeAllViews();
        // Inflated with a null parent, so addView gives the child default RelativeLayout params,
        // which the next lines read and cast.
        View viewRoot =  LayoutInflater.from(mContext).inflate(initContentView(), null);
        addView(viewRoot);
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) viewRoot.getLayoutParams();
        // The child is set to fill this view, and the same params are then copied onto this view
        // so it also asks its parent to match width and height.
        layoutParams.width=LayoutParams.MATCH_PARENT;
        layoutParams.height=LayoutParams.MATCH_PARENT;
        setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));

        // view is this, so bindings look up the subclass's fields among the children just added.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        loadData();
        setListener();
    }

    protected abstract void initView(View view);

    protected abstract void loadData();

    protected abstract void setListener();

    protected abstract int initContentView();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attached after a detach (list recycling, re-adding to a container): the views that
        // the detach unbound are bound again.
        if (unbinder == null)
            unbinder = ButterKnife.bind(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Runs on every detach, but reattaching only rebinds views, so Messenger registrations
        // made in loadData or setListener are not restored.
        Messenger.getDefault().unregister(this);
    }

}
