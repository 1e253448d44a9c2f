/*
 * Extends MushroomingPlace with a friend's name, sex code and uid, so a place record can also say
 * which friend it belongs to. Three constructors cover a full record, a place with no friend data,
 * and friend data alone with every inherited place field zeroed.
 */
package by.melvevia.android.object;

import java.util.Date;

public class FrMushroomsPlace extends MushroomingPlace {

    private String nameFriend;
    private int sex;
    private String friendUid;

    public FrMushroomsPlace(int locID, int type, String assetID, int fungID, int fungNum, int lev, int regen, int silver, int gold, int unlockSilver, int unlockGold, int status, Date timeBegin, Date timeEnd, String nameFriend, int sex, String friendUid) {
        super(locID, type, assetID, fungID, fungNum, lev, regen, silver, gold, unlockSilver, unlockGold, status, timeBegin, timeEnd);
        this.nameFriend = nameFriend;
        this.sex = sex;
        this.friendUid = friendUid;
    }

    /**
     * Leaves nameFriend and friendUid null and sex at 0, so code calling getNameFriend or
     * getFriendUid on such an object must handle null.
     */
    public FrMushroomsPlace(int locID, int type, String assetID, int fungID, int fungNum, int lev, int regen, int silver, int gold, int unlockSilver, int unlockGold, int status, Date timeBegin, Date timeEnd) {
        super(locID, type, assetID, fungID, fungNum, lev, regen, silver, gold, unlockSilver, unlockGold, status, timeBegin, timeEnd);
    }

    public FrMushroomsPlace(String nameFriend, int sex, String friendUid) {
        // Inherited fields get zeros, an empty assetID and null begin and end times, so
        // getTimeBegin and getTimeEnd return null for an object built this way.
        super(0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, null, null);
        this.nameFriend = nameFriend;
        this.sex = sex;
        this.friendUid = friendUid;
    }

    public String getNameFriend() {
        return nameFriend;
    }

    public void setNameFriend(String nameFriend) {
        this.nameFriend = nameFriend;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }
}
