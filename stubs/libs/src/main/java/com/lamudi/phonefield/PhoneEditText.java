// Stand-in for the lamudi phone field library: only the members this app calls, written from its callers.
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

/**
 * A phone number field: a spinner of countries with their dial codes next to a text field. The
 * views come from getLayoutResId() (a layout holding a Spinner and an EditText) or, when that is
 * 0, are made here.
 */
public class PhoneEditText extends LinearLayout {

    private final List<Country> countries = Country.getCountries();
    private final Spinner spinner;
    private final EditText editText;

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            inflate(context, layoutResId, this);
        } else {
            addView(new Spinner(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            EditText phoneText = new EditText(context);
            phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
            addView(phoneText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateLayoutAttributes();
        spinner = findFirst(this, Spinner.class);
        editText = findFirst(this, EditText.class);
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Lays the spinner and the text field out in one centred row.
     */
    protected void updateLayoutAttributes() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 0 makes the field build its own views.
     */
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Selects the country with this ISO code (any case); an unknown code changes nothing.
     */
    public void setDefaultCountry(String iso) {
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIso().equalsIgnoreCase(iso)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The number in international form, "+" then digits only. Text that does not start with "+"
     * is taken as a local number and gets the selected country's dial code in front.
     */
    public String getPhoneNumber() {
        String text = editText.getText().toString().trim();
        String digits = text.replaceAll("[^0-9]", "");
        if (text.startsWith("+")) {
            return "+" + digits;
        }
        return "+" + ((Country) spinner.getSelectedItem()).getDialCode() + digits;
    }

    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
