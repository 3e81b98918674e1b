/*
 * Converts between a bag number plus sequence number and the hex-style text written to RFID tags,
 * and rewrites tags that fail the normal-format check into one text form. Encoding validates the
 * bag number, then builds a prefix, the bag field, a length marker and the sequence. A second
 * entry pads that result with zeros to a multiple of four characters. Decoding passes short or
 * normal tags through and sends the rest to a private parser keyed on the six-character prefix.
 */
package com.norsavan.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RfidEncodeDecodeUtils {
    /**
     * RFID解码
     */
    public static String decodeRfidTag(String companyCode, String rfidTag){
        // Null, and tags under 20 characters, are returned as given without any format check.
        if(rfidTag == null || rfidTag.length() < 20){
            return rfidTag;
        } else {
            boolean isNormalRFIDTag = RegexValidateUtil.checkNormalRFIDTag(rfidTag);
            // Tags the normal-format check accepts come back unchanged; all others go through the
            // prefix parser, which returns null for a prefix it does not know.
            return isNormalRFIDTag ? rfidTag : getEspecialRFIDTag(rfidTag);
        }
    }

    /**
     * RFID编码
     */
    public static String encodeRfidTag(String companyCode, String bagNo, int seq){
        String result = null;
        //验证件号格式
        boolean validBagNo = RegexValidateUtil.checkLuggageNo(bagNo);
        // An invalid bag number skips all building, and the method returns null.
        if(validBagNo){
            // For PKX, an all-digit bag number without a leading zero is stored in hex. Up to 8 hex digits
            // use 0C1104; more use 0C1105 with 10 digits. For example, 1234567890 is 499602D2,
            // giving 0C1104499602D2.
            if("PKX".equals(companyCode)){
                boolean startWithZero = bagNo.startsWith("0");
                if(!startWithZero && bagNo.matches("\\d+")){
                    long bagNumber = Long.parseLong(bagNo);
                    if (Long.toHexString(bagNumber).length() > 8) {
                        // A sequence whose hex form has at most two digits (0 to 255) gets marker
                        // 1201 and two hex digits; larger ones get 1202 and at least four, e.g.
                        // 300 becomes 1202012C. A negative sequence prints eight hex digits, so it
                        // also takes the 1202 form.
                        if (Integer.toHexString(seq).length() <= 2) {
                            result = "0C1105" +
                                    String.format("%010x", bagNumber).toUpperCase() +
                                    "1201" +
                                    String.format("%02x", seq).toUpperCase();
                        } else {
                            result = "0C1105" +
                                    String.format("%010x", bagNumber).toUpperCase() +
                                    "1202" +
                                    String.format("%04x", seq).toUpperCase();
                        }
                    } else {
                        if (Integer.toHexString(seq).length() <= 2) {
                            result = "0C1104" +
                                    String.format("%08x", bagNumber).toUpperCase() +
                                    "1201" +
                                    String.format("%02x", seq).toUpperCase();
                        } else {
                            result = "0C1104" +
                                    String.format("%08x", bagNumber).toUpperCase() +
                                    "1202" +
                                    String.format("%04x", seq).toUpperCase();
                        }
                    }
                } else {
                    // A leading zero would be lost in hex, and letters cannot be parsed, so the bag number is kept as text.
                    if (Integer.toHexString(seq).length() <= 2) {
                        result = "0C2105" +
                        bagNo +
                                "1201" +
                                String.format("%02x", seq).toUpperCase();

                    } else {
                        result = "0C2105" +
                        bagNo +
                                "1202" +
                                String.format("%04x", seq).toUpperCase();
                    }
                }


            }else{
                // Other companies keep the bag number as text and write the sequence in decimal,
                // at least three digits, followed by a closing F; bag AB123456 with sequence 7
                // gives 0C2105AB1234562202007F.
                result =  "0C2105" +
                        bagNo +
                        "2202" +
                        String.format("%03d", seq) +
                        "F";
            }
            System.out.println("xxxxxx " + result);
            return result;
        }
        return null;
    }

    /**
     * RFID编码，补齐为4的倍数长度
     */
    public static String encodeRfidTagTo24(String companyCode, String bagNo, int seq) {
        // Padding only appends zeros. The 22-character 0C2105AB1234562202007F gains two zeros to
        // reach 24, while a 20-character PKX tag such as 0C1104499602D2120107 is already a
        // multiple of four and is left as it is.
        String rfidTag = encodeRfidTag(companyCode, bagNo, seq);
        if (rfidTag == null) return null;
        if (rfidTag.length() % 4 != 0) {
            String padded = rfidTag;
            // The bound reads rfidTag, which stays unchanged while padded grows, so the number of
            // zeros is fixed before the loop starts.
            for (int i = 0; i < 4 - rfidTag.length() % 4; i++) {
                padded += "0";
            }
            rfidTag = padded;
        }
        System.out.println("yyyyyy " + rfidTag);
        return rfidTag;
    }


    /**
     * RFID解码
     */
    private static String getEspecialRFIDTag(String rfidTag) {
        // Each known prefix is parsed into a bag number string and a sequence, then rebuilt in the
        // 0C2105 text form with marker 2202, a decimal sequence of at least three digits and a
        // closing F. Fields too short for the fixed offsets throw StringIndexOutOfBoundsException,
        // and non-hex digits throw NumberFormatException.
        String result = null;
        Long bagNo = 0L;
        String bagNoStr;
        Long bagSeq = 0L;
        String bagSeqStr;
        if (rfidTag.startsWith("0C2105")) {
            // Under this prefix the bag number is already text, copied unchanged. It has six, eight or
            // ten characters, as the encoder wrote it, and ends where the marker starts.
            Matcher bagNoMatcher = Pattern.compile("^([A-Z]{2}[0-9]{6}|[0-9]{10}|[0-9]{6})(?=120[12]|2202)").matcher(rfidTag.substring(6));
            // When the pattern finds no bag number followed by a marker, the next ten characters
            // are taken as the bag number.
            bagNoStr = bagNoMatcher.find() ? bagNoMatcher.group(1) : rfidTag.substring(6, 16);
            int end = 6 + bagNoStr.length();
            // If the marker is none of 1201, 1202 and 2202, the sequence stays 0 and is written as 000.
            if ("1201".equals(rfidTag.substring(end, end + 4))) {
                bagSeqStr = rfidTag.substring(end + 4, end + 6);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            } else if ("1202".equals(rfidTag.substring(end, end + 4))) {
                bagSeqStr = rfidTag.substring(end + 4, end + 8);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            } else if ("2202".equals(rfidTag.substring(end, end + 4))) {
                bagSeqStr = rfidTag.substring(end + 4, end + 7);
                bagSeq = Long.parseLong(bagSeqStr);
            }
            result = "0C2105" + bagNoStr + "2202" + String.format("%03d", bagSeq) + "F";
        } else if (rfidTag.startsWith("0C1105")) {
            // The ten hex digits after the prefix become the decimal bag number, and the marker
            // sits at the fixed offset 16. An unknown marker leaves the sequence at 0.
            bagNo = Long.parseLong(rfidTag.substring(6, 16), 16);
            bagNoStr = "" + bagNo;
            if ("1201".equals(rfidTag.substring(16, 20))) {
                bagSeqStr = rfidTag.substring(20, 22);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            } else if ("1202".equals(rfidTag.substring(16, 20))) {
                bagSeqStr = rfidTag.substring(20, 24);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            }
            result = "0C2105" + bagNoStr + "2202" +
                    String.format("%03d", bagSeq) + "F";
        } else if (rfidTag.startsWith("0C1104")) {
            // Here the bag field is eight hex digits: 0C1104499602D2120107 gives bag 1234567890
            // and sequence 7, rebuilt as 0C210512345678902202007F.
            bagNo = Long.parseLong(rfidTag.substring(6, 14), 16);
            bagNoStr = "" + bagNo;
            if ("1201".equals(rfidTag.substring(14, 18))) {
                bagSeqStr = rfidTag.substring(18, 20);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            } else if ("1202".equals(rfidTag.substring(14, 18))) {
                bagSeqStr = rfidTag.substring(18, 22);
                bagSeq = Long.parseLong(bagSeqStr, 16);
            }
            result = "0C2105" + bagNoStr + "2202" + String.format("%03d", bagSeq) + "F";
        }
        System.out.println("result = " + result);
        return result;
    }

}
