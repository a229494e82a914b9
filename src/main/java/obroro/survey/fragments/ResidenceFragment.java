/*
 * Shows the residence question as a radio group labelled from a string array resource and keeps
 * the chosen position in the ObroroProfile singleton's residenceIndex. onCreate reads the question
 * index and text from the arguments, and onCreateView relies on both. When the view is built, a
 * saved choice is restored, and Continue stays disabled until some choice exists. Continue and
 * Previous report the current index to the host through the ResultListener.
 */
package obroro.survey.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.survey.sdk.R;
import obroro.survey.sdk.data.ObroroProfile;

/**
 * Fragment for residence question
 *
 */
public class ResidenceFragment extends BaseQuestionFragment {


    /**
     * Kept as a field so the shared radio click listener can enable it.
     */
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, options stays null and onCreateView fails when it fills the radio buttons.
        if (getArguments() != null) {
            // If the bundle has no "index" key, questionIndex is 0.
            questionIndex = getArguments().getInt("index");

            // Get available options
            String[] answers = getResources().getStringArray(R.array.survey_profile_residence);
            // There must be at least as many options as radio buttons in the layout, because
            // onCreateView calls options.get(i) for every child.
            options = new ArrayList<>(Arrays.asList(answers));

            //Get questions list
            questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
        }
    }

    /**
     * questionListIndex selects this question's entry in questions_list. It is set in the
     * constructor so that it is ready before onCreate reads it.
     */
    public ResidenceFragment() {
        super();
        questionListIndex = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obroro_fragment_residence, container, false);

        TextView questionNumberText = view.findViewById(R.id.obroro_fragment_residence_questionno);
        // The displayed number is one less than the index. For example, index 5 shows "Question 4
        // of 17".
        questionNumberText.setText( String.format(questionCountFormat, questionIndex-1) );

        TextView questionTextView = view.findViewById(R.id.obroro_fragment_residence_question);
        questionTextView.setText(questionText);

        continueButton = view.findViewById(R.id.obroro_fragment_residence_continuebtn);
        continueButton
                .setOnClickListener( new Button.OnClickListener( ) {
                    @Override
                    public void onClick( View view ) {
                        // Advances with the current index.
                        listener.next(questionIndex);
                    }
                } );

        Button previousButton = view.findViewById(R.id.obroro_fragment_residence_previousbtn);
        previousButton
                .setOnClickListener( new Button.OnClickListener( ) {
                    @Override
                    public void onClick( View view ) {
                        listener.previous(questionIndex);
                    }
                } );
        final RadioGroup radioGroup = view.findViewById(R.id.obroro_fragment_residence_radiogroup);

        // The stored value is the clicked button's position among the group's children. It lines
        // up with the options index because labels are assigned by the same position.
        final RadioButton.OnClickListener radioClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    ObroroProfile.getInstance().residenceIndex = radioGroup.indexOfChild(radioButton);
                }

                // Any click on a radio button enables Continue.
                continueButton.setEnabled(true);
            }
        };

        // Disabled before the loop, so only a restored answer or a later click enables it.
        continueButton.setEnabled(false);

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(options.get(i));
            radioButton.setOnClickListener(radioClick);

            // Set saved data if available
            if (ObroroProfile.getInstance().residenceIndex == i) {
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

}
