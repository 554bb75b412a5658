package com.tencent.bugly;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131296258;

        private string() {
        }
    }
}
