// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package cn.trinea.android.common.util;

import java.util.List;

public class ShellUtils {
    public static class CommandResult {
        public int result = -1;
    }

    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        return new CommandResult();
    }
}
