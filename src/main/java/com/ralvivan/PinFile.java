/*
 * Reads and writes the short text value of a pin control file. A read makes a single call that
 * fills a 300-character buffer and returns only the characters actually read. A write sends the
 * whole string as bytes. Both methods log the path and value, and on an IOException they log the
 * message and rethrow it, so callers still see the failure.
 */
package com.ralvivan;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.CharBuffer;

//数字引脚(管脚) 文件 控制 读写
class PinFile {
    private static final String logTag = "PinIo";

    /*
    读取一个pin
     */
    final static String readPinFile(String filePath) throws IOException {
        // The capacity of 300 caps one read. A file longer than 300 characters comes back cut to
        // its first 300.
        CharBuffer flagbuffer = CharBuffer.allocate(300);
        try (FileReader pinReader = new FileReader(filePath)) {
            // A single read call returns -1 at end of file, or the number of characters it put
            // into the buffer.
            int realReadBytes = pinReader.read(flagbuffer);
            ((Buffer) flagbuffer).position(0); //设置指针位置
            ((Buffer) flagbuffer).limit(Math.max(realReadBytes, 0)); //设置读取范围,有用
            // An empty read is only logged. The method still returns an empty string.
            if (realReadBytes <= 0) {
                Log.e(logTag, "pin read:" + filePath + "失败");
            }
        } catch (IOException e) {
            Log.e(logTag, "pin read:" + filePath + "失败：" + e.getMessage());
            throw e;
        }
        // toString returns just the characters between position 0 and the limit set above.
        String result = flagbuffer.toString();
        Log.v(logTag, "pin read:" + filePath + " =" + result);
        return result;
    }

    /*
    写入一个pin
     */
    static final void writePinFile(String filePath, String fileContent) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            // getBytes uses the platform default charset.
            fos.write(fileContent.getBytes());
            fos.close();
            Log.v(logTag, "pin write:" + filePath + " :" + fileContent);
        } catch (IOException e) {
            Log.e(logTag, "pin write:" + filePath + " " + fileContent + "失败：" + e.getMessage());
            throw e;
        }
    }
}
