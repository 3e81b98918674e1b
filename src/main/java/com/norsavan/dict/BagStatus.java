/*
 * Maps each bag status code, held as a string key, to its Chinese label. getDesc scans the
 * constants in declaration order and returns the label of the first one whose key equals the
 * argument.
 */
package com.norsavan.dict;

/**
 * 行李状态
 * 0代表未值机，1代表已值机
 */
public enum BagStatus {
    NO_CHECK_IN("0", "未值机"),
    CHECK_IN("1","已值机"),
    CHECK_IN_DELETION("2","值机删除"),
    SORTED("3","已分拣"),
    SORTED_BACK("4","分拣退回"),
    SHIPPED("5","已运送"),
    SHIPPED_BACK("6","运送退回"),
    LOADED("7","已装载"),
    UNLOADED("8","已拉下(卸载)"),
    ARRIVED("9","已到达"),
    HAS_BEEN_SUBMITTED("10","已提取"),
    SECURITY_INSPECTION_PASS("11","安检通过"),
    SECURITY_INSPECTION_FAIL("12","安检未通过"),
    SECURITY_INSPECTION_OPEN_PACKAGE("13","安检已开包");

    private String key;
    private String desc;

    BagStatus(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    /**
     * Keys compare as exact strings, so getDesc("3") returns "已分拣", while "03", an unknown key or
     * null all return null.
     */
    public static String getDesc(String key) {
        for(BagStatus bagStatus : BagStatus.values()) {
            if(bagStatus.key.equals(key)) {
                return bagStatus.desc;
            }
        }
        return null;
    }
}
