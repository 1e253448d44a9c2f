/*
 * Keeps the player's single profile row (id 1) in the SQLite "user" table in step with the
 * Mushroomer object held by MainApp. firstInitUser builds starting values from GameParams,
 * installs them on the app and writes the whole row through updateUser. initUser later reads that
 * row back by column position and installs it. updateUserInfo writes one named column and then
 * notifies the server. Gold and silver are also mirrored in shared preferences, and initUser takes
 * those copies when they differ from the table.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.GameParams;
import by.melvevia.android.object.Mushroomer;

public class MRUserManager {
    public static final String TABLE_USER = "user";
    public static final String USER_ID = "_id";
    /**
     * Column holding the server-side user id, separate from the local key _id, which this class
     * always sets to 1.
     */
    public static final String USER_ID_SERV = "user_id";
    // values user
    public static final String ID = "_id";
    public static final String GOLD = "gold";
    public static final String SILVER = "silver";
    public static final String FORTUNA = "fortuna";
    public static final String BAG = "bag";
    public static final String FORE_NUM = "fore_num";
    public static final String EXP = "exp";
    public static final String LEV = "level";
    public static final String MR_NUM = "mr_num";
    public static final String MR_NUM_WEEK = "mr_num_week";
    public static final String RANK = "rank";
    public static final String NEXT_RANK = "next_rank";
    public static final String PROMO = "promo";
    public static final String COMMON_MR_NUM = "common_mr_num";
    public static final String SEX = "sex";
    public static final String NAME = "name";

    /**
     * Creates a fresh profile with level 1, zero experience and zero weekly or common counts,
     * currency and fortune from GameParams, no current rank, and the level-1 rank as the next
     * target. The object is set on MainApp before it is written, so the app holds the new profile
     * even if the database write fails.
     */
    public static void firstInitUser(Context pContext) {// first values user
        final MainApp app = (MainApp) pContext.getApplicationContext();
        final Mushroomer userClass = new Mushroomer();
        final GameParams params = app.getGameParams();
        userClass.setSilver(params.getSilver(), pContext);
        userClass.setGold(params.getGold(), pContext);
        userClass.setFortuna(params.getFortuna());
        userClass.setForeNum(params.getForeNum());
        userClass.setExp(0);
        userClass.setLev(1);
        userClass.setMrNum(params.getFungNum());
        userClass.setMrNumWeek(0);
        userClass.setCommonMrNum(0);
        // Bag capacity comes from the current basket rather than a fixed starting value.
        userClass.setBag(MRHomeManager.getCurrentCapacityBasket(pContext));
        userClass.setNextRank(MRGameManager.getRankUser(pContext, 1));
        // A null rank is stored as 0 by updateUser and read back as null by initUser.
        userClass.setRank(null);
        userClass.setUserID("");
        userClass.setName("");
        userClass.setSex(0);
        app.setMushroomer(userClass);
        updateUser(pContext, userClass);
        // Seeds the preference copies that initUser compares with the table on later loads.
        MRSharedPreferencesManager.saveValueInt(pContext, MRConstants.GOLD_IMAGE_ID, params.getGold());
        MRSharedPreferencesManager.saveValueInt(pContext, MRConstants.SILVER_IMAGE_ID, params.getSilver());
    }

    /**
     * Writes every field of pMushroomer as row 1 inside a transaction. On any exception the trace
     * is printed, setTransactionSuccessful is skipped, and endTransaction rolls the write back.
     */
    public static void updateUser(final Context pContext, final Mushroomer pMushroomer) {
        MRSQLDataManager data = MRSQLDataManager.getInstance(pContext);
        final SQLiteDatabase db = data.getDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put(ID, 1);
            cv.put(GOLD, pMushroomer.getGold());
            cv.put(SILVER, pMushroomer.getSilver());
            cv.put(FORTUNA, pMushroomer.getFortuna());
            cv.put(BAG, pMushroomer.getBag());
            cv.put(FORE_NUM, pMushroomer.getForeNum());
            cv.put(EXP, pMushroomer.getExp());
            cv.put(LEV, pMushroomer.getLev());
            cv.put(MR_NUM, pMushroomer.getMrNum());
            cv.put(MR_NUM_WEEK, pMushroomer.getMrNumWeek());
            cv.put(NEXT_RANK, pMushroomer.getNextRank().getId());
            cv.put(RANK, pMushroomer.getRank() == null ? 0 : pMushroomer.getRank().getId());
            cv.put(COMMON_MR_NUM, pMushroomer.getCommonMrNum());
            cv.put(USER_ID_SERV, pMushroomer.getUserID());
            cv.put(PROMO, pMushroomer.getPromoCode());
            cv.put(NAME, pMushroomer.getName());
            cv.put(SEX, pMushroomer.getSex());
            // REPLACE rewrites the whole row keyed by id 1 rather than patching columns, so every
            // column is given.
            db.replace(TABLE_USER, null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds the profile from the first row of the table and sets it on MainApp. On any
     * exception it prints the trace and leaves the app's current profile unchanged.
     */
    public static void initUser(final Context pContext) {
        MRSQLDataManager data = MRSQLDataManager.getInstance(pContext);
        final SQLiteDatabase db = data.getDatabase();
        try {
            final Mushroomer userClass = new Mushroomer();
            final Cursor c = db.query(TABLE_USER, null, null, null, null, null, null);
            // Values are read by position, so indexes 1 to 16 depend on the table's column order;
            // for example, index 10 is taken as rank and 12 as next rank.
            c.moveToFirst();
            // When the preference value matches the column, that value is used; otherwise the
            // preference value wins, e.g. table 50 and preference 80 gives silver 80.
            if (MRSharedPreferencesManager.getValueInt(pContext, MRConstants.SILVER_IMAGE_ID) == c.getInt(1)) {
                userClass.setSilver(c.getInt(1), pContext);
            } else {
                userClass.setSilver(MRSharedPreferencesManager.getValueInt(pContext, MRConstants.SILVER_IMAGE_ID), pContext);
            }
            if (MRSharedPreferencesManager.getValueInt(pContext, MRConstants.GOLD_IMAGE_ID) == c.getInt(2)) {
                userClass.setGold(c.getInt(2), pContext);
            } else {
                userClass.setGold(MRSharedPreferencesManager.getValueInt(pContext, MRConstants.GOLD_IMAGE_ID), pContext);
            }
            userClass.setFortuna(c.getInt(3));
            userClass.setBag(c.getInt(4));
            userClass.setForeNum(c.getInt(5));
            userClass.setExp(c.getInt(6));
            userClass.setLev(c.getInt(7));
            userClass.setMrNum(c.getInt(8));
            userClass.setMrNumWeek(c.getInt(9));
            userClass.setNextRank(MRGameManager.getRankUser(pContext, c.getInt(12)));
            userClass.setRank(c.getInt(10) == 0 ? null : MRGameManager.getRankUser(pContext, c.getInt(10)));
            userClass.setCommonMrNum(c.getInt(11));
            userClass.setUserID(c.getString(13));
            userClass.setPromoCode(c.getString(14));
            userClass.setName(c.getString(15));
            userClass.setSex(c.getInt(16));
            c.close();
            ((MainApp) pContext.getApplicationContext()).setMushroomer(userClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes just the column named by pColumnName, matched ignoring case, for row 1, then calls
     * MRServerManager.updateInfoUser. The server call runs after setTransactionSuccessful, so a
     * failure there is caught and the local write still commits on endTransaction.
     */
    public static void updateUserInfo(final Context pContext, final String pColumnName) {
        MRSQLDataManager data = MRSQLDataManager.getInstance(pContext);
        final SQLiteDatabase db = data.getDatabase();
        final MainApp app = (MainApp) pContext.getApplicationContext();
        db.beginTransaction();
        try {
            // Same object as app.getMushroomer(), so branches that read either one see identical
            // values.
            final Mushroomer userClass = app.getMushroomer();
            final GameParams params = app.getGameParams();
            ContentValues cv = new ContentValues();
            if (pColumnName.equalsIgnoreCase(SILVER)) {
                cv.put(SILVER, userClass.getSilver());
            } else if (pColumnName.equalsIgnoreCase(FORE_NUM)) {
                cv.put(FORE_NUM, app.getMushroomer().getForeNum());
            } else if (pColumnName.equalsIgnoreCase(GOLD)) {
                cv.put(GOLD, app.getMushroomer().getGold());
            } else if (pColumnName.equalsIgnoreCase(SILVER)) {
                cv.put(SILVER, app.getMushroomer().getSilver());
            } else if (pColumnName.equalsIgnoreCase(LEV)) {
                int newExp = userClass.getExp() - params.getNeedAmountPoints(pContext);
                app.getMushroomer().setExp(newExp);
                userClass.setLev(userClass.getLev() + 1);
                cv.put(LEV, userClass.getLev());
                cv.put(EXP, newExp);
            } else if (pColumnName.equalsIgnoreCase(EXP)) {
                cv.put(EXP, userClass.getExp());
            } else if (pColumnName.equalsIgnoreCase(MR_NUM)) {
                cv.put(MR_NUM, userClass.getMrNum());
            } else if (pColumnName.equalsIgnoreCase(COMMON_MR_NUM)) {
                cv.put(COMMON_MR_NUM, userClass.getCommonMrNum());
            } else if (pColumnName.equalsIgnoreCase(BAG)) {
                cv.put(BAG, userClass.getBag());
            } else if (pColumnName.equalsIgnoreCase(FORTUNA)) {
                cv.put(FORTUNA, userClass.getFortuna());
            } else if (pColumnName.equalsIgnoreCase(RANK)) {
                // Expects a current rank to be set; a null rank throws here, and the exception is
                // caught before the commit, so nothing is written and the server is not called.
                cv.put(RANK, userClass.getRank().getId());
            } else if (pColumnName.equalsIgnoreCase(NEXT_RANK)) {
                cv.put(NEXT_RANK, userClass.getNextRank().getId());
            } else if (pColumnName.equalsIgnoreCase(USER_ID_SERV)) {
                cv.put(USER_ID_SERV, userClass.getUserID());
            } else if (pColumnName.equalsIgnoreCase(PROMO)) {
                cv.put(PROMO, userClass.getPromoCode());
            } else if (pColumnName.equalsIgnoreCase(SEX)) {
                cv.put(SEX, userClass.getSex());
            } else if (pColumnName.equalsIgnoreCase(NAME)) {
                cv.put(NAME, userClass.getName());
            }
            // The row is fixed at _id 1, matching what updateUser writes.
            db.update(TABLE_USER, cv, USER_ID + "=1", null);
            db.setTransactionSuccessful();
            MRServerManager.updateInfoUser(pContext);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
