/*
 * Mutable holder of game-wide parameters: currencies, item and fungus ids and counts, bonuses,
 * prices, multipliers, a regen value, an adverts count and a modified string. With no constructor,
 * every int starts at 0, every double at 0.0 and modified at null until a setter runs, except
 * needAmountPoints, which starts at -1. Only getNeedAmountPoints does work: it fetches a value
 * from MRGameManager using an Android Context and stores it in the field.
 */
package by.melvevia.android.object;

import android.content.Context;

import by.melvevia.android.utils.MRGameManager;

public class GameParams {

    /**
     * Starts at -1, so until getNeedAmountPoints or setNeedAmountPoints runs it differs from the 0
     * default of the other ints; the getter always overwrites it before returning.
     */
    private int needAmountPoints = -1;
    private int fortuna;
    private int gold;
    private int silver;
    private int itemID;
    private int foreNum;
    private int fungID;
    private int fungNum;
    private int bonusSilver;
    private int bonusGold;
    private int locSpeedPrice;
    private int equipSpeedPrice;
    private int bushNum;
    private int deathcapPenalty;
    private int horseshoeBonus;
    private int barMult;
    /**
     * The three exp and two lev multipliers are doubles, unlike the other numeric fields, so
     * fractional values survive; they start at 0.0, so any product taken before they are set comes
     * out 0.
     */
    private double expMult1;
    private double expMult2;
    private double expMult3;
    private double levMult4;
    private double levMult5;
    private int locFriendRegen;
    private int adverts;
    /**
     * Stored and returned unchanged as a String; this class never parses it.
     */
    private String modified;


    /**
     * Ignores any value stored by setNeedAmountPoints: each call passes the context straight to
     * MRGameManager.getAmountExperienceToNextLevel, caches the result in the field and returns it,
     * so two calls can return different values.
     */
    public int getNeedAmountPoints(Context context) {
        needAmountPoints = MRGameManager.getAmountExperienceToNextLevel(context);
        return needAmountPoints;
    }

    /**
     * A value set here lasts only until the next getNeedAmountPoints call replaces it, so it never
     * changes what that getter returns.
     */
    public void setNeedAmountPoints(int needAmountPoints) {
        this.needAmountPoints = needAmountPoints;
    }

    public int getFortuna() {
        return fortuna;
    }

    public void setFortuna(int fortuna) {
        this.fortuna = fortuna;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public int getForeNum() {
        return foreNum;
    }

    public void setForeNum(int foreNum) {
        this.foreNum = foreNum;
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

    public int getBonusSilver() {
        return bonusSilver;
    }

    public void setBonusSilver(int bonusSilver) {
        this.bonusSilver = bonusSilver;
    }

    public int getBonusGold() {
        return bonusGold;
    }

    public void setBonusGold(int bonusGold) {
        this.bonusGold = bonusGold;
    }

    public int getLocSpeedPrice() {
        return locSpeedPrice;
    }

    public void setLocSpeedPrice(int locSpeedPrice) {
        this.locSpeedPrice = locSpeedPrice;
    }

    public int getEquipSpeedPrice() {
        return equipSpeedPrice;
    }

    public void setEquipSpeedPrice(int equipSpeedPrice) {
        this.equipSpeedPrice = equipSpeedPrice;
    }

    public int getBushNum() {
        return bushNum;
    }

    public void setBushNum(int bushNum) {
        this.bushNum = bushNum;
    }

    public int getDeathcapPenalty() {
        return deathcapPenalty;
    }

    public void setDeathcapPenalty(int deathcapPenalty) {
        this.deathcapPenalty = deathcapPenalty;
    }

    public int getHorseshoeBonus() {
        return horseshoeBonus;
    }

    public void setHorseshoeBonus(int horseshoeBonus) {
        this.horseshoeBonus = horseshoeBonus;
    }

    public int getBarMult() {
        return barMult;
    }

    public void setBarMult(int barMult) {
        this.barMult = barMult;
    }

    public double getExpMult1() {
        return expMult1;
    }

    public void setExpMult1(double expMult1) {
        this.expMult1 = expMult1;
    }

    public double getExpMult2() {
        return expMult2;
    }

    public void setExpMult2(double expMult2) {
        this.expMult2 = expMult2;
    }

    public double getExpMult3() {
        return expMult3;
    }

    public void setExpMult3(double expMult3) {
        this.expMult3 = expMult3;
    }

    public double getLevMult4() {
        return levMult4;
    }

    public void setLevMult4(double levMult4) {
        this.levMult4 = levMult4;
    }

    public double getLevMult5() {
        return levMult5;
    }

    public void setLevMult5(double levMult5) {
        this.levMult5 = levMult5;
    }

    public int getLocFriendRegen() {
        return locFriendRegen;
    }

    public void setLocFriendRegen(int locFriendRegen) {
        this.locFriendRegen = locFriendRegen;
    }

    public int getAdverts() {
        return adverts;
    }

    public void setAdverts(int adverts) {
        this.adverts = adverts;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
