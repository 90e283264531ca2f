// Stand-in for Stripe's Android SDK (billing) (see README).
package com.stripe.android;

import com.stripe.android.model.Token;

/** Stand-in for Stripe's Android SDK (billing): receives the result of Stripe.createToken. */
public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
