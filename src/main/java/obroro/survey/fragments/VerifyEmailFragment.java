/*
 * Shows the user's email from the stored profile with part of the text before the "@" masked, and
 * offers a button that requests a resend of the verification email. The fragment is its own click
 * listener. onClick sends the resend request with the ObroroApiClient identifiers and a callback
 * that reports either outcome through showVerificationResult. That method builds an alert dialog
 * closed by DismissClickListener. When autoAdvance is set, onCreateView calls listener.next as
 * soon as the view is built.
 */
package obroro.survey.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import app.obroro.api.ObroroApiClient;
import app.util.StringBuilderHelper;
import com.normero.rewardr.R;
import obroro.survey.sdk.data.ObroroProfile;
import lib.offerwall.sdk.api.net.ResponseCallback;

public class VerifyEmailFragment extends BaseQuestionFragment implements View.OnClickListener {

    /**
     * autoAdvance must be set before onCreateView runs to take effect, because that is the only
     * place it is read.
     */
    public boolean autoAdvance = false;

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
        View view = inflater.inflate(R.layout.obroro_fragment_verify_email, container, false);

        TextView emailTextView = (TextView) view
                .findViewById(R.id.email_text);
        Button resendButton = (Button) view
                .findViewById(R.id.resend_email);
        resendButton.setOnClickListener(this);
        JSONObject jsonObject = ObroroProfile.getInstance().getProfileJSON(getContext());
        String email = null;
        try {

            // A profile without an "email" key, or a null profile object, throws here. The
            // exception is only logged and email stays null, so the text view keeps its layout
            // text.
            email = jsonObject.get("email").toString();
        } catch (Exception e) {
            Log.d(logTag, "Exception " + e);
        }

        if (email != null && !email.isEmpty()) {
            StringBuilder emailBuilder = StringBuilderHelper.create("");
            int position = email.indexOf("@");
            int halfPosition;
            if (position != -1) {
                // Mask the second half of the part before the "@"
                String firstHalf = email.substring(0, position);
                // Integer division rounds down, so a 5-character local part keeps its first 2
                // characters and gets 3 stars, and a 1-character local part is fully masked.
                halfPosition = (firstHalf.length() / 2);

                String userEmailFirstHalf = firstHalf.substring(0, halfPosition);
                for (int i = halfPosition; i < firstHalf.length(); i++) {
                    userEmailFirstHalf += "*";
                }

                // The rest, from the "@" on, is kept unmasked. An address without "@" skips this
                // block and is shown in full.
                String secondHalf = email.substring(position, email.length());

                email = userEmailFirstHalf + secondHalf;
            }

            emailTextView.setText(emailBuilder.append(email).toString());
        }

        // If we should automatically advance to the next step we do so here.
        if (this.autoAdvance) {
            listener.next(questionIndex);
        }

        return view;
    }

    /**
     * Show the result of the call. This shows an alert dialog box to the user
     *
     * @param message Text the user should see
     */
    public static void showVerificationResult(VerifyEmailFragment fragment,
                                              String message) {
        // fragment.getContext() and fragment.getActivity() must be non-null here; the callbacks in
        // onClick check getContext() before calling.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragment.getContext());

        builder.setMessage(message).setTitle("Resend Email");
        builder.setPositiveButton(R.string.ok,
                new DismissClickListener(fragment));
        Dialog dialog = builder.create();
        // The dialog is skipped once the host activity is finishing.
        if( !fragment.getActivity().isFinishing() ) {
        	dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch shows a dialog only while getContext() is non-null, because the dialog is built from
        // it.
        final ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object payload) {
                if ( getContext() != null) {
                    showVerificationResult(VerifyEmailFragment.this,
                            "Verification email sent successfully.");
                }
            }

            @Override
            public void onFailure(int statusCode, Object payload) {
                if ( getContext() != null) {
                    showVerificationResult(VerifyEmailFragment.this,
                            "Verification email sending failed.");
                }
            }
        };

        // Re-send the email
        app.obroro.api2.ObroroProfile.getInstance().resendEmail(ObroroApiClient.publisherId,
                ObroroApiClient.adwallId, ObroroApiClient.subId, callback);
    }
}
