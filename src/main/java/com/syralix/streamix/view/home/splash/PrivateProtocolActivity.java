/*
 * Full-screen page that shows either the privacy policy or the user agreement, chosen by the
 * PRIVATE_INTENT string extra. A back icon closes the page. The extra holds the phrase passed by
 * PrivateProtocolDialog's clickable spans.
 */
package com.syralix.streamix.view.home.splash;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.syralix.hollylib.mvp.base.BaseActivity;
import com.syralix.streamix.R;

public class PrivateProtocolActivity extends BaseActivity {
    @BindView(R.id.tv_private_content)
    TextView tv_private_content;
    @BindView(R.id.tv_private_title)
    TextView tv_private_title;
    @BindView(R.id.iv_private_back)
    ImageView iv_private_back;
    private String content="";

    @Override
    protected int createRootView() {
        return R.layout.activity_private;
    }

    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        content = getIntent().getStringExtra(PrivateProtocolDialog.PRIVATE_INTENT);

        if (tv_private_content != null) {
            // Scrolling movement lets the long document text scroll inside the TextView.
            tv_private_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if (null != content) {
            // Either the button label or the title string selects a document, and its HTML
            // resource is parsed so the markup shows as styled text. A value that matches neither,
            // or a missing extra, leaves the layout's own texts in place.
            if (getResources().getString(R.string.private_policy_btn).equals(content)
                    ||getResources().getString(R.string.private_policy_title).equals(content)) {
                tv_private_content.setText(Html.fromHtml(getResources().getString(R.string.privacy_policy)));
                tv_private_title.setText(getResources().getString(R.string.private_policy_title));
            }else if(getResources().getString(R.string.user_agreement_btn).equals(content)
                    ||getResources().getString(R.string.user_agreement_title).equals(content)){
                tv_private_content.setText(Html.fromHtml(getResources().getString(R.string.user_agreement)));
                tv_private_title.setText(getResources().getString(R.string.user_agreement_title));
            }
        }

        if(iv_private_back!=null){
            iv_private_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
