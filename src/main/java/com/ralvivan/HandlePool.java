/*
 * Holds four stored enum settings as static Pool wrappers, each around a
 * PermanentConfig.ConfigItem built from a numeric key, a default and the allowed values. Every
 * Pool method forwards to its wrapped item, so reads, writes and resets go to the shared store.
 */
package com.ralvivan;

import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfMode;
import com.ralvivan.DeviceSdk.Peripherals.LfModule.LfModel;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidMode;
import com.ralvivan.DeviceSdk.Peripherals.RfidModule.RfidModel;

import java.io.IOException;
import java.util.Set;

/**
 * The stored UHF and LF settings of the ST908V20 handles (owner: how the module is built in;
 * peer: which module model), shared by every handle instance.
 */
final class HandlePool {
    /**
     * Key 10, with the first declared RfidMode constant as its default.
     */
    static final Pool<RfidMode> uhfOwnerPool = new Pool<RfidMode>(PermanentConfig.ConfigItem.create(10,
            RfidMode.values()[0], RfidMode.values()));
    /**
     * The peer pools pass null as their default, unlike the owner pools.
     */
    static final Pool<RfidModel> uhfPeerPool = new Pool<RfidModel>(PermanentConfig.ConfigItem.create(11,
            null, RfidModel.values()));
    static final Pool<LfMode> lfOwnerPool = new Pool<LfMode>(PermanentConfig.ConfigItem.create(12,
            LfMode.values()[0], LfMode.values()));
    static final Pool<LfModel> lfPeerPool = new Pool<LfModel>(PermanentConfig.ConfigItem.create(13,
            null, LfModel.values()));

    private HandlePool() {
    }

    /** A stored setting; getCode reads its current value. */
    static final class Pool<T extends Enum<T> & PermanentConfig.ConfigItem.Coded> extends PermanentConfig.ConfigItem<T> {
        private final PermanentConfig.ConfigItem<T> item;

        /**
         * Pool extends ConfigItem but keeps no value of its own; each override below forwards to
         * this item.
         */
        Pool(PermanentConfig.ConfigItem<T> item) {
            this.item = item;
        }

        /**
         * Same result as getValue.
         */
        T getCode() {
            return getValue();
        }

        @Override
        public T getValue() {
            return item.getValue();
        }

        @Override
        public boolean isPersistent() {
            return item.isPersistent();
        }

        @Override
        public Set<T> getOptions() {
            return item.getOptions();
        }

        /**
         * An IOException from the wrapped item reaches the caller unchanged.
         */
        @Override
        public void setValue(T value) throws IOException {
            item.setValue(value);
        }

        @Override
        public void reset() {
            item.reset();
        }
    }
}
