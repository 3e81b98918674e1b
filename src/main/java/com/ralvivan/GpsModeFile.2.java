package com.ralvivan;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

//gps 模式 文件 读写
final class GpsModeFile {

    private static final String logTag = "St917And928_GpsModeReference";

    static String propertyPath = "/dev/block/platform/7824900.sdhci/by-name/property";

    @Deprecated
    private static String gpsModeKey = "gps_mode";
    @Deprecated
    private static String keyValueSeparator = ":";
    @Deprecated
    private static String recordSeparator = ";";
    /**
     * Only the first 1024 chars are read, so a record past that point is never seen.
     */
    private static int bufferSize = 1024;  //只读取文件开头的这一部分


    @Deprecated
    public static Integer readGpsMode() {
        String fileString = "";
        try {
            FileReader inputStreamReader = new FileReader(propertyPath);
            BufferedReader br = new BufferedReader(inputStreamReader);
            char[] bytes = new char[bufferSize];
            try {
                // A single read may fill fewer chars. The rest stay '\0' and end up in fileString;
                // for example "gps_mode:3;" is followed by 1013 nulls after the separator.
                br.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileString = new String(bytes);
            if (DebugLog.isEnabled()) {
                DebugLog.v(logTag, "file content:", fileString);
            }
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            // A missing file leaves fileString empty, which makes strings[0] empty, so the method
            // returns null.
            e.printStackTrace();
        }

        String[] strings = fileString.split(recordSeparator);
        String string = strings[0]; //"gps_mode:n"
        if (TextUtils.isEmpty(string)) {  //如果为空
            return null;
        }
        // Returns null when no ':' appears anywhere in the content read.
        if (fileString.split(keyValueSeparator).length < 2) { //空property
            return null;
        }
        String gpsModeValueString = string.split(keyValueSeparator)[1]; //字符model数据
        Integer gpsModeValueInt = null;
        try {
            gpsModeValueInt = Integer.parseInt(gpsModeValueString);
            if (DebugLog.isEnabled()) {
                DebugLog.d(logTag, "gps_mode:" + gpsModeValueInt);
            }
            return gpsModeValueInt;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return gpsModeValueInt;
    }

    @Deprecated
    public static void writeGpsMode(int mode) {
        // For mode 2 this writes "gps_mode:2;". FileWriter truncates the file first, so any other
        // content is lost.
        String writeString =
                gpsModeKey + keyValueSeparator + mode +
                        recordSeparator;
        if (DebugLog.isEnabled())
            DebugLog.v(logTag, "writeFile filePath:", propertyPath, ",content:", writeString);
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(propertyPath);
            fileWriter.write(writeString);
            fileWriter.flush();//刷新缓冲区，便于写入到文件中
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
