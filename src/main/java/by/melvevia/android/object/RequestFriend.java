/*
 * An immutable record set once by the constructor. sex is stored but has no getter. What each
 * status value means is up to the code that reads it.
 */
package by.melvevia.android.object;

/**
 * An incoming friend request; reqID is the server's ur_id.
 */
public class RequestFriend {

    private String name;
    private int sex;
    private String reqID;
    private int status;

    public RequestFriend(String name, int sex, String reqID, int status) {
        this.name = name;
        this.sex = sex;
        this.reqID = reqID;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getReqID() {
        return reqID;
    }

    public int getStatus() {
        return status;
    }
}
