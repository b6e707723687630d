/*
 * Keeps one process-wide Session holding the login token and the user profile. getInstance creates
 * it lazily with an empty profile, and getUserProfile recreates the profile whenever it is null.
 * logout clears stored values through Helper, nulls the in-memory token and profile, and logs out
 * of the Facebook login SDK.
 */
package com.mirilix.androidmenu.entity;

import com.mirilix.androidmenu.tools.Helper;
import com.facebook.login.LoginManager;

public class Session {

    public static final String SESSIONTOKEN = "session_token";
    public static final String MEMBERID = "member_id";

    private String sessionToken;
    private UserProfile userProfile;
    
    private static Session _instance;
           
	private Session() {
		
	}
	
	/**
	 * The first call creates the instance and attaches a fresh UserProfile; later calls return the
	 * same object.
	 */
	public static Session getInstance() {	   
	      if(_instance == null) {
	         _instance = new Session();
	         _instance.userProfile = new UserProfile();
	   	  }
	      return _instance;
	   }
	
	public String getSessionToken(){
		return sessionToken;
	}

	public void setSessionToken(String sessionToken){
		this.sessionToken=sessionToken;
	}
	
	public UserProfile getUserProfile(){
		// Needed because logout and setUserProfile can store null; callers therefore always
		// receive a profile object.
		if(userProfile == null){
			userProfile = new UserProfile();
		}
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile){
		this.userProfile=userProfile;
	}	
	
	/**
	 * Writes null for the stored token, member id and "tableid" and an empty string for "Phone
	 * Number", then clears the in-memory token and profile; a later getUserProfile call will build
	 * a new empty profile.
	 */
	public void logout(){	
		Helper.saveGroupData(SESSIONTOKEN, null);
		Helper.saveGroupData(MEMBERID, null);
		Helper.saveGroupData("Phone Number", "");

	     Helper.saveRestaurantData("tableid", null);        
	        
		Session.getInstance().setSessionToken(null);
        Session.getInstance().setUserProfile(null);	
        LoginManager.getInstance().logOut();
	}
	
}
