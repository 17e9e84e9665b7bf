package prj.chameleon.entity;

/**
 * The account that the channel signed in.
 */
public class UserInfo {
    public String uid;
    public String sessionID;
    public String name;

    @Override
    public String toString() {
        // Null fields print as "null".
        return "UserInfo{uid=" + uid + ", sessionID=" + sessionID + ", name=" + name + "}";
    }
}
