// Stand-in for the Senter UHF power helper rfid.lib.client.Power (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch.
package rfid.lib.client;

public class Power {
    public static void on() {
    }

    public static void off() {
    }

    public static void on_ST907_4P2v() {
    }

    public static void off_ST907_4P2v() {
    }

    public static void on_ST907ver2_5v() {
    }

    public static void off_ST907ver2_5v() {
    }

    public static void on_ST917() {
    }

    public static void off_ST917() {
    }

    public static void on_ST917_V2() {
    }

    public static void off_ST917_V2() {
    }
}
