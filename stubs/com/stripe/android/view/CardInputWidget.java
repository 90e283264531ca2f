// Stand-in for Stripe's Android SDK (billing) (see README).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

/**
 * Stand-in for Stripe's Android SDK (billing): a row of four fields (number, expiry month,
 * expiry year, cvc). getCard gives a Card only when all four hold a complete value.
 */
public class CardInputWidget extends LinearLayout {
    private final EditText numberField;
    private final EditText monthField;
    private final EditText yearField;
    private final EditText cvcField;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numberField = addField(context, "Card number", 4f);
        monthField = addField(context, "MM", 1f);
        yearField = addField(context, "YY", 1f);
        cvcField = addField(context, "CVC", 1f);
    }

    private EditText addField(Context context, String hint, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** Fills the number field, as if typed. */
    public void setCardNumber(String number) {
        numberField.setText(number);
    }

    /** Fills the expiry fields, as if typed; the year may have two or four digits. */
    public void setExpiryDate(int month, int year) {
        monthField.setText(String.valueOf(month));
        yearField.setText(String.valueOf(year));
    }

    /** Fills the cvc field, as if typed. */
    public void setCvcCode(String cvc) {
        cvcField.setText(cvc);
    }

    /**
     * Returns null unless the number has 12 to 19 digits (spaces and dashes allowed), the month
     * is 1 to 12, the year has 2 or 4 digits (2 digits mean 20xx) and the cvc has 3 or 4 digits.
     */
    public Card getCard() {
        String number = numberField.getText().toString().replaceAll("[\\s-]", "");
        String month = monthField.getText().toString().trim();
        String year = yearField.getText().toString().trim();
        String cvc = cvcField.getText().toString().trim();
        if (!number.matches("\\d{12,19}") || !month.matches("\\d{1,2}")
                || !year.matches("\\d{2}|\\d{4}") || !cvc.matches("\\d{3,4}")) {
            return null;
        }
        int monthValue = Integer.parseInt(month);
        if (monthValue < 1 || monthValue > 12) {
            return null;
        }
        int yearValue = Integer.parseInt(year);
        if (year.length() == 2) {
            yearValue += 2000;
        }
        return new Card(number, monthValue, yearValue, cvc);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        numberField.setEnabled(enabled);
        monthField.setEnabled(enabled);
        yearField.setEnabled(enabled);
        cvcField.setEnabled(enabled);
    }
}
