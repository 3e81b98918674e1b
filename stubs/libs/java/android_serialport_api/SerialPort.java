// Stand-in for the serial-port library android_serialport_api.SerialPort (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch; used as a field type only.
package android_serialport_api;

public class SerialPort {
}
