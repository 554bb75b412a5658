/*
 * Sends BI event reports through ChannelManager.reportAction, attaching one BiRequestCallback per
 * request that passes the result to WDUtil.showSubmitDataTipDialog and calls logResult. Events
 * enter through report, which drops empty input and handles CDN load errors specially.
 * reportResult and reportPay build a JSON payload from a map and pass it to report. All calls
 * share one instance, created lazily by getInstance.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.mirero.msdk.request.ChannelManager;

import org.json.JSONObject;

/**
 * 通用BI数据上报入口。
 *
 */
public final class BiReporter {
	private static BiReporter instance = null;
	private boolean reportingEnabled = false;
	private static int timeoutMs=3*60*1000;
	
	public static BiReporter getInstance() {
		if (instance == null) {
			instance = new BiReporter();
		}
		return instance;
	}
	
	/**
	 * 上报运营日志
	 * 
	 * @param activity
	 * @param metric
	 *            事件名称
	 * @param jsonData
	 *            json string数据
	 */
	public final void report(final Activity activity, final String metric, final String jsonData) {
		// An empty metric or payload is logged and dropped before anything is sent.
		if (TextUtils.isEmpty(metric) || TextUtils.isEmpty(jsonData)) {
			WDLogUtils.e("调用BI数据转接接口失败, metric和jsonData参数不能空:metric :" + metric + "jsonData：" + jsonData);
			return;
		}
		// CDN load errors are re-encoded and sent only when the payload's inetAddress is empty;
		// either way the method returns, so they never reach the generic send below.
		if(metric.equals("loadingCDNResError")){
			try {
				JSONObject jsobj = new JSONObject(jsonData);
				String fileURL = jsobj.optString("fileURL");
				String inetAddress = jsobj.optString("inetAddress");
				String type = jsobj.optString("type");
				if (TextUtils.isEmpty(inetAddress)) {
					WDLogUtils.e("inetAddress is empty, not for ping operation!!!");
					try {
						JSONObject reportJson = new JSONObject();
						reportJson.put("fileURL", fileURL);
						reportJson.put("inetAddress", inetAddress);
						reportJson.put("type", type);
						String dnsAddress = AppVersionUtil.getDns(activity);
						reportJson.put("dns", dnsAddress);
						// On this branch inetAddress is empty, so traceroutePing carries that
						// empty value.
						String traceresult = inetAddress;
						reportJson.put("traceroutePing", traceresult);
						WDLogUtils.d("TracerouteWithPing " + reportJson.toString());
						sendMetric(activity, metric, reportJson.toString());
					} catch (Exception e) {
						WDLogUtils.e(e.getMessage(), e);						
					}
				}
			} catch (Exception e) {
				WDLogUtils.e(e.getMessage(), e);
			}
			// CDN资源加载错误只在inetAddress为空时上报，不走通用上报
			return;
		}
		
		sendMetric(activity, metric, jsonData);
	}
	
	private void reportChannelCallback(Activity activity, String resultJson, Boolean isSuccess, String msg) {
		try {
			JSONObject jsobj = new JSONObject();
			jsobj.put("phylum", "19");
			jsobj.put("classfield", resultJson);
			// actionStatus is 1 for success and 2 for failure.
			jsobj.put("actionStatus", String.valueOf(isSuccess ? 1 : 2));
			jsobj.put("actionMsg", msg);
			
			// The code field is copied only if resultJson parses and contains one; the
			// three-argument reportResult puts no code in its map, so getString throws and the
			// field is silently left out.
			try {
				JSONObject result = new JSONObject(resultJson);
				String code = result.getString("code");
				jsobj.put("code", code);			
			} catch (Exception e){				
			}
			
			report(activity, "channelCallback", jsobj.toString());
		} catch (Exception e) {
			WDLogUtils.e(e.getMessage(), e);
		}
	}
	
	/**
	 * Example: true, 0, "ok" yields code "0", msg "ok", actionStatus "1", actionMsg "ok",
	 * serialised into the classfield of a channelCallback event.
	 */
	public static void reportResult(Activity activity, Boolean isSuccess, int code, String msg) {
		Map<String, String> logData = new HashMap<String, String>();
		logData.put("code",  String.valueOf(code));
		logData.put("msg", msg);
		logData.put("actionStatus", String.valueOf(isSuccess ? 1: 2));
		logData.put("actionMsg", msg);
		getInstance().reportChannelCallback(activity, WDUtil.getJsonStr4Map(logData), isSuccess, msg);
	}
	
	public static void reportResult(Activity activity, Boolean isSuccess, String msg) {
		Map<String, String> logData = new HashMap<String, String>();
		logData.put("msg", msg);
		getInstance().reportChannelCallback(activity, WDUtil.getJsonStr4Map(logData), isSuccess, msg);
	}
	
	public final void reportPay(Activity activity, String payData) {
		try {
			Map<String, String> logData = new HashMap<String, String>();
			logData.put("metric", "sdkTrackPay");
			logData.put("actionStatus", "1");
			logData.put("order_no", payData);
			// Sent under the event name sdkInit; sdkTrackPay travels only as a metric field inside
			// the payload.
			report(activity, "sdkInit", WDUtil.getJsonStr4Map(logData));
		} catch (Exception e) {
			WDLogUtils.e(e.getMessage(), e);
		}		
	}
	
	private void sendMetric (final Activity activity, final String metric, final String jsonData) {	
		// The callback keeps the activity, event name and payload so the result dialog and log can
		// describe this request.
		ChannelManager.getInstance().reportAction(activity, metric, jsonData, new BiRequestCallback(this, activity, metric, jsonData));
	}
	
	static void logResult(Boolean isSuccess, int code, String msg, String metric) {
		WDLogUtils.d("调用BI数据转接接口, isSuccess=" + isSuccess + ", metric=" + metric +  ", code=" + code + ", msg=" + msg);
	}
}
