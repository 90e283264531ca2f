package com.zennoRen.app;

/**
 * Information screen: what the app is.
 */
public class AboutActivity extends InformationTextActivity {
    public AboutActivity() {
        super("About us",
                "Chirie lets people lend the things they own and rent the things they need for a few days.");
    }
}
