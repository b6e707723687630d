/*
 * Collects a user name and password and hands them to a Handler supplied by the caller.
 * createDialog prefills the name from the saved "email" value. Submitting works from the button or
 * from Enter or D-pad center in the password field; both paths call submitLogin. submitLogin
 * rejects empty fields with a toast; otherwise it saves the name for next time and posts a message
 * with what set to 1, carrying both values. The caller's handler does the actual login.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;

public class DialogLogin extends REDialog {
	private EditText et_name;
	private EditText et_password;
	private Button btnSubmit;
	/**
	 * Hides the context field inherited from REDialog; this class reads its own copy.
	 */
	private Context context;
	private Handler handler;

	public DialogLogin(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void createDialog() {
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_login_old);
		dialog.show();
		et_name = (EditText) dialog.findViewById(R.id.et_name);
		et_password = (EditText) dialog.findViewById(R.id.et_password);
		et_password.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press submits once; other keys return false so
				// normal typing still works.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						submitLogin();
						return true;
					default:
						break;
					}
				}
				return false;
			}
		});
		et_name.setText(Helper.loadGroupData("email"));

		btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		Common common = new Common();
		btnSubmit.setBackground(common.getStateListDrawable());

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitLogin();

			}

		});

	}

	public void submitLogin() {
		String name = et_name.getText().toString();
		String password = et_password.getText().toString();
		// Emptiness is checked before trimming, so a name of only spaces passes but is sent as an
		// empty string.
		if (name != null && !name.equals("") && password != null
				&& !password.equals("")) {
			// The name is saved untrimmed and reloaded into the field the next time the dialog
			// opens.
			Helper.saveGroupData("email", name);
			Message msg = handler.obtainMessage();
			msg.what = 1;
			// Both values are trimmed and joined with "|", and what=1 marks the message as a login
			// request for the handler.
			msg.obj = name.trim() + "|" + password.trim();
			handler.sendMessage(msg);
		} else
			Toast.makeText(context, "User Name and Password should't empty!",
					Toast.LENGTH_SHORT).show();
	}
}
