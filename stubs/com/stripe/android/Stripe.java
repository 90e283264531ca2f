// Stand-in for Stripe's Android SDK (billing) (see README).
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

/**
 * Stand-in for Stripe's Android SDK (billing): the client that turns a card into a token.
 * It answers UNPAID: createToken always reports an error, unless a test set {@link #testPaid}.
 * The callback is called directly, before createToken returns.
 */
public class Stripe {
    /**
     * Only tests set this. When true, createToken succeeds with a fresh "tok_..." token.
     * Main code never writes it.
     */
    public static boolean testPaid = false;

    private final Context context;
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.context = context;
        this.publishableKey = publishableKey;
    }

    public void createToken(Card card, TokenCallback callback) {
        if (testPaid) {
            callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
        } else {
            callback.onError(new Exception("Card payments are not available"));
        }
    }
}
