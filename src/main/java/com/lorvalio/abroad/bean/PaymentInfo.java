package com.lorvalio.abroad.bean;

/**
 * What the game asks to buy: the Play product (sku), the game's own order id and the role and
 * server it is for. Nothing sets amount, so it stays 0.
 */
public class PaymentInfo {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String gameOrderId;
    private String sku;
    private double amount;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getAmount() {
        return amount;
    }
}
