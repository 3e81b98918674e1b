package com.ralvivan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Output pins driven through sysfs files: writing "1" or "0" to the pin's file.
 */
final class Gpio {
    private Gpio() {
    }

    interface Pin {
        String getName();

        interface Switchable {
            void setEnabled(boolean on);
        }

        /**
         * A pin's sysfs file: directory and file name. A pin whose directory or name is empty has no
         * known file on this board, and setting it writes nothing.
         */
        final class Config {
            private static final String TAG = "Gpio";
            private final String path;
            private final String name;

            private Config(String path, String name) {
                this.path = path;
                this.name = name;
            }

            static Config create(String path, String name) {
                return new Config(path == null ? "" : path, name == null ? "" : name);
            }

            String getName() {
                return name;
            }

            String getPath() {
                return path + name;
            }

            synchronized void setEnabled(boolean on) {
                if (path.isEmpty() || name.isEmpty()) {
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.warn(TAG, "pin without sysfs file, nothing written");
                    }
                    return;
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(new File(getPath()));
                    out.write((on ? "1" : "0").getBytes());
                    out.flush();
                } catch (IOException e) {
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.error(TAG, "write ", getPath(), " failed: ", e);
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }
}
