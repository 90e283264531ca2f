/*
 * Each check reads its EditText, clears the field's old error and tests one rule. On failure it
 * sets an error message on that field and returns false, so a form can run several checks and mark
 * every failing field.
 */
package com.zennoRen.app.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks for the registration form; each sets the field's error when it fails.
 */
public class Validation {

    /**
     * 3 to 20 letters, digits, dots or underscores.
     */
    public static boolean username(EditText editText) {
        String text = editText.getText().toString().trim();
        // Cleared first so that a field which now passes loses the message from an earlier failed
        // check.
        editText.setError(null);
        // The text is trimmed and must match as a whole: "ab" fails on length, and "bob" passes.
        if (!text.matches("[A-Za-z0-9._]{3,20}")) {
            editText.setError("Use 3 to 20 letters, digits, dots or underscores");
            return false;
        }
        return true;
    }

    /**
     * At least 6 characters and no spaces, as on the password screens.
     */
    public static boolean password(EditText editText) {
        // The text is not trimmed, so leading or trailing spaces count toward the length and are
        // then caught by the space check.
        String text = editText.getText().toString();
        editText.setError(null);
        if (text.length() < 6) {
            editText.setError("Length must be atleast 6 characters");
            return false;
        } else if (text.contains(" ")) {
            editText.setError("Space is not allowed");
            return false;
        }
        return true;
    }

    public static boolean isEmailAddress(EditText editText, boolean required, String msg) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.isEmpty()) {
            if (required) {
                editText.setError(msg);
            }
            // An empty optional field passes with no error, while an empty required one fails with
            // msg, the same message used for a malformed address.
            return !required;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            editText.setError(msg);
            return false;
        }
        return true;
    }

    public static boolean hasMatching(EditText editText, EditText repeat, String msg) {
        repeat.setError(null);
        if (!editText.getText().toString().trim().equals(repeat.getText().toString().trim())) {
            // Only the repeat field gets the error, and only its old error is cleared, so any
            // error already on editText stays.
            repeat.setError(msg);
            return false;
        }
        return true;
    }

    /**
     * Ten digits, e.g. 5551234567.
     */
    public static boolean phone(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        // Exactly ten digits are needed, so "555-123-4567" fails on its dashes.
        if (!text.matches("\\d{10}")) {
            editText.setError("Enter a 10 digit phone number");
            return false;
        }
        return true;
    }
}
