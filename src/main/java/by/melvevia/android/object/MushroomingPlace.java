/*
 * Represents one mushrooming location: its id, type and asset, the fungus it yields with a count,
 * a lev, a regen value, silver and gold amounts, separate unlock prices, a status, and begin and
 * end times. FrMushroomsPlace extends it with friend data and, in its friend-only constructor,
 * fills every field here with 0, an empty assetID and null times. One constructor sets all fields
 * together, and setters edit them one at a time with no checks.
 */
package by.melvevia.android.object;

import java.util.Date;

public class MushroomingPlace {

    private int locID;
    private int type;
    private String assetID;
    private int fungID;
    private int fungNum;
    private int lev;
    private int regen;
    private int silver;
    private int gold;
    /**
     * Unlock prices are held apart from silver and gold, so a location carries two pairs of
     * amounts and callers must pick the pair they mean.
     */
    private int unlockSilver;
    private int unlockGold;
    private int status;
    /**
     * Both times may be null, since the friend-only FrMushroomsPlace constructor passes null for
     * each, so readers must check before comparing or formatting them; non-null Dates are kept by
     * reference, not copied.
     */
    private Date timeBegin;
    private Date timeEnd;

    /**
     * Fourteen positional parameters, eleven of them int, so swapping neighbouring arguments such
     * as silver and gold compiles without complaint.
     */
    public MushroomingPlace(int locID, int type, String assetID, int fungID, int fungNum, int lev, int regen, int silver, int gold, int unlockSilver, int unlockGold, int status, Date timeBegin, Date timeEnd) {
        this.locID = locID;
        this.type = type;
        this.assetID = assetID;
        this.fungID = fungID;
        this.fungNum = fungNum;
        this.lev = lev;
        this.regen = regen;
        this.silver = silver;
        this.gold = gold;
        this.unlockSilver = unlockSilver;
        this.unlockGold = unlockGold;
        this.status = status;
        this.timeBegin = timeBegin;
        this.timeEnd = timeEnd;
    }

    public int getLocID() {
        return locID;
    }

    public void setLocID(int locID) {
        this.locID = locID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public int getFungID() {
        return fungID;
    }

    public void setFungID(int fungID) {
        this.fungID = fungID;
    }

    public int getFungNum() {
        return fungNum;
    }

    public void setFungNum(int fungNum) {
        this.fungNum = fungNum;
    }

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public int getRegen() {
        return regen;
    }

    public void setRegen(int regen) {
        this.regen = regen;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getUnlockSilver() {
        return unlockSilver;
    }

    public void setUnlockSilver(int unlockSilver) {
        this.unlockSilver = unlockSilver;
    }

    public int getUnlockGold() {
        return unlockGold;
    }

    public void setUnlockGold(int unlockGold) {
        this.unlockGold = unlockGold;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(Date timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }
}
