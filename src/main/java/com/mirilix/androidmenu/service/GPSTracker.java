/*
 * Reads the device's last known position from the GPS or network provider and measures how far it
 * lies from the restaurant stored in Global. Each constructor keeps one calling activity, used
 * only as the target for a location permission request, and then calls getLocation at once.
 * getLocation picks the last known fix, records which providers are enabled, and ends by calling
 * stopUsingGPS, which removes this listener again. The listener callbacks are empty, so
 * coordinates come from last known fixes rather than live updates. distance, getcompareResult and
 * compareLocation work in kilometers, with the restaurant's range converted from meters.
 */
package com.mirilix.androidmenu.service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mirilix.androidmenu.CouponActivity;
import com.mirilix.androidmenu.LockActivity;
import com.mirilix.androidmenu.MainMenuActivity;
import com.mirilix.androidmenu.ViewOrderActivity;
import com.mirilix.androidmenu.WelcomeActivity;
import com.mirilix.androidmenu.entity.Global;

public class GPSTracker implements LocationListener
{
 
    private final Context context;
    private MainMenuActivity mainMenuActivity;
	private CouponActivity couponActivity;
	private LockActivity lockActivity;
	private ViewOrderActivity viewOrderActivity;
	private WelcomeActivity welcomeActivity;
     
    // flag for GPS status
    boolean gpsEnabled = false;
 
    // flag for network status
    boolean networkEnabled = false;
 
    // flag for whether a location provider is available
    boolean locationAvailable = false;

    /**
     * Last fix chosen by getLocation; it stays null when neither provider had one, and getLatitude
     * and getLongtitude then return the stored fields, 0.0 if never set.
     */
    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
 
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
 
    // The minimum time between updates in milliseconds 一分鐘
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
 
    // Declaring a Location Manager
    protected LocationManager locationManager;


	/**
	 * Each constructor sets exactly one activity field; getLocation and stopUsingGPS use the first
	 * non-null one in the order welcome, main menu, view order, lock, coupon.
	 */
	public GPSTracker(Context context, MainMenuActivity activity) {
		this.mainMenuActivity = activity;
        this.context = context;
        getLocation();
    }
	public GPSTracker(Context context, CouponActivity activity) {
		this.couponActivity = activity;
		this.context = context;
		getLocation();
	}
	public GPSTracker(Context context, ViewOrderActivity activity) {
		this.viewOrderActivity = activity;
		this.context = context;
		getLocation();
	}
	public GPSTracker(Context context, WelcomeActivity activity) {
		this.welcomeActivity = activity;
		this.context = context;
		getLocation();
	}
	public GPSTracker(Context context, LockActivity activity) {
		this.lockActivity = activity;
		this.context = context;
		getLocation();
	}
    public Location getLocation() {
        try {

			// requestPermissions only shows the system prompt and returns at once, so the code
			// below still runs without the permission, and the location calls may then throw
			// SecurityException, which the catch below prints.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
				if(welcomeActivity != null) {
					ActivityCompat.requestPermissions(welcomeActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if(mainMenuActivity != null) {
					ActivityCompat.requestPermissions(mainMenuActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if(viewOrderActivity != null) {
					ActivityCompat.requestPermissions(viewOrderActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if(lockActivity != null) {
					ActivityCompat.requestPermissions(lockActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if(couponActivity != null) {
					ActivityCompat.requestPermissions(couponActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				}
			}


				// The manager is fetched on every call and kept in the field so that stopUsingGPS
				// can unregister this listener.
				locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
 
			Location GPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location NetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// A GPS fix wins over a network fix even when the network fix is newer, since
			// timestamps are not compared.
			if(GPSLocation!=null){
				location =GPSLocation;
			}else if(NetworkLocation!=null){
				location = NetworkLocation;
			}


            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
 
            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
 
            // locationAvailable is only ever set to true here, so once one call finds a provider
            // enabled, canGetLocation keeps reporting true for this instance.
            if (gpsEnabled || networkEnabled) {
            	locationAvailable = true;
            	 
				// First get location from Network Provider
                if (networkEnabled) {
                    // The listener registered here is removed by stopUsingGPS at the end of this
                    // method, and onLocationChanged ignores updates anyway.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES,
                            MIN_TIME_BW_UPDATES, this);
                }
				if (locationManager != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
                // Get location from GPS Provider if none was found yet
                if (gpsEnabled && location == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES,
                            MIN_TIME_BW_UPDATES, this);
                    if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						// When the GPS last known fix is still missing, latitude and longitude
						// keep their earlier values.
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the lookup early but still reaches stopUsingGPS and returns
            // whatever location holds, possibly null.
            e.printStackTrace();
        }
        stopUsingGPS();
        return location;
    }
     
    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     * */
    public void stopUsingGPS(){
        if(locationManager != null){
			// Repeats getLocation's permission prompt against the same activity before
			// unregistering this listener from the manager.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
				if (welcomeActivity != null) {
					ActivityCompat.requestPermissions(welcomeActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if (mainMenuActivity != null) {
					ActivityCompat.requestPermissions(mainMenuActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if (viewOrderActivity != null) {
					ActivityCompat.requestPermissions(viewOrderActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if (lockActivity != null) {
					ActivityCompat.requestPermissions(lockActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else if (couponActivity != null) {
					ActivityCompat.requestPermissions(couponActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				}
			}
            locationManager.removeUpdates(GPSTracker.this);
        }        
    }
     
    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // Refreshes the cached field from the current fix when there is one; otherwise returns the
        // value from the last fix seen, or 0.0.
        if(location != null){
            latitude = location.getLatitude();
        }
         
        // return latitude
        return latitude;
    }

	/**
	 * Haversine great-circle distance in kilometers on a sphere of radius 6371 km. Two points
	 * 0.001 degrees of latitude apart on the same meridian give dLat ≈ 1.745e-5 rad, a ≈ 7.6e-11
	 * and c ≈ 1.745e-5, for a distance of about 0.111 km.
	 */
	private double distance(double lat1, double lng1, double lat2, double lng2) {
		double earthRadius = 6371.0; //kilometers
		double dLat = Math.toRadians(lat2-lat1);
		double dLng = Math.toRadians(lng2-lng1);

		double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
				Math.pow(Math.sin(dLng/2),2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double dist = earthRadius * c;

		return dist;
	}
    /**
     * Function to get longitude
     * */
    public double getLongtitude(){
        if(location != null){
            longitude = location.getLongitude();
        }
         
        // return longitude
        return longitude;
    }
     
    /**
     * Function to check GPS/wifi enabled
     * @return boolean
     * */
	public boolean canGetLocation() {
		return locationAvailable;
    }

	/**
	 * Returns the raw distance in kilometers from the given point to the restaurant in Global,
	 * without applying its range.
	 */
	public double getcompareResult(double latitude, double longitude){
		double restaurantLatitude = Global.getInstance().mobileGroupRestaurant.getLatitude();
		double restaurantLongtitude = Global.getInstance().mobileGroupRestaurant.getLongitude();

		double dist = distance(latitude, longitude, restaurantLatitude, restaurantLongtitude);
		// return double
		return dist;
	}

	public boolean compareLocation(double latitude, double longitude){

		double restaurantLatitude = Global.getInstance().mobileGroupRestaurant.getLatitude();
		double restaurantLongtitude = Global.getInstance().mobileGroupRestaurant.getLongitude();
		// The configured range is in meters; for example, 200 becomes 0.2 km below.
		double distanceRange = Global.getInstance().mobileGroupRestaurant.getLocationConfig().getLocationRange();

		// 1 meter = 0.001 kilometers
		distanceRange = distanceRange * 0.001;

		double dist = distance(latitude, longitude, restaurantLatitude, restaurantLongtitude);

		// The boundary is inclusive: with a 200 m range, a point 0.15 km away or exactly 0.2 km
		// away yields true, and one 0.25 km away yields false.
		boolean result = true;
		if(dist>distanceRange){
			result = false;
		}

		// return boolean
		return result;
	}

	/**
	 * Updates are not handled here; the stored location changes only when getLocation runs again.
	 */
	public void onLocationChanged(Location location)
	{}
 
	public void onProviderDisabled(String provider)
	{}
	 
	public void onProviderEnabled(String provider)
	{}
	 
	public void onStatusChanged(String provider, int status, Bundle extras)
	{}
     
    /**
     * Function to show settings alert dialog.
     * On pressing Settings button will lauch Settings Options
     * */
    public void showSettingAlert(){
        // Setting opens the system location source settings screen through the same context given
        // to the constructor, and Cancel only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        
        // Setting Dialog Title
        alertDialog.setTitle("GPS settings");

        // Setting Dialog Message
        alertDialog.setMessage("We want to know if you are in restaurant so that we can prepare your dish.");

        // On pressing Settings button
        alertDialog.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
