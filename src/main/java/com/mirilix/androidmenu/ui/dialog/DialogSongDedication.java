/*
 * Lets a signed-in user type a song dedication of up to 160 characters and send it in the
 * background. As the user types, the counter shows how many characters remain. Submitting by
 * button or Enter builds a form-style "number=...&message=..." string. SendSongDedicationRunable
 * runs that request on a new thread and posts a String back to myHandler. A reply containing
 * "Message successfully sent" clears and closes the dialog; any other reply only shows a failure
 * toast.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.SendSongDedicationRunable;
import com.mirilix.androidmenu.tools.Common;

import java.net.URLEncoder;

public class DialogSongDedication extends REDialog{

	private EditText editText;
	private UserProfile userProfile;
	private TextView countingWord;
	private Button btnSubmit;

	public DialogSongDedication(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressWarnings("ResourceType")
	@Override
	protected void createDialog()
	{
		dialog = new Dialog(context);
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(R.layout.dialog_song_dedication);

		userProfile = Session.getInstance().getUserProfile();
		editText = (EditText) dialog.findViewById(R.id.sd_request);
		editText.setText("");
		countingWord = (TextView) dialog.findViewById(R.id.word_count);

		// A tap shows the number of characters typed so far rather than the number remaining.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int countWord = editText.getText().length();
				String c = String.valueOf(countWord);
				countingWord.setText(c);
			}
		});

		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-down of Enter or D-pad centre submits, and it is consumed. Other
				// keys return false so the EditText still handles them.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
					submitSong();
					return true;
				}

				return false;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			// Shows the number of characters left out of 160
			public void afterTextChanged(Editable s) {

				// With 150 characters typed, for example, the counter reads 10.
				int countWord = 160 - s.length();
				String c = Integer.toString(countWord);
				countingWord.setText(c);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

		btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		Common common = new Common();
		btnSubmit.setBackground(common.getStateListDrawable());
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSong();

			}
		});

	}

	@Override
	public void dismiss() {
		// Clears the draft so the next opening starts empty.
		super.dismiss();
		editText.setText("");
	}

	@Override
	public void dismissProgress() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void showProgress(String message) {

		// One ProgressDialog is created lazily and reused; it cannot be cancelled, so only
		// dismissProgress closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// The progress dialog is closed before the reply is checked, so it closes whatever the
			// outcome; a null reply shows no toast.
			dismissProgress();
			if(msg.obj != null) {
				String result = (String)msg.obj;
				if (result.contains("Message successfully sent")) {
					Toast.makeText(context, "Song Dedication sent successfully.", Toast.LENGTH_SHORT).show();
					editText.setText("");
					dismiss();
				} else {
					Toast.makeText(context, "Fail to sent the message", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	SendSongDedicationRunable sendRunnable;
	ProgressDialog progressDialog;

	public void submitSong() {

		int count = editText.getText().length();
		String content = "";
		// The sender is identified by email, or by the contact number when the email is shorter
		// than two characters.
		String number = userProfile.getEmail();
		if(number.length() < 2) number = userProfile.getContact();
		content = editText.getText() + "";
		try {
			// Only the message is URL-encoded, so spaces and '&' in the text cannot break the form
			// fields.
			content = URLEncoder.encode(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String text = "number=" + number + "&message=" + content;

		// Empty text is rejected with a toast and no request is made.
		if (count > 0)
        {
			showProgress("loading");
			sendRunnable = new SendSongDedicationRunable(myHandler, text);
			new Thread(sendRunnable).start();
        } else {

            Toast.makeText(context, "Please Enter song dedication.",

                    Toast.LENGTH_SHORT).show();
        }

	}
}
