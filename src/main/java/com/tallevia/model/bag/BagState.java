/*
 * Fixed set of bag states, each pairing a numeric code from 0 to 13 with a Chinese label, plus two
 * lookups that find a state by either one.
 */
package com.tallevia.model.bag;

public enum BagState {

    /**
     *  未值机
     */
    C00(0, "未值机"),
    /**
     *  已值机
     */
    C01(1, "已值机"),
    /**
     *  值机删除
     */
    C02(2, "值机删除"),
    /**
     *  已分拣
     */
    C03(3, "已分拣"),
    /**
     *  分拣退回
     */
    C04(4, "分拣退回"),
    /**
     *  已运送
     */
    C05(5, "已运送"),
    /**
     *  运送退回
     */
    C06(6, "运送退回"),
    /**
     *  已装载
     */
    C07(7, "已装载"),
    /**
     *  已拉下(卸载)
     */
    C08(8, "已拉下(卸载)"),
    /**
     *  已到达
     */
    C09(9, "已到达"),
    /**
     *   已提取
     */
    C10(10, "已提取"),
    /**
     *   安检通过
     */
    C11(11, "安检通过"),
    /**
     *   安检未通过
     */
    C12(12, "安检未通过"),
    /**
     *   安检已开包
     */
    C13(13, "安检已开包");

    /**
     * code is an Integer, so the lookup compares it with equals rather than ==.
     */
    private Integer code;
    private String value;

    BagState(Integer code, String value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Scans the values in declaration order, so getEnum(7) returns C07, while null or an unlisted
     * code such as 14 throws IllegalArgumentException.
     */
    public static BagState getEnum(Integer code) {
        BagState[] bag = BagState.values();
        for (BagState k : bag) {
            if (k.getCode().equals(code)) {
                return k;
            }
        }
        throw new IllegalArgumentException(
                "Connot find code " + code + " in enum BagState.");
    }

    /**
     * Matches the label exactly, and a null or unknown label throws IllegalArgumentException. A
     * bare getEnum(null) does not compile, because both overloads take a reference type.
     */
    public static BagState getEnum(String value) {
        BagState[] bag = BagState.values();
        for (BagState k : bag) {
            if (k.getValue().equals(value)) {
                return k;
            }
        }
        throw new IllegalArgumentException(
                "Connot find value " + value + " in enum BagState.");
    }

    public Integer getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
