/*
 * Supplies a fixed title and one sentence of text to InformationTextActivity, which shows them
 * with a back button.
 */
package com.zennoRen.app;

/**
 * Information screen: a note on insurance.
 */
public class InsuranceActivity extends InformationTextActivity {
    public InsuranceActivity() {
        super("Insurance",
                "Before you lend an item, check with your insurer whether your policy covers it while it is rented out.");
    }
}
