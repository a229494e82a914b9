package obroro.survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import surveysdk.IdRes;
import surveysdk.LayoutRes;

/**
 * Intro step with only a continue button. It has no previous button and stores no answer.
 */
public class CreateProfileFragment extends BaseQuestionFragment {

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);

		if (f_3 != null) {
			Bundle bundle = f_3;
			questionIndex = bundle.getInt("index");
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(LayoutRes.obroro_fragment_create_profile, container, false);


		// Passes the current index to the listener, which picks the next step.
		Button continueBtn = (Button) view.findViewById(IdRes.obroro_fragment_create_profile_nextbtn);
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.next(questionIndex);
			}
		});

		return view;
	}


}
