/*
 * Fills a dialog that offers kitchen equipment for purchase: title and buy labels, a
 * download-option line, a price in silver or gold, product and equipment images, and the older
 * equipment's list of portion values. The caller sets the new equipment, the old equipment and
 * both string sources, lets onCreateView inflate the layout, then calls initViews. Texts come from
 * a map keyed by entries of a key list, plus a key picked by MRKitchenManager from the size of the
 * old equipment's portion list.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.utils.MRKitchenManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FrKitchenBuyEquip extends Fragment {
    protected final static String TAG = null;
    private View mainView;
    /**
     * Supplies the portion list: its size picks the download-option text and its values are listed
     * in the panel.
     */
    private KitchenEquipment kitchenEquipmentOld;
    /**
     * Supplies the price, the equipment type for the product image, and the asset id for the
     * equipment image.
     */
    private KitchenEquipment kitchenEquipment;
    private HashMap<String, String> dialogStringResources;
    /**
     * Position 0 holds the title key and position 1 the buy-label key, so the list needs at least
     * two entries.
     */
    private ArrayList<String> dialogKeyStringResources;

    public KitchenEquipment getKitchenEquipmentOld() {
        return kitchenEquipmentOld;
    }

    public void setKitchenEquipmentOld(KitchenEquipment kitchenEquipmentOld) {
        this.kitchenEquipmentOld = kitchenEquipmentOld;
    }

    public KitchenEquipment getKitchenEquipment() {
        return kitchenEquipment;
    }

    public void setKitchenEquipment(KitchenEquipment kitchenEquipment) {
        this.kitchenEquipment = kitchenEquipment;
    }

    public HashMap<String, String> getDialogStringResources() {
        return dialogStringResources;
    }

    public void setDialogStringResources(
            HashMap<String, String> dialogStringResources) {

        this.dialogStringResources = dialogStringResources;
    }

    public ArrayList<String> getDialogKeyStringResources() {
        return dialogKeyStringResources;
    }

    public void setDialogKeyStringResources(
            ArrayList<String> dialogKeyStringResources) {

        this.dialogKeyStringResources = dialogKeyStringResources;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without a parent; initViews looks up every widget in this view.
        mainView = inflater.inflate(R.layout.kitchen_buy_equip_one_fragment, null);

        return mainView;
    }

    /**
     * Call only after onCreateView and after both equipment objects and both string sources are
     * set; any of them null throws NullPointerException here.
     */
    public void initViews() {

        ((TextView) mainView.findViewById(R.id.bekfTextViewTitle))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(0)));

        ((MagicTextView) mainView.findViewById(R.id.bekfTextViewBuy))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(1)));
        ((TextView) mainView.findViewById(R.id.bekfTextViewDownloadOption))
                .setText(dialogStringResources.get(
                        MRKitchenManager.downloadOptionStringRes(kitchenEquipmentOld
                        .getUpdateListPortions()
                        .size())));

        // Silver takes precedence over gold. With silver 0 and gold 5, the gold coin and "5" are
        // shown. If both are 0, the coin image and count keep whatever the layout defines.
        if (kitchenEquipment.getSilver() != 0) {
            ((ImageView) mainView.findViewById(R.id.bekfImageViewTypeCoin))
                    .setImageResource(R.drawable.ui_silver_coin);
            ((TextView) mainView.findViewById(R.id.bekfTextViewCountCoin))
                    .setText(String.valueOf(kitchenEquipment.getSilver()));

        } else if (kitchenEquipment.getGold() != 0) {
            ((ImageView) mainView.findViewById(R.id.bekfImageViewTypeCoin))
                    .setImageResource(R.drawable.ui_gold_coin);
            ((TextView) mainView.findViewById(R.id.bekfTextViewCountCoin))
                    .setText(String.valueOf(kitchenEquipment.getGold()));
        }

        ((ImageView) mainView.findViewById(R.id.bekfImageViewProduct))
                .setImageResource(MRKitchenManager
                        .getImageProductByEquipID(kitchenEquipment
                                .getEquipType()));

        // Receives one MagicTextView per portion value, added in list order.
        LinearLayout bekfLinearLayoutListSize = (LinearLayout) mainView
                .findViewById(R.id.bekfLinearLayoutListSize);

        // Every value except the last gets a trailing comma. For example, [1, 2, 4] becomes "1,"
        // "2," "4". An empty list adds nothing, and then the download-option key is chosen for
        // size 0.
        for (int i = 0; i < kitchenEquipmentOld.getUpdateListPortions().size(); i++) {
            MagicTextView valueTV = new MagicTextView(getActivity());
            String val = String.valueOf(kitchenEquipmentOld.getUpdateListPortions().get(i));
            if (i == kitchenEquipmentOld.getUpdateListPortions().size() - 1) {

                valueTV.setText(val);
            } else {
                valueTV.setText(val + ",");
            }
            valueTV.setTextColor(getActivity().getResources()
                    .getColor(R.color.color_text_default));
            bekfLinearLayoutListSize.addView(valueTV);
        }

        ((ImageView) mainView.findViewById(R.id.bekfImageViewEquip))
                .setImageResource(MRKitchenManager.setImageEquip(kitchenEquipment.getAssetID()));
    }

}
