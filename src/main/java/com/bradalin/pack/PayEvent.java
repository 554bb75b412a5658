package com.bradalin.pack;

/**
 * A pay result posted on the Bus: code SUCCESS when paid, else the failure code PayDialog names
 * (104 failed, 105 cancelled, 108 unknown).
 */
public final class PayEvent {
    public static final int SUCCESS = 100;

    private final int code;
    private final String message;

    private PayEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static PayEvent create(int code, String message) {
        return new PayEvent(code, message);
    }

    public static PayEvent create(String message) {
        return new PayEvent(SUCCESS, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
