// Stand-in for okhttputils (not served by any registry): a callback saving the body to a file,
// reporting progress on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final long done = sum;
                // Progress is posted only when the body length is known (above zero); okhttputils
                // posts it after every read, even when the length is -1.
                if (total > 0) {
                    OkHttpUtils.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(done * 1.0f / total, total, id);
                        }
                    });
                }
            }
            fos.flush();
        }
        return file;
    }
}
