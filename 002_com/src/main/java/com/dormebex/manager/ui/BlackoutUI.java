/*
 * Holds a blackout window as display text for a page: the days it applies to, a start time as
 * "HH:MM", and a duration split into hours and minutes. The Blackout constructor fills every field
 * from a queue Blackout, building the day list from localized names through Messages. The
 * four-argument constructor and the setters store values exactly as given, with no formatting or
 * checks.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Queue.Blackout;
import com.dormebex.manager.ui.util.Messages;

public class BlackoutUI
{
    /**
     * Two zero-padded fields, hour then minute; for example hour 7 and minute 5 become "07:05".
     */
    private static final String START_FORMAT = "%1$02d:%2$02d";

    private static final String DOW_DELIM = ", ";

    private String days;

    private String start;

    private int durationHrs;

    private int durationMins;

    /**
     * The no-argument constructor leaves days and start null and both durations 0.
     */
    public BlackoutUI()
    {}

    public BlackoutUI( Blackout bo )
    {
        this.start = String.format(START_FORMAT, new Object[] {bo.getStartHour() , bo.getStartMinute()});
        this.durationHrs = bo.getDurationHours();
        this.durationMins = bo.getDurationMinutes();
        this.days = buildDays(bo);
    }
    public BlackoutUI(String _days, String _start, int _durationHrs, int _durationMins)
    {
        this.days = _days;
        this.start = _start;
        this.durationHrs = _durationHrs;
        this.durationMins = _durationMins;
    }

    public String getDays()
    {
        return days;
    }
    public void setDays( String days )
    {
        this.days = days;
    }
    public String getStart()
    {
        return start;
    }
    public void setStart( String start )
    {
        this.start = start;
    }
    public int getDurationHrs()
    {
        return durationHrs;
    }
    public void setDurationHrs( int durationHrs )
    {
        this.durationHrs = durationHrs;
    }
    public int getDurationMins()
    {
        return durationMins;
    }
    public void setDurationMins( int durationMins )
    {
        this.durationMins = durationMins;
    }

    /**
     * Returns the full "everyday" name when isEveryday() is true. Otherwise it joins the selected
     * days from Sunday to Saturday, with ", " after each day except Saturday. For Monday and
     * Wednesday only, the buffer is "M, W, ". trim() gives "M, W," and the trailing comma is cut,
     * leaving "M, W". With no day set, the result is "".
     */
    private static String buildDays(Blackout bo)
    {
        String days = "";
        if(bo.isEveryday())
        {
            days = Messages.getString("dow_everyday_full");
        }
        else
        {
            StringBuffer d = new StringBuffer();

            if(bo.isSunday())
            {
                d.append(Messages.getString("dow_sunday_full")).append(DOW_DELIM);
            }

            if(bo.isMonday())
            {
                d.append(Messages.getString("dow_monday_full")).append(DOW_DELIM);
            }

            if(bo.isTuesday())
            {
                d.append(Messages.getString("dow_tuesday_full")).append(DOW_DELIM);
            }

            if(bo.isWednesday())
            {
                d.append(Messages.getString("dow_wednesday_full")).append(DOW_DELIM);
            }

            if(bo.isThursday())
            {
                d.append(Messages.getString("dow_thursday_full")).append(DOW_DELIM);
            }

            if(bo.isFriday())
            {
                d.append(Messages.getString("dow_friday_full")).append(DOW_DELIM);
            }

            if(bo.isSaturday())
            {
                // No delimiter follows Saturday because it is always last, so a list ending with
                // it needs no cleanup.
                d.append(Messages.getString("dow_saturday_full"));
            }

            days = d.toString().trim();
            // trim() removes only the trailing space, so the comma has to be cut separately. The
            // check looks only at the final character, so commas between days stay.
            if(days.contains(","))
            {
                // remove trailing delim
                if(days.lastIndexOf(",") == days.length() -1)
                {
                    days = days.substring(0, days.length() -1 );
                }
            }
        }

        return days;
    }

    @Override
    public String toString() {
        // %1s and %2s are widths, not indexes, so they take days and start in order and pad them
        // to at least 1 and 2 characters; %3$d and %4$d pick the durations by position.
        return String.format("Blackout: days: %1s starting: %2s for %3$d hrs %4$d min", days, start, durationHrs, durationMins);
    }

}
