package com.ralvivan;

import com.ralvivan.support.util.SerialPort;

import java.io.IOException;
import java.util.Set;

/**
 * The Device generation of the SDK's handle types: its functions, the barcode engine with its
 * model selection, and the peripheral controls with their placements (built in, on the jacket ...).
 * The stored defaults of the handles (DefaultSettings, through Storage) are typed with these.
 */
public final class Device {
    private static final Device INSTANCE = new Device();

    private final BarcodeScannerHandle barcodeScanner = new BarcodeScannerHandle();
    private final IotHandle.UhfControl uhf = new UhfHandle2();
    private final IotHandle iotHandle = new IotHandle() {
        @Override
        public UhfControl getUhf() {
            return uhf;
        }
    };

    private Device() {
    }

    /** The Device-generation handles of the product, with their stored settings. */
    static Device instance() {
        return INSTANCE;
    }

    public BarcodeScannerHandle getBarcodeScanner() {
        return barcodeScanner;
    }

    public IotHandle getIotHandle() {
        return iotHandle;
    }

    public enum FunctionSpec {
        Uhf, Lf, SamCard
    }

    /** A stored setting with the values it may take. */
    public interface Setting<T> {
        T get();

        void set(T value) throws IOException;

        boolean isActive();

        Set<T> getAll();
    }

    /** The barcode engine; its model is the stored ST908 selection. */
    public static class BarcodeScannerHandle extends DeviceInfo2.BarcodeScannerHandle {
        public enum St908Selection {
            St908NoSelected, NewLandEm3096_115200, HoneywellN6603, ZebraSE4710
        }

        public interface Settings {
            interface ModelSetting extends Setting<St908Selection> {
            }

            ModelSetting getModelSetting();
        }

        private final Settings settings = new Settings() {
            @Override
            public ModelSetting getModelSetting() {
                return modelSetting;
            }
        };

        private final Settings.ModelSetting modelSetting = new Settings.ModelSetting() {
            @Override
            public St908Selection get() {
                return DefaultSettings.ST908_SELECTION_DEFAULT.get();
            }

            @Override
            public void set(St908Selection value) throws IOException {
                DefaultSettings.ST908_SELECTION_DEFAULT.set(value);
            }

            @Override
            public boolean isActive() {
                return DefaultSettings.ST908_SELECTION_DEFAULT.isActive();
            }

            @Override
            public Set<St908Selection> getAll() {
                return DefaultSettings.ST908_SELECTION_DEFAULT.getAll();
            }
        };

        public Settings getSettings() {
            return settings;
        }
    }

    /**
     * The peripheral controls of a product; the ones a product lacks are not offered. Each control
     * is also the DeviceInfo2 device of its kind, so the product's NetControl hands them out.
     */
    public static abstract class IotHandle extends DeviceInfo2.IotHandle {
        @Override
        public abstract UhfControl getUhf();

        public RfidControl getRfid() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public LfControl getLf() {
            throw DeviceInfo2.notOffered();
        }

        public BarcodeControl getBarcode() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public PrinterControl getPrinter() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public FingerPrintControl getFingerPrint() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public FarIrControl getFarIr() {
            throw DeviceInfo2.notOffered();
        }

        public SamCardControl getSamCard() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public Rs485Control getRs485() {
            throw DeviceInfo2.notOffered();
        }

        @Override
        public InfraredThermometerControl getInfraredThermometer() {
            throw DeviceInfo2.notOffered();
        }

        /** Ownership and power of one function. */
        public interface Control {
            void powerOff();

            /** Claims the function; returns the functions in the way, empty when claimed. */
            Set<FunctionSpec> obtain();

            void relinquish();

            boolean isObtainedHere();
        }

        public static abstract class UhfControl extends DeviceInfo2.IotHandle.UhfDevice implements Control {
            @Override
            public abstract Set<FunctionSpec> obtain();

            public enum Placement {
                DefaultAsBuildOut, BuildIn
            }

            public enum Mode {
            }

            public interface Settings {
                interface PlacementSetting extends com.ralvivan.Device.Setting<Placement> {
                }

                interface ModeSetting extends com.ralvivan.Device.Setting<Mode> {
                }

                PlacementSetting getPlacementSetting();

                ModeSetting getModeSetting();
            }

            public abstract String getPortPath();

            public abstract void powerOn();

            public abstract Settings getSettings();
        }

        public static abstract class LfControl extends DeviceInfo2.IotHandle.LfDevice implements Control {
            @Override
            public abstract Set<FunctionSpec> obtain();

            public enum Placement {
                DefaultAsBuildIn
            }

            public enum Mode {
            }

            public interface Settings {
                interface PlacementSetting extends com.ralvivan.Device.Setting<Placement> {
                }

                interface ModeSetting extends com.ralvivan.Device.Setting<Mode> {
                }

                PlacementSetting getPlacementSetting();

                ModeSetting getModeSetting();
            }

            public abstract String getPortPath();

            public abstract void powerOn(Mode mode);

            public abstract Settings getSettings();
        }

        public static abstract class SamCardControl implements Control {
            public abstract void powerOn();

            public abstract SerialPort.Config getSerialPortConfig();
        }

        /** Where the barcode engine's port leads; the far-IR handle reads it. */
        public interface BarcodeControl {
            enum Placement {
                DefaultAsBuildIn, JacketAsFarIrWithRs485
            }
        }

        /** The jacket accessory; the LF and RS485 handles read it. */
        public interface AccessoryControl {
            enum Placement {
                DefaultAsNon, JacketAsFarIrWithRs485, DefaultAsBuildIn, BuildOut
            }
        }

        /** The thermometer handle reads its placement. */
        public static abstract class FingerPrintControl extends DeviceInfo2.IotHandle.FingerPrintDevice {
            public enum Placement {
                DefaultAsJacketAsInfraredThermometerInRs485Place
            }
        }

        /** The HF tag reader. */
        public static abstract class RfidControl extends DeviceInfo2.IotHandle.Device {
        }

        public static abstract class PrinterControl extends DeviceInfo2.IotHandle.PrinterDevice {
        }

        public static abstract class FarIrControl extends DeviceInfo2.IotHandle.FarIrDevice {
        }

        public static abstract class Rs485Control extends DeviceInfo2.IotHandle.Rs485Device {
        }

        public static abstract class InfraredThermometerControl extends DeviceInfo2.IotHandle.InfraredThermometerDevice {
        }
    }
}
