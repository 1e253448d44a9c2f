/*
 * Shows a share panel: a title and five social-service labels, all filled from a text map that the
 * caller supplies. The caller must call setDialogStringResources, let onCreateView inflate the
 * layout, and then call initViews. Each label is found by looking up, in the map, the text of one
 * of this app's own string resources.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.R;

import java.util.HashMap;

public class FrForestMapShare extends Fragment {

    /**
     * Inflated root; it is null until onCreateView runs, so initViews called earlier throws
     * NullPointerException.
     */
    private ViewGroup mainView;
    /**
     * Keys are the texts that getString returns for R.string.Tell, Facebook, Twitter,
     * Odnoklasniki, Vkontakte and MoyMir.
     */
    private HashMap<String, String> dialogStringResources;

    public void setDialogStringResources(
            HashMap<String, String> dialogStringResources) {

        this.dialogStringResources = dialogStringResources;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with no parent, so no container layout parameters are applied to the root.
        mainView = (ViewGroup) inflater.inflate(R.layout.fr_forest_map_share,
                null);
        return mainView;
    }

    /**
     * Needs mainView and the map set first. It also calls getString, which needs the fragment
     * attached to a context, so the map must be keyed by the resource texts in the current locale.
     */
    public void initViews() {

        ((TextView) mainView.findViewById(R.id.srTextViewTitle))
                .setText(dialogStringResources.get(getString(R.string.Tell)));

        ((TextView) mainView.findViewById(R.id.srTextViewFacebook))
                .setText(dialogStringResources.get(getString(R.string.Facebook)));

        ((TextView) mainView.findViewById(R.id.srTextViewTwitter))
                .setText(dialogStringResources.get(getString(R.string.Twitter)));

        ((TextView) mainView.findViewById(R.id.srTextViewOd))
                .setText(dialogStringResources.get(getString(R.string.Odnoklasniki)));

        ((TextView) mainView.findViewById(R.id.srTextViewVK))
                .setText(dialogStringResources.get(getString(R.string.Vkontakte)));

        ((TextView) mainView.findViewById(R.id.srTextViewMM))
                .setText(dialogStringResources.get(getString(R.string.MoyMir)));
    }
}
