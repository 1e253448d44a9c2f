/*
 * Record for one home equipment item: item id, asset id, item type, lev, bag, fortuna, silver,
 * gold and state, all given to a single constructor and each editable afterwards through its
 * setter. No field is validated, so zero or negative values and a null assetID are stored
 * unchanged.
 */
package by.melvevia.android.object;

public class HomeEquipment {

    private int itemID;
    private String assetID;
    private int itemType;
    private int lev;
    private int bag;
    private int fortuna;
    private int silver;
    private int gold;
    /**
     * A plain int; this class gives no meaning to particular values and changes it only through
     * setState.
     */
    private int state;

    /**
     * Parameters are assigned positionally, and eight of the nine are int, so passing silver where
     * gold is expected compiles and silently swaps the two amounts.
     */
    public HomeEquipment(int itemID, String assetID, int itemType, int lev, int bag, int fortuna, int silver, int gold, int state) {
        this.itemID = itemID;
        this.assetID = assetID;
        this.itemType = itemType;
        this.lev = lev;
        this.bag = bag;
        this.fortuna = fortuna;
        this.silver = silver;
        this.gold = gold;
        this.state = state;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }

    public int getFortuna() {
        return fortuna;
    }

    public void setFortuna(int fortuna) {
        this.fortuna = fortuna;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
