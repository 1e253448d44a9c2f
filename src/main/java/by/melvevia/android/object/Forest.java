/*
 * Holds one pack's values, fixed by the constructor, since there are no setters. Only foreNum,
 * gold and silver are read back; id, foreID and assetID are stored but have no getters.
 */
package by.melvevia.android.object;

/**
 * A forecast pack for sale, built from the forest table columns 0 to 5.
 */
public class Forest {

    private int id;
    private int foreID;
    private String assetID;
    private int foreNum;
    private int gold;
    private int silver;

    public Forest(int id, int foreID, String assetID, int foreNum, int gold, int silver) {
        this.id = id;
        this.foreID = foreID;
        this.assetID = assetID;
        this.foreNum = foreNum;
        this.gold = gold;
        this.silver = silver;
    }

    public int getForeNum() {
        return foreNum;
    }

    public int getGold() {
        return gold;
    }

    public int getSilver() {
        return silver;
    }
}
