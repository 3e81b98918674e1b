/*
 * Maps an enum setting to a short code in a Data2ConfigurationIo store. The constructor indexes
 * every allowed option by getCode, getValue looks the stored short up in that index, and setValue
 * writes the chosen option's code. Without a key the item stays at its default and setValue
 * refuses.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An enum setting kept as the short code of its constant under a numeric key in the named store
 * (see ConfigFileNames). A null key means the setting is not configurable here: it always reads
 * as its default.
 */
class NamedConfigItem<T extends Enum<T> & PermanentConfig.ConfigItem.Coded> extends PermanentConfig.ConfigItem<T> {
    private final Data2ConfigurationIo storage;
    private final Integer code;
    private final T defaultOption;
    private final Set<T> options;
    private final Map<Integer, T> byCode = new HashMap<Integer, T>();

    NamedConfigItem(String name, Integer code, T defaultOption, T... allOptions) {
        // A key and a non-empty option list must come together; a key with no options, or options
        // with no key, is rejected.
        if (allOptions == null || (code == null) != (allOptions.length == 0)) {
            throw new IllegalArgumentException();
        }
        HashSet<T> set = new HashSet<T>();
        for (T option : allOptions) {
            // Rejects null options, repeated options and two options sharing a code, so each code
            // maps back to exactly one constant.
            if (option == null || !set.add(option) || byCode.put(option.getCode(), option) != null) {
                throw new IllegalArgumentException();
            }
            // Codes must fit a signed short, -32768 to 32767; 40000 would be stored as -25536 and
            // not found again.
            if (option.getCode() != (short) option.getCode()) {
                throw new IllegalArgumentException();
            }
        }
        this.storage = Data2ConfigurationIo.getInstance(name);
        this.code = code;
        this.defaultOption = defaultOption;
        this.options = Collections.unmodifiableSet(set);
    }

    @Override
    public T getValue() {
        if (code == null) {
            return defaultOption;
        }
        Short stored = storage.readShort(code);
        if (stored == null) {
            return defaultOption;
        }
        // A stored code that matches no option is an error, not a fall-back to the default.
        T value = byCode.get(stored.intValue());
        if (value == null) {
            throw new IllegalStateException("unknown configuration " + stored);
        }
        return value;
    }

    @Override
    public boolean isPersistent() {
        return code != null;
    }

    @Override
    public Set<T> getOptions() {
        return options;
    }

    @Override
    public void setValue(T value) throws IOException {
        if (code == null) {
            throw new UnsupportedOperationException();
        }
        if (value == null || !options.contains(value)) {
            throw new IllegalArgumentException();
        }
        storage.writeShort(code, Short.valueOf((short) value.getCode()));
    }

    @Override
    public void reset() {
        // Only asks the store to reload; it writes nothing, so getValue then returns whatever the
        // store holds.
        storage.reload();
    }
}
