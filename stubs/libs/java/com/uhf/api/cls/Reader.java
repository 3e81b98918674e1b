// Stand-in for the UHF reader-module API (com.uhf.api.cls.Reader, a vendor jar with native code that no
// registry serves). Called members only. No reader module is present here: InitReader_Notype fails
// with MT_CMD_FAILED_ERR and every later call does too; the parameter holders just hold values.
package com.uhf.api.cls;

/**
 * Every call except CloseReader returns MT_CMD_FAILED_ERR before reading or writing its arguments.
 * Holders such as TAGINFO, the count arrays, the ParamGet value and the GetTagData buffer
 * therefore come back as given, where the vendor API fills them from the module. CloseReader
 * returns MT_OK_ERR even though nothing was opened.
 */
public class Reader {

    public enum READER_ERR {
        MT_OK_ERR, MT_CMD_FAILED_ERR, MT_CMD_NO_TAG_ERR, MT_IO_ERR, MT_INVALID_PARA
    }

    public enum Mtr_Param {
        MTR_PARAM_POTL_GEN2_Q, MTR_PARAM_POTL_GEN2_SESSION, MTR_PARAM_POTL_GEN2_TARGET, MTR_PARAM_POTL_GEN2_TARI,
        MTR_PARAM_POTL_GEN2_BLF, MTR_PARAM_POTL_GEN2_MAXEPCLEN, MTR_PARAM_POTL_GEN2_TAGENCODING,
        MTR_PARAM_POTL_GEN2_WRITEMODE, MTR_PARAM_RF_ANTPOWER, MTR_PARAM_RF_MAXPOWER, MTR_PARAM_FREQUENCY_REGION,
        MTR_PARAM_FREQUENCY_HOPTABLE, MTR_PARAM_TAG_FILTER, MTR_PARAM_TAG_EMBEDEDDATA, MTR_PARAM_TAG_INVPOTL,
        MTR_PARAM_TAGDATA_UNIQUEBYEMDDATA, MTR_PARAM_TAGDATA_RECORDHIGHESTRSSI, MTR_PARAM_READER_IS_CHK_ANT
    }

    public enum Region_Conf {
        RG_NONE(0), RG_NA(1), RG_EU(2), RG_EU2(3), RG_EU3(4), RG_KOREA(5), RG_PRC(6), RG_PRC2(7), RG_OPEN(8);

        private final int value;

        Region_Conf(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static Region_Conf valueOf(int value) {
            for (Region_Conf r : values()) {
                if (r.value == value) {
                    return r;
                }
            }
            throw new IllegalArgumentException("region " + value);
        }
    }

    public enum CustomCmdType {
        NXP_ChangeEAS(0), NXP_EASAlarm(1);

        private final int value;

        CustomCmdType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static CustomCmdType valueOf(int value) {
            for (CustomCmdType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new IllegalArgumentException("custom command " + value);
        }
    }

    public enum SL_TagProtocol {
        SL_TAG_PROTOCOL_NONE(0), SL_TAG_PROTOCOL_ISO180006B(3), SL_TAG_PROTOCOL_GEN2(5),
        SL_TAG_PROTOCOL_ISO180006B_UCODE(6), SL_TAG_PROTOCOL_IPX64(7), SL_TAG_PROTOCOL_IPX256(8);

        private final int value;

        SL_TagProtocol(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static SL_TagProtocol valueOf(int value) {
            for (SL_TagProtocol p : values()) {
                if (p.value == value) {
                    return p;
                }
            }
            throw new IllegalArgumentException("protocol " + value);
        }
    }

    public class AntPower {
        public int antid;
        public short readPower;
        public short writePower;
    }

    public class AntPowerConf {
        public int antcnt;
        public AntPower[] Powers = new AntPower[16];
    }

    public class TagFilter_ST {
        public int bank;
        public byte[] fdata;
        public int flen;
        public int isInvert;
        public int startaddr;
    }

    public class EmbededData_ST {
        public int bank;
        public int startaddr;
        public int bytecnt;
        public byte[] accesspwd;
    }

    public class HoptableData_ST {
        public int lenhtb;
        public int[] htb = new int[100];
    }

    public class Inv_Potl {
        public int weight;
        public SL_TagProtocol potl;
    }

    public class Inv_Potls_ST {
        public int potlcnt;
        public Inv_Potl[] potls;
    }

    public class TAGINFO {
        public byte AntennaID;
        public byte[] CRC = new byte[2];
        public byte[] EmbededData = new byte[128];
        public short EmbededDatalen;
        public byte[] EpcId = new byte[255];
        public short Epclen;
        public int Frequency;
        public byte[] PC = new byte[2];
        public int Phase;
        public int ReadCnt;
        public byte[] Res = new byte[2];
        public int RSSI;
        public int TimeStamp;
        public SL_TagProtocol protocol;
    }

    public class NXPEASAlarmPara {
        public byte DR;
        public byte MC;
        public short TimeOut;
        public byte TrExt;
    }

    public class NXPEASAlarmResult {
        public byte[] EASdata = new byte[8];
    }

    public class NXPChangeEASPara {
        public byte[] AccessPwd = new byte[4];
        public int isSet;
        public short TimeOut;
    }

    private boolean open;

    private READER_ERR noModule() {
        return READER_ERR.MT_CMD_FAILED_ERR;
    }

    /** No reader module is attached here. */
    public READER_ERR InitReader_Notype(String port, int antCount) {
        open = false;
        return noModule();
    }

    public READER_ERR CloseReader() {
        open = false;
        return READER_ERR.MT_OK_ERR;
    }

    public READER_ERR ParamGet(Mtr_Param key, Object value) {
        return noModule();
    }

    public READER_ERR ParamSet(Mtr_Param key, Object value) {
        return noModule();
    }

    public READER_ERR AsyncStartReading(int[] ants, int antCount, int option) {
        return noModule();
    }

    public READER_ERR AsyncStopReading() {
        return noModule();
    }

    public READER_ERR AsyncGetTagCount(int[] count) {
        return noModule();
    }

    public READER_ERR AsyncGetNextTag(TAGINFO tag) {
        return noModule();
    }

    public READER_ERR TagInventory_Raw(int[] ants, int antCount, short timeout, int[] tagCount) {
        return noModule();
    }

    public READER_ERR GetNextTag(TAGINFO tag) {
        return noModule();
    }

    public READER_ERR GetTagData(int ant, char bank, int address, int blockCount, byte[] data, byte[] accessPassword,
                                 short timeout) {
        return noModule();
    }

    public READER_ERR WriteTagData(int ant, char bank, int address, byte[] data, int length, byte[] accessPassword,
                                   short timeout) {
        return noModule();
    }

    public READER_ERR WriteTagEpcEx(int ant, byte[] epc, int length, byte[] accessPassword, short timeout) {
        return noModule();
    }

    public READER_ERR LockTag(int ant, byte lockObjects, short lockType, byte[] accessPassword, short timeout) {
        return noModule();
    }

    public READER_ERR KillTag(int ant, byte[] killPassword, short timeout) {
        return noModule();
    }

    public READER_ERR CustomCmd(int ant, CustomCmdType type, Object parameter, Object result) {
        return noModule();
    }
}
