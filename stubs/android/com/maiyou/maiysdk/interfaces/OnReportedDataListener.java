// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): the role report's listener.
package com.maiyou.maiysdk.interfaces;

public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback reportedDataCallback);

    void reporteError(ReporteErrorMsg reporteErrorMsg);
}
