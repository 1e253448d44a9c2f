/*
 * Describes one kitchen equipment item together with its current cooking job: equipment data (id,
 * asset, type, levels, time, revMult, prices, speed-up prices, state, begin and end dates), the
 * mushrooms being cooked (name, profit, count, fungID) and two lists of Integer portions.
 * canUpdate, nextUpLevelUser and userLevelForNextUpdate are not constructor arguments; they start
 * as false, false and 0 and change only through setters. Both lists start empty and are returned
 * by reference, so a caller that adds to a returned list changes this object.
 */
package by.melvevia.android.object;

import java.util.ArrayList;
import java.util.Date;

public class KitchenEquipment {

    /**
     * Defaults to false, so a new object reports that it cannot update until setCanUpdate(true) is
     * called.
     */
    private boolean canUpdate;
    /**
     * Read by isNextUpLevelUser and, like userLevelForNextUpdate below, left at its default by the
     * constructor.
     */
    private boolean nextUpLevelUser;
    //При следующем обновлении, какой уровень у пользователя
    private int userLevelForNextUpdate;

    private int id;
    private String assetID;
    private int equipType;
    private int equipLev;
    private int time;
    private double revMult;
    private int lev;
    private int silver;
    private int gold;
    private int speedupSilver;
    private int speedupGold;
    private int state;
    /**
     * Date references are stored as given, not copied, so changing a Date after passing it in, or
     * after getTimeBegin or getTimeEnd returns it, also changes this object's times.
     */
    private Date timeBegin;
    private Date timeEnd;

    private String cookingNameMushrooms;
    private int profit;
    private int countMushrooms;
    private int fungID;

    private ArrayList<Integer> listPortions;
    private ArrayList<Integer> updateListPortions;

    /**
     * All eighteen arguments are assigned positionally with no checks; the two portion lists are
     * not arguments and are created fresh and empty here.
     */
    public KitchenEquipment(int id, String assetID, int equipType, int equipLev, int time, double revMult, int lev,
                            int silver, int gold, int speedupSilver, int speedupGold, int state, Date timeBegin,
                            Date timeEnd, String cookingNamrMushrooms, int profit, int countMushrooms, int fungID) {
        this.id = id;
        this.assetID = assetID;
        this.equipType = equipType;
        this.equipLev = equipLev;
        this.time = time;
        this.revMult = revMult;
        this.lev = lev;
        this.silver = silver;

        this.gold = gold;
        this.speedupSilver = speedupSilver;
        this.speedupGold = speedupGold;
        this.state = state;
        this.timeBegin = timeBegin;
        this.timeEnd = timeEnd;

        this.cookingNameMushrooms = cookingNamrMushrooms;
        this.profit = profit;
        this.countMushrooms = countMushrooms;
        this.fungID = fungID;

        // Creating both lists here means getListPortions and getUpdateListPortions return a
        // non-null list unless a setter later stores null.
        listPortions = new ArrayList<>();
        updateListPortions = new ArrayList<>();
    }

    public ArrayList<Integer> getListPortions() {
        return listPortions;
    }

    /**
     * Replaces the list reference rather than copying elements, so the caller's list and this
     * object share storage afterwards; passing null makes getListPortions return null.
     */
    public void setListPortions(ArrayList<Integer> listPortions) {
        this.listPortions = listPortions;
    }

    public ArrayList<Integer> getUpdateListPortions() {
        return updateListPortions;
    }

    /**
     * Same reference behaviour as setListPortions, for the list returned by getUpdateListPortions.
     */
    public void setUpdateListPortions(ArrayList<Integer> updateListPortions) {
        this.updateListPortions = updateListPortions;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public int getEquipType() {
        return equipType;
    }

    public void setEquipType(int equipType) {
        this.equipType = equipType;
    }

    public int getEquipLev() {
        return equipLev;
    }

    public void setEquipLev(int equipLev) {
        this.equipLev = equipLev;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getRevMult() {
        return revMult;
    }

    public void setRevMult(double revMult) {
        this.revMult = revMult;
    }

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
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

    public int getSpeedupSilver() {
        return speedupSilver;
    }

    public void setSpeedupSilver(int speedupSilver) {
        this.speedupSilver = speedupSilver;
    }

    public int getSpeedupGold() {
        return speedupGold;
    }

    public void setSpeedupGold(int speedupGold) {
        this.speedupGold = speedupGold;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getCookingNameMushrooms() {
        return cookingNameMushrooms;
    }

    public void setCookingNameMushrooms(String cookingNamrMushrooms) {
        this.cookingNameMushrooms = cookingNamrMushrooms;
    }

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public int getCountMushrooms() {
        return countMushrooms;
    }

    public void setCountMushrooms(int countMushrooms) {
        this.countMushrooms = countMushrooms;
    }

    public boolean isNextUpLevelUser() {
        return nextUpLevelUser;
    }

    public void setNextUpLevelUser(boolean nextUpLevelUser) {
        this.nextUpLevelUser = nextUpLevelUser;
    }

    public int getFungID() {
        return fungID;
    }

    public void setFungID(int fungID) {
        this.fungID = fungID;
    }

    public int getUserLevelForNextUpdate() {
        return userLevelForNextUpdate;
    }

    public void setUserLevelForNextUpdate(int userLevelForNextUpdate) {
        this.userLevelForNextUpdate = userLevelForNextUpdate;
    }
}
