/*
 * Lets the user pick an arrival time of day, checks it against server time on a background task,
 * and hands the accepted values to a listener. createDialog preloads both pickers from the Date
 * passed to the constructor, then hides the date picker so only the time can be changed. On
 * submit, the click handler rebuilds selectedDate from the pickers, shows a progress dialog and
 * starts LoadTask. LoadTask's background step turns the check into an integer code. Back on the
 * main thread, the code becomes a toast or, on success, a call to the listener followed by
 * dismissal. setListener must have been called before a successful check, because the listener is
 * used without a null test.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.TimeService;
import com.mirilix.androidmenu.tools.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogDateTimePicker extends REDialog {
	DatePicker dp_DatePicker;
	TimePicker tp_timePicker;
	/**
	 * Hold the picker values; monthOfYear is zero-based like DatePicker, so January is 0.
	 */
	int year, monthOfYear, dayOfMonth, hourOfDay, minuteOfDay;
	private Button btn_submit;
	/**
	 * Replaced on each submit, and checkArrivalTime later overwrites its day, month and year in
	 * place.
	 */
	Date selectedDate;
	private LoadTask loadTask = null;
	private YearListener listener;
	int dp_Visibility;

	public interface YearListener {
		/**
		 * The month argument is zero-based, as read from DatePicker.getMonth().
		 */
		void editDate(int year, int month, int day, int hour, int minute);
	}

	public DialogDateTimePicker(Context context, Date updateDate) {
		super(context);
		this.context = context;
		selectedDate = updateDate;
	}

	@Override
	protected void createDialog() {
		dialog = new Dialog(context);
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.date_time_picker);
		btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		Common common = new Common();
		btn_submit.setBackground(common.getStateListDrawable());

		dp_DatePicker = (DatePicker) dialog.findViewById(R.id.dp_DatePicker);
		// The date picker stays hidden, so its date stays whatever updateDate sets below and only
		// the time can be changed.
		dp_DatePicker.setVisibility(View.GONE);
		dp_Visibility = dp_DatePicker.getVisibility();
		tp_timePicker = (TimePicker) dialog.findViewById(R.id.tp_timePicker);
		// Stops child views of the time picker from taking focus.
		tp_timePicker
				.setDescendantFocusability((DatePicker.FOCUS_BLOCK_DESCENDANTS));

		// Year, month and day come from formatting selectedDate with one pattern each; for
		// example, month text "03" parses to 3 and is then lowered to 2.
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		year = Integer.parseInt(df.format(selectedDate));
		df = new SimpleDateFormat("MM");
		monthOfYear = Integer.parseInt(df.format(selectedDate));
		// DatePicker months are zero-based
		monthOfYear--;
		df = new SimpleDateFormat("dd");
		dayOfMonth = Integer.parseInt(df.format(selectedDate));

		dp_DatePicker.updateDate(year, monthOfYear, dayOfMonth);
		
		// Build versions 23 and up use setHour/getHour; older ones only have
		// setCurrentHour/getCurrentHour.
		if (android.os.Build.VERSION.SDK_INT > 22) {
			tp_timePicker.setHour(selectedDate.getHours());
			tp_timePicker.setMinute(selectedDate.getMinutes());
			hourOfDay = tp_timePicker.getHour();
			minuteOfDay = tp_timePicker.getMinute();
		} else {
			tp_timePicker.setCurrentHour(selectedDate.getHours());
			tp_timePicker.setCurrentMinute(selectedDate.getMinutes());
			hourOfDay = tp_timePicker.getCurrentHour();
			minuteOfDay = tp_timePicker.getCurrentMinute();
		}

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				year = dp_DatePicker.getYear();
				monthOfYear = dp_DatePicker.getMonth();
				dayOfMonth = dp_DatePicker.getDayOfMonth();
				if (android.os.Build.VERSION.SDK_INT > 22) {
					hourOfDay = tp_timePicker.getHour();
					minuteOfDay = tp_timePicker.getMinute();
				} else {
					hourOfDay = tp_timePicker.getCurrentHour();
					minuteOfDay = tp_timePicker.getCurrentMinute();
				}

				int month = monthOfYear + 1;
				// Fields are joined without padding, for example year-3-7-9-5, which the lenient
				// parser below still accepts.
				String tintime = year + "-" + month + "-" + dayOfMonth + "-" + hourOfDay + "-" + minuteOfDay;

				SimpleDateFormat sdf = null;
				Date date = selectedDate;
				// If parsing fails, date keeps the previous selectedDate, so the check runs on the
				// old time.
				try {
					sdf = new SimpleDateFormat("yyyy-MM-dd-kk-mm");
					date = sdf.parse(tintime);

				} catch (ParseException e) {
					e.printStackTrace();

				}
				selectedDate = date;
				CheckSelectedTime();
			}
		});
	}

	private void CheckSelectedTime() {
		// The progress dialog stays up until showResult dismisses it, whatever code comes back.
		showProgress("loading");
		new LoadTask().execute();

	}

	/**
	 * Runs checkArrivalTime off the main thread and delivers its code to showResult on the main
	 * thread.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... param) {
			return checkArrivalTime();
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResult(result);
		}

		protected void showResult(Integer result) {
			super.onPostExecute(result);
			dismissProgress();
			int toastLength = Toast.LENGTH_SHORT;
			String message = "";
			// Null (an exception in the check), 0, -1 and -5 all give the same message; a positive
			// code other than 1 returns without any toast.
			if (result == null || result == 0 || result == -1)
				message = "Please Select the Correct Arrival Time.";
			else if (result == -2)
				message = "Restaurant has closed!";
			else if (result == -3)
				message = "Restaurant is closing!";
			else if (result == -4)
				message = "Please Select the Arrival Time within "
						+ Global.getInstance().mobileGroupRestaurant.getLocationConfig()
								.getMaxSelectionHours()
						+ " hours.";
			else if (result == -5)
				message = "Please Select the Correct Arrival Time.";
			else if (result == -6)
				message = "You are not allowed to order after altering your device's date/time.";
			else if (result == 1) {
				// Passes the picker fields, not selectedDate, whose date part was replaced by the
				// server's date during the check.
				listener.editDate(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfDay);
				dismiss();
				return;
			} else
				return;

			Toast.makeText(context, message, toastLength).show();

		}

		protected Integer checkArrivalTime(Void... param) {
			try {
				// The device clock, compared with server time below to detect a changed device
				// time.
				Date currentDate = Calendar.getInstance().getTime();

				Date currentServerDateTime = new TimeService().getTime();

				// add date of server with selected time for comparison
				selectedDate.setDate(currentServerDateTime.getDate());
				// Because only the time of day survives, a time earlier than the server's current
				// time gives a negative difference.
				selectedDate.setMonth(currentServerDateTime.getMonth());
				selectedDate.setYear(currentServerDateTime.getYear());

				// For example, a selected 14:30 against a server time of 14:00 gives 1,800,000 ms,
				// so arrivalTime is 30 minutes.
				long diff = selectedDate.getTime() - currentServerDateTime.getTime();
				{
					long arrivalTime = 0;
					// closingTime starts as lastOrderHour*60 and is replaced by
					// minutes-until-closing only if the closing string parses.
					long closingTime = 0;
					arrivalTime = diff / (60 * 1000);
					closingTime = Global.getInstance().mobileGroupRestaurant.getLocationConfig()
							.getLastOrderHour() * 60;

					// Minutes between the device and server clocks; unless this is within plus or
					// minus 5, the result is -6 whatever time was picked.
					long curTime = (currentDate.getTime() - currentServerDateTime.getTime())
							/ (60 * 1000);
					{

						// The part after "-" must be HH:mm, because ":00" is appended and parsed
						// as HH:mm:ss; for example, "09:00-22:00" gives 22:00:00 on the server's
						// date.
						String closingTimeHrs = Global.getInstance().restaurant
								.getOperationHour();
						// Closing time on the server's date
						String closing_date = (currentServerDateTime.getYear() + 1900) + "-"
								+ (currentServerDateTime.getMonth() + 1) + "-" + currentServerDateTime.getDate()
								+ " " + (closingTimeHrs.split("-"))[1] + ":00";
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = null;
						try {
							date = formatter.parse(closing_date);
							// Minutes from the selected arrival time to closing time
							closingTime = (date.getTime() - selectedDate.getTime()) / (60 * 1000);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

					// Compare Device Time and Server Time.
					if (5 >= curTime && curTime >= -5) {
						// Arrival must be at least 5 minutes ahead
						if (arrivalTime < 5)
							return -1;
						else if (closingTime < 0) // Arrival after closing
							return -2;
						else if (closingTime < Global.getInstance().mobileGroupRestaurant
								.getLocationConfig().getLastOrderHour() * 60)
							return -3;
						else if (arrivalTime >= Global.getInstance().mobileGroupRestaurant
								.getLocationConfig().getMaxSelectionHours() * 60)
							return -4;
						else if (arrivalTime >= 0) {

							// Reached when the clocks agree, arrival is at least 5 minutes ahead,
							// at least lastOrderHour*60 minutes remain before closing, and arrival
							// is under maxSelectionHours*60 minutes away.
							return 1;
						} else
							return -5;
					} else
						return -6;

				}

			} catch (Exception e) {

				e.printStackTrace();
				// Any failure, including the server time lookup or a missing config, ends up as
				// the generic wrong-time message in showResult.
				return null;
			}

		}
	}

	public void setListener(YearListener en) {

		listener = en;
	}

	@Override
	public void showProgress(String msg) {
		// One progress dialog is reused across submits; it cannot be cancelled, so the user waits
		// for the check to finish.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	@Override
	public void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
