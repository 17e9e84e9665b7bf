/*
 * Immutable holder for one purchase request, filled in by the constructor and read through the
 * getters.
 */
package prj.chameleon.entity;

/**
 * One purchase as the game asks for it. The real pay money is in cents.
 */
public class PayParam {
    private final String orderId;
    /**
     * The amount is an int in cents, so 650 means 6.50 in the game's currency; an adapter converts
     * it to whatever unit its platform expects.
     */
    private final int realPayMoney;
    private final String roleName;
    private final String roleId;
    /**
     * This is the server's id, not a display name.
     */
    private final String serverId;

    public PayParam(String orderId, int realPayMoney, String roleName, String roleId, String serverId) {
        this.orderId = orderId;
        this.realPayMoney = realPayMoney;
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }
}
