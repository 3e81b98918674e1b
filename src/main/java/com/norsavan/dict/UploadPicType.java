/*
 * Maps picture-upload type codes to Chinese labels. The keys are sparse (0, 2, 7, 13, 17, 21), so
 * any other code, such as "1", makes getDesc return null.
 */
package com.norsavan.dict;

/**
 * 上传图片的类型
 */
public enum UploadPicType {
    DAMAGE("0","破损"),
    ON_HAND("2","多收"),
    DEMARD_WHEN_SORTING("7","分拣滞留"),
    UPLOAD("13","图片上传"),
    DEMARD_WHEN_SECURT("17","安检扣留"),
    DEMARD_WHEN_CUSTOMER("21","海关扣留");

    private String key;
    private String desc;

    UploadPicType(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public static String getDesc(String key) {
        for(UploadPicType uploadPicType: UploadPicType.values()) {
            if(uploadPicType.key.equals(key)) {
                return uploadPicType.desc;
            }
        }
        return null;
    }

}
