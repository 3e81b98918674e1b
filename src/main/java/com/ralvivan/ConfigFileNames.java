package com.ralvivan;

/**
 * The stores a named PermanentConfig item can live in: the common hardware configuration file,
 * or the one on the media partition that S917Os90 uses.
 */
final class ConfigFileNames {
    static final String COMMON = Data2ConfigurationIo.PATH_DATA2;
    static final String OS90 = Data2ConfigurationIo.PATH_MEDIA;

    private ConfigFileNames() {
    }
}
