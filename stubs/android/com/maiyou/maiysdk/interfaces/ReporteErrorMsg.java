// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): why a role report failed.
package com.maiyou.maiysdk.interfaces;

public class ReporteErrorMsg {
    public String message;
}
