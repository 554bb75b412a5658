/*
 * Runs the purchase dialog for one order, described by a URL-style parameter string, through
 * WeChat or Alipay. bindViews parses the parameters, fetches the server's list of pay methods and
 * wires the two method rows and the pay button. The button creates an order. Its returned URL
 * either opens WeChat through an intent or loads in the embedded WebView, where the Alipay SDK
 * intercepts pay links. Both paths end in a server status query that is retried once. Outcomes are
 * posted as PayEvent on the event bus, and the dialog then dismisses itself.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends BaseDialog<PayDialog> {

    /**
     * Package names checked with isPackageInstalled before either client is launched.
     */
    private final static String WECHAT_PACKAGE = "com.tencent.mm";
    private final static String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /**
     * Passed to startActivityForResult and matched again in onResultEvent to recognise the return
     * from WeChat.
     */
    private final static int WECHAT_REQUEST_CODE = 1992;

    private String goodsName;
    private RelativeLayout closeLayout;
    private TextView goodsNameText;
    private TextView moneyText;
    private RelativeLayout wxPayLayout;
    private RelativeLayout zfbPayLayout;
    private ImageView wxSelectImage;
    private ImageView zfbSelectImage;
    private Button payButton;
    private LinearLayout wayLayout;
    private WebView webView;
    private String amount;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw parameter string; bindViews parses it into paramMap, whose goods_name, amt, m_order_no
     * and access_token entries are read later.
     */
    private String payParams = null;
    private Map<String, String> paramMap = null;
    /**
     * Stays null until requestPayMethods succeeds, since the server reply arrives asynchronously.
     */
    private JSONArray payMethods = null;
    /**
     * Static, so one flag is shared by every PayDialog instance, not just this one.
     */
    private static boolean paymentBusy = false;
    /**
     * 0 means the WeChat row and 1 the Alipay row; createOrder also uses it directly as the index
     * into payMethods.
     */
    private int payType = 0;
    /**
     * Marks that the single allowed status retry has been used; the pay button resets it for each
     * new attempt.
     */
    private boolean payInProgress = false;

    /**
     * Registers on the bus so onResultEvent can receive activity results; dismiss unregisters, so
     * every dialog must be dismissed to leave the bus.
     */
    public PayDialog(Activity activity, String payParams) {
        super(activity, false);
        this.activity = activity;
        this.payParams = payParams;
        Bus.getDefault().register(this);
    }


    @Override
    public View createContentView() {
        // Layout and view ids are resolved by resource name at runtime, so the names here must
        // match the resource files.
        int id = ResourceUtil.getLayoutId("wd_pay_dialog", context);
        View view = LayoutInflater.from(context).inflate(id, null);

        closeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("close_rl", context));
        goodsNameText = (TextView) view.findViewById(ResourceUtil.getId("goods_name_tv", context));
        moneyText = (TextView) view.findViewById(ResourceUtil.getId("money_tv", context));
        wxPayLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("wx_pay_rl", context));
        zfbPayLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("zfb_pay_rl", context));
        wxSelectImage = (ImageView) view.findViewById(ResourceUtil.getId("wx_select_img", context));
        zfbSelectImage = (ImageView) view.findViewById(ResourceUtil.getId("zfb_select_img", context));
        payButton = (Button) view.findViewById(ResourceUtil.getId("pay_btn", context));
        wayLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("way_ll", context));
        webView = (WebView) view.findViewById(ResourceUtil.getId("zfb_wv", context));

        return view;
    }

    @Override
    public void bindViews() {
        // The dialog cannot be closed by touch or back; it closes only through the close button or
        // the outcome handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Clears the shared busy flag in case an earlier dialog was dismissed before its
        // two-second reset ran, because dismiss cancels that pending reset.
        setPaymentBusy(false);

        wayLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        paramMap = UrlParamParser.parse(payParams);
        // Only goods_name is URL-decoded; amt is shown as given, after the currency symbol.
        goodsName = URLDecoder.decode(paramMap.get("goods_name"));
        amount = paramMap.get("amt");

        requestPayMethods();

        // Initial icons match the default payType of 0.
        wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
        zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
        goodsNameText.setText(goodsName);
        moneyText.setText(activity.getString(ResourceUtil.getStringId("wd_money_symbol", activity)) + amount);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts a 105 event with a cancel message and dismisses; declining
                // leaves the dialog open.
                DialogUtil.show(activity, "亲爱的玩家，您确定取消支付吗？", true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Bus.getDefault().post(PayEvent.create(105, "user cancel pay."));
                        dismiss();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
                zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
                payType = 0;
            }
        });

        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_select", context));
                wxSelectImage.setImageResource(ResourceUtil.getDrawableId("wd_pay_normal", context));
                payType = 1;
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttles presses: the flag is set here and cleared by a delayed task two
                // seconds later, whatever the order outcome, so a second press within that window
                // only shows a wait message.
                if (!isPaymentBusy()) {
                    setPaymentBusy(true);
                    createOrder();
                    // Gives this attempt a fresh single retry in queryPayStatus.
                    payInProgress = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPaymentBusy(false);
                        }
                    }, 2000);
                } else {
                    DialogUtil.show(activity, "支付进行中，请稍后");
                }
            }
        });
    }

    /**
     * Loads the pay methods for this order into payMethods; on a parse failure or network error
     * the player is asked to pay again and payMethods keeps its old value.
     */
    private void requestPayMethods() {

        PayMethodsRequest payMethodsRequest = new PayMethodsRequest(paramMap);

        HttpClient.getInstance().send(payMethodsRequest, new HttpCallbacks.ResultListener<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    payMethods = new JSONArray(result.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.show(activity, "获取支付方式失败，请重新支付哟。");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtil.show(activity, "获取支付方式失败，请重新支付哟。");
            }

            @Override
            public void onCancelled(HttpCallbacks.CancelInfo cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Creates a server order for the chosen method. Entry payType of payMethods supplies the id
     * and channel. For example, payType 1 reads the second array element, so an array with one
     * element throws JSONException, which is only printed and sends no request.
     */
    private void createOrder() {

        try {
            JSONObject payMethod = payMethods.getJSONObject(payType);

            CreateOrderRequest createOrderRequest = new CreateOrderRequest(
                    paramMap,
                    payMethod.getString("id"),
                    payMethod.getString("channel")
            );

            HttpClient.getInstance().send(createOrderRequest, new HttpCallbacks.ResultListener<HttpResponse>() {
                @Override
                public void onSuccess(HttpResponse result) {
                    try {
                        JSONObject json = new JSONObject(result.data);
                        String payUrl = json.getString("url");
                        // A URL starting with weixin goes to the WeChat app; any other URL is
                        // opened in the WebView for Alipay.
                        if (payUrl.startsWith("weixin")) {
                            openWeChatUrl(payUrl);
                        } else {
                            loadAlipayUrl(payUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtil.show(context, "创建支付订单异常，请重新支付哟。");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DialogUtil.show(context, "创建支付订单异常，请重新支付哟。");
                }

                @Override
                public void onCancelled(HttpCallbacks.CancelInfo cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it affects all dialogs at once.
     */
    public static synchronized void setPaymentBusy(boolean busy) {
        paymentBusy = busy;
    }

    public static boolean isPaymentBusy() {
        return paymentBusy;
    }

    /**
     * Stops with a message when the Alipay app is not installed; otherwise it configures the
     * WebView for the payment page and shows it over the dialog.
     */
    private void loadAlipayUrl(String alipayUrl) {
        try {
            if (!isPackageInstalled(context, ALIPAY_PACKAGE)) {
                DialogUtil.show(context, "检测到您未安装支付宝客户端，请先安装后再支付。");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.show(context, "拉起支付宝支付异常，请重新发起支付流程。");
            dismiss();
        }

        // The client must be set before loadUrl so that the first navigations already pass through
        // the Alipay interceptor.
        webView.setWebViewClient(new PayWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setVisibility(View.VISIBLE);

        webView.loadUrl(alipayUrl);

    }

    /**
     * Returns true only when the package manager finds the package; an empty name or
     * NameNotFoundException gives false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Launches the weixin URL as an ACTION_VIEW intent for a result, so the return comes back
     * through the host activity under WECHAT_REQUEST_CODE. A missing client only shows a message.
     * Any launch exception shows an error and dismisses.
     */
    private void openWeChatUrl(String weChatUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(weChatUrl);
            intent.setData(uri);
            if (isPackageInstalled(context, WECHAT_PACKAGE)) {
                activity.startActivityForResult(intent, WECHAT_REQUEST_CODE);
            } else {
                DialogUtil.show(context, "检测到您未安装微信客户端，请先安装微信后再支付。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.show(context, "拉起微信支付异常，请重新发起支付流程。");
            dismiss();
        }

    }

    /**
     * Returns true when at least one activity resolves the intent; a null context or intent gives
     * false.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        if (context == null || intent == null)
            return false;

        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Lets the Alipay SDK inspect every navigation in the payment WebView and turns its result
     * code into an outcome.
     */
    public class PayWebViewClient extends WebViewClient {

        private PayWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {

            PayTask alipay = new PayTask(activity);
            final String url = request.getUrl().toString();
            // The callback sends code 6001 to the cancel path and 4000, 5000 and 6002 to the
            // failure path. 6004, 9000 and any other code except 8000 trigger a server status
            // query, so the server decides success.
            boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(H5PayResultModel result) {
                    final String resultCode = result.getResultCode();
                    // Result code 8000 triggers no action
                    if (!"8000".equals(resultCode)) {
                        if ("4000".equals(resultCode)) {
                            onPayFailed();
                        } else if ("5000".equals(resultCode)) {
                            onPayFailed();
                        } else if ("6001".equals(resultCode)) {
                            onPayCancelled();
                        } else if ("6002".equals(resultCode)) {
                            onPayFailed();
                        } else if ("6004".equals(resultCode)) {
                            scheduleStatusCheck();
                        } else if ("9000".equals(resultCode)) {
                            scheduleStatusCheck();
                        } else {
                            scheduleStatusCheck();
                        }
                    }
                }
            });

            // A URL the SDK did not take is loaded by the view itself. It is posted to the main
            // looper and reported as handled. An intercepted URL falls back to the default
            // handling.
            if (!isIntercepted) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });
                return true;

            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

    }

    /**
     * Runs on the main thread whenever an ActivityResultEvent is posted; only the WeChat request
     * code starts a status query, and other codes are ignored.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onResultEvent(ActivityResultEvent event) {

        if (event.getRequestCode() == WECHAT_REQUEST_CODE) {
            queryPayStatus();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing all queued tasks stops pending status retries, busy-flag resets and posted
        // outcome handlers from running after the dialog closes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        webView = null;
        Bus.getDefault().unregister(this);
    }

    /**
     * Asks the server whether the order is paid. A play value of "1" means success. Any other
     * value is queried again once after one second. If that answer is still not "1", the not-paid
     * message is shown and the dialog stays open. A JSON error or network error ends in the
     * unknown-status path.
     */
    private void queryPayStatus() {
        PayStatusRequest payStatusRequest = new PayStatusRequest(paramMap);
        HttpClient.getInstance().send(payStatusRequest, new HttpCallbacks.ResultListener<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    String play = json.getString("play");
                    if (play.equals("1")) {
                        onPaySuccess();
                    } else {
                        // With payInProgress false after a press, the first unpaid reply sets it
                        // and retries; the second unpaid reply reaches the else branch.
                        if (!payInProgress) {
                            payInProgress = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryPayStatus();
                                }
                            }, 1000);
                        } else {
                            buildPayJson();
                            DialogUtil.show(activity, "未支付成功，请重新支付哟。");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPayUnknown();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onPayUnknown();
            }

            @Override
            public void onCancelled(HttpCallbacks.CancelInfo cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Posting to the main looper makes the query start on the main thread, whichever thread
     * delivered the SDK callback.
     */
    private void scheduleStatusCheck() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                queryPayStatus();
            }
        });
    }

    /**
     * Assembles the order number, access token, method index, goods name, price and code 0 into a
     * local JSONObject; JSON errors are only printed.
     */
    private void buildPayJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderNo", paramMap.get("m_order_no"));
            json.put("accessToken", paramMap.get("access_token"));
            json.put("payType", payType);
            json.put("goodsName", goodsName);
            json.put("goodsPrice", amount);
            json.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the success message, posts a PayEvent saying the client-side success must be confirmed
     * by the server, then dismisses.
     */
    private void onPaySuccess() {

        String timestamp = String.valueOf(System.currentTimeMillis());
        String orderNo ="";
        try {
            orderNo = paramMap.get("m_order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtil.show(activity, "支付成功，请返回游戏查看哟。");
        Bus.getDefault().post(PayEvent.create("客户端支付成功，请以服务端状态为准"));
        dismiss();
    }

    /**
     * Posted to the main looper because it is called from the SDK callback. It posts code 104,
     * tells the player the payment failed and dismisses.
     */
    private void onPayFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(PayEvent.create(104, "alipay pay fail."));
                DialogUtil.show(activity, "支付宝支付失败，请重新发起支付流程。");
                dismiss();
            }
        });
    }

    /**
     * Posted to the main looper like onPayFailed. It posts code 105 for a user cancel, shows the
     * cancel message and dismisses.
     */
    private void onPayCancelled() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bus.getDefault().post(PayEvent.create(105, "user cancel alipay pay."));
                DialogUtil.show(activity, "您已取消支付宝支付，请重新发起支付流程。");
                dismiss();
            }
        });
    }

    /**
     * Called from the HTTP status callbacks. It posts code 108 with a message to trust the server
     * status, then dismisses.
     */
    private void onPayUnknown() {
        DialogUtil.show(activity, "支付状态未知，请返回游戏查看哟。");
        Bus.getDefault().post(PayEvent.create(108, "支付状态未知，请以服务端状态为准。"));
        dismiss();
    }
}
