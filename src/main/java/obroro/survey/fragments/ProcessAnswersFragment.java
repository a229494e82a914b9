package obroro.survey.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.survey.sdk.R;
import app.obroro.api.ObroroApiClient;
import app.obroro.api2.ObroroProfile;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * Fragment for displaying answers submission progress
 *
 */
public class ProcessAnswersFragment extends BaseQuestionFragment{

    /**
     * Visible from the start; submitAnswers shows it again on each attempt and onFailure hides it.
     */
    public ProgressBar progressBar;
    public TextView failedText;
    public ImageView errorImage;
    /**
     * True from the start of a submission until either callback arrives. While it is set, onStop calls
     * getActivity().finish().
     */
    public boolean loading;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.obroro_fragment_process_answers, container, false);
        progressBar = view.findViewById(R.id.obroro_fragment_process_answers_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        errorImage = view.findViewById(R.id.obroro_fragment_process_answers_whoops);
        failedText = view.findViewById(R.id.obroro_fragment_process_answers_failed);
        retryButton = view.findViewById(R.id.obroro_fragment_process_answers_retrybtn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The one button serves both as retry and as go back. Its label is the only record
                // of which mode the last failure chose, so this comparison must use the same
                // string that onFailure sets.
                String goBack = getResources().getString(R.string.go_back);
                // The button reads "go back": return to the previous question
                if(retryButton.getText().toString().equals(goBack)) {
                    if (listener != null)
                        listener.previous(questionIndex);
                }
                else{
                    submitAnswers();
                }
            }
        });

        // Submission starts as soon as the view exists, so every widget that submitAnswers touches
        // must be looked up above this call.
        submitAnswers();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // A pending submission is not waited for: leaving while loading finishes getActivity().
        if(loading){
            getActivity().finish();
        }
        Log.d(logTag, "ProcessAnswersFragment onStop");
    }

    /**
     * Puts the screen back into the loading state and sends the profile. It runs again on each
     * retry click, and each call sends a new request.
     */
    public final void submitAnswers(){
        // Begin submitting profile again
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        failedText.setVisibility(View.INVISIBLE);
        errorImage.setVisibility(View.INVISIBLE);

        ObroroProfile.getInstance().submitProfile(getContext(), ObroroApiClient.publisherId, ObroroApiClient.adwallId, ObroroApiClient.subId, new ResponseCallback() {
            @Override
            public void onFailure(int status, Object content) {
                // When isAdded() is false the callback returns at once and leaves loading set and every
                // view unchanged.
                if(!isAdded()) {
                    return;
                }
                // A 409, or a 400 whose body mentions invalid_email, cannot be cured by resending,
                // so the button turns into go back. Any other status offers a retry.
                if(status == 409 /* Conflict */){
                    retryButton.setText(getResources().getString(R.string.go_back) );
                    failedText.setText(getResources().getString(R.string.email_exists));
                } else if(status == 400 && content.toString().contains("invalid_email")){
                    retryButton.setText(getResources().getString(R.string.go_back));
                    failedText.setText(getResources().getString(R.string.invalid_email));
                } else {
                    retryButton.setText(getResources().getString(R.string.retry ) );
                    failedText.setText(getResources().getString(R.string.request_failed));
                }

				// Cleared before the error views appear, so a later onStop no longer finishes getActivity().
				loading = false;

                progressBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int status, Object content) {

                // Only a response clears loading; if none ever arrives it stays true.
                loading = false;

                if (listener != null)
                    listener.next(questionIndex);
            }
        });
    }

}
