// Stand-in for ShellUtils of the trinea android-common library, cn.trinea.android.common.util (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: commands are not run and report result -1.
package cn.trinea.android.common.util;

import java.util.List;

public class ShellUtils {
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result) {
            this.result = result;
        }
    }

    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        return new CommandResult(-1);
    }
}
