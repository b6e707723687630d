package com.mirilix.androidmenu.layers;

import java.util.Calendar;
import java.util.Locale;

/** Server replies shaped as the stand-in backend writes them, and time ranges around now. */
final class Replies {
    /** One record per row; a row is "Tag=value;Tag=value". */
    static String xml(String record, String... rows) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOf" + record + ">\n");
        for (String row : rows) {
            sb.append(" <").append(record).append('>');
            for (String f : row.split(";")) {
                String[] kv = f.split("=", 2);
                sb.append('<').append(kv[0]).append('>').append(kv[1]).append("</").append(kv[0]).append('>');
            }
            sb.append("</").append(record).append(">\n");
        }
        return sb.append("</ArrayOf").append(record).append(">\n").toString();
    }

    /** "HH:mm" at now + the given minutes, wrapping midnight. */
    private static String at(int add) {
        Calendar c = Calendar.getInstance();
        int m = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + add + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    static final String OPEN = at(-60) + "-" + at(60), CLOSED = at(120) + "-" + at(180);

    /** Schemas 1 open, 2 closed (hidden), 3 closed (shown, not orderable), 4 open except on holidays. */
    static String schemas() {
        String d = ";AvailableDaysOfWeek=0;OutOfRangeVisibility=";
        return xml("ItemAvailableSchema", "ID=1;AvailableTimeRange=" + OPEN + d + "1;Invalid=0", "ID=2;AvailableTimeRange=" + CLOSED + d + "1;Invalid=0",
                "ID=3;AvailableTimeRange=" + CLOSED + d + "0", "ID=4;AvailableTimeRange=" + OPEN + d + "1;Invalid=0;AvailableDays=-H");
    }

    /** Time slots 1 open now, 2 closed now, 3 open now on holidays only. */
    static String timeslots() {
        return xml("TimeSlot", "ID=1;Name=Now;TimeRange=" + OPEN + ";Priority=1;DaysOfWeek=0",
                "ID=2;Name=Later;TimeRange=" + CLOSED + ";Priority=2;DaysOfWeek=0",
                "ID=3;Name=Holiday;TimeRange=" + OPEN + ";Priority=3;DaysOfWeek=0");
    }
}
