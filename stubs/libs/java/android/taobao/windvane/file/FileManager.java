// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): small working replacement of its file helpers.
package android.taobao.windvane.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileManager {

    /** Creates (if needed) and returns the folder {@code name} under the app's files dir. */
    public static File createFolder(Context context, String name) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Unzips the stream into the directory; entries leaving it are skipped. False on an I/O error. */
    public static boolean unzip(InputStream in, String dir) {
        if (in == null || dir == null) {
            return false;
        }
        File root = new File(dir);
        byte[] buffer = new byte[8192];
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream zis = new ZipInputStream(in);
            try {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = zis.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                zis.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
