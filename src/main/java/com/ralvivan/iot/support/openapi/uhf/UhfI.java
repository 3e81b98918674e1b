/*
 * Public singleton facade for a UHF RFID reader. Every instance method forwards to the
 * UhfReaderManager singleton captured in the constructor, so connection, inventory and fast-mode
 * state all live there. Most nested enums pair each constant with an integer code and offer a
 * valueOf(int) that returns null for unknown codes. The remaining nested classes mostly carry
 * public fields for parameters and results. UII and its PC and EPC parts parse tag identifiers
 * from raw bytes and give them value equality. The class javadoc requires init before use and
 * uninit afterwards.
 */
package com.ralvivan.iot.support.openapi.uhf;

import com.ralvivan.ByteArrayBuilder;
import com.ralvivan.UhfReaderManager;

import java.util.Arrays;

/**
 * <b>超高频公开使用的API</b><br>
 * 本类提供了生命周期控制相关的方法在使用前必须先调用init方法。使用完毕后必须调用uninit方法释放资源。disableFastMode，enableFastMode强制切换快速模式 。<br>
 * 本类提供天线与频率配置相关的方法，用于设置、获取天线功率、频率表、区域等<br>
 * 本类提供盘点相关的方法，用于启动停止盘点，设置参数。
 * <p/>
 * 本类以单例模式工作，请通过getInstance获取实例。
 */
@SuppressWarnings("ALL")
public class UhfI {

    /**
     * Callback handed through startInventory to the manager, which reports tags to
     * onNewUiiReceived.
     */
    public static abstract class OnNewTagInventoried {
        public abstract void onNewUiiReceived(ST_TagInfo tagInfo);
    }

    /**
     * Each constant carries the code of a chip-specific tag command, grouped by chip family; codes
     * run from 0x00 to 0x0B without gaps.
     */
    public enum ST_CustomCmdType {
        NXP_SetReadProtect(0x00), // nxp set read protect
        NXP_ResetReadProtect(0x01), // nxp reset read protect
        NXP_ChangeEAS(0x02),   // ChangeEAS
        NXP_EASAlarm(0x03),  //EAS_Alarm
        NXP_Calibrate(0x04), // Calibrate

        ALIEN_Higgs2_PartialLoadImage(0x05),
        ALIEN_Higgs2_FullLoadImage(0x06),

        ALIEN_Higgs3_FastLoadImage(0x07),
        ALIEN_Higgs3_LoadImage(0x08),
        ALIEN_Higgs3_BlockReadLock(0x09),
        ALIEN_Higgs3_BlockPermaLock(0x0A),

        IMPINJ_M4_Qt(0x0B);

        private int value = 0;

        ST_CustomCmdType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by code. Unknown codes such as 12
         * or -1 return null instead of throwing, so callers must check the result.
         */
        public static ST_CustomCmdType valueOf(int value) {
            switch (value) {
                case 0:
                    return NXP_SetReadProtect;
                case 1:
                    return NXP_ResetReadProtect;
                case 2:
                    return NXP_ChangeEAS;
                case 3:
                    return NXP_EASAlarm;
                case 4:
                    return NXP_Calibrate;

                case 5:
                    return ALIEN_Higgs2_PartialLoadImage;
                case 6:
                    return ALIEN_Higgs2_FullLoadImage;

                case 7:
                    return ALIEN_Higgs3_FastLoadImage;
                case 8:
                    return ALIEN_Higgs3_LoadImage;
                case 9:
                    return ALIEN_Higgs3_BlockReadLock;
                case 10:
                    return ALIEN_Higgs3_BlockPermaLock;

                case 11:
                    return IMPINJ_M4_Qt;
                default:
                    return null;
            }
        }

        public int value() {
            return value;
        }

    }

    /**
     * Pause percentages are coded in steps of five: the code is the percentage divided by 5, so
     * PER_35 carries 7. enableFastMode takes one of these.
     */
    public enum ST_PauseTimePer {
        PER_0(0),
        PER_5(1),
        PER_10(2),
        PER_15(3),
        PER_20(4),
        PER_25(5),
        PER_30(6),
        PER_35(7),
        PER_40(8),
        PER_45(9),
        PER_50(10);

        int value;

        private ST_PauseTimePer(int value) {
            this.value = value;
        }

        /**
         * Returns null for any code outside 0 to 10.
         */
        public static ST_PauseTimePer valueOf(int value) {
            switch (value) {
                case 0:
                    return PER_0;
                case 1:
                    return PER_5;
                case 2:
                    return PER_10;
                case 3:
                    return PER_15;
                case 4:
                    return PER_20;
                case 5:
                    return PER_25;
                case 6:
                    return PER_30;
                case 7:
                    return PER_35;
                case 8:
                    return PER_40;
                case 9:
                    return PER_45;
                case 10:
                    return PER_50;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Flag set handed to enableFastMode, which forwards it to the manager's setReturnDataFilter
     * together with an ST_PauseTimePer.
     */
    public static class ST_ReturnDataFilter {

        public boolean isAntenna;

        public boolean isData;

        public boolean isFrequency;

        public boolean isProtocol;

        public boolean isReadCount;

        public boolean isRfu;

        public boolean isRssi;

        public boolean isTime;
    }

    /**
     * 超高频RFID频率跳频表。<br>
     * Hoptable 表示跳频表，lenhtb 最大可以设为100。
     */
    public static class ST_HoptableData {

        /**
         * length of htb
         */
        public int lenhtb;
        /**
         * frequency hop[100]
         */
        public int[] htb = new int[100];
    }


    /**
     * Input for setCustomCmdEASAlarm; the answer comes back in ST_NXPEASAlarmResult.
     */
    public static class ST_NXPEASAlarmPara {

        /**
         * 8bits的 miller coded 子载波频率
         */
        public byte MC;

        /**
         * 对于发送数据是否需要扩展前置码的一个参数
         */
        public byte TrExt;

        /**
         * 是否出现重复的EAS信号的一个参数
         */
        public byte DR;

        /**
         * 检查电子标签的超时，单位是毫秒。
         */
        public short TimeOut;
    }

    public static class ST_NXPEASAlarmResult {

        /**
         * 如果一个EAS电子标签被检测到，返回64bits数据（8个字节）
         */
        public byte[] EASdata = new byte[8];
    }

    /**
     * Input for setCustomCmdChangeEAS; AccessPwd starts out as a 4-byte buffer.
     */
    public static class ST_NXPChangeEASPara {

        /**
         * 访问密码的数组
         */
        public byte[] AccessPwd = new byte[4];

        /**
         * 操作是否需要清除密码保护 1：清除密码保护 0：设置密码保护
         */
        public int isSet;

        /**
         * 下达改变EAS指令的超时时间。
         */
        public short TimeOut;
    }

    /**
     * Tag selector taken by the filter-based read, write, lock, kill and EAS calls and by
     * setTagFilter. fdata is a fixed 255-byte buffer, so the array size does not tell how much of
     * it is used; that is carried separately in flen.
     */
    public static class ST_TagFilter {

        /**
         * filter byte data
         */
        public byte[] fdata = new byte[255];

        /**
         * filter bank
         */
        public Bank bank;

        /**
         * filter length
         */
        public int flen;

        /**
         * filter start address
         */
        public int startaddr;

        /**
         * 0 : not invert 1: invert
         */
        public int isInvert;
    }

    /**
     * Codes 0 to 3 follow declaration order; valueOf returns null for any other code.
     */
    public enum ST_Target {
        A(0),
        B(1),
        AB(2),
        BA(3);

        int value;

        private ST_Target(int value) {
            this.value = value;
        }

        public static ST_Target valueOf(int value) {
            switch (value) {
                case 0:
                    return A;
                case 1:
                    return B;
                case 2:
                    return AB;
                case 3:
                    return BA;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 2 follow declaration order; valueOf returns null for any other code.
     */
    public enum ST_Tari {
        TARI_25(0),
        TARI_12d5(1),
        TARI_6d25(2);

        int value;

        private ST_Tari(int value) {
            this.value = value;
        }

        public static ST_Tari valueOf(int value) {
            switch (value) {
                case 0:
                    return TARI_25;
                case 1:
                    return TARI_12d5;
                case 2:
                    return TARI_6d25;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 3 follow declaration order; valueOf returns null for any other code.
     */
    public enum ST_Session {
        S0(0),
        S1(1),
        S2(2),
        S3(3);

        private int value;

        private ST_Session(int value) {
            this.value = value;
        }

        public static ST_Session valueOf(int value) {
            switch (value) {
                case 0:
                    return S0;
                case 1:
                    return S1;
                case 2:
                    return S2;
                case 3:
                    return S3;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * UHF RFID embedded data
     */
    public static class ST_EmbededData {

        /**
         * bytecnt, bank, startaddr and accesspwd travel as one unit through setEmbededData and
         * getEmbededData. Unlike the other byte buffers in this class, accesspwd starts out null.
         */
        public int bytecnt;
        public Bank bank;
        public int startaddr;
        public byte[] accesspwd;
    }

    /**
     * Unlike the ordinal-style enums here, each code is the number itself. So valueOf(250) gives
     * BLF_250, while valueOf(1) gives null.
     */
    public enum ST_BLF {
        BLF_40(40),
        BLF_250(250),
        BLF_400(400),
        BLF_640(640);

        int value;

        private ST_BLF(int value) {
            this.value = value;
        }

        public static ST_BLF valueOf(int value) {
            switch (value) {
                case 40:
                    return BLF_40;
                case 250:
                    return BLF_250;
                case 400:
                    return BLF_400;
                case 640:
                    return BLF_640;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Read and write power travel as one pair, fetched by getAntennaPower and applied by
     * setAntennaPower.
     */
    public static class ST_AntPower {
        public short readPower;
        public short writePower;
    }

    /**
     * One tag report as delivered to OnNewTagInventoried. Its byte arrays are preallocated at
     * fixed sizes: 128 for embedded data, 62 for EpcId, and 2 each for PC, CRC and Res. Their
     * array lengths therefore never show how much data a tag actually had.
     */
    public static class ST_TagInfo implements Cloneable {

        public int Frequency;

        public byte AntennaID;

        public short EmbededDatalen;

        /**
         * =RSSI+25, or if no RSSI value calculated in RF module, it's zero.<br>
         */
        public int RSSI;

        public int TimeStamp;

        public int ReadCnt;

        public int Phase;

        public byte[] EmbededData = new byte[128];

        /**
         * 长度为2
         */
        public byte[] CRC = new byte[2];

        /**
         * 长度为62
         */
        public byte[] EpcId = new byte[62];

        /**
         * 长度为2
         */
        public byte[] PC = new byte[2];

        /**
         * 长度为2
         */
        public byte[] Res = new byte[2];

        /**
         * UII总长度，包括PC RES EPC CRC在内
         */
        public short Epclen;

        /**
         * 参考ST_TagProtocol，对于EPC-G2或者ISO18000-6C ，值为protocol = 5 。
         */
        public ST_TagProtocol protocol;

        /**
         * Object.clone copies fields shallowly, so the copy shares EmbededData, CRC, EpcId, PC and
         * Res with the original, and writing into one array changes both. The catch branch cannot
         * run while the class implements Cloneable.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }

        }

        /**
         * Parses from index 0 of the array that UhfReaderManager.concat builds from PC and EpcId.
         * The first two bytes of that array are read as the PC, and its word count decides how
         * many following bytes form the EPC. A count larger than the available bytes makes
         * getNewInstanceByBytes throw IllegalArgumentException.
         */
        public UII getUII() {
            return UII.getNewInstanceByBytes(UhfReaderManager.concat(PC, new byte[][]{EpcId}), 0);
        }

    }

    /**
     * Codes are not consecutive: 0 to 3, 6 to 8, 10 and 0xff are used. valueOf returns null for
     * gaps such as 4, 5 and 9.
     */
    public enum ST_RegionConf {

        /**
         * Configure region to RG_NONE
         */
        RG_NONE(0),

        /**
         * Configure region to RG_NA
         */
        RG_NA(1),

        /**
         * Configure region to RG_EU & RG_EU2 & RG_EU3
         */
        RG_EU(2),
        RG_EU2(7),
        RG_EU3(8),

        /**
         * Configure region to RG_KR
         */
        RG_KR(3),

        /**
         * Configure region to RG_PRC
         */
        RG_PRC(6),
        RG_PRC2(10),

        /**
         * RG_OPEN
         */
        RG_OPEN(0xff);

        int value;

        private ST_RegionConf(int value) {
            this.value = value;
        }

        public static ST_RegionConf valueOf(int value) {
            switch (value) {
                case 0:
                    return RG_NONE;
                case 1:
                    return RG_NA;
                case 2:
                    return RG_EU;
                case 3:
                    return RG_KR;
                case 6:
                    return RG_PRC;
                case 10:
                    return RG_PRC2;
                case 7:
                    return RG_EU2;
                case 8:
                    return RG_EU3;
                case 0xff:
                    return RG_OPEN;
                default:
                    return null;
            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * Codes 1, 2 and 4 are unassigned, so valueOf returns null for them as for out-of-range
     * values. ST_TagInfo.protocol holds one of these constants.
     */
    public enum ST_TagProtocol {
        SL_TAG_PROTOCOL_NONE(0x00),
        SL_TAG_PROTOCOL_ISO180006B(0x03),
        SL_TAG_PROTOCOL_GEN2(0x05),
        SL_TAG_PROTOCOL_ISO180006B_UCODE(0x06),
        SL_TAG_PROTOCOL_IPX64(0x07),
        SL_TAG_PROTOCOL_IPX256(0x08);

        int value;

        private ST_TagProtocol(int value) {
            this.value = value;
        }

        public static ST_TagProtocol valueOf(int value) {
            switch (value) {
                case 0x00:
                    return SL_TAG_PROTOCOL_NONE;
                case 0x03:
                    return SL_TAG_PROTOCOL_ISO180006B;
                case 0x05:
                    return SL_TAG_PROTOCOL_GEN2;
                case 0x06:
                    return SL_TAG_PROTOCOL_ISO180006B_UCODE;
                case 0x07:
                    return SL_TAG_PROTOCOL_IPX64;
                case 0x08:
                    return SL_TAG_PROTOCOL_IPX256;
                default:
                    return null;
            }
        }

        public int value() {
            return value;
        }
    }

    /**
     * As with ST_BLF, the codes are the numbers themselves (96 or 496), and valueOf returns null
     * for anything else.
     */
    public enum ST_MaxLength {
        LEN_96(96),
        LEN_496(496);

        int value;

        private ST_MaxLength(int value) {
            this.value = value;
        }

        public static ST_MaxLength valueOf(int value) {
            switch (value) {
                case 96:
                    return LEN_96;
                case 496:
                    return LEN_496;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * UHF RFID UII由PC+EPC码组成
     */
    public final static class UII {

        /**
         * 从字节数组的startIndex处解析uii。<br>
         * PC首字节的高5位表示epc的字数，epc的字节长度为该值的2倍；<br>
         * uii的长度为：PC的2字节+epc的长度。只取对应长度的字节。
         */
        public static UII getNewInstanceByBytes(byte[] uii, int startIndex) {

            if (uii == null)
                throw new IllegalArgumentException("uii bytes cant be null,please input a valid value");
            // Two bytes must exist from startIndex for the PC, so startIndex + 1 must be a valid
            // index; a one-byte array always fails here.
            if (startIndex < 0 || startIndex + 1 >= uii.length)
                throw new IllegalArgumentException("start index is invalid");

            UII u = new UII();

            u.mPC = new PC(uii, startIndex);
            // Checks that the whole UII fits. For example, a first PC byte of 0x30 gives 0x30 >> 3
            // = 6 words, so 12 EPC bytes plus 2 PC bytes need 14 bytes from startIndex. Any bytes
            // beyond that length are ignored.
            if (startIndex + u.mPC.getUiiLength2() > uii.length)
                throw new IllegalArgumentException("uii or start is invalid");
            // The EPC starts right after the two PC bytes.
            u.mEPC = new EPC(uii, startIndex + u.mPC.getBytesLength(), u.mPC.getEpcLength2());

            return u;
        }

        /**
         * Holds the two protocol-control bytes. The top five bits of the first byte give the EPC
         * length in 16-bit words.
         */
        public static class PC {
            private Integer hashCodeCache;
            byte[] bytes = new byte[2];

            /**
             * Builds a PC from an EPC byte length alone. For example, 12 bytes become 6 words,
             * shifted into the top five bits, giving a first byte of 0x30 and a second byte of 0.
             * Odd or negative lengths are rejected because the field counts whole words.
             */
            private PC(int epcByteLength) {
                if (epcByteLength % 2 != 0 || epcByteLength < 0)
                    throw new IllegalArgumentException();
                bytes[1] = 0;
                bytes[0] = (byte) (epcByteLength / 2);
                bytes[0] <<= 3;
            }

            private PC(byte[] uii, int startIndex) {
                if (uii == null || startIndex < 0 || startIndex + 1 >= uii.length)
                    throw new IllegalArgumentException();
                bytes[0] = uii[startIndex];
                bytes[1] = uii[startIndex + 1];
            }

            /**
             * The mask undoes sign extension from shifting a byte. So a first byte of 0xF8 yields
             * 31 words, or 62 bytes, the largest EPC five bits can describe and the size of
             * ST_TagInfo.EpcId.
             */
            int getEpcLength2() {
                return ((bytes[0] >> 3) & 0x1F) * 2;
            }

            /**
             * Total UII length in bytes: the EPC bytes plus the 2 PC bytes.
             */
            int getUiiLength2() {
                return getEpcLength2() + bytes.length;
            }

            @Override
            public boolean equals(Object o) {
                if (o == null)
                    return false;
                else if (o instanceof PC) {
                    // Compares cached hash codes first as a quick reject, then compares the bytes
                    // themselves. This depends on the bytes not changing once the hash has been
                    // cached.
                    if (hashCode() != o.hashCode())
                        return false;
                    return Arrays.equals(bytes, ((PC) o).bytes);
                } else
                    return false;
            }

            /**
             * Returns a copy, so changing the result leaves this PC and its cached hash untouched.
             */
            public byte[] getBytes() {
                return bytes.clone();
            }

            public int getBytesLength() {
                return bytes.length;
            }

            @Override
            public int hashCode() {
                if (hashCodeCache == null)
                    hashCodeCache = Arrays.hashCode(bytes);
                return hashCodeCache.intValue();
            }
        }

        /**
         * Copies byteLength bytes out of the source array, so later changes to that array do not
         * affect this EPC. Equality and hashing work as in PC.
         */
        public static class EPC {
            private Integer hashCodeCache;
            byte[] bytes;

            private EPC(byte[] uii, int startIndex, int byteLength) {
                // A byteLength of 0 passes these checks and gives an empty EPC.
                if (uii == null || startIndex < 0 || byteLength < 0 || startIndex + byteLength > uii.length)
                    throw new IllegalArgumentException();
                bytes = new byte[byteLength];
                for (int i = 0; i < bytes.length; i++)
                    bytes[i] = uii[startIndex + i];
            }

            @Override
            public boolean equals(Object o) {
                if (o == null)
                    return false;
                else if (o instanceof EPC) {
                    if (hashCode() != o.hashCode())
                        return false;
                    return Arrays.equals(bytes, ((EPC) o).bytes);
                } else
                    return false;
            }

            public byte[] getBytes() {
                return bytes.clone();
            }

            public int getBytesLength() {
                return bytes.length;
            }

            @Override
            public int hashCode() {
                if (hashCodeCache == null)
                    hashCodeCache = Arrays.hashCode(bytes);
                return hashCodeCache.intValue();
            }
        }

        /**
         * Both parts are filled in by the factory methods right after construction; the private
         * constructor leaves them null.
         */
        private EPC mEPC;
        private PC mPC;
        private Integer hashCodeCache;

        private UII() {
        }

        private int getEpcLength() {
            return mPC.getEpcLength2();
        }

        /**
         * 创建一个新的默认的uii实例,非法的size值会导致执行失败
         */
        private static UII _getNewDefaultInstanceByEpc(byte[] epc, int startIndex, int byteLen) {
            if (epc == null)
                throw new IllegalArgumentException("the epc connt be null,please input a valid epc");
            if (epc.length <= startIndex)
                throw new IllegalArgumentException("the epc byte's length is no more than start index,please ensure yout epc or start index is correct ");
            // These checks test startIndex and byteLen against the array one at a time. The
            // combined bound startIndex + byteLen is enforced by the EPC constructor, which also
            // throws IllegalArgumentException.
            if (epc.length < byteLen)
                throw new IllegalArgumentException("the epc byte's length is no more than end index,please ensure yout epc or end index is correct ");

            UII uii = new UII();
            uii.mEPC = new EPC(epc, startIndex, byteLen);
            // The PC is derived from the EPC length, so byteLen must be even; for example, 12
            // bytes gives PC bytes 0x30 and 0x00.
            uii.mPC = new PC(uii.mEPC.getBytesLength());
            return uii;

        }

        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;
            else if (o instanceof UII) {
                // The hash is the sum of the two parts' hashes, so matching hashes are only a
                // quick filter, and the parts are then compared one by one.
                if (hashCode() != o.hashCode())
                    return false;
                UII uii = (UII) o;
                return mPC.equals(uii.mPC) && mEPC.equals(uii.mEPC);
            } else
                return false;
        }

        /**
         * Writes the PC bytes followed by the EPC bytes, the same layout getNewInstanceByBytes
         * parses. Bytes parsed at index 0 therefore round-trip to their first getUiiLength()
         * bytes.
         */
        public byte[] getBytes() {
            return ByteArrayBuilder.create()
                    .append(mPC.getBytes())
                    .append(mEPC.getBytes())
                    .build();
        }

        public EPC getEpc() {
            return mEPC;
        }

        public PC getPc() {
            return mPC;
        }

        public int getUiiLength() {
            return mPC.getUiiLength2();
        }

        @Override
        public int hashCode() {
            // Computed on the first call and reused afterwards, which relies on both parts staying
            // unchanged.
            if (hashCodeCache == null)
                hashCodeCache = mEPC.hashCode() + mPC.hashCode();
            return hashCodeCache.intValue();
        }
    }

    /**
     * Each lock target owns one bit, from 1 for the kill password to 16 (1 << 4) for bank 3.
     * lockTag and lockTagByUII take one of these alongside an ST_LockType.
     */
    public enum ST_LockObject {
        LOCK_OBJECT_KILL_PASSWORD(1),
        LOCK_OBJECT_ACCESS_PASSWD(1 << 1),
        LOCK_OBJECT_BANK1(1 << 2),
        LOCK_OBJECT_BANK2(1 << 3),
        LOCK_OBJECT_BANK3(1 << 4);

        int value;

        private ST_LockObject(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Each object has a two-bit field, from bits 9 to 8 for the kill password down to bits 1 to 0
     * for bank 3. LOCK sets the upper bit of the pair and PERM_LOCK sets both, so BANK2_LOCK is 1
     * << 3 = 8 and BANK2_PERM_LOCK is 3 << 2 = 12. Every UNLOCK constant is 0, so only the
     * ST_LockObject passed with it tells which object it refers to.
     */
    public enum ST_LockType {
        KILL_PASSWORD_UNLOCK(0x00 << 9),
        KILL_PASSWORD_LOCK(0x01 << 9),
        KILL_PASSWORD_PERM_LOCK(0x03 << 8),

        ACCESS_PASSWD_UNLOCK(0x00 << 7),
        ACCESS_PASSWD_LOCK(0x01 << 7),
        ACCESS_PASSWD_PERM_LOCK(0x03 << 6),

        BANK1_UNLOCK(0x00 << 5),
        BANK1_LOCK(0x01 << 5),
        BANK1_PERM_LOCK(0x03 << 4),

        BANK2_UNLOCK(0x00 << 3),
        BANK2_LOCK(0x01 << 3),
        BANK2_PERM_LOCK(0x03 << 2),

        BANK3_UNLOCK(0x00 << 1),
        BANK3_LOCK(0x01 << 1),
        BANK3_PERM_LOCK(0x03);
        int value;

        ST_LockType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Codes 0 and 1 follow declaration order; valueOf returns null for any other code.
     */
    public enum ST_WriteMode {
        CHAR(0),
        BLOCK(1);

        int value;

        private ST_WriteMode(int value) {
            this.value = value;
        }

        public static ST_WriteMode valueOf(int value) {
            switch (value) {
                case 0:
                    return CHAR;
                case 1:
                    return BLOCK;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 3 follow declaration order; valueOf returns null for any other code.
     */
    public enum ST_Code {
        FM0(0),
        M2(1),
        M4(2),
        M8(3);

        int value;

        private ST_Code(int value) {
            this.value = value;
        }

        public static ST_Code valueOf(int value) {
            switch (value) {
                case 0:
                    return FM0;
                case 1:
                    return M2;
                case 2:
                    return M4;
                case 3:
                    return M8;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Bank ids 0 to 3 name the tag memory banks used by the read, write, filter and embedded-data
     * calls. valueOf returns null for any other id.
     */
    public enum Bank {
        Reserved(0),
        UII(1),
        TID(2),
        User(3);

        private int mBankId;

        private Bank(int bank) {
            this.mBankId = bank;
        }

        public static Bank valueOf(int i) {
            switch (i) {
                case 0:
                    return Reserved;
                case 1:
                    return UII;
                case 2:
                    return TID;
                case 3:
                    return User;
                default:
                    return null;

            }
        }

        public int value() {
            return mBankId;
        }
    }

    /**
     * Created by getInstance on its first call and reused on every later call.
     */
    private static UhfI mSinglton;

    public static UhfI getInstance() {
        return mSinglton == null ? (mSinglton = new UhfI()) : mSinglton;
    }

    /**
     * The only instance state; every device operation and setting goes through this manager.
     */
    private UhfReaderManager control;

    private UhfI() {
        control = UhfReaderManager.getInstance();
    }

    /**
     * Fast mode is turned on by sending a return-data filter with a pause percentage, and turned
     * off by resetting the manager's read state. isFastMode reports the manager's isAsyncMode.
     */
    public void disableFastMode() {
        control.resetReadState();
    }

    public void enableFastMode(ST_ReturnDataFilter filter, ST_PauseTimePer timePer) {
        control.setReturnDataFilter(filter, timePer);
    }

    /**
     * Several getters return boxed Boolean or Integer, which can hold null. The getMaxPower
     * javadoc documents null on failure, and unboxing a null result throws NullPointerException.
     */
    public Boolean getAntennaCheck() {
        return control.getCheckAntenna();
    }

    public ST_AntPower getAntennaPower() {
        return this.control.getAntPower();
    }

    public ST_BLF getBLF() {
        return control.getBlf();
    }

    public ST_Code getCode() {
        return control.getTagEncoding();
    }

    public ST_EmbededData getEmbededData() {
        return control.getEmbeddedData();
    }

    public Boolean getEmbededDataUniqueState() {
        return control.getUniqueByEpcData();
    }

    /**
     * 获得当前的频率表。
     *
     * @return 当前频率表;null if failed
     */
    public ST_HoptableData getFrequencyHoptable() {
        return control.getHopTable();
    }

    public ST_MaxLength getMaxLength() {
        return control.getMaxLength();
    }

    /**
     * 获得读写器支持的最大功率
     *
     * @return <br>
     * null if failed<br>
     */
    public Integer getMaxPower() {
        return control.getMaxPower();
    }

    public Integer getQ() {
        return control.getQ();
    }

    public Boolean getRecordHighestRssi() {
        return control.getRecordHighestRssi();
    }

    public ST_RegionConf getRegion() {
        return control.getRegion();
    }

    public ST_Session getSession() {
        return control.getSession();
    }

    public ST_TagFilter getTagFilter() {
        return control.getTagFilter();
    }

    public ST_Target getTarget() {
        return control.getTarget();
    }

    public ST_Tari getTari() {
        return control.getTari();
    }

    public ST_WriteMode getWriteMode() {
        return control.getWriteMode();
    }

    /**
     * 初始化该对象。<br>
     *
     * @return true表示成功; false表示失败<br>
     */
    public boolean init() {
        // Opens the manager's connection; other operations should follow only after this returns
        // true.
        return control.open();
    }

    public boolean isFastMode() {
        return control.isAsyncMode();
    }

    public boolean isInited() {
        return control.isOpen();
    }

    /**
     * 是否正在盘点<br>
     *
     * @return true in inventory, false otherwise
     */
    public boolean isInventory() {
        return control.isInventorying();
    }

    /**
     * 杀死单个标签
     *
     * @param nonZeroAccPsw 非0 访问密码
     * @param filter        标签筛选器
     * @return true表示成功
     */
    public boolean killTag(byte[] nonZeroAccPsw, ST_TagFilter filter) {
        // The filter-based calls (killTag, lockTag, readTag, writeTag) and their ByUII
        // counterparts differ only in how the target tag is chosen. Each pair forwards to a
        // separate manager method.
        return control.killTag(nonZeroAccPsw, filter);
    }

    /**
     * 杀死标签
     *
     * @param nonZeroAccPsw 非0 访问密码
     * @return true表示成功
     */
    public boolean killTagByUII(byte[] nonZeroAccPsw, UII uii) {
        return control.killTagByUii(nonZeroAccPsw, uii);
    }

    /**
     * 锁定单个标签
     *
     * @param lockObject <br>
     *                   ---- KILL_PASSWORD<br>
     *                   ---- ACCESS_PASSWD<br>
     *                   ---- BANK1<br>
     *                   ---- BANK2<br>
     *                   ---- BANK3
     * @param lockType   <br>
     *                   ---- KILL_PASSWORD_UNLOCK<br>
     *                   ---- KILL_PASSWORD_LOCK<br>
     *                   ---- KILL_PASSWORD_PERM_LOCK<br>
     *                   ---- ACCESS_PASSWD_UNLOCK<br>
     *                   ---- ACCESS_PASSWD_LOCK<br>
     *                   ---- ACCESS_PASSWD_PERM_LOCK<br>
     *                   ---- BANK1_UNLOCK<br>
     *                   ---- BANK1_LOCK<br>
     *                   ---- BANK1_PERM_LOCK<br>
     *                   ---- BANK2_UNLOCK<br>
     *                   ---- BANK2_LOCK<br>
     *                   ---- BANK2_PERM_LOCK<br>
     *                   ---- BANK3_UNLOCK<br>
     *                   ---- BANK3_LOCK<br>
     *                   ---- BANK3_PERM_LOCK<br>
     * @param password   password of tag in hex format.e.g, 0x87,0x65,0x43,0x21
     * @param filter     标签筛选器
     * @return true表示成功
     */
    public boolean lockTag(ST_LockObject lockObject, ST_LockType lockType, byte[] password, ST_TagFilter filter) {
        // Pair a lock type with its own object, for example LOCK_OBJECT_BANK2 with BANK2_LOCK,
        // because the type's bits sit in that object's field.
        return control.lockTag(lockObject, lockType, password, filter);
    }

    /**
     * 锁定标签
     *
     * @param lockObject <br>
     *                   ---- KILL_PASSWORD<br>
     *                   ---- ACCESS_PASSWD<br>
     *                   ---- BANK1<br>
     *                   ---- BANK2<br>
     *                   ---- BANK3
     * @param lockType   <br>
     *                   ---- KILL_PASSWORD_UNLOCK<br>
     *                   ---- KILL_PASSWORD_LOCK<br>
     *                   ---- KILL_PASSWORD_PERM_LOCK<br>
     *                   ---- ACCESS_PASSWD_UNLOCK<br>
     *                   ---- ACCESS_PASSWD_LOCK<br>
     *                   ---- ACCESS_PASSWD_PERM_LOCK<br>
     *                   ---- BANK1_UNLOCK<br>
     *                   ---- BANK1_LOCK<br>
     *                   ---- BANK1_PERM_LOCK<br>
     *                   ---- BANK2_UNLOCK<br>
     *                   ---- BANK2_LOCK<br>
     *                   ---- BANK2_PERM_LOCK<br>
     *                   ---- BANK3_UNLOCK<br>
     *                   ---- BANK3_LOCK<br>
     *                   ---- BANK3_PERM_LOCK<br>
     * @param password   password of tag in hex format.e.g, 0x87,0x65,0x43,0x21
     * @return true表示成功
     */
    public boolean lockTagByUII(ST_LockObject lockObject, ST_LockType lockType, byte[] password, UII uii) {
        return control.lockTagByUii(lockObject, lockType, password, uii);
    }

    /**
     * 读取单个标签
     *
     * @param bank         <br>
     *                     ---- RESERVED 0<br>
     *                     ----UII 1<br>
     *                     ----TID 2<br>
     *                     ----USER 3<br>
     * @param startAddress startAddress of address(unit:word:2bytes or 1 words))
     * @param dataLen      length of data(unit:word:2bytes or 1 words))
     * @param password     password of tag (hex format)
     * @param filter       标签筛选器
     * @return 读取到的标签数据
     */
    public byte[] readTag(Bank bank, int startAddress, int dataLen, byte[] password, ST_TagFilter filter) {
        // With word units, startAddress 2 and dataLen 6 cover bytes 4 through 15 of the bank.
        return control.readTagData(bank, startAddress, dataLen, password, filter);
    }

    /**
     * 读标签
     *
     * @param bank         <br>
     *                     ---- RESERVED<br>
     *                     ---- UII<br>
     *                     ---- TID<br>
     *                     ---- USER<br>
     * @param startAddress startAddress of address(unit:word:2bytes or 1 words))
     * @param dataLen      length of data(unit:word:2bytes or 1 words))
     * @param password     password of tag (hex format)
     * @param uii          要读取的标签的UII
     * @return 读取到的标签数据
     */
    public byte[] readTagByUII(Bank bank, int startAddress, int dataLen, byte[] password, UII uii) {
        return control.readTagDataByUii(bank, startAddress, dataLen, password, uii);
    }

    /**
     * @param isCheckAntenna 是否启用天线检测。<br>
     * @return true表示成功
     */
    public boolean setAntennaCheck(boolean isCheckAntenna) {
        return this.control.setCheckAntenna(isCheckAntenna);
    }

    /**
     * 设置天线功率。<br>
     *
     * @param power the power
     * @return true on success ,false on failed
     */
    public boolean setAntennaPower(ST_AntPower power) {

        // Read and write power are applied together as one ST_AntPower.
        return this.control.setAntPower(power);
    }

    /**
     * 设置BLF
     *
     * @param blf BLF value
     * @return true 表示成功
     */
    public boolean setBLF(ST_BLF blf) {
        return control.setBlf(blf);
    }

    /**
     * 配置编码<br>
     *
     * @param code code
     * @return true表示成功
     */
    public boolean setCode(ST_Code code) {
        return control.setTagEncoding(code);
    }

    public boolean setCustomCmdChangeEAS(ST_NXPChangeEASPara para, ST_TagFilter afi) {
        // Both EAS commands select tags with an ST_TagFilter. The change command reports only
        // success, while the alarm returns the 8-byte EASdata holder.
        return control.nxpChangeEas(para, afi);
    }

    public ST_NXPEASAlarmResult setCustomCmdEASAlarm(ST_NXPEASAlarmPara para, ST_TagFilter afi) {
        return control.nxpEasAlarm(para, afi);
    }

    /**
     * Sent as one ST_EmbededData; setEmbededDataUnique and getEmbededDataUniqueState map to the
     * manager's unique-by-EPC-data setting.
     */
    public boolean setEmbededData(ST_EmbededData embededData) {
        return control.setEmbeddedData(embededData);
    }

    public boolean setEmbededDataUnique(boolean isUnique) {
        return control.setUniqueByEpcData(isUnique);
    }

    /**
     * 设置频率表<br>
     *
     * @param hoptableData 频率表
     * @return 成功返回true，否则返回false
     */
    public boolean setFrequencyHoptable(ST_HoptableData hoptableData) {
        // Only the first lenhtb entries of htb carry frequencies; htb starts with 100 slots, the
        // documented maximum.
        return control.setHopTable(hoptableData);
    }

    /**
     * 设置最大EPC长度<br>
     *
     * @param uiiOverall96 set 96bit uii
     * @return true表示成功
     */
    public boolean setMaxLength(ST_MaxLength uiiOverall96) {
        return control.setMaxEpcLength(uiiOverall96);
    }

    public boolean setQ(int q) {
        return control.setQ(q);
    }

    public boolean setRecordHighestRssi(boolean isRHR) {
        return control.setRecordHighestRssi(isRHR);
    }

    /**
     * 配置读卡器的使用频率范围<br>
     * <br>
     *
     * @param region refer to {@link ST_RegionConf}<br>
     * @return true表示成功
     */
    public boolean setRegion(ST_RegionConf region) {
        // Region codes are those of ST_RegionConf, including the non-consecutive values 7, 8, 10
        // and 0xff.
        return control.setRegion(region);
    }

    public boolean setSession(ST_Session session) {
        return control.setSession(session);
    }

    public boolean setTagFilter(ST_TagFilter filter) {
        return control.setTagFilter(filter);
    }

    public boolean setTarget(ST_Target target) {
        return control.setTarget(target);
    }

    public boolean setTari(ST_Tari tari) {
        return control.setTari(tari);
    }

    public boolean setWriteMode(ST_WriteMode writemode) {
        return control.setWriteMode(writemode);
    }

    /**
     * 启动盘点，新标签信息通过回调的onNewUiiReceived返回<br>
     *
     * @param callback uii inventory callback
     * @return true表示成功
     */
    public boolean startInventory(final OnNewTagInventoried callback) {

        // The callback goes straight to the manager; isInventory reports whether inventory is
        // running, and stopInventory ends it.
        return control.startInventory(callback);

    }

    /**
     * 停止盘点
     */
    public void stopInventory() {
        control.stopInventory();
    }

    /**
     * 释放开头拿到的资源<br>
     */
    public void uninit() {
        // Releases what init opened; isInited then reflects the manager's isOpen state, and init
        // is needed again before further use.
        control.close();
    }

    /**
     * 写入标签
     *
     * @param bank         <br>
     *                     ---- RESERVED<br>
     *                     ---- UII<br>
     *                     ---- TID<br>
     *                     ---- USER<br>
     * @param startAddress startAddress of address(unit:word:2bytes or 1 words))
     * @param password     password of tag (hex format)
     * @param data         写入数据(hex format)
     * @param filter       标签筛选器
     * @return true表示成功
     */
    public boolean writeTag(Bank bank, int startAddress, byte[] password, byte[] data, ST_TagFilter filter) {
        // startAddress counts 16-bit words, so writing starts at byte offset startAddress * 2 of
        // the bank.
        return control.writeTagData(bank, startAddress, password, data, filter);
    }

    /**
     * 按UII写入标签
     *
     * @param password   password of tag (hex format)
     * @param writingUII 写入数据(hex format)
     * @return true表示成功
     */
    public boolean writeTagByUII(Bank bank, int startAddress, byte[] password, byte[] writingUII, UII uii) {
        return control.writeTagDataByUii(bank, startAddress, password, writingUII, uii);
    }

    /**
     * 将一个EPC写入一个标签
     *
     * @param password   password of tag (hex format)
     * @param writingUII data to write in hex format
     * @return true表示成功
     */
    public boolean writeTagEpc(byte[] password, byte[] writingUII) {
        // Takes neither a filter nor a UII, so which tag receives the EPC is decided inside the
        // manager.
        return control.writeEpc(password, writingUII);
    }

}
