// Stand-in for the android_serialport_api serial-port library (not served by any registry); only a
// field of com.talnelin.api.cls.RfidPower has this type.
package android_serialport_api;

public class SerialPort {
}
