/*
 * Records which devices the user owns with a group of checkboxes, where the "none" box and the
 * device boxes exclude each other. Each box's position in checkboxGroup is both the option index
 * used for its label and the slot it marks in ObroroProfile.devicesOwnIndex. One shared click
 * listener updates that array and then recomputes Continue from the boxes' checked states.
 * onCreateView restores the boxes from the array by the same positions.
 */
package obroro.survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;

/**
 * Multi-choice question. ObroroProfile.devicesOwnIndex[i] equals i when the i-th checkbox is checked
 * and -1 otherwise.
 */
public class DevicesOwnedFragment extends BaseQuestionFragment {

	public ViewGroup checkboxGroup;
	public Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			questionIndex = bundle.getInt("index");

			options = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_devices)));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.obroro_fragment_device_you_own, container, false);

		TextView questionTxtView = view.findViewById(R.id.obroro_fragment_devices_you_own_questionno);
		questionTxtView.setText( String.format(questionCountFormat, questionIndex-1) );

		continueButton = view.findViewById(R.id.obroro_fragment_devices_you_own_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.next(questionIndex);
			}
		});

		Button previousBtn = view.findViewById(R.id.obroro_fragment_devices_you_own_previousbtn);
		previousBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previous(questionIndex);
			}
		});

		checkboxGroup = view.findViewById(R.id.obroro_fragment_devices_you_own_checkbox_group);
		final CheckBox checkboxIPhone = view.findViewById(R.id.checkbox_iphone);
		final CheckBox checkboxIPad = view.findViewById(R.id.checkbox_ipad);
		final CheckBox checkboxAndroid = view.findViewById(R.id.checkbox_android);
		final CheckBox checkboxNone = view.findViewById(R.id.checkbox_none);

		// The listener needs every child of checkboxGroup to be a CheckBox, because children are
		// cast without a check and indexOfChild supplies the array slot.
		View.OnClickListener checkboxListener = new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {

				CheckBox checkBox = (CheckBox)clickedView;
				if(checkBox.isChecked() ) {
					ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkBox)] = checkboxGroup.indexOfChild(checkBox);
					// setChecked does not fire OnClickListener, so the boxes unchecked here cannot
					// update the array themselves and their slots are set to -1 explicitly. For
					// example, if None is child 3, checking it stores 3 at slot 3 and -1 at the
					// three other slots.
					if ( clickedView.getId() == checkboxNone.getId() ) {
						checkboxIPhone.setChecked(false);
						ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkboxIPhone)] = -1;

						checkboxIPad.setChecked(false);
						ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkboxIPad)] = -1;

						checkboxAndroid.setChecked(false);
						ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkboxAndroid)] = -1;
					}
					else {
						checkboxNone.setChecked(false);
						ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkboxNone)] = -1;
					}
				}
				else {
					ObroroProfile.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(checkBox)] = -1;
				}

				// Continue is cleared first and turned back on if any box is still checked, so
				// unchecking the last box disables it.
				continueButton.setEnabled(false);

				// loop thru all children
				for (int a = 0; a < checkboxGroup.getChildCount(); a++) {
					CheckBox child = (CheckBox) checkboxGroup.getChildAt(a);
					if (child.isChecked() ) {
						continueButton.setEnabled(true);
					}
				}
			}
		};

		continueButton.setEnabled(false);
		for (int i = 0; i < checkboxGroup.getChildCount(); i++) {
			View childAt = checkboxGroup.getChildAt(i);
			CheckBox checkbox = (CheckBox) childAt;
			// Labels come from the devices resource array in child order, so that array needs an
			// entry for each child. The same i is the profile slot checked just below.
			checkbox.setText(options.get(i));
			childAt.setOnClickListener(checkboxListener);

			if (ObroroProfile.getInstance().devicesOwnIndex[i] == i) {
				checkbox.setChecked(true);
				continueButton.setEnabled(true);
			}
			else {
				checkbox.setChecked(false);
			}
		}

		return view;
	}
}
