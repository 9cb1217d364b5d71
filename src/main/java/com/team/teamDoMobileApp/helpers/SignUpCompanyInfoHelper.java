/*
 * Builds a dialog that cannot be cancelled and collects a company phone number and a company size
 * during sign-up, then passes both to a listener. createCompanyInfoDialog inflates the layout,
 * fills the size spinner from a string-array resource, puts the selected country's "+dial code"
 * prefix and a placeholder string into the phone field, and wires the listeners. A text watcher
 * stops the dial-code prefix from being deleted and shows or hides a placeholder label, while
 * choosing a country rewrites the prefix. The confirm button reports and dismisses only when a
 * size other than the first spinner entry is chosen; otherwise it shows an error dialog.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lamudi.phonefield.Country;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.enumeration.CompanySizeEnum;
import com.team.teamDoMobileApp.misc.BaseTextWatcher;
import com.team.teamDoMobileApp.misc.CustomPhoneEditText;
import com.team.teamDoMobileApp.model.SignUpCompanyInfoModel;
import com.team.teamDoMobileApp.utils.AndroidUtils;

public class SignUpCompanyInfoHelper {
    /**
     * The dialog is built before the listeners are attached so the button handler can dismiss it;
     * the dialog is returned without being shown, so the caller must show it.
     */
    public static AlertDialog createCompanyInfoDialog(Context context, SignUpCompanyInfoListener signUpCompanyInfoListener) {
        View companyInfoView = LayoutInflater.from(context).inflate(R.layout.sign_up_company_info, null);
        CustomPhoneEditText phoneEditText = companyInfoView.findViewById(R.id.phone_edit_text);
        EditText editText = phoneEditText.getEditText();
        Spinner spinnerSize = companyInfoView.findViewById(R.id.companySizeSpinner);
        TextView placeholderTextView = companyInfoView.findViewById(R.id.phonePlaceholder);
        Button pickButton = companyInfoView.findViewById(R.id.phonePickerButton);
        spinnerSize.setAdapter(getSpinnerAdapter(context));

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(companyInfoView).create();
        tuningView(context, phoneEditText, editText);
        addListenersToView(context, phoneEditText, spinnerSize, placeholderTextView, editText);
        addListenerToPickButton(context, pickButton, signUpCompanyInfoListener,
                alertDialog, spinnerSize, phoneEditText);
        return alertDialog;
    }

    private static void tuningView(Context context, CustomPhoneEditText phoneEditText, EditText editText) {
        // The default country is "us" when the language manager reports "en", and "il" for any
        // other language.
        phoneEditText.setDefaultCountry(LanguageManager.getInstance()
                .currentLanguageIs("en") ? "us" : "il");
        // Runs before addListenersToView, so the text watcher does not see this initial text. With
        // dial code 1 the field holds "+1" followed by the phone_placeholder string.
        editText.setText(String.format("%s%s", getPhoneTempalte((Country)
                phoneEditText.getSpinner().getSelectedItem()), context.getString(R.string.phone_placeholder)));
        AndroidUtils.showKeyboardWithPostDelay(editText);
    }

    private static void addListenersToView(Context context, CustomPhoneEditText phoneEditText, Spinner spinnerSize, TextView placeholderTextView, EditText editText) {
        // Touching the size spinner hides the keyboard. Returning false leaves the touch
        // unconsumed, so the spinner still opens its dropdown.
        spinnerSize.setOnTouchListener((view, motionEvent) -> {
            AndroidUtils.hideKeyboard(spinnerSize);
            return false;
        });
        spinnerSize.setPrompt(context.getString(R.string.company_size));
        editText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The prefix is recomputed from the currently selected country on every edit, so
                // it follows country changes.
                String tempalte = getPhoneTempalte((Country)
                        phoneEditText.getSpinner().getSelectedItem());
                // If an edit cuts into the prefix, the text is reset to the whole prefix and the
                // cursor moves to its end. For example, deleting the last digit of "+972" leaves
                // "+97" (3 < 4), so the text becomes "+972" again. The setText call re-enters this
                // watcher, but the length then equals the prefix, so the reset does not repeat.
                if (editText.getText().length() < tempalte.length()) {
                    editText.setText(tempalte);
                    editText.setSelection(tempalte.length());
                }
                // The label is visible only while nothing follows the prefix: "+972" shows it and
                // "+9725" hides it.
                placeholderTextView.setVisibility(editText.getText().length() > tempalte.length() ?
                        View.GONE : View.VISIBLE);
            }
        });

        phoneEditText.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                EditText editText = phoneEditText.getEditText();
                // Changing the country discards any digits already typed and leaves only the new
                // prefix, with the cursor at the end.
                editText.setText(getPhoneTempalte((Country)
                        adapterView.getItemAtPosition(i)));
                editText.setSelection(editText.getText().length());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private static void addListenerToPickButton(Context context, Button pickButton, SignUpCompanyInfoListener signUpCompanyInfoListener, AlertDialog alertDialog, Spinner spinnerSize, CustomPhoneEditText phoneEditText) {
        pickButton.setOnClickListener(button -> {
            // Position 0 of the size spinner counts as no size chosen.
            if (spinnerSize.getSelectedItemPosition() != 0) {
                String phoneNumber = phoneEditText.getPhoneNumber();
                signUpCompanyInfoListener.
                        onCompanyInfoCompleted(getSignUpInfoModel(phoneNumber,
                                spinnerSize.getSelectedItemPosition()));
                // The dialog closes only after the listener has received the model.
                alertDialog.dismiss();
            } else {
                if (spinnerSize.getSelectedItemPosition() == 0) {
                    // The Done button closes only the error dialog, so the company-info dialog
                    // stays open for another try.
                    AlertDialog errorAlertDialog = new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.company_info_company_size_error))
                            .setPositiveButton(
                                    context.getString(R.string.Done),
                                    (dialogInterface, i) -> dialogInterface.dismiss()
                            )
                            .create();
                    if (errorAlertDialog != null) {
                        errorAlertDialog.show();
                    }
                }
            }
        });
    }

    private static SignUpCompanyInfoModel getSignUpInfoModel(String phoneNumber, int selectedItemPosition) {
        // Compares the spinner position with each CompanySizeEnum value and picks the smallest
        // headcount in the range the constant's name gives: ONLY_ME gives 1, 2–20 gives 2, 21–100
        // gives 21, 101–300 gives 101, and 300+ gives 300. A position that matches none gives 0.
        // For example, if the position equals EMPLOYEES_21_100.getValue(), companySize is 21.
        int companySize = selectedItemPosition == CompanySizeEnum.ONLY_ME.getValue() ? 1 :
                selectedItemPosition == CompanySizeEnum.EMPLOYEES_2_20.getValue() ? 2 :
                        selectedItemPosition == CompanySizeEnum.EMPLOYEES_21_100.getValue() ? 21 :
                                selectedItemPosition == CompanySizeEnum.EMPLOYEES_101_300.getValue() ? 101 :
                                        selectedItemPosition == CompanySizeEnum.EMPLOYEES_300_PLUS.getValue() ? 300 : 0;
        return new SignUpCompanyInfoModel(phoneNumber,
                companySize);
    }

    private static ArrayAdapter<CharSequence> getSpinnerAdapter(Context context) {
        // Spinner positions are the indices of the sign_up_info_company_size array, and
        // getSignUpInfoModel compares those indices with the enum values.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context,
                R.array.sign_up_info_company_size,
                android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private static String getPhoneTempalte(Country country) {
        // A dial code of 44 gives "+44".
        return "+" + country.getDialCode();
    }

    /**
     * Called once, when the user confirms with a size other than position 0.
     */
    public interface SignUpCompanyInfoListener {
        public void onCompanyInfoCompleted(SignUpCompanyInfoModel signUpCompanyInfoModel);
    }
}
