/*
 * Asks the pretax-income question of the survey and keeps the chosen option's index in the shared
 * ObroroProfile instance as preTaxIndex. onCreate takes the question number from the "index"
 * argument and the text from entry 2 of "questions_list". It loads the options from a string array
 * resource. The answer button launches AnswersListActivity with the options and current index.
 * onActivityResult stores the returned index, shows that option in black and enables continue.
 * Continue and previous hand questionIndex to the inherited listener.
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

public class PretaxIncomeFragment extends BaseQuestionFragment {
    public PretaxIncomeFragment() {
        // Set before onCreate runs, which uses it to pick the third entry of "questions_list".
        super.questionListIndex = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, the question fields keep their inherited values.
        if (args != null) {
            super.questionIndex = args.getInt("index");
            Resources res = getResources();

            String[] options = res.getStringArray(R.array.survey_profile_pretax_income);
            super.options = new ArrayList<>(Arrays.asList(options));
            super.questionText = getArguments().getStringArrayList("questions_list").get(super.questionListIndex);
        }
    }

    public Button continueButton, answerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The displayed number is one less than the "index" argument: an index of 4 shows 3
        // through questionCountFormat.
        View viewRoot = inflater.inflate(R.layout.obroro_fragment_pretax_income, container, false);
        ((TextView) viewRoot.findViewById(R.id.obroro_fragment_pretax_income_questionno)).setText(String.format(super.questionCountFormat, super.questionIndex - 1));

        ((TextView) viewRoot.findViewById(R.id.obroro_fragment_pretax_income_question)).setText(questionText);

        // @continueButton
        continueButton = viewRoot.findViewById(R.id.obroro_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next(questionIndex);
            }
        });

        // @previousButton
        (viewRoot.findViewById(R.id.obroro_fragment_pretax_income_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        // @answerButton
        answerButton = viewRoot.findViewById(R.id.obroro_fragment_pretax_income_answerbtn);

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(options));
                intent.putExtra("question", questionText);

                // -1 means no income answer has been chosen yet.
                int answerIndex = ObroroProfile.getInstance().preTaxIndex;
                intent.putExtra("selected_answer", answerIndex);
                // Request code 50 matches the check in onActivityResult.
                startActivityForResult(intent, 50, null);
            }
        });

        // The saved index is used as a position in options, so the option order in the string
        // array must stay stable between answers.
        if (ObroroProfile.getInstance().preTaxIndex != -1) {
            // Previous answer is already selected
            answerButton.setText(options.get(ObroroProfile.getInstance().preTaxIndex));

        } else {
            // Disable continue button, until an answer is selected
            continueButton.setEnabled(false);
            // The light text color marks the button as unanswered until a result turns it black.
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return viewRoot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50){
            // A cancel keeps the previous answer and button state.
            if (resultCode == Activity.RESULT_OK){
                // The activity must return a position inside options. If the extra is absent,
                // getInt gives 0, the first option.
                int answerIndex = data.getExtras().getInt("selected_answer");
                answerButton.setText(options.get(answerIndex));
                // Stored in the singleton, so coming back to this question restores the answer and
                // leaves continue enabled.
                ObroroProfile.getInstance().preTaxIndex = answerIndex;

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
