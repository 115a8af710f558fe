// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel, gameBalance, roleCreateTime;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public void setGameUserLevel(String v) { gameUserLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    // Party, gender, power, profession and friends: this stand-in reports none of them.
    public void setPartyName(String v) { }
    public void setPartyId(String v) { }
    public void setGameRoleGender(String v) { }
    public void setGameRolePower(String v) { }
    public void setPartyRoleId(String v) { }
    public void setPartyRoleName(String v) { }
    public void setProfessionId(String v) { }
    public void setProfession(String v) { }
    public void setFriendlist(String v) { }

    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getGameRoleName() { return gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }
    public String getGameUserLevel() { return gameUserLevel; }
    public String getVipLevel() { return vipLevel; }
    public String getGameBalance() { return gameBalance; }
    public String getRoleCreateTime() { return roleCreateTime; }
}
