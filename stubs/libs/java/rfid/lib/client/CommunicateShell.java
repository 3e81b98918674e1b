// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package rfid.lib.client;

import java.io.IOException;

public class CommunicateShell {
    public static void postShellComm(String command) throws IOException {
    }
}
