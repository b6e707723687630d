/*
 * Describes one splash image record read from JSON: its id, restaurant, image name, sequence,
 * timestamps and mobile group id. The decoded image itself is not part of the JSON and is attached
 * afterwards with setBitmap. There is no empty constructor, so every instance starts from a JSON
 * object.
 */
package com.mirilix.androidmenu.entity;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class SplashScreen {
	/**
	 * Stays null until setBitmap is called.
	 */
	private Bitmap bitmap;
	private Integer iD;
	private String restaurantID;
	private String imageName;
    private String sequence;
    private String create_timestamp;
    private String delete_timestamp;
    private String mobile_group_id;
    
    /**
     * Keys are case-sensitive and mix styles, for example "ID" and "RestaurantID" beside
     * "create_timestamp".
     */
    public final static String ID="ID";
    public final static String RESTAURANTID="RestaurantID";
    public final static String IMAGENAME="ImageName";
    public final static String SEQUENCE="Sequence";
    public final static String CREATETIMESTAMP="create_timestamp";
    public final static String DELETETIMESTAMP="delete_timestamp";
    public final static String MOBILEGROUPID="mobile_group_id";
    
    /**
     * Keys are read in order; a missing key, or an "ID" that is not numeric, throws and is caught,
     * so the fields after it stay null. For example without "Sequence" only iD, restaurantID and
     * imageName are set.
     */
    public SplashScreen(JSONObject json){
		try{	
            // The only numeric field; sequence and the timestamps are kept as strings.
            this.iD =json.getInt(ID);
            this.restaurantID =json.getString(RESTAURANTID);
            this.imageName =json.getString(IMAGENAME);
            this.sequence =json.getString(SEQUENCE);
            this.create_timestamp =json.getString(CREATETIMESTAMP);
            this.delete_timestamp =json.getString(DELETETIMESTAMP);
            this.mobile_group_id =json.getString(MOBILEGROUPID);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
    }
    

    
    public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public Integer getiD() {
		return iD;
	}

	public void setiD(Integer iD) {
		this.iD = iD;
	}

	public String getRestaurantID() {
		return restaurantID;
	}

	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getCreate_timestamp() {
		return create_timestamp;
	}

	public void setCreate_timestamp(String create_timestamp) {
		this.create_timestamp = create_timestamp;
	}

	public String getDelete_timestamp() {
		return delete_timestamp;
	}

	public void setDelete_timestamp(String delete_timestamp) {
		this.delete_timestamp = delete_timestamp;
	}

	public String getMobile_group_id() {
		return mobile_group_id;
	}

	public void setMobile_group_id(String mobile_group_id) {
		this.mobile_group_id = mobile_group_id;
	}
			
}
