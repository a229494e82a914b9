/*
 * Asks the ethnic-background question by handing its answer list to a separate picker activity and
 * taking the chosen position back. onCreate loads the options resource and takes the question text
 * from the "questions_list" argument at questionListIndex. onCreateView shows both and reflects
 * any stored answer. The answer button launches AnswersListActivity, and onActivityResult writes
 * the returned position into ObroroProfile.ethnicIndex and enables Continue.
 */
package obroro.survey.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;

public class EthnicBackgroundFragment extends BaseQuestionFragment {

	public Button answerButton, continueButton;

	public EthnicBackgroundFragment() {
		// This is the position of this question's text inside the "questions_list" argument read
		// in onCreate, so that list needs at least ten entries.
		questionListIndex = 9;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			questionIndex = bundle.getInt("index");
			options = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.survey_profile_ethnic_answers)));
			questionText = bundle.getStringArrayList("questions_list").get(questionListIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.obroro_fragment_ethnic_background, container, false);

		TextView questionTxtView = (TextView) view
				.findViewById(R.id.obroro_fragment_ethnic_background_questionno);
		questionTxtView.setText( String.format(questionCountFormat, questionIndex-1) );

		questionTxtView = (TextView) view
				.findViewById(R.id.obroro_fragment_ethnic_background_question);
		questionTxtView.setText(questionText);

		continueButton = (Button) view
				.findViewById(R.id.obroro_fragment_ethnic_background_continuebtn);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.next(questionIndex);
			}
		});

		Button previousBtn = (Button) view
				.findViewById(R.id.obroro_fragment_ethnic_background_previousbtn);
		previousBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previous(questionIndex);
			}
		});


		answerButton = (Button) view
				.findViewById(R.id.obroro_fragment_ethnic_background_answerbtn);
		answerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// call intermediate activity with options as parameters
				Intent intent = new Intent(getContext(), AnswersListActivity.class);
				// The options are copied into an ArrayList because putStringArrayListExtra takes
				// that type. The stored index goes along as "selected_answer", and is -1 when
				// nothing has been chosen.
				intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
				intent.putExtra("question", questionText);
				intent.putExtra("selected_answer", ObroroProfile.getInstance().ethnicIndex);

				// Request code 50 is matched in onActivityResult below.
				startActivityForResult(intent, 50, null);
			}
		});

		// -1 means unanswered: Continue is disabled and the button keeps its layout text in a
		// light colour until onActivityResult receives a choice. A stored index instead labels the
		// button with that option.
		if (ObroroProfile.getInstance().ethnicIndex != -1) {
			answerButton.setText(options.get(ObroroProfile.getInstance().ethnicIndex));
		} else {
			continueButton.setEnabled(false);
			answerButton.setTextColor(ContextCompat.getColor(getContext(),
					R.color.light_text_color));
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
			final Bundle bundle = data.getExtras();
			// The returned "selected_answer" is used directly as a position in options, so 0 shows
			// and stores the first option.
			int selection = bundle.getInt("selected_answer");
			answerButton.setText(options.get(selection));
			ObroroProfile.getInstance().ethnicIndex = selection;
			continueButton.setEnabled(true);
			answerButton.setTextColor(ContextCompat.getColor(getContext(),
					android.R.color.black));
			Log.d(logTag, "user made a choice: " + selection);
		} else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
			Log.d(logTag, "User did not choose anything");
		}
	}
}
