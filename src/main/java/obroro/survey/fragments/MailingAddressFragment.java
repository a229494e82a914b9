/*
 * Mailing address form of the survey with four required fields and an optional second address
 * line. Values are prefilled from ObroroProfile and copied back to it only when continue is
 * pressed, so leaving through previous does not save edits. One shared TextWatcher enables
 * continue only while address line one, city, state and zip all hold non-blank text.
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

public class MailingAddressFragment extends BaseQuestionFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.obroro_fragment_mailing_address, container, false);

        TextView tv = layout.findViewById(R.id.obroro_fragment_mailing_address_questionno);
        // The shown number is one less than questionIndex, e.g. index 5 is formatted as 4.
        tv.setText(String.format(questionCountFormat,questionIndex-1));

        final TextInputEditText addressInputLayoutOne = layout.findViewById(R.id.obroro_fragment_mailing_address_input_1);
        final TextInputEditText addressInputLayoutTwo = layout.findViewById(R.id.obroro_fragment_mailing_address_input_2);
        final TextInputEditText cityInputLayout = layout.findViewById(R.id.obroro_fragment_mailing_address_city);
        final TextInputEditText stateInputLayout = layout.findViewById(R.id.obroro_fragment_mailing_address_state);
        final TextInputEditText zipcodeInputLayout = layout.findViewById(R.id.obroro_fragment_mailing_zip_state);

        final Button continueButton = layout.findViewById(R.id.obroro_fragment_mailing_address_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Save data to profile
                ObroroProfile.getInstance().address1 = addressInputLayoutOne.getText().toString();
                // Values are stored as typed, without trimming, even though the check below trims
                // them.
                ObroroProfile.getInstance().address2 = addressInputLayoutTwo.getText().toString();
                ObroroProfile.getInstance().city = cityInputLayout.getText().toString();
                ObroroProfile.getInstance().state = stateInputLayout.getText().toString();
                ObroroProfile.getInstance().zip = zipcodeInputLayout.getText().toString();

                listener.next(questionIndex);
            }
        });


        final Button previousButton = layout.findViewById(R.id.obroro_fragment_mailing_address_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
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
                // Trimming makes a field of only spaces count as empty, e.g. "  " has length 0
                // after trim, so continue stays off.
                if (addressInputLayoutOne.getText().toString().trim().length() > 0 &&
                        cityInputLayout.getText().toString().trim().length() > 0 &&
                        stateInputLayout.getText().toString().trim().length() > 0 &&
                        zipcodeInputLayout.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };

        // The second address line gets no watcher, so it never affects whether continue is
        // enabled.
        addressInputLayoutOne.addTextChangedListener(textWatcher);
        cityInputLayout.addTextChangedListener(textWatcher);
        zipcodeInputLayout.addTextChangedListener(textWatcher);
        stateInputLayout.addTextChangedListener(textWatcher);

        // The watchers are already attached, so each setText here re-runs the check; the explicit
        // check below sets the same state once all five fields are filled.
        addressInputLayoutOne.setText(ObroroProfile.getInstance().address1);
        addressInputLayoutTwo.setText(ObroroProfile.getInstance().address2);
        cityInputLayout.setText(ObroroProfile.getInstance().city);
        stateInputLayout.setText(ObroroProfile.getInstance().state);
        zipcodeInputLayout.setText(ObroroProfile.getInstance().zip);

        // disable the continue btn if not entered any data
        if (addressInputLayoutOne.getText().toString().trim().length() > 0 &&
                cityInputLayout.getText().toString().trim().length() > 0 &&
                stateInputLayout.getText().toString().trim().length() > 0 &&
                zipcodeInputLayout.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }


        return layout;
    }
}
