/*
 * Performs one download for a DownloadDialog off the main thread. It checks external storage,
 * issues a GET for the dialog's url and streams a 200 response into a new temporary file. It
 * reaches the UI only through handler codes: a percentage after each chunk, 100 when the size was
 * unknown, -2 with toast text, -3 to close the dialog and -4 for the retry prompt. Its results go
 * into the dialog's fields, where InstallListener later finds the file.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.os.Environment;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.sytavik.wbpalmstar.platform.emmnative.EmmLogger;

@NBSInstrumented
final class DownloadThread extends Thread {
    final DownloadDialog dialog;

    DownloadThread(DownloadDialog downloadDialog) {
        super();
        this.dialog = downloadDialog;
    }

    @Override
    public void run() {
        OutputStream os = null;
        try {
            // 是否挂载sd盘
            if (!Environment.getExternalStorageState().equals("mounted")) {
                // 您的手机未安装SD卡!
                Message msg = this.dialog.handler.obtainMessage(-2, "您的手机未安装SD卡!");
                this.dialog.handler.sendMessage(msg);
                this.dialog.handler.sendEmptyMessage(-3);
            } else {
                // Urls starting with "http", which includes "https", get the instrumented default
                // client; any other url gets a client from HttpClientFactory.
                if (this.dialog.url != null && this.dialog.url.startsWith("http")) {
                    this.dialog.httpClient = NBSInstrumentationHttpClient.initDefaultHttpClient();
                } else {
                    this.dialog.httpClient = HttpClientFactory.createHttpClient(this.dialog.context);
                }
                String requestUrlStr = this.dialog.url;
                // The headers ask for a kept-alive UTF-8 connection and send the dialog's fixed
                // browser user agent.
                HttpGet httpGet = new HttpGet(requestUrlStr);
                httpGet.setHeader("Connection", "Keep-Alive");
                httpGet.setHeader("Charset", "UTF-8");
                httpGet.setHeader("User-Agent", DownloadDialog.USER_AGENT);
                EmmLogger.log("EMMDownloadDialog",
                        "requestUrl: " + this.dialog.url);
                HttpResponse response;
                if (!(dialog.httpClient instanceof HttpClient)) {
                    response = dialog.httpClient.execute(httpGet);
                } else {
                    response = NBSInstrumentationHttpClient.execute(dialog.httpClient,httpGet);
                }
                int code = response.getStatusLine().getStatusCode();
                EmmLogger.log("EMMDownloadDialog", "responseCode: " + code);
                // Only status 200 proceeds to saving; any other status is handled by the else
                // branch below.
                if (code == HttpStatus.SC_OK) {
                    EmmLogger.log("EMMDownloadDialog", "saveToFile");
                    this.dialog.inputStream = response.getEntity()
                            .getContent();
                    if (this.dialog.inputStream != null) {
                        // Content-Length is read only while no size is known, so a retry keeps the
                        // earlier value; a missing header leaves totalSize at 0.
                        if (this.dialog.totalSize <= 0L) {
                            Header lengthHeader = response
                                    .getFirstHeader("Content-Length");
                            String lengthText = lengthHeader != null ? lengthHeader.getValue() : null;
                            if (lengthText != null) {
                                this.dialog.totalSize = Long
                                        .parseLong(lengthText);
                            }
                        }
                        MimeTypeMap mm = MimeTypeMap.getSingleton();
                        String extension = mm
                                .getExtensionFromMimeType(this.dialog.mimeType);
                        File rootDir = Environment.getExternalStorageDirectory();
                        File downloadDir = new File(
                                rootDir.getAbsoluteFile() + "/Download/");
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }
                        // createTempFile adds a random part to the name, so each attempt writes a
                        // new file; downloadFile keeps the reference for installation.
                        this.dialog.downloadFile = File.createTempFile(
                                "/Download/", "." + extension, rootDir);
                        try {
                            os = new FileOutputStream(this.dialog.downloadFile);
                            // Copies in 3072-byte chunks and sends the handler a percentage after
                            // each chunk.
                            byte[] tempbuffer = new byte[3072];
                            int count = 0;
                            while ((count = dialog.inputStream
                                    .read(tempbuffer)) != -1) {
                                os.write(tempbuffer, 0, count);
                                this.dialog.downloadedBytes += count;
                                // Computed in float before the int cast: 1536 of 6144 bytes gives
                                // 1.0*1536/6144*100 = 25.
                                int downloadedRation = (int) (1.0F
                                        * this.dialog.downloadedBytes
                                        / this.dialog.totalSize * 100.0F);
                                this.dialog.handler
                                        .sendEmptyMessage(downloadedRation);
                            }
                            os.close();
                            // without a known size no 100% message was sent during the loop
                            if (this.dialog.totalSize <= 0L) {
                                EmmLogger.log("EMMDownloadDialog",
                                        "download finish --- downLoaderSise: "
                                                + this.dialog.downloadedBytes);
                                this.dialog.handler.sendEmptyMessage(100);
                            }
                        } catch (Exception e) {
                            // Rethrown so the outer catch reports the failure after the finally
                            // block has closed the file and the response stream.
                            throw e;
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                            if (this.dialog.inputStream != null) {
                                this.dialog.inputStream.close();
                            }
                            if (dialog.httpClient instanceof HttpClient) {
                                dialog.httpClient.getConnectionManager().shutdown();
                            }
                        }
                    }
                } else {
                    // 连接失败,请重试!
                    Message msg = this.dialog.handler.obtainMessage(-2, "连接失败,请重试!");
                    // A non-200 status toasts and closes the dialog without the retry prompt that
                    // an exception would bring.
                    this.dialog.handler.sendMessage(msg);
                    // 发消息关闭进度条
                    this.dialog.handler.sendEmptyMessage(-3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog is closed first. If the user cancelled, CancelListener has already shown
            // its prompt, so the toast and the -4 retry prompt are skipped.
            this.dialog.handler.sendEmptyMessage(-3);
            if (!this.dialog.cancelled) {
                // 下载出错,请重试!
                Message msg = this.dialog.handler.obtainMessage(-2, "下载出错,请重试!");
                this.dialog.handler.sendMessage(msg);
                this.dialog.handler.sendEmptyMessage(-4);
            }
        }
    }
}
