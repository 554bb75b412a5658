/*
 * A key paired with a value of any type. HttpClient sends the value as its String.valueOf text.
 */
package com.bradalin.pack;

/** One request field. */
public final class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
