/*
 * Table of hardware key codes, with one row per logical key and one column per device family; a
 * null cell means the key does not exist on that family. getCode picks the column for the model
 * that DeviceInfo2 reports. isSupported is true when that cell is not null, and fromCode searches
 * the rows for the current model's code.
 */
package com.ralvivan;

/**
 * 设备快捷键，及其键码
 * 用于存储及关联不同设备的硬键码值
 * !不要直接使用本数据！
 */
public enum ShortcutKeyCode {
    /**
     * Columns follow the constructor order. Example: on an ST908Os44 the fourth column is used, so
     * Scan gives 224, and F1 and F2 give 131 and 132.
     */
    Scan(221, null, null, 224, null, 421, 421, 421, 421, null),
    Scan_Handle(null, null, null, null, null, null, 422, null, null, null),
    F1(131, 222, 131, 131, 131, null, null, null, null, 131),
    F2(132, 221, 132, 132, 132, null, null, null, null, 132),
    F3(158, null, null, null, null, null, null, null, null,null),
    Rfid(222, null, null, null, null, null, null, null, null,null),
    ;
    private final Integer codeSt308;
    private final Integer codeSt907;
    private final Integer codeSt917;
    private final Integer codeSt908;
    private final Integer codeSt927;
    private final Integer codeSt907V60;
    private final Integer codeSt908V20;
    private final Integer codeQingdao;
    private final Integer codeQingdaoHaixin;
    private final Integer codeS917V3;

    ShortcutKeyCode(
                    Integer codeSt308,
                    Integer codeSt907,
                    Integer codeSt917,
                    Integer codeSt908,
                    Integer codeSt927,
                    Integer codeSt907V60,
                    Integer codeSt908V20,
                    Integer codeQingdao,
                    Integer codeQingdaoHaixin,
                    Integer codeS917V3
    ) {
        this.codeSt308 = codeSt308;
        this.codeSt907 = codeSt907;
        this.codeSt917 = codeSt917;
        this.codeSt908 = codeSt908;
        this.codeSt927 = codeSt927;
        this.codeSt907V60 = codeSt907V60;
        this.codeSt908V20 = codeSt908V20;
        this.codeQingdao = codeQingdao;
        this.codeQingdaoHaixin=codeQingdaoHaixin;
        this.codeS917V3 = codeS917V3;
    }

    /**
     * Example: on an ST907, fromCode(221) skips Scan and Scan_Handle, which have no code there,
     * passes F1 (222) and returns F2.
     */
    public static ShortcutKeyCode fromCode(int keyCode) {
        for (ShortcutKeyCode key : ShortcutKeyCode.values()) {
            // isSupported comes first because getCode returns a null Integer for unsupported keys,
            // and comparing that with an int would unbox it and throw NullPointerException.
            if (key.isSupported() && key.getCode()==keyCode) {
                return key;
            }
        }
        // No supported key has this code.
        return null;
    }

    /**
     * 获取本硬键在当前设备上的键码值
     */
    public Integer getCode() {
        switch (DeviceInfo2.getInstance().getModel()) {
            case ST308:
                return codeSt308;
            case ST907:
                return codeSt907;
            case ST917Os44WithSeiralportExpander:
            case ST917Os51WithSeiralportExpander:
            case ST917Os51WithoutSeiralportExpander:
                // All three ST917 variants share one column.
                return codeSt917;
            case ST908Os51:
            case ST908Os44:
                return codeSt908;
            case ST927:
                return codeSt927;
            case ST907V60:
                return codeSt907V60;
            case S917Os81Qingdao:
                return codeQingdao;
            case S917V3:
                return codeS917V3;
            case S917Os81Qingdao_HaixinDevice:
                return codeQingdaoHaixin;
            case ST908V20:
                return codeSt908V20;
        }
        // A model not listed has no codes, so every key reports unsupported.
        return null;
    }

    /**
     * 本硬键对当前设备是否可用（是否有健键码对应）
     */
    public boolean isSupported() {
        return null != getCode();
    }
}
