package by.melvevia.android.object;

/**
 * A fungus kind with the number of collected mushrooms of that kind.
 */
public class KitchenFungus extends Fungus {

    private int count;

    public KitchenFungus(int fungID, String assetID, int exp, int silver, int gold, String equipTypes, int count) {
        super(fungID, assetID, exp, silver, gold, equipTypes);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
