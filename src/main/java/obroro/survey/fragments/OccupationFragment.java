/*
 * Asks the primary-occupation question of the survey and records the answer as an option index in
 * the shared ObroroProfile instance. onCreate reads the question number from the "index" argument
 * and the text from entry 5 of the "questions_list" argument. It takes the options from a string
 * array resource. The answer button opens AnswersListActivity with those options and the current
 * index. onActivityResult then stores the returned index, shows its option and enables continue.
 * Continue and previous pass questionIndex to the inherited listener.
 */
package obroro.survey.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;

public class OccupationFragment extends BaseQuestionFragment {
    public OccupationFragment() {
        // Set in the constructor so it is ready before onCreate reads the question list. Index 5
        // is the sixth entry of "questions_list".
        super.questionListIndex = 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, questionIndex, options and questionText keep their inherited values.
        if (args != null) {
            super.questionIndex = args.getInt("index");
            Resources res = getResources();

            String[] options = res.getStringArray(R.array.survey_primary_occupation);
            super.options = new ArrayList<>(Arrays.asList(options));
            super.questionText = getArguments().getStringArrayList("questions_list").get(super.questionListIndex);
        }
    }

    public Button continueButton, answerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The counter shows questionIndex - 1: with an "index" argument of 3, questionCountFormat
        // is filled with 2.
        View viewRoot = inflater.inflate(R.layout.obroro_fragment_primary_occupation, container, false);
        ((TextView) viewRoot.findViewById(R.id.obroro_fragment_primary_occupation_questionno)).setText(String.format(questionCountFormat, questionIndex - 1));

        ((TextView) viewRoot.findViewById(R.id.obroro_fragment_primary_occupation_question)).setText(questionText);

        continueButton = viewRoot.findViewById(R.id.obroro_fragment_primary_occupation_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next(questionIndex);
            }
        });

        (viewRoot.findViewById(R.id.obroro_fragment_primary_occupation_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        answerButton = viewRoot.findViewById(R.id.obroro_fragment_primary_occupation_answerbtn);

        // perform answerButton actions
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", questionText);

                // Stays -1 until an answer has been chosen. The same index drives the button text
                // below, so it must be a position in options.
                int answerIndex = ObroroProfile.getInstance().occupationIndex;
                intent.putExtra("selected_answer", answerIndex);
                // Request code 50 is the only code onActivityResult acts on.
                startActivityForResult(intent, 50, null);
            }
        });

        // With no saved answer, the button keeps its layout text, and continue is disabled.
        if (ObroroProfile.getInstance().occupationIndex != -1) {
            // Previous answer is already selected
            answerButton.setText(options.get(ObroroProfile.getInstance().occupationIndex));

        } else {
            continueButton.setEnabled(false);
        }

        return viewRoot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50){
            // A cancel keeps the previous answer.
            if (resultCode == Activity.RESULT_OK){
                // The returned value is used directly as a position in options, so the activity
                // must return an index within that list. A missing extra reads as 0.
                int answerIndex = data.getExtras().getInt("selected_answer");

                answerButton.setText(options.get(answerIndex));
                // Kept in the shared profile, so a later onCreateView shows this answer and leaves
                // continue enabled.
                ObroroProfile.getInstance().occupationIndex = answerIndex;

                continueButton.setEnabled(true);
                answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

                Log.d(super.logTag,"user made a choice: "+answerIndex);
            }
            else if (resultCode == Activity.RESULT_CANCELED){
                Log.d(super.logTag,"User did not choose anything");
            }
        }
    }
}
