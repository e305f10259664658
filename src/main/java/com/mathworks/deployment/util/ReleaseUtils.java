package com.mathworks.deployment.util;

import com.mathworks.instutil.InstutilResourceKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for release information, such as comparing release strings. Release
 * strings are of the format "R2014a", "R2014b", "R2015a", etc. In this case,
 * "a" indicates the first half of the year ("Spring"), and the "b" indicates
 * the second half of the year ("Fall").
 */
public class ReleaseUtils
{
    private static final String sCurrentRelease = InstutilResourceKeys.RELEASE.getBundleString();
    
    private static final String sPrefix = "R";
    private static final String sFirstHalf = "a";
    private static final String sLastHalf = "b";
    private static final int sStartYear = 2014;
    
    private static final String sYearMatch = "year";
    private static final String sLetterMatch = "letter";
    private static final String sLatestYear = "latest";

    /**
     * Parse the release string.
     * @return a map like {"year": "2015", "letter": "a"} for the release string "R2015a".
     */
    public static Map<String, String> parseReleaseString( final String release)
    {
        // Accepts only "R", four digits and "a" or "b", such as "R2015a".
        final Pattern releasePattern = Pattern.compile(
                sPrefix + "(?<" + sYearMatch + ">\\d{4})" + 
                        "(?<" + sLetterMatch + ">[" + sFirstHalf + sLastHalf + "])");
        final Matcher matcher = releasePattern.matcher(release);
        final boolean match = matcher.matches();
        
        // With assertions disabled a mismatch is not caught here, and group() throws
        // IllegalStateException.
        assert match;
        
        final String year = matcher.group(sYearMatch);
        final String letter = matcher.group(sLetterMatch);
        
        final Map<String, String> releaseMap = new HashMap<String, String>();
        releaseMap.put(sYearMatch, year);
        releaseMap.put(sLetterMatch, letter);
        return releaseMap;
    }
    
    /**
     * @param arg0
     * @param arg1
     * @return a negative integer, zero, or a positive integer as arg0 is less
     *         than, equal to, or greater than arg1
     */
    public static int compare( final String arg0, final String arg1)
    {
        if (arg0.equals(arg1))
            return 0;
        // "latest" ranks above every release; two "latest" values were already equal above.
        if (arg1.equals(sLatestYear))
            return -1;
        if (arg0.equals(sLatestYear)) 
            return 1;
        
        final Map<String, String> arg0Map = parseReleaseString(arg0);
        final int arg0Year = Integer.parseInt(arg0Map.get(sYearMatch));
        final String arg0Letter = arg0Map.get(sLetterMatch);
        
        final Map<String, String> arg1Map = parseReleaseString(arg1);
        final int arg1Year = Integer.parseInt(arg1Map.get(sYearMatch));
        final String arg1Letter = arg1Map.get(sLetterMatch);
        
        // arg0 == arg1
        if (arg0Year == arg1Year && arg0Letter.equals(arg1Letter))
            return 0;
        
        // "b" comes later than "a", so "a" releases are always less than "b"
        // releases, except when the years are not equal
        if (arg0Year < arg1Year || 
                (arg0Year == arg1Year && arg0Letter.equals(sFirstHalf) && arg1Letter.equals(sLastHalf)))
        {
            return -1;
        }
        // Otherwise, arg0 > arg1
        return 1;
    }
    
    /**
     * @param start
     * @param end
     * @param release
     * @return {@code true} if the release ({@code release}) is between
     *         the start ({@code start}) and end ({@code end}) releases inclusive.
     */
    public static boolean isInRange( final String start, final String end, 
            final String release)
    {
        // compare returns -1, 0 or 1, so "< 1" means "<= 0" and both bounds are inclusive.
        return compare(start, release) < 1 
                && compare(release, end) < 1;
    }
    
    /**
     * @return a list of all releases from the start year until the current release.
     */
    public static List<String> determineListOfKnownReleases()
    {
        final Map<String, String> currentReleaseMap = parseReleaseString(sCurrentRelease);
        final int currentYear = Integer.parseInt(currentReleaseMap.get(sYearMatch));
        final String currentReleaseLetter = currentReleaseMap.get(sLetterMatch);
        final List<String> knownReleases = new ArrayList<String>();
        
        // Start at the first year (2014)
        for (int year = sStartYear; year <= currentYear; year++)
        {
            // The start year contributes only "R2014b".
            if (year == sStartYear) 
            {
                // Only the "b" release in the start year
                knownReleases.add(sPrefix + year + sLastHalf);
            }
            else if (year < currentYear || (year == currentYear && currentReleaseLetter.equals(sLastHalf)))
            {
                // "a" and "b" in all the intermediate years, and in the
                // current year when it is a "b" release
                knownReleases.add(sPrefix + year + sFirstHalf);
                knownReleases.add(sPrefix + year + sLastHalf);
            }
            else
            {
                // Reached only for the current year when it is an "a" release. For current
                // "R2016a" the list is R2014b, R2015a, R2015b, R2016a.
                knownReleases.add(sPrefix + year + sFirstHalf);
            }
        }
        return knownReleases;
    }
    
    /**
     * @return the current release, e.g., "R2014b"
     */
    public static String getCurrentRelease()
    {
        return sCurrentRelease;
    }
}
