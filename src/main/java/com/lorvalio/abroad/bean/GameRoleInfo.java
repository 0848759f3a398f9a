/*
 * Holds one game role and the server it belongs to, as plain getters and setters with no checks,
 * so any text field may be null until it is set.
 */
package com.lorvalio.abroad.bean;

/**
 * The game role reported to the server on entering a server, creating a role or levelling up.
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * A primitive int, so a level that was never set reads back as 0 rather than null.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;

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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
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
}
