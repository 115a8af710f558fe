// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, callbackUrl, extrasParams;
    private int count;
    private double amount;

    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setCallbackUrl(String v) { callbackUrl = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    public String getCpOrderID() { return cpOrderID; }
    public String getGoodsName() { return goodsName; }
    public int getCount() { return count; }
    public double getAmount() { return amount; }
    public String getGoodsID() { return goodsID; }
    public String getCallbackUrl() { return callbackUrl; }
    public String getExtrasParams() { return extrasParams; }
}
