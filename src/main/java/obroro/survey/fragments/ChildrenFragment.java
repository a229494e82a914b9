/*
 * Survey screen for the children question: the user picks one answer from a list shown in
 * AnswersListActivity and, unless the pick is the last option, a date through a DatePickerDialog.
 * Both choices live on the ObroroProfile singleton as childrenAnswerIndex and childDob.
 * onCreateView reads them to restore the screen, and onActivityResult and updateDate write them as
 * the user acts. Continue is enabled once the profile holds a date or the last option is chosen.
 * Continue and previous pass questionIndex to the inherited listener.
 */
package obroro.survey.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adscendmedia.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import obroro.survey.sdk.R;
import obroro.survey.sdk.data.ObroroProfile;

public class ChildrenFragment extends BaseQuestionFragment {

    public Button answerButton;
    public Button continueButton;
    public TextView dobButton;
    public View dobUnderline;
    public TextView dobText;
    /**
     * Date being edited. It seeds the picker's initial year, month and day and is overwritten by
     * updateDate. It starts at the current time and is set to the saved childDob when one exists.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Forwards the picked date to updateDate; the month arrives zero-based, as Calendar uses it.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            updateDate(year,month,day);
        }
    };



    public ChildrenFragment(){
        // Position of this question's text in the "questions_list" argument; set in the
        // constructor so it is ready before onCreate reads it.
        questionListIndex = 8;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The arguments carry both this screen's position ("index") and the full list of question
        // texts; without them none of the three fields is set here.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            // Positions in this string array are the values stored in childrenAnswerIndex, and the
            // last entry is the answer that needs no date.
            options = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_children_answers)));
            questionText = getArguments().getStringArrayList("questions_list").get(questionListIndex);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.obroro_fragment_how_children, container, false);

        TextView tv = layout.findViewById(R.id.obroro_fragment_how_children_questionno);
        // The shown number is one less than questionIndex, e.g. index 9 is formatted through
        // questionCountFormat as 8.
        tv.setText(String.format(questionCountFormat,questionIndex-1));

        tv = layout.findViewById(R.id.obroro_fragment_how_children_question);
        tv.setText(questionText);
        dobText = layout.findViewById(R.id.obroro_fragment_how_children_dob);
        dobButton = layout.findViewById(R.id.obroro_fragment_how_children_dob_btn);
        dobUnderline = layout.findViewById(R.id.obroro_fragment_how_children_dob_underline);
        continueButton = layout.findViewById(R.id.obroro_fragment_how_children_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next(questionIndex);
            }
        });

        final Button previousButton = layout.findViewById(R.id.obroro_fragment_how_children_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.previous(questionIndex);
            }
        });

        answerButton = layout.findViewById(R.id.obroro_fragment_how_children_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show a list view for the options list
                final Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The list activity gets a copy of the options, the question and the current pick
                // (-1 when none yet) so it can mark that pick.
                intent.putStringArrayListExtra("data_source", new ArrayList<String>(options));
                intent.putExtra("question",questionText);
                intent.putExtra("selected_answer",ObroroProfile.getInstance().childrenAnswerIndex);

                // Request code 50 is what onActivityResult matches to recognise this list's reply.
                startActivityForResult(intent, 50, null);

            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on calendar's date: the restored childDob when one was saved,
                // otherwise the current day.
                DatePickerDialog dialog = new DatePickerDialog(ChildrenFragment.this.getActivity(), R.style.ADDialogTheme, dateSetListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });


        // -1 means no answer has been chosen yet, so the answer and date buttons are greyed and
        // continue starts disabled.
        if (ObroroProfile.getInstance().childrenAnswerIndex == -1) {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
            dobButton.setTextColor(ContextCompat.getColor(getContext(),R.color.light_text_color));
        } else{
            answerButton.setText(options.get(ObroroProfile.getInstance().childrenAnswerIndex));
            // The last option hides the date button, its label and its underline, because that
            // answer needs no date.
            if(ObroroProfile.getInstance().childrenAnswerIndex == options.size() -1 ){
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }
        }

        // This block runs after the one above and decides the final continue state. With no saved
        // date, continue is enabled only for the last answer, which needs no date.
        if (ObroroProfile.getInstance().childDob != null){
            continueButton.setEnabled(true);
            Date date =  ObroroProfile.getInstance().childDob;
            calendar.setTime(date);
            // Redisplays the saved date through updateDate, which also writes it back to the
            // profile, enables continue and turns the date text black.
            updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        }else{
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getContext(),R.color.light_text_color));
            if (ObroroProfile.getInstance().childrenAnswerIndex == options.size() -1) {
                continueButton.setEnabled(true);
            }
        }

        return layout;
    }

    public final void updateDate(int year, int month, int day) {

        // Two-digit month/day/year in a US locale; Calendar months are zero-based, so month 0 is
        // displayed as 01.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        dobButton.setText(sdf.format(calendar.getTime()));
        // Each pick is written to the profile at once, and a date alone is enough to allow
        // continue.
        ObroroProfile.getInstance().childDob = calendar.getTime();
        continueButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(getContext(),android.R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 50 && resultCode == Activity.RESULT_OK){
            // The list activity must return the chosen position under "selected_answer"; a missing
            // extra reads as 0.
            Bundle bundle = data.getExtras();
            final int answerIndex = bundle.getInt("selected_answer");

            answerButton.setText(options.get(answerIndex));
            ObroroProfile.getInstance().childrenAnswerIndex = answerIndex;
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(),android.R.color.black));
            // A new answer discards any earlier date and resets the date button to its placeholder
            // text, so the date must be picked again for the new answer.
            ObroroProfile.getInstance().childDob = null;
            dobButton.setText(getResources().getString(R.string.date_completed));
            dobButton.setTextColor(ContextCompat.getColor(getContext(),R.color.light_text_color));

            // The last option can continue at once with the date inputs hidden; any other option
            // keeps continue disabled until updateDate runs.
            if(answerIndex == options.size() -1 ){
                continueButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                continueButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(logTag,"user made a choice: "+answerIndex);
        }
        else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED){
            Log.d(logTag,"User did not choose anything");
        }
    }

}
