/*
 * Passes a fixed title and a question-and-answer text to InformationTextActivity, which shows
 * them. Blank lines in the text separate the two questions.
 */
package com.zennoRen.app;

/**
 * Information screen: common questions.
 */
public class FAQActivity extends InformationTextActivity {
    public FAQActivity() {
        super("FAQ",
                "How do I rent an item?\nOpen it from the Home list, choose the days and send a booking request to the owner.\n\nHow do I get paid?\nWhen a borrower pays, the amount goes to your wallet. Withdraw it from Wallet.");
    }
}
