/*
 * Splits a duration in milliseconds into whole minutes and seconds and formats them for display.
 * The display method splits the value first and then formats the result.
 */
package com.mathworks.deployment.util;

public class TimeUtils
{
    public static final long HOURS_TO_MS  = 1000 * 60 * 60;
    public static final long MINUTES_TO_MS = 1000 * 60;
    public static final long SECONDS_TO_MS = 1000;
    
    public static String millisecondsToDisplayableMinutesAndSeconds( final long milliSeconds)
    {
        final long[] timeSplit = convertMillisecondsToMinutesAndSeconds(milliSeconds);
        return ReadableDataToMinutesAndSeconds(timeSplit);
    }

    public static String ReadableDataToMinutesAndSeconds( final long[] timeSplit)
    {
        final long minutes = timeSplit[0];
        final long seconds = timeSplit[1];
        String output = seconds + " seconds";
        // Minutes are shown only when they are positive: {0, 5} gives "5 seconds", and {2, 5}
        // gives "2 minutes and 5 seconds".
        if (minutes > 0L)
        {
            output = minutes + " minutes and " + output;
        }
        return output;
    }
    
    public static long[] convertMillisecondsToMinutesAndSeconds( final long milliSeconds)
    {
        final long minutes = milliSeconds / MINUTES_TO_MS;
        // The remainder is truncated: 125,999 ms gives 2 minutes (120,000 ms) and 5 seconds, and
        // the extra 999 ms is dropped.
        final long seconds = (milliSeconds - (minutes * MINUTES_TO_MS)) / SECONDS_TO_MS;
        return new long[] {minutes, seconds};
    }
}
