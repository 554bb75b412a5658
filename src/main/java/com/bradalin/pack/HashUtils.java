/*
 * Hashes text to MD5 and returns it as a 32-character upper-case hex string.
 */
package com.bradalin.pack;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /** MD5 of the UTF-8 text, as upper-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte such as -1 into 255, so it prints "FF" and not a
                // negative value. %02X pads 10 to "0A".
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
