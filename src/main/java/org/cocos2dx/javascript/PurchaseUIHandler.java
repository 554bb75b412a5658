/*
 * An Android Handler that dispatches UI requests by message code. The most recently constructed
 * instance is returned by getInstance, and it holds the activity only weakly. Of the five codes,
 * HANDLER_QUIT is the one whose handler has a body: it shows a confirmation dialog whose confirm
 * button finishes the activity. setActivity must run before a quit message is handled, since
 * quitApp reads mActivity.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PurchaseUIHandler extends Handler {
	/**
	 * Each constructor call overwrites this, so getInstance returns the last handler built, or
	 * null if none was built.
	 */
	private static PurchaseUIHandler _instance = null;

	/**
	 * The weak reference lets the activity be collected. After that, get() returns null.
	 */
	private WeakReference<AppActivity> mActivity = null;
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so messages run on
	 * the thread that created this handler.
	 */
	public PurchaseUIHandler()
	{
		_instance = this;
	}
	
	public static PurchaseUIHandler getInstance(){
		return _instance;
	}
	
	public void setActivity(AppActivity activity)
	{
		mActivity = new WeakReference<AppActivity>(activity);
	}
	
	public static final int HANDLER_SHOW_LOGIN = 1;
    public static final int HANDLER_SHOW_GAMECENTER = 2;
    public static final int HANDLER_LOGOUT = 3;
    public static final int HANDLER_EXCHANGE = 4;
    public static final int HANDLER_QUIT = 5;
    
    /**
     * Payload for an exchange request: amount, product ID and extra info.
     */
    public static class ExchangeMessage {
        public int money;
        public String productId;
        public String extInfo;
        
        public ExchangeMessage(int _money, String _productId, String _extInfo)
        {
        	this.money = _money;
        	this.productId = _productId;
        	this.extInfo = _extInfo;
        }
    }
    
    @Override
    public void handleMessage(Message message) {
    	// Codes outside the five constants match no case and are ignored.
    	switch(message.what)
    	{
    	case HANDLER_SHOW_LOGIN:
    		this.showLogin(message);
    		break;
    	case HANDLER_SHOW_GAMECENTER:
    		this.showGameCenter(message);
    		break;
    	case HANDLER_LOGOUT:
    		this.logout(message);
    		break;
    	case HANDLER_EXCHANGE:
    		this.exchange(message);
    		break;
    	case HANDLER_QUIT:
    		this.quitApp(message);
    		break;
    	}
    }
    
    private void showLogin(Message message) {

    }
    
    private void showGameCenter(Message message) {
    }
    private void logout(Message message) {
    }
    
    private void exchange(Message message) {
    }
    
    private void quitApp(Message message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    // Confirming finishes the activity. Cancelling only closes the dialog.
			    mActivity.get().finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
    }
}
