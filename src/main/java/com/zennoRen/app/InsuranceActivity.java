package com.zennoRen.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Information screen: a note on insurance.
 */
public class InsuranceActivity extends AppCompatActivity {
    TextView toolbar_title, txt_content;
    ImageView iv_tool_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_text);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        iv_tool_back = (ImageView) findViewById(R.id.iv_tool_back);

        toolbar_title.setText("Insurance");
        txt_content.setText("Before you lend an item, check with your insurer whether your policy covers it while it is rented out.");

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
