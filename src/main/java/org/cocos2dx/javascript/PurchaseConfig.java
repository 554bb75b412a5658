/*
 * Static payment configuration shared across the app: channel, server, item, role and order
 * values, plus fixed keys and IDs. The non-final fields are mutable globals that any class can
 * reassign. The values read at a given moment depend on which writes have run before.
 */
package org.cocos2dx.javascript;

public class PurchaseConfig {

	/**
	 * Lists the supported payment channels.
	 */
	public enum ChannelType {
		CHANNEL_ANDROID_ALIPAY,
		CHANNEL_ANDROID_WECHAT,
		CHANNEL_ANDROID_IAPPPAY,
	}
	
	// 渠道id配置
	static public String CHANNELID = "vega_sanguo";
	
	// log 开关
	public static final boolean DEBUG_LOG = true;

	/**
	 * Starts as an empty string until a caller assigns it.
	 */
	static public String notifyurl = "";

	// 服务器id
	static public String zoneId= "1";
	
	// 商品id
	static public int waresid = 20;

	/**
	 * The role and app identifiers start empty and must be set before use.
	 */
	static public String roleId = "";
	
	static public String appId = "";
	
	// 商品标题
	static public String billnoTitle = "";
	
	// 价格
	static public float price = 0;
	
	// 微信 start
	static public String WECHATAPPID = "YOUR_WECHAT_APP_ID";
	// 微信 end
	
	static public String orderInfo = "";
	/**
	 * Product and order identifiers start empty. Whatever last assigned them holds the current
	 * order.
	 */
	static public String productId = "";
	static public String billno = "";
	
	public static final String privateKey = "YOUR_PRIVATE_KEY";

	// 商户公钥
	public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCOZDZuZYN8ZpwGP2uE9dpODzfaKSTOtKDQaHFxf4xyExnTe0+D/8vyZuac4oFAg9iHW84nki/kyk/GbLEnW/sbfJxblRLmH0Ji+rItyYm/4VU6vlqqyL97fVJS/iRM9vBq94ysJpZQHABFkQycdK5GfUc2Wesj+758Ud5bOFwxFwIDAQAB";

	public static final String appid = "YOUR_APP_ID";

	public final static String version = "";
}
