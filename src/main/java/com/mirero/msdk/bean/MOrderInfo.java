/*
 * Holds one paid order as an immutable value. The constructor sets thirteen fields once. Only the
 * amount and order number have getters; the other fields appear only in toString.
 */
package com.mirero.msdk.bean;

/**
 * An order as the channel pays it: the game's goods and amount with the order number it is paid under.
 */
public final class MOrderInfo {
    /**
     * Stored as a double, so a fractional amount such as 6.5 is kept. It prints in Java's double
     * form, so 6 shows as 6.0 in toString.
     */
    private final double amount;
    private final String goodsName;
    private final String goodsDesc;
    private final String goodsId;
    private final int goodsCount;
    private final String orderNo;
    private final String channelOrderNo;
    private final String gameExt;
    private final int goldCount;
    private final int exchangeGoldRate;
    private final String notifyUrl;
    private final int payType;
    private final String gameSign;

    /**
     * The arguments are positional and seven of them are Strings. Swapping two, such as goodsName
     * and goodsDesc, still compiles and shows up only in toString output.
     */
    public MOrderInfo(double amount, String goodsName, String goodsDesc, String goodsId, int goodsCount, String orderNo,
                      String channelOrderNo, String gameExt, int goldCount, int exchangeGoldRate, String notifyUrl,
                      int payType, String gameSign) {
        this.amount = amount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.orderNo = orderNo;
        this.channelOrderNo = channelOrderNo;
        this.gameExt = gameExt;
        this.goldCount = goldCount;
        this.exchangeGoldRate = exchangeGoldRate;
        this.notifyUrl = notifyUrl;
        this.payType = payType;
        this.gameSign = gameSign;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    @Override
    public String toString() {
        // Lists every field in constructor order, gameSign and notifyUrl included.
        return "MOrderInfo{amount=" + this.amount + ", goodsName=" + this.goodsName + ", goodsDesc=" + this.goodsDesc
                + ", goodsId=" + this.goodsId + ", goodsCount=" + this.goodsCount + ", orderNo=" + this.orderNo
                + ", channelOrderNo=" + this.channelOrderNo + ", gameExt=" + this.gameExt + ", goldCount=" + this.goldCount
                + ", exchangeGoldRate=" + this.exchangeGoldRate + ", notifyUrl=" + this.notifyUrl
                + ", payType=" + this.payType + ", gameSign=" + this.gameSign + "}";
    }
}
