/*
 * Immutable record of one role report, which adapters receive through uploadUserData.
 */
package prj.chameleon.entity;

/**
 * The role data that the game reports; the action type tells what happened to the role.
 */
public class UserUploadParam {
    /**
     * A plain int code; this class gives it no meaning and leaves that to the adapter's
     * uploadUserData.
     */
    private final int actionType;
    /**
     * balance, vipLevel and roleLevel are plain ints with no range check; the tests use values
     * such as 100, 2 and 30.
     */
    private final int balance;
    private final int vipLevel;
    private final int roleLevel;
    private final String partyName;
    private final String serverName;

    public UserUploadParam(int actionType, int balance, int vipLevel, int roleLevel, String partyName, String serverName) {
        this.actionType = actionType;
        this.balance = balance;
        this.vipLevel = vipLevel;
        this.roleLevel = roleLevel;
        this.partyName = partyName;
        this.serverName = serverName;
    }

    public int getActionType() {
        return actionType;
    }

    public int getBalance() {
        return balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getServerName() {
        return serverName;
    }
}
