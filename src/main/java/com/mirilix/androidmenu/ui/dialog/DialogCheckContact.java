/*
 * Asks the user for a phone number in a login dialog and starts the one-time-password flow for it.
 * submitLogin validates the number and stores it on the user profile. Unless a code was already
 * sent for that same number, it runs CheckContactRunable on a new thread, and the reply arrives in
 * myHandler, which shows a warning or toast or opens DialogOTP. The Global isOTPSent flag links
 * these steps: it is set when the OTP dialog opens from a reply and cleared when the number
 * changes. Backing out of the dialog clears the session and logs out of Facebook.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.CheckContactRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.facebook.login.LoginManager;

public class DialogCheckContact extends REDialog {
	private EditText et_name;
	private EditText et_password;
	private Button btnSubmit;
	private Context context;
	/**
	 * Taken from the session when the dialog object is built; submitLogin creates one if it was
	 * null.
	 */
	private UserProfile userProfile = Session.getInstance().getUserProfile();

	private ResultMessage messagePhone2;
	/**
	 * Last reply code, reused when the OTP dialog is reopened without a new check.
	 */
	private Integer errorCode;
	DialogOTP otpDialog = null;
	private CheckContactRunable checkContactRunable;
	private Handler OTPHandler;
	private Boolean facebookStatus;

	/**
	 * Runs on the thread that created the dialog, so the reply can touch views; a message with
	 * null obj only hides the progress indicator.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			String inputPhoneNumber = et_name.getText().toString();
			if (message.obj != null) {
				ResultMessage messageItem = (ResultMessage) message.obj;
				errorCode = messageItem.getErrorcode();
				String strmsg = messageItem.getMsg();
				// This code clears the stored contact and shows the MemsuspendedMsg warning
				// instead of continuing.
				if (messageItem.getErrorcode() == 60008) {
					userProfile.setContact("");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Warning");

					alertDialogBuilder.setMessage(R.string.MemsuspendedMsg);

					alertDialogBuilder.setNegativeButton("Ok", null);
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {
					// Which code is shown as a plain message depends on the login route, 60003
					// with Facebook and 30002 without; any other code counts as a sent OTP and
					// opens the code entry dialog.
					if (facebookStatus) {
						if (messageItem.getErrorcode() != 60003) {
							dismissProgress();
							Global.getInstance().isOTPSent = true;
							showOtpDialog(errorCode, inputPhoneNumber);
						} else {
							dismissProgress();
							Toast.makeText(context, strmsg, Toast.LENGTH_LONG).show();
						}
					} else {
						if (messageItem.getErrorcode() != 30002) {
							dismissProgress();
							Global.getInstance().isOTPSent = true;
							showOtpDialog(errorCode, inputPhoneNumber);
						} else {
							Toast.makeText(context, strmsg, Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				dismissProgress();
			}
		}
	};

	public DialogCheckContact(Context context, Handler OTPHandler, Boolean facebookStatus) {
		super(context);
		this.context = context;
		this.OTPHandler = OTPHandler;
		this.facebookStatus = facebookStatus;
	}

	@Override
	protected void createDialog() {
		dialog = new Dialog(context);
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_login);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back and the D-pad centre key both end the login: the session token and profile
				// are cleared and Facebook is logged out before the dialog closes.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:
						Session.getInstance().setSessionToken(null);
						Session.getInstance().setUserProfile(null);
						LoginManager.getInstance().logOut();
						DialogCheckContact.this.dialog.dismiss();
						return true;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						Session.getInstance().setSessionToken(null);
						Session.getInstance().setUserProfile(null);
						LoginManager.getInstance().logOut();
						DialogCheckContact.this.dialog.dismiss();
						return true;
					default:
						return false;
					}
				} else {
					return false;
				}
			}
		});
		et_name = (EditText) dialog.findViewById(R.id.et_name);

		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:

					// Done switches the field to no input type and a tap restores number input;
					// returning false lets the default Done handling still run.
					et_name.setInputType(InputType.TYPE_NULL);
					break;

				}
				return false;
			}
		});
		et_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		});

		et_name.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {

				case KeyEvent.ACTION_DOWN: {
					// Enter or D-pad centre submits, and the event is consumed so it is not
					// handled again.
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
						submitLogin();
						return true;
					} else {
						break;
					}
				}
				}
				return false;
			}
		});
		btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		Common com = new Common();
		// The configured colour is stored without '#', e.g. FF0000 becomes #FF0000 before parsing.
		btnSubmit.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
		btnSubmit.setBackground(com.getStateListDrawable());
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// submit
				submitLogin();

			}
		});

	}

	void showOtpDialog(Integer errorCode, String phoneNumber) {
		// Only one OTP dialog is kept; an earlier one is dismissed first.
		if (otpDialog != null) {
			otpDialog.dismiss();

		}
		otpDialog = new DialogOTP(context, errorCode, phoneNumber, OTPHandler, userProfile);
		otpDialog.show();
	}

	public void submitLogin() {
		String old = "";
		if (userProfile != null) {
			old = userProfile.getContact();
		} else {
			userProfile = new UserProfile();
		}
		String inputPhoneNumber = et_name.getText().toString().trim();
		boolean isPhoneNumber = false;
		isPhoneNumber = Helper.isPhoneNumber(inputPhoneNumber);
		if (!isPhoneNumber) {
			Toast.makeText(context, R.string.PhoneNumberIsWrong, Toast.LENGTH_LONG).show();
			return;
		}
		userProfile.setContact(inputPhoneNumber);
		inputPhoneNumber = inputPhoneNumber.trim();
		// Entering a different number forces a fresh check even if an OTP was sent for the
		// previous one.
		if (old == null || !old.equals(userProfile.getContact())) {
			Global.getInstance().isOTPSent = false;
		}

		// With an OTP already sent for this number, the code entry dialog reopens with the last
		// reply code instead of checking again.
		if (!Global.getInstance().isOTPSent) {
			checkContactRunable = new CheckContactRunable(myHandler, inputPhoneNumber);
			new Thread(checkContactRunable).start();
		} else {
			showOtpDialog(errorCode, inputPhoneNumber);
		}

	}
}
