/*
 * Collects the user's country from an auto-complete field whose suggestions come from the country
 * resource array, which onCreate loads only when arguments exist. Three paths set or gate the
 * answer. Picking a suggestion stores its array position in ObroroProfile.countryIndex. Every text
 * change enables Continue only on an exact match. Continue stores the index of the typed text
 * again before calling listener.next. On re-entry a stored index refills the field, so the screen
 * reopens with the earlier answer.
 */
package obroro.survey.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;

/**
 * Asks for the user's country through an auto-complete field backed by the country string array.
 * ObroroProfile.countryIndex holds the position in that array, and -1 when the typed text matches no
 * entry.
 */
public class CountryFragment extends BaseQuestionFragment {

    public List<String> countries;
    public Button continueButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            questionIndex = bundle.getInt("index");
            countries = Arrays.asList(getResources().getStringArray(R.array.survey_profile_countries));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.obroro_fragment_country, container, false);

        TextView questionTxtView = view.findViewById(R.id.obroro_fragment_country_questionno);
        // The label shows questionIndex minus one through questionCountFormat, so an index of 3 is
        // rendered with the number 2.
        questionTxtView.setText(String.format( questionCountFormat, questionIndex-1) );

        Button previousBtn = view.findViewById(R.id.obroro_fragment_country_previousbtn);
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        ArrayAdapter adapter = new ArrayAdapter(getContext(),android.R.layout.simple_dropdown_item_1line, countries);
        final AutoCompleteTextView countryInput = view.findViewById(R.id.fragment_country_input);
        countryInput.setAdapter(adapter);
        // This listener reads continueButton, which is assigned below. It only runs on a click,
        // after onCreateView has returned.
        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String selectedCountry = (String)adapterView.getItemAtPosition(position);
                // indexOf returns the first equal entry, so the stored value is the position in
                // the full array, not the row position in the filtered dropdown.
                ObroroProfile.getInstance().countryIndex = countries.indexOf(selectedCountry);
                continueButton.setEnabled(true);
            }
        });

        continueButton = view.findViewById(R.id.obroro_fragment_country_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recomputed from the field because the user may type an exact name
                // without picking a suggestion. For example, "France " trims to "France" and, if
                // that entry exists, its position is saved. Unmatched text saves -1.
                ObroroProfile.getInstance().countryIndex = countries.indexOf(countryInput.getText().toString().trim());
                listener.next(questionIndex);
            }
        });
        countryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The comparison is exact and case-sensitive, so a partial word or different
                // capitalisation keeps Continue disabled.
                if(countries.indexOf(editable.toString().trim()) > -1){
                    continueButton.setEnabled(true);
                }else{
                    continueButton.setEnabled(false);
                }
            }
        });
        if(ObroroProfile.getInstance().countryIndex >= 0)
        {
            // setText runs the watcher registered above, which also enables Continue for this
            // stored name. The stored index must be below the array size for get to succeed.
            countryInput.setText(countries.get(ObroroProfile.getInstance().countryIndex));
            continueButton.setEnabled(true);
        }else{
            continueButton.setEnabled(false);
        }
        return view;
    }
}
