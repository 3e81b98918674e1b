// Stand-in for the ODM system-command helper com.odm.tools.Tools (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: commands are not run.
package com.odm.tools;

public class Tools {
    public static int system(String command) {
        return -1;
    }
}
