package com.bradalin.pack;

/** What HttpClient tells a caller, on the main thread. */
public final class HttpCallbacks {
    private HttpCallbacks() {
    }

    public interface ResultListener<T> {
        void onSuccess(T result);

        /** isOnCallback: the error was thrown by onSuccess itself. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelInfo cex);

        /** Called last, after whichever of the others. */
        void onFinished();
    }

    public static final class CancelInfo {
        public final String message;

        public CancelInfo(String message) {
            this.message = message;
        }
    }
}
