/*
 * Plain holder for the five server and role fields, all strings and null until set, with any other
 * values kept in the inherited MapData map.
 */
package cn.symeto.xsdk.framework.data;

/**
 * The game's current server and role, with any further values under their own keys.
 */
public class GameData extends MapData {
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    /**
     * Kept as text, so a level such as 30 is stored as "30" and nothing checks that it is numeric.
     */
    private String mRoleLevel;

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }
}
