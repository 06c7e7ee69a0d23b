/*
 * Plain holder of one payment's fields, filled by the caller and read field by field by BwPayTask.
 */
package com.bw.gamecomb.lite.remote;

import java.util.Map;

/**
 * 充值信息。金额单位为分。
 */
public class PaymentInfo {
    public String gameId;
    public String channelId;
    public String userId;
    public int consumeValue;
    public String productName;
    public String extraData;
    public String gameServerZone;
    public String orderId;
    public Map<String, String> payInfo;
    public int payValue;
}
