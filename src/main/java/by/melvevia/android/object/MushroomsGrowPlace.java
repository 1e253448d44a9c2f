/*
 * Pairs an int id and a long timeLost with a TextView and a friend name.
 */
package by.melvevia.android.object;

import android.widget.TextView;

public class MushroomsGrowPlace {


    private int id;
    /**
     * Holds the view reference itself, so the TextView stays reachable for as long as this object
     * does.
     */
    private TextView textView;
    private long timeLost;
    private String nameFriend;

    public MushroomsGrowPlace(int id, TextView textView, long timeLost, String nameFriend) {
        this.id = id;
        this.textView = textView;
        this.timeLost = timeLost;
        this.nameFriend = nameFriend;
        // A null name becomes an empty string, so getNameFriend returns non-null after
        // construction; setNameFriend does not repeat this check, so a null passed to it later is
        // stored as is.
        if (nameFriend == null) {
            this.nameFriend = "";
        }
    }

    public String getNameFriend() {
        return nameFriend;
    }

    public void setNameFriend(String nameFriend) {
        this.nameFriend = nameFriend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public long getTimeLost() {
        return timeLost;
    }

    public void setTimeLost(long timeLost) {
        this.timeLost = timeLost;
    }

}
