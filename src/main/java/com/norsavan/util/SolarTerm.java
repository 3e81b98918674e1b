package com.norsavan.util;

/**
 * Calendar date and time with its Julian day number (Gregorian calendar).
 */
public class SolarTerm {

    /** Hours between Beijing time and universal time. */
    private static final double TZ_HOURS = 8;

    private double Y = 2000, M = 1, D = 1, h = 12, m = 0, s = 0;

    /** Reads "yyyyMMdd HHmmss" (the time part may be left out). */
    public void setFromStr(String str) {
        String t = str.trim();
        Y = Integer.parseInt(t.substring(0, 4));
        M = Integer.parseInt(t.substring(4, 6));
        D = Integer.parseInt(t.substring(6, 8));
        h = m = s = 0;
        String time = t.length() > 8 ? t.substring(8).trim() : "";
        if (time.length() >= 2) {
            h = Integer.parseInt(time.substring(0, 2));
        }
        if (time.length() >= 4) {
            m = Integer.parseInt(time.substring(2, 4));
        }
        if (time.length() >= 6) {
            s = Integer.parseInt(time.substring(4, 6));
        }
    }

    /**
     * Julian day of the date and time; with ut the time is taken as Beijing time and turned into
     * universal time.
     */
    public double toJD(boolean ut) {
        double y = Y, mon = M;
        double day = D + ((s / 60 + m) / 60 + h) / 24;
        if (ut) {
            day -= TZ_HOURS / 24;
        }
        if (mon <= 2) {
            y -= 1;
            mon += 12;
        }
        double a = Math.floor(y / 100);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (mon + 1)) + day + b - 1524.5;
    }

    /** Sets the date and time from a Julian day; with ut the result is given in Beijing time. */
    public void setFromJD(double jd, boolean ut) {
        if (ut) {
            jd += TZ_HOURS / 24;
        }
        jd += 0.5;
        double z = Math.floor(jd);
        double f = jd - z;
        double a = z;
        if (z >= 2299161) {
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }
        double b = a + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        D = Math.floor(b - d - Math.floor(30.6001 * e));
        M = e < 14 ? e - 1 : e - 13;
        Y = M > 2 ? c - 4716 : c - 4715;
        double hours = f * 24;
        h = Math.floor(hours);
        double mins = (hours - h) * 60;
        m = Math.floor(mins);
        s = Math.round((mins - m) * 60);
        if (s >= 60) {
            s -= 60;
            m += 1;
        }
    }

    public double getY() {
        return Y;
    }

    public double getM() {
        return M;
    }

    public double getD() {
        return D;
    }
}
