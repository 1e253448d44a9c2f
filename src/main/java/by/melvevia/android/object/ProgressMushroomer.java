/*
 * A plain mutable holder with four areas: mushroom types, inventory, baskets and equipment. Each
 * area has a count, a progress value and a getCommon getter; callers fill the first two through
 * setters. The getCommon getters return fixed totals from MRGameManager instead of stored state.
 * Nothing here computes or range-checks a value. Every field reads 0 until its setter runs, and
 * nothing keeps progress in step with its count.
 */
package by.melvevia.android.object;

import by.melvevia.android.utils.MRGameManager;

/**
 * Achievement counts with their percentages. The common totals are the fixed counts in
 * MRGameManager.
 */
public class ProgressMushroomer {

    private int mushroomTypes;
    private int progressMushroomTypes;
    private int inventory;
    private int progressInventory;
    private int baskets;
    private int progressBaskets;
    private int equip;
    /**
     * The progress fields hold whatever the caller passes, whether or not it lies between 0 and
     * 100.
     */
    private int progressEquip;

    public int getMushroomTypes() {
        return mushroomTypes;
    }

    public void setMushroomTypes(int mushroomTypes) {
        this.mushroomTypes = mushroomTypes;
    }

    /**
     * Reads the constant on every call, so the result follows MRGameManager and never anything set
     * on this object.
     */
    public int getCommonMushroomTypes() {
        return MRGameManager.COUNT_TYPE_FUNG;
    }

    public int getProgressMushroomTypes() {
        return progressMushroomTypes;
    }

    public void setProgressMushroomTypes(int progressMushroomTypes) {
        this.progressMushroomTypes = progressMushroomTypes;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getCommonInventory() {
        return MRGameManager.COUNT_INVENTORY;
    }

    public int getProgressInventory() {
        return progressInventory;
    }

    public void setProgressInventory(int progressInventory) {
        this.progressInventory = progressInventory;
    }

    public int getBaskets() {
        return baskets;
    }

    public void setBaskets(int baskets) {
        this.baskets = baskets;
    }

    public int getCommonBaskets() {
        return MRGameManager.COUNT_BASKETS;
    }

    public int getProgressBaskets() {
        return progressBaskets;
    }

    public void setProgressBaskets(int progressBaskets) {
        this.progressBaskets = progressBaskets;
    }

    public int getEquip() {
        return equip;
    }

    public void setEquip(int equip) {
        this.equip = equip;
    }

    public int getCommonEquip() {
        return MRGameManager.COUNT_EQUIPS;
    }

    public int getProgressEquip() {
        return progressEquip;
    }

    public void setProgressEquip(int progressEquip) {
        this.progressEquip = progressEquip;
    }
}
