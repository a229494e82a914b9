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

import surveysdk.ArrayRes;
import surveysdk.IdRes;
import surveysdk.LayoutRes;
import surveysdk.profile.UserProfile;

/**
 * Asks for the user's country through an auto-complete field backed by the country string array.
 * UserProfile.countryIndex holds the position in that array, and -1 when the typed text matches no
 * entry.
 */
public class CountryFragment extends BaseQuestionFragment {

    public List<String> countries;
    public Button continueButton;
    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        if (f_3 != null) {
            Bundle bundle = f_3;
            questionIndex = bundle.getInt("index");
            // countries is loaded only when arguments are present, but the view code below reads
            // it.
            countries = Arrays.asList(I().getStringArray(ArrayRes.survey_profile_countries));
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.obroro_fragment_country, container, false);

        TextView questionTxtView = (TextView) view.findViewById(IdRes.obroro_fragment_country_questionno);
        // Shows questionIndex minus one, so index 3 is displayed as 2.
        questionTxtView.setText(String.format( questionCountFormat, questionIndex-1) );

        Button previousBtn = (Button) view.findViewById(IdRes.obroro_fragment_country_previousbtn);
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        ArrayAdapter adapter = new ArrayAdapter(v(),android.R.layout.simple_dropdown_item_1line, countries);
        final AutoCompleteTextView countryInput = (AutoCompleteTextView) view.findViewById(IdRes.fragment_country_input);
        countryInput.setAdapter(adapter);
        // This listener reads continueButton, which is assigned below. It only runs on a click,
        // after a() has returned.
        countryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String selectedCountry = (String)adapterView.getItemAtPosition(position);
                // Stores the position in the full country list, not in the filtered dropdown.
                UserProfile.getInstance().countryIndex = countries.indexOf(selectedCountry);
                continueButton.setEnabled(true);
            }
        });

        continueButton = (Button) view.findViewById(IdRes.obroro_fragment_country_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the typed text, since the user may edit it after picking. The trimmed
                // text must match an entry exactly.
                UserProfile.getInstance().countryIndex = countries.indexOf(countryInput.getText().toString().trim());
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
                // Continue is enabled only while the trimmed text equals a country entry, case
                // included.
                if(countries.indexOf(editable.toString().trim()) > -1){
                    continueButton.setEnabled(true);
                }else{
                    continueButton.setEnabled(false);
                }
            }
        });
        // The watcher is already registered, so setText here also runs afterTextChanged on the
        // restored name.
        if(UserProfile.getInstance().countryIndex >= 0)
        {
            countryInput.setText(countries.get(UserProfile.getInstance().countryIndex));
            continueButton.setEnabled(true);
        }else{
            continueButton.setEnabled(false);
        }
        return view;
    }
}
