/*
 * Changes a password in two background requests after local checks on the three fields. A
 * ChangePasswordRunable fetches a ChangePassword whose three keys go to handler, which compares a
 * SHA-256 of the existing password salted with key one against key two. On a match, the confirmed
 * new password is hashed with key three and sent by UpdatePasswordRunable. Its string result
 * reaches handler2. progressDialog3 is shown only around this second request.
 */
package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.ChangePassword;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.thread.ChangePasswordRunable;
import com.mirilix.androidmenu.thread.UpdatePasswordRunable;
import com.mirilix.androidmenu.tools.Common;
import com.rendalio.framework.core.REActivity;

import java.security.MessageDigest;

public class ChangePasswordActivity extends REActivity {
	private TextView tv_title;
	private EditText et_existing_password, et_new_password, et_confirm_password;
	private Button btn_save;

	UpdatePasswordRunable updatePasswordThread;
	ChangePasswordRunable changePasswordThread;
	ProgressDialog progressDialog3;

	/**
	 * Receives the keys from the first request; a null payload only shows a retry toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				ChangePassword changePassword = (ChangePassword) msg.obj;

				// Salted check: the typed existing password followed by key one is hashed, and the
				// lowercase hex digest must equal key two exactly.
				String enteredExistingStr = et_existing_password.getText()
						.toString() + changePassword.getKeyOne();
				StringBuffer hexString = new StringBuffer();
				try {
					MessageDigest md = MessageDigest.getInstance("SHA-256");
					md.update(enteredExistingStr.getBytes());
					byte byteData[] = md.digest();
					// Adding 256 forces three hex digits, and substring(1) drops the leading 1, so
					// each byte gives exactly two: 0x0a gives 266, "10a", then "0a"; -1 gives 511,
					// "1ff", then "ff".
					for (int i = 0; i < byteData.length; i++) {
						String hex = Integer
								.toString((byteData[i] & 0xff) + 256, 16)
								.substring(1);
						hexString.append(hex);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (hexString.toString().equals(changePassword.getKeyTwo())) {
					// The confirm field is hashed here; changePasswordFunction has already
					// required it to equal the new-password field.
					String enteredNewPasswordStr = et_confirm_password.getText()
							.toString() + changePassword.getKeyThree();
					StringBuffer hexString2 = new StringBuffer();
					try {
						MessageDigest md = MessageDigest.getInstance("SHA-256");
						md.update(enteredNewPasswordStr.getBytes());
						byte byteData[] = md.digest();
						for (int i = 0; i < byteData.length; i++) {
							String hex = Integer
									.toString((byteData[i] & 0xff) + 256, 16)
									.substring(1);
							hexString2.append(hex);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The new hash and key three are passed on together, and updatePassword starts
					// the second request with them.
					updatePassword(hexString2.toString(),
							changePassword.getKeyThree());

				} else {
					Toast.makeText(ChangePasswordActivity.this,
							"Current password is wrong.", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				Toast.makeText(ChangePasswordActivity.this,
						"Please retry again.", Toast.LENGTH_LONG).show();
			}
		};
	};

	/**
	 * Receives the update result as a string. Any text containing "success" counts as done and
	 * closes the screen. A null payload only dismisses the dialog.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			if (msg.obj != null) {
				String result = (String) msg.obj;
				if (result.contains("success")) {
					Toast.makeText(ChangePasswordActivity.this,
							"Your password has been changed successfully.",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(ChangePasswordActivity.this,
							"Failed to change password.", Toast.LENGTH_LONG)
							.show();
				}
			}
		};
	};

	/**
	 * Starts the key request with no progress dialog; its reply arrives in handler.
	 */
	public void changePassword() {
		changePasswordThread = new ChangePasswordRunable(handler);
		Thread currentThread = new Thread(changePasswordThread);
		currentThread.start();

	}

	public void changePasswordFunction() {
		String existingPassword = et_existing_password.getText().toString();
		String newPassword = et_new_password.getText().toString();
		String newPasswordConfirm = et_confirm_password.getText().toString();

		String alertText;
		// Checks run in order and only the first failure is shown; changePassword is reached only
		// when all fields are filled and both new entries match.
		boolean isError = true;

		if (existingPassword.equals("")) {
			alertText = "Existing Password is mandatory field.";
		} else if (newPassword.equals("")) {
			alertText = "New Password is mandatory field.";
		} else if (newPasswordConfirm.equals("")) {
			alertText = "Confirm New Password is mandatory field.";
		} else if (!newPassword.equals(newPasswordConfirm)) {
			alertText = "Confirm New Password does not match New Password.";
		} else {
			isError = false;
			alertText = "";
			changePassword();
		}

		if (isError) {
			Toast.makeText(ChangePasswordActivity.this, alertText,
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Null check needed because showProgress creates the dialog lazily, only on the first update.
	 */
	public void dismissProgress() {
		if (progressDialog3 != null) {
			progressDialog3.dismiss();
		}
	}

	public void initView() {
		et_existing_password = (EditText) findViewById(R.id.et_existing_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		btn_save = (Button) findViewById(R.id.btn_save);

		Common common = new Common();
		btn_save.setBackground(common.getStateListDrawable());

		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				changePasswordFunction();
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);
		// The restaurant's title colour is stored without a '#', so one is prefixed; parseColor
		// throws if the value is not a valid colour.
		tv_title.setTextColor(Color
				.parseColor("#"
						+ Global.getInstance().mobileGroupRestaurant
								.getTitleTextColor()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		// Runs after setContentView because initView looks up views by id in that layout.
		initView();

	}

	/**
	 * One dialog is created lazily and reused; it is non-cancelable so it stays until handler2
	 * dismisses it.
	 */
	public void showProgress(String progressMessage) {
		if (progressDialog3 == null) {
			progressDialog3 = new ProgressDialog(this);
		}
		progressDialog3.setCancelable(false);
		progressDialog3.setMessage(progressMessage);
		progressDialog3.show();
	}

	public void updatePassword(String password, String key) {
		updatePasswordThread = new UpdatePasswordRunable(handler2, password,
				key);
		// Shown before the thread starts so the dialog is up before the result can reach handler2.
		showProgress("Loading");
		Thread currentThread = new Thread(updatePasswordThread);
		currentThread.start();
	}
}
