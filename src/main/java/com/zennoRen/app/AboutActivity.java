package com.zennoRen.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Information screen: what the app is.
 */
public class AboutActivity extends AppCompatActivity {
    TextView toolbar_title, txt_content;
    ImageView iv_tool_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_text);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        iv_tool_back = (ImageView) findViewById(R.id.iv_tool_back);

        toolbar_title.setText("About us");
        txt_content.setText("Chirie lets people lend the things they own and rent the things they need for a few days.");

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
