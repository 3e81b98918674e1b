// Stand-in for the Senter shell bridge rfid.lib.client.CommunicateShell (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch: commands are not run.
package rfid.lib.client;

import java.io.IOException;

public class CommunicateShell {
    public static void postShellComm(String command) throws IOException {
    }
}
