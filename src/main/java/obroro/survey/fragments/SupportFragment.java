/*
 * A support contact form in which the subject spinner decides which fields appear, and a yes/no
 * radio pair under one subject reveals the offer name and completion date fields. Send runs
 * validate, builds a SupportMessage from the visible fields and passes it to
 * ObroroProfile.sendSupportMessage. A 201 reply shows a sent dialog and resets the form; a failure
 * shows a no-connection dialog. The view fields bound in onCreateView, the calendar holding the
 * picked date and the optional customization colours are shared by all the listeners.
 * Customization should be set before onCreateView so the first button colour uses it.
 */
package obroro.survey.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.survey.sdk.R;
import app.obroro.api2.ObroroProfile;
import app.obroro.api2.model.SupportMessage;
import app.obroro.util.ObroroUtils;
import lib.offerwall.sdk.api.net.ResponseCallback;

/**
 * Registers itself as the subject spinner's selection listener.
 */
public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	public EditText				nameInput;
	public EditText				emailInput;
	public EditText				messageInput;
	public EditText				offerNameInput;
	public TextInputLayout offerNameLayout;
	public Button sendButton;
	public TextInputLayout messageLayout;
	public ViewGroup twentyFourHourRoot;
	public RadioButton yesRadio;
	public RadioButton noRadio;
	public TextView unableText;
	public TextView whatDateCompletedText;
	public TextInputLayout messageInputLayout;
	public Spinner subjectSpinner;
	public ADProfileResponse.Customization	customization;
	/**
	 * Fixed to this class name, unlike the per-subclass tag in the question fragments.
	 */
	public final String logTag = ObroroUtils.makeLogTag(SupportFragment.class.getSimpleName( ));

	/**
	 * Holds the last picked completion date. It starts at the current time, sets the picker's
	 * initial date and is not reset after a send.
	 */
	public Calendar calendar = Calendar.getInstance( );
	public Button offerDateButton;

	/**
	 * Making the field focusable in touch mode lets requestFocus succeed while the user is
	 * touching the screen. It needs an attached activity for the input method service.
	 */
	public final void focusAndShowKeyboard(EditText editText) {
		editText.setFocusableInTouchMode( true );
		editText.requestFocus( );
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput( editText, InputMethodManager.SHOW_IMPLICIT );
	}

	/**
	 * The dialog is shown only while getActivity() is not finishing; its OK listener takes no action.
	 */
	public static void showSentDialog(final SupportFragment f ) {

		// Needs the fragment to be attached, since the builder uses its activity.
		AlertDialog.Builder builder = new AlertDialog.Builder( f.getActivity() );

		builder.setMessage( R.string.your_inquiry );
		builder.setTitle( R.string.msg_sent );

		builder.setPositiveButton( R.string.ok, new SentDialogListener( f ) );

		// Build the dialog
		Dialog dialog = builder.create();

		// The dialog is built either way but not shown once the activity is finishing.
		if( !f.getActivity().isFinishing() ) {
			dialog.show( );
		}
	}

	public static void showNoConnectionDialog( final SupportFragment f ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( f.getActivity() );
		builder.setMessage( R.string.check_internet );
		builder.setTitle( R.string.no_connection );

		// AlertDialog dismisses itself on the button press; the listener adds nothing.
		builder.setPositiveButton( R.string.ok, new NoConnectionDialogListener( f ) );

		// Build the dialog
		Dialog dialog = builder.create();

		if( !f.getActivity().isFinishing( ) ) {
			dialog.show( );
		}
	}

	/**
	 * Checks the fields in this order: name present, email present, email format, completion date,
	 * offer name, message. It stops at the first failure, shows that field's error, clears the
	 * errors of the checks passed before it and focuses that field. It returns true only when
	 * every check passes.
	 */
	public static boolean validate( SupportFragment f ) {
		View view = f.getView();

		TextInputLayout nameLayout = view.findViewById( R.id.fragment_support_name_layout );
		EditText editToFocus = null;
		if( TextUtils.isEmpty( f.nameInput.getText( ).toString( ) ) ) {
			nameLayout.setErrorEnabled( true );
			nameLayout.setError( f.getResources().getString( R.string.name_required ) );
			editToFocus = f.nameInput;
		} else {
			nameLayout.setErrorEnabled( false );
			TextInputLayout emailLayout = view.findViewById( R.id.fragment_support_email_layout );
			if( TextUtils.isEmpty( f.emailInput.getText( ).toString( ) ) ) {
				emailLayout.setErrorEnabled( true );
				emailLayout.setError( f.getResources().getString( R.string.email_required ) );

				editToFocus = f.emailInput;
			} else {
				emailLayout.setErrorEnabled( false );
				if( Patterns.EMAIL_ADDRESS.matcher( f.emailInput.getText( ).toString( ) ).matches() ) {
					emailLayout.setErrorEnabled( false );

					// The date is required only when its button is visible, which is after "yes".
					// Either placeholder text means no date was picked: the untouched
					// date_completed text is replaced by the red prompt and false is returned
					// without showing the keyboard.
					if(f.offerDateButton.getVisibility() == View.VISIBLE){
						String dateString = f.offerDateButton.getText().toString();
						if(dateString.equals(f.getResources().getString(R.string.date_completed)) || dateString.equals("Please tap here to select date")){
							f.offerDateButton.setText("Please tap here to select date");
							f.offerDateButton.setTextColor(Color.parseColor("#FF0000"));
							f.offerDateButton.requestFocus();
							return false;
						}
					}

					// The offer name is required only while its layout is visible.
					if( TextUtils.isEmpty( f.offerNameInput.getText( ).toString( ) ) && f.offerNameLayout.getVisibility( ) == View.VISIBLE ) {
						f.offerNameLayout.setErrorEnabled( true );

						f.offerNameLayout.setError( f.getResources().getString( R.string.offer_name_required ) );

						editToFocus = f.offerNameInput;
					} else {
						f.offerNameLayout.setErrorEnabled( false );

						// A message is required in every case.
						if( TextUtils.isEmpty( f.messageInput.getText( ).toString( ) ) ) {
							f.messageInputLayout.setErrorEnabled( true );
							f.messageInputLayout.setError( f.getResources().getString( R.string.message_required ) );
							editToFocus = f.messageInput;
						} else {
							f.messageInputLayout.setErrorEnabled( false );
							return true; // Everything validated
						}
					}
				} else {
					emailLayout.setErrorEnabled( true );
					emailLayout.setError( f.getResources().getString( R.string.valid_email_required ) );
					editToFocus = f.emailInput;
				}
			}
		}
		// Every failure path that reaches this line has set a non-null field to focus.
		f.focusAndShowKeyboard( editToFocus );
		return false;
	}
	/**
	 * Clears the yes/no answer and hides every optional field, then picks a layout by position.
	 * Position 1 shows the yes/no question. Positions 2 and 3 show the message and Send. Any other
	 * position, such as 0, leaves everything hidden.
	 */
	@Override
	public void onItemSelected( AdapterView< ? > parent, View view, int pos, long id ) {
		((RadioGroup)getView().findViewById( R.id.fragment_support_radiogroup )).clearCheck();

		// Set field visibility & inits
		offerNameLayout.setVisibility( View.GONE );
		sendButton.setVisibility( View.GONE );
		unableText.setVisibility( View.GONE );
		twentyFourHourRoot.setVisibility( View.GONE );
		messageLayout.setVisibility( View.GONE );
		offerDateButton.setVisibility( View.GONE );
		whatDateCompletedText.setVisibility(View.GONE);

		// Errors are cleared so stale messages do not show when the fields reappear.
		messageInputLayout.setErrorEnabled( false );
		offerNameLayout.setErrorEnabled( false );

		if(pos == 1 ) {
			messageLayout.setVisibility( View.GONE );
			twentyFourHourRoot.setVisibility( View.VISIBLE );
		}
		else if( pos == 2 || pos == 3 ) {
			messageLayout.setVisibility( View.VISIBLE );
			twentyFourHourRoot.setVisibility( View.GONE );
			sendButton.setVisibility( View.VISIBLE );
			if(customization != null){
				// Reapplies the static colour each time Send is revealed.
				sendButton.setBackgroundColor( Color.parseColor( customization.general_button_support_email_send_static ) );
			}
			focusAndShowKeyboard( messageInput );
		}

	}
	/**
	 * DatePicker months are zero-based, the same as Calendar.MONTH, so they are stored directly.
	 * The button shows the date as MM/dd/yy.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener( ) {
		@Override
		public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
			SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy", Locale.US );

			calendar.set( Calendar.YEAR, year );
			calendar.set( Calendar.MONTH, monthOfYear );
			calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
			offerDateButton.setText( sdf.format( calendar.getTime( ) ) );
			// Resets the red colour that validate sets on the prompt.
			offerDateButton.setTextColor(getResources().getColor(android.R.color.black));

			// Focus moves on to the offer name, the next field validate checks.
			focusAndShowKeyboard( offerNameInput );
		}
	};

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Inflate the layout for this fragment
		View view = inflater.inflate( R.layout.obroro_fragment_support, container, false );
		
		nameInput = view.findViewById( R.id.fragment_support_name_input );
		emailInput = view.findViewById( R.id.fragment_support_email_input );
		messageInput = view.findViewById( R.id.fragment_support_message_input );
		messageLayout = view.findViewById( R.id.fragment_support_message_layout );
		twentyFourHourRoot = view.findViewById( R.id.fragment_support_24hrs_root );
		yesRadio = view.findViewById( R.id.fragment_support_yes_radiobtn );
		noRadio = view.findViewById( R.id.fragment_support_no_radiobtn );
		unableText = view.findViewById( R.id.fragment_support_unable_text );
		offerNameLayout = view.findViewById( R.id.fragment_support_offername_layout );
		offerNameInput = view.findViewById( R.id.fragment_support_offername_input );
		// Same id as messageLayout, so both fields refer to one view.
		messageInputLayout = view.findViewById( R.id.fragment_support_message_layout );

		whatDateCompletedText = view.findViewById(R.id.fragment_support_what_date_completed);

		subjectSpinner = view.findViewById( R.id.fragment_support_subject_spinner );
		subjectSpinner.setOnItemSelectedListener( this );

		// The order of support_subjects decides which position reveals which fields in
		// onItemSelected.
		ArrayAdapter< CharSequence > adapter = ArrayAdapter.createFromResource( getActivity(),
						R.array.support_subjects, android.R.layout.simple_spinner_dropdown_item );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		subjectSpinner.setAdapter( adapter );

		sendButton = view.findViewById( R.id.fragment_support_send_btn );
		if( customization != null ) {
			sendButton.setBackgroundColor( Color.parseColor( customization.general_button_support_email_send_static ) );
		}
		// Only tints the button when customization is set. Press, move and button-press add the
		// pressed colour, up and cancel remove it, and other actions return early. Returning false
		// lets the click listener still fire.
		sendButton.setOnTouchListener( new View.OnTouchListener( ) {
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				if( customization != null ) {
					if( event.getAction() == MotionEvent.ACTION_DOWN ) {
						v.getBackground( ).setColorFilter( Color.parseColor( customization.general_button_support_email_send_on_press ), PorterDuff.Mode.SRC_ATOP);
					} else if( event.getAction() == MotionEvent.ACTION_UP ) {
						v.getBackground( ).clearColorFilter( );
					} else if( event.getAction() == MotionEvent.ACTION_CANCEL ) {
						v.getBackground().clearColorFilter();
					} else if( event.getAction() == MotionEvent.ACTION_MOVE ) {
						v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
					} else if( event.getAction() == MotionEvent.ACTION_BUTTON_PRESS ) {
						v.getBackground().setColorFilter(Color.parseColor(customization.general_button_support_email_send_on_press), PorterDuff.Mode.SRC_ATOP);
					} else {
						return false;
					}
					v.invalidate();
				}
				return false;
			}
		});

		sendButton.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {

				// Nothing is sent until every visible required field passes.
				if( !validate( SupportFragment.this ) ) {
					return;
				}


				SupportMessage msg = new SupportMessage( );
				msg.name = nameInput.getText( ).toString( );
				// The subject is sent as its spinner position in text form, for example position 2
				// becomes "2".
				msg.subject = subjectSpinner.getSelectedItemPosition() + "";
				msg.email = emailInput.getText( ).toString( );
				msg.message = messageInput.getText( ).toString( );

				// Add offer name if available
				if( offerNameLayout.getVisibility( ) == View.VISIBLE ) {
					msg.offerName = offerNameInput.getText( ).toString( );
				} else {
					msg.offerName = null;
				}

				// Add date completed if available
				if( offerDateButton.getVisibility( ) == View.VISIBLE ) {
					// The completed date is sent as yyyy-MM-dd from the calendar, while the button
					// shows MM/dd/yy.
					SimpleDateFormat dashFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.US );
					msg.completedDate = dashFormat.format( calendar.getTime( ) );
					Log.d(logTag, "completed at: "+msg.completedDate);
				} else {
					msg.completedDate = null;
				}

				Log.d( logTag, "SENT: " + msg.toString( ) );

				// Publisher and placement ids are read from static fields on ObroroProfile.
				ObroroProfile.getInstance().sendSupportMessage( msg, ObroroProfile.publisherId, ObroroProfile.placementId, new ResponseCallback( ) {
					@Override
					public void onSuccess( int status, Object content ) {
						// A form left before the answer has no view or activity to show it in.
						if( !isAdded( ) ) {
							return;
						}
						// Only 201 counts as sent. Any other status reaching onSuccess leaves the
						// form unchanged.
						if( status == 201 ) {
							showSentDialog( SupportFragment.this );

							// Reset inputs
							nameInput.setText( "" );
							emailInput.setText( "" );
							messageInput.setText( "" );
							offerNameInput.setText( "" );
							// Putting the placeholder back makes validate treat the date as not
							// picked again.
							offerDateButton.setText( getResources().getString( R.string.date_completed ) );
							offerDateButton.setTextColor( getResources().getColor( android.R.color.black ) );

							((RadioGroup) getView().findViewById( R.id.fragment_support_radiogroup )).clearCheck();
							// When the selection actually changes, the spinner calls
							// onItemSelected, which hides every optional field again.
							subjectSpinner.setSelection( 0 );

						}

					}

					@Override
					public void onFailure( int status, Object response ) {
						if( !isAdded( ) ) {
							return;
						}
						// Every failure status shows the same no-connection dialog.
						showNoConnectionDialog( SupportFragment.this );
						Log.d(logTag, "Message sending failed: onFailure()");
					}
				} );
			}
		} );

		offerDateButton = view.findViewById( R.id.fragment_support_offer_date );
		// With the transformation method removed, the date text appears exactly as set, without
		// any caps transformation from the style.
		offerDateButton.setTransformationMethod( null );
		offerDateButton.setOnClickListener( new View.OnClickListener( ) {

			@Override
			public void onClick( View v ) {
				// The picker opens at the calendar's current date, which is the last pick or the
				// current time.
				new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener,
								calendar.get( Calendar.YEAR ),
								calendar.get( Calendar.MONTH ),
								calendar.get( Calendar.DAY_OF_MONTH ) ).show( );
			}

		} );



		// "Yes" reveals the offer name, date, message and Send. "No" hides them all and shows the
		// unable text. Unchecked clicks change nothing.
		View.OnClickListener radioListener = new View.OnClickListener( ) {

			@Override
			public void onClick( View view ) {
				boolean checked = ((RadioButton) view).isChecked();

				if( view.getId( ) == R.id.fragment_support_yes_radiobtn && checked ) {
					unableText.setVisibility( View.GONE );

					sendButton.setVisibility( View.VISIBLE );
					messageLayout.setVisibility( View.VISIBLE );
					offerNameLayout.setVisibility( View.VISIBLE );
					offerDateButton.setVisibility( View.VISIBLE );
					whatDateCompletedText.setVisibility(View.VISIBLE);
					// Focus goes to the date button first because validate checks the date before
					// the offer name.
					offerDateButton.requestFocus( );

					if( customization != null ) {
						sendButton.setBackgroundColor(Color.parseColor(customization.general_button_support_email_send_static));
					}
				}
				else if( view.getId( ) == R.id.fragment_support_no_radiobtn && checked ) {

					unableText.setVisibility( View.VISIBLE );
					sendButton.setVisibility( View.GONE );
					messageLayout.setVisibility( View.GONE );
					offerNameLayout.setVisibility( View.GONE );
					offerDateButton.setVisibility( View.GONE );
					whatDateCompletedText.setVisibility(View.GONE);
				}
			}
		};

		yesRadio.setOnClickListener( radioListener );
		noRadio.setOnClickListener( radioListener );

		return view;
	}

	@Override
	public void onNothingSelected( AdapterView< ? > arg0 ) {}

	/**
	 * Only stores the value. Colours are applied when the view is created, when a subject or "yes"
	 * reveals Send, and on touch.
	 */
	public void setCustomization( ADProfileResponse.Customization customization ){
		this.customization = customization;
	}
}
