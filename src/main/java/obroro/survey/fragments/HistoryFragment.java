/*
 * Shows the user's offer history and a support form for reporting an open offer. onCreateView
 * shows the progress bar and requests the history with a TransactionHistoryCallback that holds
 * this fragment. TransactionAdapter draws completed rows and open-offer rows. The button on an
 * open-offer row either swaps the history panel for the support form and fills it from that
 * transaction, or shows a dialog when the offer is under 24 hours old. The send button runs
 * validateInputs, then builds a SupportMessage from the form fields and selectedTransaction and
 * sends it with a MessageSendCallback. showResultDialog picks its dialog by matching a result
 * string against string resources.
 */
package obroro.survey.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.model.Transaction;
import com.adscendmedia.sdk.ui.OpenOfferView;
import com.adscendmedia.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import obroro.survey.sdk.IdRes;
import obroro.survey.sdk.LayoutRes;
import obroro.survey.sdk.ResStrings;
import app.obroro.api2.ObroroProfile;
import app.obroro.api2.model.SupportMessage;
import app.obroro.util.ObroroUtils;

public class HistoryFragment extends Fragment implements View.OnClickListener {
    /**
     * These views are found once in onCreateView and are public, so the adapter's handlers and the
     * callbacks that receive this fragment can reach them.
     */
    public ListView listView;
    public ProgressBar progressBar;
    public TextView emptyMessageView;
    public final String logTag = ObroroUtils.makeLogTag(HistoryFragment.class.getSimpleName());
    /**
     * The two panels swap: opening an eligible open offer makes supportContainer visible and hides
     * historyContainer.
     */
    public RelativeLayout supportContainer;
    public RelativeLayout historyContainer;
    /**
     * Stays null until an open offer's form is first opened, then holds the last opened
     * transaction. Its offerName, timestamp, clickId and offerId go into every message sent from
     * the form.
     */
    public Transaction selectedTransaction;

    public HistoryFragment() {

    }

    /**
     * Runs after every edit of the name field. Unlike the email and message handlers, it clears
     * the error without rechecking, so even emptying the field hides the "name required" error
     * until the next send.
     */
    public static void onNameChanged(HistoryFragment fragment) {
        TextInputLayout mTxtLayoutName = (TextInputLayout) fragment.getView()
                .findViewById(IdRes.fragment_support_name_layout);
        EditText nameEdittext = (EditText) fragment.getView()
                .findViewById(IdRes.support_name_input);

        mTxtLayoutName.setErrorEnabled(false);
        fragment.requestFocusWithKeyboard(nameEdittext);
    }

    public static void onMessageChanged(HistoryFragment fragment) {
        TextInputLayout mTxtLayoutMessage = (TextInputLayout) fragment.getView()
                .findViewById(IdRes.fragment_support_message_layout);
        EditText messageEditText = (EditText) fragment.getView()
                .findViewById(IdRes.support_message_input);

        // The message error clears once the message itself passes (200 characters at most). The
        // other fields are checked on send, so typing here leaves their errors and the focus alone.
        if (messageEditText.getText().toString().length() <= 200) {
            mTxtLayoutMessage.setErrorEnabled(false);
            fragment.requestFocusWithKeyboard(messageEditText);

        }
    }

    public static void onEmailChanged(HistoryFragment fragment) {
        TextInputLayout mTxtLayoutEmail = (TextInputLayout) fragment.getView()
                .findViewById(IdRes.fragment_support_email_layout);
        EditText emailEdittext = (EditText) fragment.getView()
                .findViewById(IdRes.support_email_input);
        // Same as the message handler. The email error clears once the address itself is valid.
        if (Patterns.EMAIL_ADDRESS.matcher(emailEdittext.getText().toString()).matches()) {

            mTxtLayoutEmail.setErrorEnabled(false);
            fragment.requestFocusWithKeyboard(emailEdittext);

        }
    }

    /**
     * Validate all the inputs
     */
    public final boolean validateInputs() {
        // Runs four checks in order: name present, email present, email well formed, message at
        // most 200 characters. It stops at the first failure, which gets its error text and the
        // keyboard. Fields checked before the failure have their errors cleared, and fields after
        // it are left unchanged. An empty message passes, and onClick sends it as "''".
        TextInputLayout mTxtLayoutName = (TextInputLayout) getView()
                .findViewById(IdRes.fragment_support_name_layout);
        EditText nameEdittext = (EditText) getView()
                .findViewById(IdRes.support_name_input);

        EditText emailEdittext = (EditText) getView()
                .findViewById(IdRes.support_email_input);

        EditText messageEditText = (EditText) getView()
                .findViewById(IdRes.support_message_input);


        try {
            if (TextUtils.isEmpty(nameEdittext.getText().toString())) {
                mTxtLayoutName.setErrorEnabled(true);
                mTxtLayoutName.setError(this.getResources().getString(
                        ResStrings.name_required));
                showKeyboard(nameEdittext);
                return false;
            } else {
                mTxtLayoutName.setErrorEnabled(false);
            }

            TextInputLayout mTxtLayoutEmail = (TextInputLayout) getView()
                    .findViewById(IdRes.fragment_support_email_layout);
            if (TextUtils.isEmpty(emailEdittext.getText().toString())) {
                mTxtLayoutEmail.setErrorEnabled(true);
                mTxtLayoutEmail.setError(getResources().getString(
                        ResStrings.email_required));
                showKeyboard(emailEdittext);
                return false;
            } else {
                mTxtLayoutEmail.setErrorEnabled(false);
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(
                    emailEdittext.getText().toString()).matches()) {
                mTxtLayoutEmail.setErrorEnabled(true);
                mTxtLayoutEmail.setError(getResources().getString(
                        ResStrings.valid_email_required));
                showKeyboard(emailEdittext);
                return false;
            } else {
                mTxtLayoutEmail.setErrorEnabled(false);
            }

            TextInputLayout mTxtLayoutMessage = (TextInputLayout) getView()
                    .findViewById(IdRes.fragment_support_message_layout);
            // A 200-character message passes and a 201-character one fails. onMessageChanged uses
            // the same limit, so this error clears as soon as the user trims the text back to 200.
            if (messageEditText.getText().toString().length() > 200) {
                mTxtLayoutMessage.setErrorEnabled(true);
                mTxtLayoutMessage
                        .setError(getResources().getString(
                                ResStrings.comments_should_not_be_greater));
                showKeyboard(messageEditText);
                return false;
            } else {
                mTxtLayoutMessage.setErrorEnabled(false);
            }
        } catch (Exception e) {
            Log.d(logTag, "" + e);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater
                .inflate(LayoutRes.obroro_fragment_offer_history, container,
                        false);
        this.listView = (ListView) view
                .findViewById(IdRes.fragment_offer_history_list);
        this.progressBar = (ProgressBar) view
                .findViewById(IdRes.fragment_offer_history_progressbar);
        this.emptyMessageView = view.findViewById(IdRes.empty_message_text_view);
        this.supportContainer = view.findViewById(IdRes.support_container);
        this.historyContainer = (RelativeLayout) view
                .findViewById(IdRes.offer_history_container);

        Button sendBTN = view.findViewById(IdRes.support_send_btn);

        // The fragment handles the send button itself, and onClick dispatches on the view id.
        sendBTN.setOnClickListener(this);
        Log.d(logTag, "onCreateView");
        // The progress bar is made visible before the history request starts. The request's
        // callback receives this fragment, so it can reach the views stored above.
        progressBar.setVisibility(View.VISIBLE);

        ObroroProfile.getInstance().getHistory(ObroroProfile.publisherId, ObroroProfile.placementId,
                ObroroProfile.userId, new TransactionHistoryCallback(this));

        return view;
    }

    /**
     * Lets the adapter's click handler check the age of an offer.
     */
    public static boolean checkIncompleteOffer(HistoryFragment fragment, int hours) {
        return fragment.isIncompleteOffer(hours);
    }

    /**
     * This method determines whether the an offer is incomplete or not based on the number of hours
     */
    public final boolean isIncompleteOffer(int hours) {
        // Example: an offer open for 23 hours gives false, so its row button shows the "some
        // offers take longer" dialog. At 24 hours it gives true and the support form opens.
        if (hours >= 24) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Automatically make the edit text focused and proceeds the keyboard action
     */
    public final void showKeyboard(EditText currentEditText) {
        // Making the field focusable in touch mode first lets requestFocus succeed while the
        // device is in touch mode, so showSoftInput targets this field.
        currentEditText.setFocusableInTouchMode(true);
        currentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focus the view and automatically display the soft input if requestFocus is success
     */
    public final void requestFocusWithKeyboard(View onFocusView) {
        // If requestFocus returns false, for example because the view cannot take focus, the
        // window's soft input mode is left untouched.
        boolean focused = onFocusView.requestFocus();

        if (focused) {
            // The mode is set on the activity's window, not on the single field.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == IdRes.support_send_btn) {
            // When validation fails, nothing is sent and the progress bar is not shown.
            // validateInputs has already marked the failing field and raised the keyboard.
            if (validateInputs()) {
                progressBar.setVisibility(View.VISIBLE);
                EditText nameET = (EditText) getView()
                        .findViewById(IdRes.support_name_input);
                EditText emailET = (EditText) getView()
                        .findViewById(IdRes.support_email_input);
                EditText messageET = (EditText) getView()
                        .findViewById(IdRes.support_message_input);
                TextView offername = (TextView) getView()
                        .findViewById(IdRes.incomplete_offer_name);


                String name = nameET.getText().toString();
                String email = emailET.getText().toString();
                // An empty message is sent as the two-character text '' rather than as an empty
                // string.
                String message = messageET.getText().toString().isEmpty() ? "''" : messageET.getText().toString();
                // Every request from this form uses the fixed subject "missingcredits", whatever
                // offer is selected.
                String subject = "missingcredits";

                SupportMessage supportMessage = new SupportMessage();
                supportMessage.name = name;
                supportMessage.email = email;
                supportMessage.message = message;
                supportMessage.subject = subject;
                // The offer details come from the transaction stored when its form was opened, not
                // from the text views on screen.
                supportMessage.offerName = this.selectedTransaction.offerName;
                supportMessage.timestamp = this.selectedTransaction.timestamp;
                supportMessage.clickId = this.selectedTransaction.clickId;
                supportMessage.offerId = this.selectedTransaction.offerId;
                Log.d(logTag, "SENT: " + supportMessage.toString());

                // The callback gets this fragment. showResultDialog expects its result as one of
                // the localized failure or success strings.
                ObroroProfile.getInstance().sendSupportMessage(supportMessage, ObroroProfile.publisherId,
                        ObroroProfile.placementId, new MessageSendCallback(this));
            }
        }

    }

    /**
     * we show the success and failure result to the user here !
     */
    public static void showResultDialog(HistoryFragment fragment, String result) {
        // Picks the dialog by comparing result with the localized failure, success and
        // incomplete_offer strings, so callers must pass one of those exact texts. Only the
        // success case gets a SwitchViewsClickListener. The incomplete-offer case sets a message
        // and button but no title.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(
                fragment.getActivity());

        if (result.contentEquals(fragment.getString(ResStrings.failure))) {
            builder.setMessage(ResStrings.requesting_support_ticket_has_failed);
            builder.setTitle(ResStrings.failure);

            builder.setPositiveButton(ResStrings.ok,
                    new NoOpDialogListener(
                            fragment
                    ));
        } else if (result.contentEquals(fragment.getString(ResStrings.success))) {
            builder.setMessage(ResStrings.your_inquiry);
            builder.setTitle(ResStrings.msg_sent);

            builder.setPositiveButton(ResStrings.ok,
                    new SwitchViewsClickListener(
                            fragment
                    ));

        } else if (result.contentEquals(fragment.getString(ResStrings.incomplete_offer))) {
                builder.setMessage(ResStrings.some_offers_take_longer);

                builder.setPositiveButton(ResStrings.return_to_history,
                        new NoOpDialogListener(
                                fragment
                        ));
        }

        Dialog dialog = builder.create();

        // A dialog needs a live activity window, so nothing is shown once the activity is
        // finishing.
        if (!fragment.getActivity().isFinishing()) {

            dialog.show();
        }

    }

    /**
     * Click handler for the button of an open offer
     */
    class ClickIncompleteOfferBtn implements View.OnClickListener {
        // Shows the support form for an offer open for 24 hours or more, else a dialog
        TransactionAdapter adapter;
        /**
         * The row position captured at bind time. getItem(position) reads the adapter's current
         * list when the button is clicked.
         */
        int position;

        public ClickIncompleteOfferBtn(TransactionAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            Transaction transactionObject = adapter.getItem(position);

            if (checkIncompleteOffer(HistoryFragment.this, transactionObject.hours)) {
                supportContainer.setVisibility(View.VISIBLE);
                historyContainer.setVisibility(View.GONE);

                TextView incompleteGenericDesc = (TextView) getView()
                        .findViewById(IdRes.incomplete_offer_description);
                TextView incompleteOfferPayout = (TextView) getView()
                        .findViewById(IdRes.incomplete_offer_transaction_payout);
                TextView incompleteOfferDate =
                        (TextView) getView().findViewById(IdRes.open_offer_incomplete_transaction_date);
                TextView incompleteOfferName = getView().findViewById(IdRes.incomplete_offer_name);
                EditText messageEditText = (EditText) getView()
                        .findViewById(IdRes.support_message_input);

                EditText emailEdittext = (EditText) getView()
                        .findViewById(IdRes.support_email_input);
                EditText nameEdittext = (EditText) getView()
                        .findViewById(IdRes.support_name_input);
                incompleteGenericDesc.setText(transactionObject.getDescription());
                incompleteOfferName.setText(transactionObject.getOfferName());
                // After the first opening, the watchers are already attached, so these setText
                // calls run the name and message handlers, which request focus. The clearFocus
                // calls come afterwards so the form opens with no field focused.
                messageEditText.setText("");
                emailEdittext.setText("");
                nameEdittext.setText("");

                emailEdittext.clearFocus();
                messageEditText.clearFocus();
                nameEdittext.clearFocus();
                // The watchers are added on the first opening of the form only; later openings keep them.
                if (selectedTransaction == null) {
                nameEdittext.addTextChangedListener(new SupportTextWatcher(
                        nameEdittext
                ));
                emailEdittext.addTextChangedListener(new SupportTextWatcher(
                        emailEdittext
                ));
                messageEditText.addTextChangedListener(new SupportTextWatcher(
                        messageEditText
                ));
                }

                TextInputLayout mTxtLayoutEmail = (TextInputLayout) getView()
                        .findViewById(IdRes.fragment_support_email_layout);
                TextInputLayout mTxtLayoutName = (TextInputLayout) getView()
                        .findViewById(IdRes.fragment_support_name_layout);
                // Hides name and email errors left over from an earlier send attempt on another
                // offer.
                mTxtLayoutEmail.setErrorEnabled(false);
                mTxtLayoutName.setErrorEnabled(false);

                // formats the earned amount & shows it
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat
                        .getInstance(Locale.US);
                DecimalFormatSymbols decimalFormatSymbols = decimalFormat
                        .getDecimalFormatSymbols();
                decimalFormatSymbols.setGroupingSeparator(',');
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                // Example: a currencyAdjustment of "1234.5" shows "+1,234.5". The default
                // NumberFormat keeps at most three decimals, so "0.12345" shows "+0.123". A
                // non-numeric value makes parseDouble throw NumberFormatException.
                String amountEarnedString = "+"
                        + decimalFormat.format(Double
                        .parseDouble(transactionObject.currencyAdjustment));
                incompleteOfferPayout.setText(amountEarnedString);

                // collect and display date of transaction:
                final String inputPattern = "yyyy-MM-dd'T'HH:mm:ssZ";
                final String outputPattern = "MM/dd/yyyy hh:mm:ss a";
                // The timestamp is read with a literal T and a numeric zone offset. It is shown as
                // month/day/year with a 12-hour clock and an AM/PM marker.
                incompleteOfferDate.setText(ObroroUtils.formatDate(
                        transactionObject.timestamp, inputPattern, outputPattern
                ));


                // Assigned last on purpose: the null test above depends on this still holding the
                // previous offer, or null, while the form is being filled.
                selectedTransaction = transactionObject;

            } else {
                // Offers open for fewer than 24 hours get the incomplete_offer dialog instead of
                // the form.
                showResultDialog(HistoryFragment.this, getString(ResStrings.incomplete_offer));
            }

        }
    }

    /**
     * Each support field gets its own watcher, which keeps the field so afterTextChanged can route
     * by its id to the matching static handler. The before and on change callbacks only log empty
     * strings.
     */
    public class SupportTextWatcher implements TextWatcher {

        public View view;

        public SupportTextWatcher(View t) {
            this.view = t;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("", "");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("", "");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The three ids are distinct, so at most one handler runs for each edit.
            if (view.getId() == IdRes.support_name_input) {
                onNameChanged(HistoryFragment.this);

            } else if (view.getId() == IdRes.support_message_input) {
                onMessageChanged(HistoryFragment.this);

            }

            if (view.getId() == IdRes.support_email_input) {
                onEmailChanged(HistoryFragment.this);
            }
        }
    }

    /**
     * Rows come in two kinds. A transaction with a non-empty clickId is an open offer: type 1,
     * drawn as an OpenOfferView with an action button. Every other transaction is completed: type
     * 0, drawn as a TransactionView.
     */
    public class TransactionAdapter extends ArrayAdapter<Transaction> {
        public List<Transaction> transactions;

        public TransactionAdapter(Context context, int resource, List<Transaction> transactions) {
            super(context, resource, transactions);
            this.transactions = transactions;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the distinct values getItemViewType returns (0 and 1), so ListView keeps
            // a separate recycle pool for each kind and hands getView only rows of the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a clickId of null or "" gives 0, and any other clickId gives 1.
            if (transactions.get(position).clickId != null && !transactions.get(position).clickId.isEmpty()) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            try {
                if (type == 0) {
                    TransactionView transactionView = (TransactionView) convertView;
                    // The tags record which kind each row was inflated as: "completed_offer" here
                    // and "open_offer" below.
                    if (convertView != null && convertView.getTag().equals("open_offer")) {
                        convertView = null;
                    }
                    if (transactionView == null) {
                        LayoutInflater li = LayoutInflater.from(getContext());
                        transactionView = (TransactionView) li.inflate(LayoutRes.obroro_list_item_transaction, parent, false);
                    }
                    Transaction transaction = getItem(position);
                    transactionView.setModel(transaction);
                    transactionView.setTag("completed_offer");

                    return transactionView;

                } else if (type == 1) {
                    OpenOfferView v = (OpenOfferView) convertView;
                    if (convertView != null && convertView.getTag().equals("completed_offer")) {
                        convertView = null;
                    }

                    Transaction t = this.getItem(position);


                    if (v == null) {
                        LayoutInflater li = LayoutInflater.from(getContext());
                        v = (OpenOfferView) li.inflate(LayoutRes.obroro_list_item_open_offer, parent, false);
                    }
                    v.setModel(t);

                    Button btnOpen = v.actionButton;
                    // A new handler is attached on every bind, so a recycled row's button always
                    // refers to the position it now shows.
                    btnOpen.setOnClickListener(new ClickIncompleteOfferBtn(this, position));

                    v.setTag("open_offer");


                    return v;
                }
            } catch (ClassCastException e) {
                // When a cast fails, the exception is logged and the method falls through to
                // return convertView as given.
                Log.d("HistoryFragment", "Class cast exception" + e);

            }
            return convertView;
        }
    }
}
