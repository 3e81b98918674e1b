/*
 * Reads fields from a fixed-width code string by character position and turns its day-of-year
 * field into a yyyyMMdd date in the current year.
 */
package com.norsavan.util;

public class Ecode {

    public static void analyze2(String ecode) {
        // Every substring uses fixed offsets, so an input shorter than 56 characters throws
        // StringIndexOutOfBoundsException.
        String church = ecode.substring(30, 33).trim();
        String cn = ecode.substring(36, 39).trim();
        String mhh = ecode.substring(39, 44).trim();
        String sex = ecode.substring(47, 48).trim();
        String years = ecode.substring(48, 52).trim();
        String area = ecode.substring(53, 56).trim();
        SolarTerm st = new SolarTerm();

        st.setFromStr(Utils.getYear() + "0101 120000");

        double julianDay = st.toJD(true);
        // Starts from the Julian day of 1 January at noon minus one, so adding day number 032
        // lands on 1 February.
        julianDay--;
        // 第44到47位为当年的第几天
        julianDay += Integer.valueOf(ecode.substring(44, 47));
        st.setFromJD(julianDay, false);
        int month = (int) st.getM();
        String tempDate = "" + (int) st.getD();
        String tempMonth = "" + month;
        // Pads single digits, so day 5 becomes "05".
        String day = tempDate.length() == 1 ? "0" + tempDate : tempDate;
        String monthText = tempMonth.length() == 1 ? "0" + tempMonth : tempMonth;
        String date = Utils.getYear() + monthText + day;
    }
}
