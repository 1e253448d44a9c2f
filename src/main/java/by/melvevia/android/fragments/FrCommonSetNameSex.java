/*
 * Shows a name-and-gender entry screen. The layout is inflated once in onCreateView, and initViews
 * later fills it from the application's shared Mushroomer and a caller-supplied string map, so
 * both the view and the map must exist before initViews runs.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.object.Mushroomer;

import java.util.HashMap;

public class FrCommonSetNameSex extends Fragment {
	private View mainView;
	private HashMap <String,String> dialogStringResources;
	/**
	 * Key looked up in dialogStringResources for the prompt text shown above the name field.
	 */
	private String enterNameAndGender = "EnterNameAndGender";
	
	public FrCommonSetNameSex() {
        super();
	}
	public void setDialogStringResources(final HashMap <String,String>  dialogStringResources){
		this.dialogStringResources = dialogStringResources;
	}
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.fragment_set_name_sex, null);

        return mainView;
    }
	
	public void initViews() {
		MainApp mainApp = ((MainApp) getActivity().getApplicationContext());
		Mushroomer mushroomer = mainApp.getMushroomer();
		// Name and sex are filled in only when a name already exists; otherwise the fields keep
		// whatever the layout defines.
		if (mushroomer.getName() != null) {
			((EditText) mainView.findViewById(R.id.fsnsEditTextName)).setText(mushroomer.getName());
			RadioGroup fsnsRadioGroupSex = ((RadioGroup) mainView.findViewById(R.id.fsnsRadioGroupSex));
			// Sex value 1 selects the female button; any other value, 0 included, selects male.
			if (mushroomer.getSex() == 1) {
				fsnsRadioGroupSex.check(R.id.fsnsRadioButtonFemale);
			}else {
				fsnsRadioGroupSex.check(R.id.fsnsRadioButtonMale);
			}
		}
		((TextView) mainView.findViewById(R.id.fsmsTextViewEnterName)).setText(dialogStringResources.get(enterNameAndGender));
		((ImageView) mainView.findViewById(R.id.fsmsImageViewMushroom)).setImageResource(R.drawable.borovik_1);
	}


}
