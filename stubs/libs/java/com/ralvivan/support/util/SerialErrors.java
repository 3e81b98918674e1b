// Stand-in for the device SDK's native serial layer (errno texts of com.ralvivan.support.util, shipped
// with the vendor's .so). Called members only.
package com.ralvivan.support.util;

public final class SerialErrors {
    private SerialErrors() {
    }

    public static final class ErrnoText {
        private ErrnoText() {
        }

        public static String describe(int errno) {
            switch (errno) {
                case 1: return "EPERM(1): operation not permitted";
                case 2: return "ENOENT(2): no such file or directory";
                case 5: return "EIO(5): I/O error";
                case 9: return "EBADF(9): bad file descriptor";
                case 13: return "EACCES(13): permission denied";
                case 16: return "EBUSY(16): device or resource busy";
                case 19: return "ENODEV(19): no such device";
                case 22: return "EINVAL(22): invalid argument";
                case 25: return "ENOTTY(25): not a typewriter";
                default: return "errno(" + errno + ")";
            }
        }
    }
}
