/*
 * Collects a birth date through a date picker and stores it in ObroroProfile.dob only if it is at
 * least 14 years before now. The shared calendar field carries the current choice, and the picker
 * opens at its date. The picker's listener and the restore path in onCreateView both pass a date
 * through setDate. setDate writes the date back to calendar, labels the button, checks the age and
 * toggles Continue. Continue itself only calls listener.next.
 */
package obroro.survey.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;

/**
 * Asks for date of birth with a date picker. Only dates at least 14 years back are stored in
 * ObroroProfile.dob.
 */
public class DateOfBirthFragment extends BaseQuestionFragment {

	/**
	 * Set to the moment the fragment is constructed, so with no stored date the picker first opens
	 * on today.
	 */
	public Calendar calendar = Calendar.getInstance();
	public Button continueButton;
	public Button dobButton;

	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			setDate(year, monthOfYear, dayOfMonth);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			Bundle bundle = getArguments();
			questionIndex = bundle.getInt("index");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.obroro_fragment_what_dob, container, false);

		TextView questionTxtView = view.findViewById(R.id.obroro_fragment_what_dob_questionno);
		questionTxtView.setText( String.format( questionCountFormat, questionIndex-1) );

		continueButton = view.findViewById(R.id.obroro_fragment_what_dob_continuebtn);

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.next(questionIndex);
			}
		});

		Button previousBtn = view.findViewById(R.id.obroro_fragment_what_dob_previousbtn);
		previousBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.previous(questionIndex);
			}
		});

		dobButton = view.findViewById(R.id.obroro_fragment_what_dob_btn);
		dobButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		if ( ObroroProfile.getInstance().dob != null) {
			final Date date = ObroroProfile.getInstance().dob;
			// Replaying the stored date through setDate relabels the button and re-enables
			// Continue after the age check.
			calendar.setTime(date);
			setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			continueButton.setEnabled(false);
			dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
		}

		return view;
	}

	private void setDate(int year, int monthOfYear, int dayOfMonth) {
		// Calendar.MONTH is zero-based like the picker's monthOfYear, so month 0 is printed as 01
		// by MM/dd/yy.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// calendar is updated before validation, so a rejected date still becomes the button label
		// and the picker's next starting point.
		dobButton.setText(format.format(calendar.getTime()));

		// validate age
		Date birthDate = calendar.getTime();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR,-14);
		Date cutOffdate = cal.getTime();
		// Date.compareTo yields -1, 0 or 1, and -1 or 0 means the birth date is on or before the
		// cutoff of now minus 14 years. A date picked 13 years back is after the cutoff, gives 1,
		// and takes the else branch.
		int result = birthDate.compareTo(cutOffdate);
		if(result == -1 || result == 0){
			ObroroProfile.getInstance().dob = calendar.getTime();
			continueButton.setEnabled(true);
			dobButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
		}else{
			// This branch leaves ObroroProfile.dob as it was; it only disables Continue and greys
			// the label.
			Toast.makeText(getActivity(),"You should be atleast 14 years of age.",Toast.LENGTH_SHORT).show();
			continueButton.setEnabled(false);
			dobButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
		}
	}
}
