/*
 * OkHttp interceptor that sends a request again while the response status is anything other than
 * 200.
 */
package com.mirero.msdk.request;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    /**
     * Counts extra attempts after the first, so 3 allows up to 4 calls, and 0 or less means a
     * single call.
     */
    public int maxRetries = 3;

    // Re-sends the request until it answers with HTTP 200 or maxRetries is reached
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An IOException from proceed is not caught, so it ends the attempts and reaches the
        // caller.
        Response proceed = chain.proceed(request);
        int retryCount = 0;
        while (!isSuccessful(proceed) && retryCount < this.maxRetries) {
            retryCount++;
            // Each rejected response is closed before the next attempt so its connection is
            // released.
            proceed.close();
            proceed = chain.proceed(request);
            if (isSuccessful(proceed)) {
                break;
            }
        }
        return proceed;
    }

    private static boolean isSuccessful(Response response) {
        // Only exactly 200 counts, so 204 or 304 are also sent again.
        return response.code() == 200;
    }
}
