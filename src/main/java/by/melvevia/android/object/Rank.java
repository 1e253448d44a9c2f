/*
 * An immutable rank row: the constructor fixes every value and the getters only read them back.
 * foreNumMin and foreNumMax bound a range of foreNum values. Whether either end is inclusive is
 * left to the code that compares against them.
 */
package by.melvevia.android.object;

/**
 * A rank, built from the titles table columns 0 to 4.
 */
public class Rank {

    private int id;
    private int foreNumMin;
    private int foreNumMax;
    private int silver;
    private int gold;

    public Rank(int id, int foreNumMin, int foreNumMax, int silver, int gold) {
        this.id = id;
        this.foreNumMin = foreNumMin;
        this.foreNumMax = foreNumMax;
        this.silver = silver;
        this.gold = gold;
    }

    public int getId() {
        return id;
    }

    public int getForeNumMin() {
        return foreNumMin;
    }

    public int getForeNumMax() {
        return foreNumMax;
    }

    public int getSilver() {
        return silver;
    }

    public int getGold() {
        return gold;
    }
}
