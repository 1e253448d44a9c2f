/*
 * Carries one row of per-user statistics: uid, exp, name, sex, weekly and total fungi counts, and
 * the flag my. expStr is not a constructor argument and stays null until setExpStr is called.
 */
package by.melvevia.android.object;

public class FriendStatistics {

    private String uid;
    private int exp;
    private String name;
    private int sex;
    private int fungiWeek;
    private int fungiTotal;
    private boolean my;
    /**
     * Not kept in step with exp: setExp leaves this string unchanged, so a caller that changes exp
     * and relies on expStr must also call setExpStr.
     */
    private String expStr;

    public FriendStatistics(String uid, int exp, String name, int sex, int fungiWeek, int fungiTotal, boolean my) {
        this.uid = uid;
        this.exp = exp;
        this.name = name;
        this.sex = sex;
        this.fungiWeek = fungiWeek;
        this.fungiTotal = fungiTotal;
        this.my = my;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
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

    public int getFungiWeek() {
        return fungiWeek;
    }

    public void setFungiWeek(int fungiWeek) {
        this.fungiWeek = fungiWeek;
    }

    public int getFungiTotal() {
        return fungiTotal;
    }

    public void setFungiTotal(int fungiTotal) {
        this.fungiTotal = fungiTotal;
    }

    public boolean isMy() {
        return my;
    }

    public String getExpStr() {
        return expStr;
    }

    public void setExpStr(String expStr) {
        this.expStr = expStr;
    }

    public void setMy(boolean my) {
        this.my = my;
    }
}
