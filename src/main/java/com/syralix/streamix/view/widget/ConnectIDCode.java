package com.syralix.streamix.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syralix.streamix.R;

/**
 * Six-digit code entry: six boxes that show the digits typed so far, under a transparent number
 * field, limited to six digits, that takes the input.
 */
public class ConnectIDCode extends FrameLayout {
    private final EditText etCode;
    private final TextView[] tvCodes;

    public ConnectIDCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_connect_id_code, this);
        tvCodes = new TextView[]{findViewById(R.id.code_1), findViewById(R.id.code_2),
                findViewById(R.id.code_3), findViewById(R.id.code_4),
                findViewById(R.id.code_5), findViewById(R.id.code_6)};
        etCode = findViewById(R.id.code_input);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < tvCodes.length; i++) {
                    tvCodes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
            }
        });
    }

    /**
     * The digits typed so far, from none up to six.
     */
    public String getPhoneCode() {
        return etCode.getText().toString();
    }
}
