/*
 * Survey screen for first and last name. Both fields are restored from ObroroProfile and written
 * back only when continue is pressed, so previous does not save edits. Continue is enabled only
 * while both fields hold non-blank text, and continue and previous pass questionIndex to the
 * inherited listener.
 */
package obroro.survey.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import obroro.survey.sdk.R;
import obroro.survey.sdk.data.ObroroProfile;

public class YourNameFragment extends BaseQuestionFragment {

    public Button continueButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.obroro_fragment_your_name, container, false);

        TextView tv = layout.findViewById(R.id.obroro_fragment_your_name_questionno);
        // The shown number is one less than questionIndex, e.g. index 3 is formatted as 2.
        tv.setText(String.format(questionCountFormat, questionIndex - 1));

        final TextInputEditText firstNameInput = layout.findViewById(R.id.obroro_fragment_your_name_first);
        final TextInputEditText lastNameInput = layout.findViewById(R.id.obroro_fragment_your_name_last);

        continueButton = layout.findViewById(R.id.obroro_fragment_your_name_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are stored as typed, without trimming, so surrounding spaces reach the
                // profile.
                ObroroProfile.getInstance().firstname = firstNameInput.getText().toString();
                ObroroProfile.getInstance().lastname = lastNameInput.getText().toString();

                listener.next(questionIndex);
            }
        });

        final Button previousButton = layout.findViewById(R.id.obroro_fragment_your_name_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to take care of
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to take care of
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty.
                if (firstNameInput.getText().toString().trim().length() > 0 &&
                        lastNameInput.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };

        // Runs on the freshly inflated fields before the saved names are restored; the watcher
        // recomputes the state once setText fills them.
        if (firstNameInput.getText().toString().trim().length() > 0 &&
                lastNameInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        // Attached before setText so that restoring the profile names fires afterTextChanged and
        // sets the final continue state.
        firstNameInput.addTextChangedListener(textWatcher);
        lastNameInput.addTextChangedListener(textWatcher);


        firstNameInput.setText(ObroroProfile.getInstance().firstname);
        lastNameInput.setText(ObroroProfile.getInstance().lastname);


        return layout;
    }

}
