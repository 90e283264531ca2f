package com.zennoRen.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Information screen: common questions.
 */
public class FAQActivity extends AppCompatActivity {
    TextView toolbar_title, txt_content;
    ImageView iv_tool_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_text);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        iv_tool_back = (ImageView) findViewById(R.id.iv_tool_back);

        toolbar_title.setText("FAQ");
        txt_content.setText("How do I rent an item?\nOpen it from the Home list, choose the days and send a booking request to the owner.\n\nHow do I get paid?\nWhen a borrower pays, the amount goes to your wallet. Withdraw it from Wallet.");

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
