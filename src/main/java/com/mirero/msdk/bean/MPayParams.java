/*
 * Mutable holder for the game's pay request: the order, goods and amount, plus the role and server
 * it is paid for. Every field starts unset (null for objects, 0 for ints) except goodsCount. The
 * setters store what they are given without checking it.
 */
package com.mirero.msdk.bean;

/**
 * The game's order as handed to MSDK.pay.
 */
public class MPayParams {
    /**
     * Boxed, so getAmt returns null until setAmt is called. Code that unboxes it into a double
     * throws NullPointerException if it was never set.
     */
    private Double amt;
    private String gameOrderNo;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    /**
     * There is a getter but no setter, so every instance reports exactly one item.
     */
    private int goodsCount = 1;
    private String gameExt;
    private int exchangeGoldRate;
    private int payType;
    /**
     * Stored and returned exactly as the game set it; nothing here computes or checks it.
     */
    private String game_sign;
    private String role_id;
    private String role_name;
    /**
     * A String like the other role fields, so a numeric level travels as text, for example "35"
     * rather than 35.
     */
    private String role_level;
    private String server_id;
    private String server_name;

    public Double getAmt() {
        return this.amt;
    }

    public void setAmt(Double amt) {
        this.amt = amt;
    }

    public String getGameOrderNo() {
        return this.gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsCount() {
        return this.goodsCount;
    }

    public String getGameExt() {
        return this.gameExt;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public int getExchangeGoldRate() {
        return this.exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getGame_sign() {
        return this.game_sign;
    }

    public void setGame_sign(String game_sign) {
        this.game_sign = game_sign;
    }

    public String getRole_id() {
        return this.role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return this.role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return this.role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return this.server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return this.server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
