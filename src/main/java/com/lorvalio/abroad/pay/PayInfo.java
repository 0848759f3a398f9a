package com.lorvalio.abroad.pay;

/**
 * 支付信息类
 */
public class PayInfo {

    /**
     * productName 商品名称
     */
    private String productName;
    /**
     * amount 总额
     */
    private double amount;
    /**
     * productDetails 商品标识
     */
    private String productDetails;
    /**
     * roleLevel 玩家等级
     */
    private int roleLevel;
    /**
     * serverName 区服名字
     */
    private String serverName;
    /**
     * serverId 区服id
     */
    private String serverId;
    /**
     * ratio 汇率
     */
    private int ratio;
    /**
     * roleName 角色名称
     */
    private String roleName;
    /**
     * 订单编号
     */
    private String orderId;
}
