package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's game analytics account (not the real SDK): it reports nothing and
 * keeps what it is given; the account last set is the current one.
 */
public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS, REGISTERED
    }

    private static TDGAAccount current;

    private final String accountId;
    private AccountType accountType;
    private String accountName;
    private int level;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public static TDGAAccount getCurrent() {
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getLevel() {
        return level;
    }

    public String getGameServer() {
        return gameServer;
    }
}
