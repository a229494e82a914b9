/*
 * Single-choice survey question answered with a radio group whose buttons are labelled in order
 * from a string array. The clicked button's position is saved to ObroroProfile.hispanicIndex at
 * once, and the same value checks the matching button when the view is rebuilt. Continue stays
 * disabled until a saved or clicked choice exists, and continue and previous pass questionIndex to
 * the inherited listener.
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

import obroro.survey.sdk.R;
import obroro.survey.sdk.data.ObroroProfile;

public class HispanicDescentFragment extends BaseQuestionFragment {

    public Button continueButton;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            options = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_hispanic_answers)));
            questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
        }

    }

    public HispanicDescentFragment(){
        // Selects entry 6 of "questions_list" as this screen's text; set here because onCreate
        // reads it.
        questionListIndex = 6;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.obroro_fragment_hispanic_descent, container, false);

        TextView tv = layout.findViewById(R.id.obroro_fragment_hispanic_descent_questionno);
        tv.setText(String.format(questionCountFormat,questionIndex-1));

        tv = layout.findViewById(R.id.obroro_fragment_hispanic_descent_question);
        tv.setText(questionText);

        continueButton = layout.findViewById(R.id.obroro_fragment_hispanic_descent_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next(questionIndex);
            }
        });

        final Button previousButton = layout.findViewById(R.id.obroro_fragment_hispanic_descent_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        RadioButton rb;
        final RadioGroup radioGroup = layout.findViewById(R.id.obroro_fragment_hispanic_descent_radiogroup);
        final View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton rb = (RadioButton) v;
                // Clicks that leave the button unchecked are ignored; the group's own checking
                // decides the selection.
                if (!rb.isChecked()) {
                    return;
                }
                // The stored value is the button's position among the group's children, which must
                // line up with the options order.
                ObroroProfile.getInstance().hispanicIndex = radioGroup.indexOfChild(rb);
                continueButton.setEnabled(true);
            }
        };

        // Disabled first; the loop re-enables it only when the saved index matches one of the
        // children.
        continueButton.setEnabled(false);

        for (int i=0; i < radioGroup.getChildCount(); i++) {
            rb = (RadioButton) radioGroup.getChildAt(i);
            // Each child must be a RadioButton and options must have at least as many entries as
            // the group has children, otherwise the cast or get throws.
            rb.setText(options.get(i));
            rb.setOnClickListener(optionClickListener);

            if (ObroroProfile.getInstance().hispanicIndex == i) {
                rb.setChecked(true);
                continueButton.setEnabled(true);
            }
        }


        return layout;
    }

}
