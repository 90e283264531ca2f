/*
 * Wraps a description EditText with a counter below it that reads "current/maximum", for example
 * "42/180". A TextWatcher rewrites the counter after each change. setMaxCharLimit both changes the
 * maximum shown and enforces it with a length filter.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoRen.app.R;

/**
 * This class displays a edit text which is used for the description text and below the
 * text a text view containing the current and maximum number of characters.
 */

public class DescriptionEditText extends LinearLayout {
    TextView text_count;
    EditText descriptionText;
    /**
     * 180 is the default; until setMaxCharLimit is called, this value only sets the counter's
     * denominator.
     */
    public int maxCharLimit = 180;

    public DescriptionEditText(Context context) {
        super(context);
        createView();
    }

    public DescriptionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_description_edit_text, this, true);

        descriptionText = findViewById(R.id.description_edt);
        text_count = findViewById(R.id.text_count);


        // The counter is set once here because the watcher below fires only on later changes.
        text_count.setText(String.valueOf(descriptionText.length()) + "/" + String.valueOf(maxCharLimit));

        descriptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after setText as well as after typing, so setText also updates the
                // counter.
                text_count.setText(String.valueOf(descriptionText.length()) + "/" + String.valueOf(maxCharLimit));
            }
        });
    }

    public void setMaxCharLimit(int maxLength) {
        maxCharLimit = maxLength;
        // Replaces any filters already on the field with this single LengthFilter; text longer
        // than maxLength is cut, and the counter shows the new maximum only at the next text
        // change.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);

        descriptionText.setFilters(filterArray);
    }

    public String getText() {
        return descriptionText.getText().toString();
    }

    public void setText(String text) {
        descriptionText.setText(text);
    }
}
