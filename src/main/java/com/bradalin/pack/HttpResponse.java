package com.bradalin.pack;

/** The "data" part of a server reply ({"code":0,"msg":...,"data":...}), as JSON text. */
public final class HttpResponse {
    public final String data;

    public HttpResponse(String data) {
        this.data = data;
    }
}
