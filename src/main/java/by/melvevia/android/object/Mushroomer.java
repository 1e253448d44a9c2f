/*
 * Holds the current player's profile: ids, name, sex, exp, lev, mushroom counts, gold, silver,
 * fortuna, bag, foreNum and the current and next Rank. With no constructor, ints start at 0 and
 * strings and ranks at null until set. Gold and silver differ from the rest: their setters take a
 * Context and also pass the new value to MRSharedPreferencesManager before storing it in the
 * field.
 */
package by.melvevia.android.object;

import android.content.Context;

import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRSharedPreferencesManager;

public class Mushroomer {

    private String userID;
    private String promoCode;
    private String name;
    private int sex;
    private int exp;
    private int lev;
    private int mrNum;
    private int mrNumWeek;
    private int commonMrNum;
    private int gold;
    private int silver;
    private int fortuna;
    private int bag;
    private int foreNum;
    /**
     * rank and nextRank are separate references; setting one leaves the other unchanged.
     */
    private Rank rank;
    private Rank nextRank;

    public Rank getNextRank() {
        return nextRank;
    }

    public void setNextRank(Rank nextRank) {
        this.nextRank = nextRank;
    }

    public Rank getRank() {
        return rank;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    public int getGold() {
        return gold;
    }

    /**
     * Calls saveValueInt with key MRConstants.GOLD_IMAGE_ID before assigning the field, so if that
     * call throws, the field keeps its old value; a Context is required even when only the
     * in-memory value matters.
     */
    public void setGold(int gold, Context context) {
        MRSharedPreferencesManager.saveValueInt(context, MRConstants.GOLD_IMAGE_ID, gold);
        this.gold = gold;
    }

    public int getSilver() {
        return silver;
    }

    /**
     * Mirrors setGold with key MRConstants.SILVER_IMAGE_ID; the two amounts are saved under
     * separate keys, and getSilver reads only the field, never the saved value.
     */
    public void setSilver(int silver, Context context) {
        MRSharedPreferencesManager.saveValueInt(context, MRConstants.SILVER_IMAGE_ID, silver);
        this.silver = silver;
    }

    public int getFortuna() {
        return fortuna;
    }

    public void setFortuna(int fortuna) {
        this.fortuna = fortuna;
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }

    public int getForeNum() {
        return foreNum;
    }

    public void setForeNum(int foreNum) {
        this.foreNum = foreNum;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public int getMrNum() {
        return mrNum;
    }

    public void setMrNum(int mrNum) {
        this.mrNum = mrNum;
    }

    public int getMrNumWeek() {
        return mrNumWeek;
    }

    public void setMrNumWeek(int mrNumWeek) {
        this.mrNumWeek = mrNumWeek;
    }

    public int getCommonMrNum() {
        return commonMrNum;
    }

    public void setCommonMrNum(int commonMrNum) {
        this.commonMrNum = commonMrNum;
    }


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
