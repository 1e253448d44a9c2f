/*
 * Holds seven int values for one action record, all set together by the constructor and each
 * readable and writable on its own; no value is checked, so zero or negative numbers are stored
 * exactly as given.
 */
package by.melvevia.android.object;

public class Action {

    private int _id;
    private int actID;
    private int taps;
    private int reset;

    private int level;
    private int silver;
    private int gold;

    /**
     * Arguments are stored in declaration order (_id, actID, taps, reset, level, silver, gold);
     * since all seven are int, swapping two of them compiles without error and silently mixes up
     * the fields.
     */
    public Action(int _id, int actID, int taps, int reset, int level, int silver, int gold) {
        this._id = _id;
        this.actID = actID;
        this.taps = taps;
        this.reset = reset;
        this.level = level;
        this.silver = silver;
        this.gold = gold;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getActID() {
        return actID;
    }

    public void setActID(int actID) {
        this.actID = actID;
    }

    public int getTaps() {
        return taps;
    }

    public void setTaps(int taps) {
        this.taps = taps;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
}
