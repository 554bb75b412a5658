/*
 * Static pay and payment-success hooks that take an order string. Both bodies are empty.
 */
package org.cocos2dx.javascript;

abstract public class PurchaseProtocol {
	public static void pay(String orderInfo){}
	public static void onPaySuccess(String orderInfo){}
}
