/*
 * A phone-number input built on the phonefield library's PhoneEditText. It supplies the app's own
 * spinner layout and replaces the layout-attribute hook with an empty body. The one- and
 * two-argument constructors pass null attributes and a zero default style down to the
 * three-argument one.
 */
package com.team.teamDoMobileApp.misc;

import android.content.Context;
import android.util.AttributeSet;

import com.lamudi.phonefield.PhoneEditText;
import com.team.teamDoMobileApp.R;

public class CustomPhoneEditText extends PhoneEditText {

    public CustomPhoneEditText(Context context) {
        this(context, null);
    }

    public CustomPhoneEditText(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPhoneEditText(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty override, so a call to this hook on this subclass changes no layout attributes.
     */
    @Override
    protected void updateLayoutAttributes() {

    }

    /**
     * Gives phone_spinner_layout as the layout resource this field reports.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.phone_spinner_layout;
    }
}
