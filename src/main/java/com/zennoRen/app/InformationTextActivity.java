/*
 * Each subclass fixes a title and a body text in its no-argument constructor. Android creates the
 * activity through that constructor, so both final strings are set before onCreate runs. onCreate
 * inflates the shared layout, looks up the three views by id and fills them, and the back image
 * closes the screen with finish.
 */
package com.zennoRen.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain information screen: a back bar with the screen's title, and its text.
 */
public abstract class InformationTextActivity extends AppCompatActivity {
    private final String title, content;
    TextView toolbar_title, txt_content;
    ImageView iv_tool_back;

    protected InformationTextActivity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById returns null and the setText calls below
        // throw.
        setContentView(R.layout.activity_information_text);

        toolbar_title = findViewById(R.id.toolbar_title);
        txt_content = findViewById(R.id.txt_content);
        iv_tool_back = findViewById(R.id.iv_tool_back);

        toolbar_title.setText(title);
        txt_content.setText(content);

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
