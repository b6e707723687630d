/*
 * Signs a user in, either by reusing a stored session when the mobile login image is tapped or
 * through Facebook, and returns to the caller with result code 1 and the requested next module.
 * Network work runs in background runnables started on plain threads, and each reports back
 * through a Handler on the main thread. mainHandler is the central dispatcher: it reads the
 * ResultMessage error code and may show a toast, open the contact dialog, retry the session or
 * Facebook login, or finish the activity. The contact and registration dialogs feed OTPHandler and
 * registerHandler, which start session login or registration. A shared progress dialog is shown
 * before each background start and dismissed when the reply arrives.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.LoginSessionRunable;
import com.mirilix.androidmenu.thread.LoginWithFBIDRunable;
import com.mirilix.androidmenu.thread.NotificationTokenRunable;
import com.mirilix.androidmenu.thread.RegisterRunable;
import com.mirilix.androidmenu.thread.UpdateFBIDRunable;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.mirilix.androidmenu.ui.dialog.DialogCheckContact;
import com.mirilix.androidmenu.ui.dialog.DialogRegister;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends REActivity {
	/**
	 * Shared singleton; onCreate writes DeviceID into it, and mainHandler reads
	 * GCMRegistrationToken from it.
	 */
	Global global = Global.getInstance();
	CallbackManager callbackManager;
	UserProfile userProfile;
	private ProgressDialog progressDialog = null;
	private boolean AlwaysShowSlides = false;
	private ImageView loginImage;
	private LoginSessionRunable loginSessionRunable;
	private RegisterRunable registerRunable;
	private LoginWithFBIDRunable loginWithFBIDRunable;
	private UpdateFBIDRunable updateFBID;
	private DialogRegister dialogRegister;
	private DialogCheckContact dialogCheckContact;
	/**
	 * Set when the server answers 30012; the next successful login then sends the Facebook id to
	 * the server and clears this flag. Its value is copied into DialogCheckContact at construction
	 * time, so later changes do not reach that dialog.
	 */
	private boolean fbNewUser = false;
	private boolean showOTP = false;

	private LoginButton loginButton;
	private String nextModule = "";
	/**
	 * Holds the token last handed to NotificationTokenRunable, so the same token object is not
	 * sent again while this activity lives.
	 */
	private String registeredToken = "";

	protected List<PermissionHelper> permissionHelpers = new ArrayList<PermissionHelper>();
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.iv_login_mobile:
					// Both stored values are needed to reuse a session; if either is missing, the
					// session is cleared and the user is asked for a contact instead.
					String sessionToken = Helper.loadGroupData("session_token");
					String memberId = Helper.loadGroupData("member_id");
					if (sessionToken == null || memberId == null) {
						Session.getInstance().logout();
						dialogCheckContact.show();
					} else {
						LoginSession();
					}
					break;
				default:
					break;
			}
		}

	};
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.obj != null) {

                ResultMessage resultObj = (ResultMessage) message.obj;

                // 60008 shows a suspension warning and logs the session out.
                if (resultObj.getErrorcode() == 60008) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle("Warning");
                    builder.setMessage(R.string.MemsuspendedMsg);
                    builder.setNegativeButton("Ok",null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Session.getInstance().logout();
                }else if(resultObj.getErrorcode()==0 || resultObj.getErrorcode()==1){
					if (resultObj.getMsg() != null && resultObj.getMsg().length() > 1) {
						Toast.makeText(LoginActivity.this, resultObj.getMsg(), Toast.LENGTH_LONG).show();
					} else if (message.what == 102 && (userProfile.getContact() == null || userProfile.getContact().length() == 0)) {
						dialogCheckContact.show();
					} else if (message.what == 100 || message.what == 102
							|| message.what == 103) {
						// The push token is registered only once a session token exists and the
						// global token differs from the one last sent.
						if(!checkStringIsNullOrEmpty(Session.getInstance().getSessionToken()) && Global.getInstance().GCMRegistrationToken!=registeredToken){
							NotificationTokenRunable notificationTokenRunable=new NotificationTokenRunable(notificationRunnableHandler);
							new Thread(notificationTokenRunable).start();
							registeredToken =Global.getInstance().GCMRegistrationToken;
						}
						// The new Facebook user's id is taken from the session profile.
						// UpdateFBIDRunable also reports to mainHandler, and because the flag is
						// cleared first, its reply does not trigger another update.
						if (fbNewUser) {
							userProfile.setId(Session.getInstance().getUserProfile().getId());
							updateFBID = new UpdateFBIDRunable(mainHandler, userProfile);
							new Thread(updateFBID).start();
							fbNewUser = false;
						}
						// The caller receives result code 1, with next_module passed back
						// unchanged from the launching intent.
						Intent intent = new Intent();
						intent.putExtra("next_module", nextModule);
						LoginActivity.this.setResult(1, intent);
						LoginActivity.this.finish();

					}
				}else{
					if(resultObj.getErrorcode()==30011){
						Toast.makeText(LoginActivity.this, R.string.usefacebooklogintoloyaltysystemfailed, Toast.LENGTH_LONG).show();
					}else if (resultObj.getErrorcode() == 30012) {
						fbNewUser = true;
						dialogCheckContact.show();
						Toast.makeText(LoginActivity.this, "New user!", Toast.LENGTH_LONG).show();
					}else if(resultObj.getErrorcode() == 30018 || resultObj.getErrorcode() == 30019){
						dialogCheckContact.dismiss();
						dialogRegister.dismiss();
						if(resultObj.getErrorcode() == 30018){
							LoginSession();
						}else if(resultObj.getErrorcode() == 30019){
							LoginWithFBID();
						}
					}else {
						// Any other error code shows the server message and drops the session.
						Toast.makeText(LoginActivity.this, resultObj.getMsg(), Toast.LENGTH_LONG).show();
						Session.getInstance().logout();
					}

				}
			} else {
				// A null payload with what == -1 is treated as a connectivity failure.
				if (message.what == -1) {
					Toast.makeText(LoginActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
				} else {
                    Object obj = message.obj;
                }
			}
			// Runs for every message, so any reply hides the loading dialog.
			dismissProgress();
		}
	};
	private Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, whatever its what, starts a registration with the UserProfile carried
			// in obj.
			UserProfile userProfile = (UserProfile) msg.obj;
			switch (msg.what) {
                default:
                    // isStop is called on the previous runnable and its reference is dropped, so
                    // only the newest registration is tracked.
                    if (registerRunable != null) {
                        registerRunable.isStop();
                        registerRunable = null;
                    }
                    showProgress(getString(R.string.loading));
                    registerRunable = new RegisterRunable(mainHandler, userProfile);
                    new Thread(registerRunable).start();
            }
		}

	};
	private Handler OTPHandler = new Handler() {
		public void handleMessage(Message msg) {
			// obj carries a result code and arg2 the OTP. Code 60003 goes straight to session
			// login. Otherwise a fresh registration dialog is opened with the OTP as text, e.g.
			// arg2 4821 becomes "4821".
			Integer code = (Integer) msg.obj;
			int OTP = msg.arg2;
			if (code != null && code == 60003) {
				LoginSession();
			} else {
				dialogRegister = new DialogRegister(LoginActivity.this, registerHandler, OTP + "");
				dialogRegister.show();
			}
		}
	};

	private void LoginSession() {

		// Same replace-then-start pattern as registration: the previous runnable is stopped and
		// the new one posts its result to mainHandler.
		if (loginSessionRunable != null) {
			loginSessionRunable.isStop();
			loginSessionRunable = null;
		}

		showProgress(getString(R.string.loading));
		loginSessionRunable = new LoginSessionRunable(mainHandler);
		new Thread(loginSessionRunable).start();
	}

	private void LoginWithFBID() {
		showOTP = true;
		if (loginWithFBIDRunable != null) {
			loginWithFBIDRunable.isStop();
			loginWithFBIDRunable = null;
		}

		showProgress(getString(R.string.loading));
		// The id comes from the current Facebook profile and falls back to the one parsed from the
		// Graph response. It stays null if neither is available.
		String FB_ID = Profile.getCurrentProfile() != null ? Profile.getCurrentProfile().getId() : null;
		if(FB_ID==null && userProfile != null){
			FB_ID=userProfile.getFb_id();
		}
		loginWithFBIDRunable = new LoginWithFBIDRunable(mainHandler, FB_ID);
		new Thread(loginWithFBIDRunable).start();
	}

	/**
	 * Returns true for null or "", and false for any other string, including whitespace-only ones.
	 */
	private boolean checkStringIsNullOrEmpty(String string){
		if(string == null){
			return true;
		}else if(string.isEmpty()){
			return true;
		}
		return false;
	}
	private void initFacebook() {
		// Must exist before onActivityResult forwards to it, which is why onCreate calls this
		// before the UI is set up.
		callbackManager = CallbackManager.Factory.create();
		Profile profile = Profile.getCurrentProfile();
		String firstName = null;
		String pictureUrl = null;
		if (profile != null) {
			firstName = profile.getFirstName();
			pictureUrl = profile.getProfilePictureUri(88, 88).toString();
		}

		//facebook Callback registration
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {
						GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
									public void onCompleted(JSONObject jsonObject, GraphResponse response) {
										Log.d("Facebook", "onCompleted jsonObject: " + jsonObject);
										Log.d("Facebook", "onCompleted response: " + response);

										Log.d("Facebook", "getaccess token" + loginResult.getAccessToken());
										// Stored and in-memory session data are cleared before the
										// new profile is set, so LoginWithFBID starts from the
										// Facebook identity alone and does not reuse an older
										// session.
										Helper.saveGroupData("session_token", null);
										Helper.saveGroupData("member_id", null);
										Helper.saveRestaurantData("tableid", null);

										Session.getInstance().setSessionToken(null);
										Session.getInstance().setUserProfile(null);
										userProfile = new UserProfile(jsonObject);
										Session.getInstance().setUserProfile(userProfile);
										LoginWithFBID();
									}
                                });
                        Bundle parameters = new Bundle();
                        // Fields the Graph "me" request returns, which UserProfile is built from.
                        parameters.putString("fields", "picture,id,name,first_name,last_name,email,birthday,gender,third_party_id");
                        request.setParameters(parameters);
                        request.executeAsync();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
						// Only an error gives feedback. A cancelled login does nothing and leaves
						// the screen as it was.
						Toast.makeText(getApplicationContext(), R.string.loginfacebookfailed, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initView() {
		loginImage = (ImageView) findViewById(R.id.iv_login_mobile);
		loginImage.setOnClickListener(clickListener);
		// Contact-dialog results go to OTPHandler, and registration-dialog results go to
		// registerHandler.
		dialogCheckContact = new DialogCheckContact(this, OTPHandler,fbNewUser);
		dialogRegister = new DialogRegister(this, registerHandler);

	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Facebook login callback registered in initFacebook fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);   ////it's used for facebook callback result
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stores the device's ANDROID_ID globally before any login runnable can run.
		global.DeviceID = android.provider.Settings.Secure.getString(LoginActivity.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		nextModule = getIntent().getStringExtra("next_module");
		setContentView(R.layout.activity_login);
		initFacebook();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Each registered helper receives every permission result and is left to match its own
		// request code.
		for (PermissionHelper permissionHelper : permissionHelpers) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showProgress(String text) {
		// A single dialog is reused across calls. It is not cancellable, so the user cannot
		// dismiss it while a background call is running.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		progressDialog.setCancelable(false);
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	/**
	 * Handles the push-token registration reply. Code 0 shows the server message, 20009 shows a
	 * fixed failure text, and other codes show the reason only when one is present.
	 */
	private Handler notificationRunnableHandler = new Handler() {
		public void handleMessage(Message message) {
			dismissProgress();
			if (message.obj != null) {
				ResultMessage resultMessage = (ResultMessage) message.obj;
				if (resultMessage.getErrorcode() == 0) {
					Toast.makeText(getApplicationContext(), resultMessage.getMsg(), Toast.LENGTH_LONG).show();
				} else if(resultMessage.getErrorcode() == 20009){
					Toast.makeText(getApplicationContext(), R.string.callforbillfailed,Toast.LENGTH_LONG).show();
				} else if (resultMessage.getReason() != null) {
					Toast.makeText(getApplicationContext(), resultMessage.getReason(), Toast.LENGTH_LONG).show();
				}
			} else {
				if (message.what == -1) {
					Toast.makeText(getApplicationContext(), R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
