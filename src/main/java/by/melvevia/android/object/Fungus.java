/*
 * Describes one fungus type by id, asset id, exp, silver and gold amounts, and an equipTypes
 * string, all fixed by one constructor and changeable through setters.
 */
package by.melvevia.android.object;

public class Fungus {

    private int fungID;
    private String assetID;
    private int exp;
    private int silver;
    private int gold;
    /**
     * Kept as a single String exactly as passed in; this class never parses or splits it, so any
     * format rules belong to the code that builds or reads it.
     */
    private String equipTypes;

    public Fungus(int fungID, String assetID, int exp, int silver, int gold, String equipTypes) {
        this.fungID = fungID;
        this.assetID = assetID;
        this.exp = exp;
        this.silver = silver;
        this.gold = gold;
        this.equipTypes = equipTypes;
    }

    public int getFungID() {
        return fungID;
    }

    public void setFungID(int fungID) {
        this.fungID = fungID;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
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

    public String getEquipTypes() {
        return equipTypes;
    }

    public void setEquipTypes(String equipTypes) {
        this.equipTypes = equipTypes;
    }
}
