/*
 * Shared UI and parsing helpers: a static one-button message dialog, a set of StateListDrawable
 * builders for view backgrounds, and a generic JSON-array-to-list converter. Apart from the
 * fixed-colour disabled variant, each drawable builder reads a colour string from
 * Global.getInstance().mobileGroupRestaurant on every call. It applies that one colour to the
 * focused, selected, pressed and default states, so the background does not change with state. The
 * type parameter is used only by toList, which builds objects from each array element according to
 * the runtime class of a sample object.
 */
package com.mirilix.androidmenu.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ReservationTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T has no bound and only toList uses it; the drawable builders still need an instance even though
 * they read no instance state.
 */
public class Common<T> 
{
	public static void showSimplePopUp(String message, Context context)
	{
        // Needs a Context that can host a dialog, such as an Activity, and must be called on the
        // UI thread. The Ok listener is empty because an AlertDialog button already dismisses the
        // dialog when tapped.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle(null);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The dialog appears at once, and the method returns without waiting for the user.
        alertDialogBuilder.create().show();

    }
	
	/**
	 * Every state gets the same fixed colour. StateListDrawable picks the first entry whose states
	 * match, so the empty catch-all set must come last; added first, it would shadow the others.
	 */
	public StateListDrawable getDisableDrawable()
    {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#808080")));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#808080")));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#808080")));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#808080")));

        return states;
    }
	
	//Check button pressed background color
    public StateListDrawable getStateListDrawable()
    {
        // The button colour must be six or eight hex digits without a leading "#": "FF8800"
        // becomes "#FF8800". Any other form makes Color.parseColor throw IllegalArgumentException.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getButtonColor())));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getButtonColor())));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getButtonColor())));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getButtonColor())));

        return states;
    }

    public StateListDrawable getStateListDrawableMenu()
    {
        // Same pattern with the menu colour; the global value is read at call time, so a later
        // change only affects drawables built afterwards.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuColor())));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getMenuColor())));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuColor())));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuColor())));

        return states;
    }

    public StateListDrawable getStateListDrawableProfile()
    {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileColor())));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getMenuProfileColor())));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileColor())));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileColor())));

        return states;
    }

    public StateListDrawable getStateListGenericDrawableProfile()
    {
        StateListDrawable states = new StateListDrawable();
        // The "cc" prefix makes an #AARRGGBB value with alpha 0xCC, which is 204 of 255, or about
        // 80% opaque: "FF8800" becomes "#ccFF8800". The title colour must therefore be exactly six
        // hex digits; eight would give eleven characters and parseColor would throw.
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#cc"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#cc"+ Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#cc"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#cc"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));

        return states;
    }

    /**
     * Uses the same title colour as above at full opacity, since no alpha prefix is added.
     */
    public StateListDrawable getStateListGenericMenu()
    {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_focused},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));
        states.addState(new int[] {},
                new ColorDrawable(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor())));

        return states;
    }

	
	// method to parse JSON data into a list of objects
	public  List<T> toList(String json, T obj)
	{
		// step 0: initialize list
		List<T> list = new ArrayList<T>();
		
		// step 1: nullity check
		if(json != null && json.equals("\"\"") == false && json.equals("") == false )
		{
			// Null, empty text and the two-character JSON empty string "\"\"" skip parsing
			// entirely and leave the list empty.
			try
	 		{
				// step 1: convert the returned string into JSONArray
				JSONArray jArray = new JSONArray(json);
		
				// step 2: iterate to that JSONArray to convert the data into our custom object
				if(jArray != null)
				{
					// Each element must be a JSON object; otherwise getJSONObject throws
					// JSONException, which ends the loop early.
					for(int i = 0; i < jArray.length(); i++)
					{
						// step 2.1: obtain current JSONObject
						JSONObject jObject = jArray.getJSONObject(i);
						
						// step 2.2: parse into an object
						T t = null;
						// obj serves only for its runtime class and must be non-null whenever the
						// array has elements. ReservationTable is the only class handled, so any
						// other T yields an empty list.
						if(obj.getClass() == ReservationTable.class)
						{
							// Each ReservationTable reads its own fields from the current JSON
							// object; the cast to T is unchecked.
							t = (T) new ReservationTable(jObject);
						}
						
						// step 2.3: add to original list
						if(t != null)
						{
							list.add(t);
						}
					}
				}
	 		}
	 		catch (JSONException e) 
	 		{
	 			// A JSON error is only printed, so the caller gets the items built before the
	 			// failure. For example, it gets two objects when the third element is not an
	 			// object, with nothing marking the list as partial.
	 			e.printStackTrace();
	 		}
		}
		
		// step 3: return list
		return list;
	}
}
