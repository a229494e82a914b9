/*
 * Shows a create-profile screen whose single button moves the flow forward by passing the
 * argument-supplied questionIndex to listener.next; it stores no answer.
 */
package obroro.survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.normero.rewardr.R;

public class CreateProfileFragment extends BaseQuestionFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			questionIndex = bundle.getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.obroro_fragment_create_profile, container, false);


		Button continueBtn = view.findViewById(R.id.obroro_fragment_create_profile_nextbtn);
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is written to ObroroProfile here, so advancing needs no earlier input on
				// this screen.
				listener.next(questionIndex);
			}
		});

		return view;
	}


}
