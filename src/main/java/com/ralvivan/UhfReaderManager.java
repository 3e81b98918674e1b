/*
 * Wraps a serial UHF RFID reader driver as one shared manager: open() powers the module and
 * initialises the driver, the setters and getters turn UhfI parameter types into driver ParamSet
 * and ParamGet calls and back, and tag commands read, write, lock or kill tags. Nearly every
 * method first requires a non-null reader, so open() must succeed before anything else works, and
 * close() drops it again. The read, write, lock, kill and EAS commands install a tag filter just
 * before the driver call and clear it just after, so a filter set on its own through setTagFilter
 * is gone after any of them. Inventory runs on a background InventoryThread that shares the
 * inventorying, asyncMode and reader fields with the calling thread; setReturnDataFilter switches
 * later inventories to the driver's asynchronous reading, and close or resetReadState switch back
 * to synchronous rounds.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.iot.customapi.slr1200.SLR1200;
import com.ralvivan.iot.support.openapi.uhf.UhfI;
import com.uhf.api.cls.Reader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UhfReaderManager {

    /**
     * Driver handle, non-null only between a successful open() and close(); the Checker.check
     * calls guard on it.
     */
    private Reader reader;
    /**
     * Supplies power on and off and the serial port path that open() hands to the driver.
     */
    private final SLR1200 powerController = SLR1200.getInstance();
    private static UhfReaderManager instance;
    /**
     * Timeout for each synchronous TagInventory_Raw round, cast to short at the call.
     */
    private int inventoryTimeout = 50;
    /**
     * Timeout for tag access commands (read, write, EPC write, lock, kill), cast to short at each
     * call.
     */
    private int opTimeout = 1000;
    /**
     * Volatile because InventoryThread polls it while stopInventory and close clear it from the
     * caller's thread; the thread itself also clears it on a hard asynchronous error.
     */
    private volatile boolean inventorying;
    private boolean connected;
    /**
     * Packed argument for AsyncStartReading, with return-data flags in bits 8 to 15 and the pause
     * time in bits 0 to 7; close leaves it as it is, only setReturnDataFilter and resetReadState
     * change it.
     */
    private int readParams = 0;
    /**
     * Picks the asynchronous path (AsyncStartReading, AsyncGetTagCount, AsyncGetNextTag) over
     * synchronous TagInventory_Raw rounds; set only by setReturnDataFilter.
     */
    private boolean asyncMode;

    /**
     * Clears the mode flag alone, so readParams keeps its last packed value until
     * setReturnDataFilter or resetReadState overwrites it.
     */
    private void resetAsyncMode() {
        this.asyncMode = false;
    }


    /**
     * Creates the manager on the first call and returns that same object on every later call, so
     * all callers share one reader, power state and inventory state.
     */
    public static UhfReaderManager getInstance() {
        if (instance == null) {
            instance = new UhfReaderManager();
        }
        return instance;
    }

    /**
     * Returns a new array holding first followed by each rest array in order: first {1,2} with
     * rest {3} and {4,5} gives length 5 and {1,2,3,4,5}. Arrays.copyOf sizes the result and copies
     * first, then each rest array is copied in at a running offset; with no rest arrays the result
     * is a copy of first.
     */
    public static byte[] concat(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Copies the parameters into the driver's alarm structure, runs the EAS alarm custom command
     * under the given filter, then clears the filter; returns the EAS data only on MT_OK_ERR,
     * otherwise null. The command type is mapped by numeric value from the UhfI enum into
     * Reader.CustomCmdType.
     */
    public UhfI.ST_NXPEASAlarmResult nxpEasAlarm(UhfI.ST_NXPEASAlarmPara para, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(para != null, "para is null");

        Reader.NXPEASAlarmPara src = reader.new NXPEASAlarmPara();
        src.DR = para.DR;
        src.MC = para.MC;
        src.TimeOut = para.TimeOut;
        src.TrExt = para.TrExt;
        // A null tagFilter installs no filter for this command.
        setTagFilter(tagFilter);
        Reader.NXPEASAlarmResult dest = reader.new NXPEASAlarmResult();
        Reader.READER_ERR err = reader.CustomCmd(1, Reader.CustomCmdType.valueOf(UhfI.ST_CustomCmdType.NXP_EASAlarm.value()),
                src, dest);
        // Cleared whatever the outcome, so later inventories and commands are not restricted by
        // this filter; a filter the caller set earlier is removed as well.
        setTagFilter(null);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            UhfI.ST_NXPEASAlarmResult result = new UhfI.ST_NXPEASAlarmResult();
            result.EASdata = dest.EASdata;
            return result;
        }
        return null;
    }


    /**
     * Builds readParams for the next asynchronous start. With only isRssi and isAntenna set, dtp
     * is 0x02|0x04 = 0x06; with a pause value of 10, readParams is 0x0600|10 = 0x060A (1546). A
     * null dataFilter gives no flag bits and a null timePer gives pause 0. A pause value above 255
     * would spill into the flag bits.
     */
    public void setReturnDataFilter(UhfI.ST_ReturnDataFilter dataFilter, UhfI.ST_PauseTimePer timePer) {
        int dtp = 0;
        if (dataFilter != null) {
            dtp |= (dataFilter.isReadCount ? 0x01 : 0x00);
            dtp |= (dataFilter.isRssi ? 0x02 : 0x00);
            dtp |= (dataFilter.isAntenna ? 0x04 : 0x00);
            dtp |= (dataFilter.isFrequency ? 0x08 : 0x00);
            dtp |= (dataFilter.isTime ? 0x10 : 0x00);
            dtp |= (dataFilter.isRfu ? 0x20 : 0x00);
            dtp |= (dataFilter.isProtocol ? 0x40 : 0x00);
            dtp |= (dataFilter.isData ? 0x80 : 0x00);
        }
        // Return-data flags go in the high byte, the pause time in the low byte.
        readParams = (dtp << 8) | ((timePer != null) ? timePer.getValue() : 0);
        // Asynchronous mode is switched on even when both arguments are null.
        this.asyncMode = true;
    }


    /**
     * Q must lie in -1..15 or Checker.check rejects it; getQ reports the same range, turning the
     * reader's 255 back into -1.
     */
    public boolean setQ(int q) {
        Checker.check(reader != null, "init first");
        Checker.check((q >= -1) && (q <= 15), "q is [-1,15]");

        int[] array = {q};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_Q, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Installs the filter, writes data (its length given in bytes) to the bank from startAddress,
     * then clears the filter. A null access password becomes a fresh four-byte array.
     */
    public boolean writeTagData(UhfI.Bank bank, int startAddress, byte[] data, byte[] accessPwd, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(bank != null, "bank is null");
        Checker.check(data != null, "data is null");
        byte[] pwd = (accessPwd == null) ? new byte[4] : accessPwd;
        setTagFilter(tagFilter);
        Reader.READER_ERR err = reader.WriteTagData(1, (char) bank.value(), startAddress, data, data.length, pwd, (short) opTimeout);
        setTagFilter(null);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    /**
     * Builds a non-inverted filter on the UII bank from address 16 with the UII bytes, its length
     * counted in bits: a 12-byte UII gives flen 96. lockTagByUii, killTagByUii and
     * readTagDataByUii build the same filter.
     */
    public boolean writeTagDataByUii(UhfI.Bank bank, int startAddress, byte[] data, byte[] accessPwd, UhfI.UII uii) {
        Checker.check(uii != null, "uii is null");

        UhfI.ST_TagFilter tagFilter = new UhfI.ST_TagFilter();
        tagFilter.bank = UhfI.Bank.UII;
        tagFilter.startaddr = 16;
        tagFilter.fdata = uii.getBytes();
        tagFilter.flen = uii.getUiiLength() * 8;
        tagFilter.isInvert = 0x00;

        return writeTagData(bank, startAddress, data, accessPwd, tagFilter);

    }


    /**
     * Returns false when the reader is not open, an inventory is already running, or, in
     * asynchronous mode, AsyncStartReading fails; in those cases no thread is started. The
     * callback is invoked on the new background thread, once for each tag.
     */
    public boolean startInventory(UhfI.OnNewTagInventoried onNewTagInventoried) {
        if (reader == null) {
            return false;
        }
        if (inventorying) {
            return false;
        }
        if (this.asyncMode) {
            Reader.READER_ERR err = reader.AsyncStartReading(new int[]{1}, 1, readParams);
            if (err != Reader.READER_ERR.MT_OK_ERR) {
                return false;
            }
        }
        // Set before the thread starts, because the thread's while loop exits at once if it reads
        // false.
        inventorying = true;
        new InventoryThread(onNewTagInventoried).start();
        return true;

    }


    /**
     * Sends a one-entry power table for antenna id 1 with the given read and write power; a null
     * argument fails when its fields are read.
     */
    public boolean setAntPower(UhfI.ST_AntPower stAntPower) {
        Checker.check(reader != null, "init first");
        Reader.AntPowerConf confP = reader.new AntPowerConf();
        confP.antcnt = 1;
        Reader.AntPower p = reader.new AntPower();
        p.antid = 1;
        p.readPower = stAntPower.readPower;
        p.writePower = stAntPower.writePower;
        confP.Powers[0] = p;
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_RF_ANTPOWER, confP);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Like the other single-value setters, wraps the enum's numeric value in a one-element int
     * array for ParamSet and reports success as true.
     */
    public boolean setBlf(UhfI.ST_BLF blf) {
        Checker.check(reader != null, "init first");
        Checker.check(blf != null, "blf is null");

        int[] array = {blf.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_BLF, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    public boolean setTagEncoding(UhfI.ST_Code code) {
        Checker.check(reader != null, "init first");
        Checker.check(code != null, "code is null");

        int[] array = {code.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TAGENCODING, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Copies the embedded-data request fields; when bank is null the driver structure's bank is
     * left unset.
     */
    public boolean setEmbeddedData(UhfI.ST_EmbededData embededData) {
        Checker.check(reader != null, "init first");
        Checker.check(embededData != null, "embededData is null");

        Reader.EmbededData_ST stData = reader.new EmbededData_ST();
        stData.accesspwd = embededData.accesspwd;
        if (embededData.bank != null) {
            stData.bank = embededData.bank.value();
        }
        stData.bytecnt = embededData.bytecnt;
        stData.startaddr = embededData.startaddr;
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_EMBEDEDDATA, stData);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Passes lenhtb and htb through unchanged, with no check that the length matches the table.
     */
    public boolean setHopTable(UhfI.ST_HoptableData hoptableData) {
        Checker.check(reader != null, "init first");
        Checker.check(hoptableData != null, "hoptableData is null");

        Reader.HoptableData_ST data = reader.new HoptableData_ST();
        data.lenhtb = hoptableData.lenhtb;
        data.htb = hoptableData.htb;
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_HOPTABLE, data);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    /**
     * Unlike the read and write commands, the access password is required here rather than
     * replaced when null. The lock object and type values are cast to byte and short for the
     * driver.
     */
    public boolean lockTag(UhfI.ST_LockObject lockObject, UhfI.ST_LockType lockType, byte[] accessPassword, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(lockObject != null, "lockObject is null");
        Checker.check(lockType != null, "lockType is null");
        Checker.check(accessPassword != null, "accessPassword is null");
        setTagFilter(tagFilter);
        Reader.READER_ERR err = reader.LockTag(1, (byte) lockObject.value(), (short) lockType.value(), accessPassword, (short) opTimeout);
        setTagFilter(null);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    public boolean lockTagByUii(UhfI.ST_LockObject lockObject, UhfI.ST_LockType lockType, byte[] accessPassword, UhfI.UII uii) {
        Checker.check(uii != null, "uii is null");

        UhfI.ST_TagFilter tagFilter = new UhfI.ST_TagFilter();
        tagFilter.bank = UhfI.Bank.UII;
        tagFilter.startaddr = 16;
        tagFilter.fdata = uii.getBytes();
        tagFilter.flen = uii.getUiiLength() * 8;
        tagFilter.isInvert = 0x00;

        return lockTag(lockObject, lockType, accessPassword, tagFilter);
    }


    public boolean setMaxEpcLength(UhfI.ST_MaxLength maxLength) {
        Checker.check(reader != null, "init first");
        Checker.check(maxLength != null, "maxLength is null");

        int[] array = {maxLength.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_MAXEPCLEN, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * The driver is given no result structure, so success or failure of the command is the only
     * outcome.
     */
    public boolean nxpChangeEas(UhfI.ST_NXPChangeEASPara stNXPChangeEASPara, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(stNXPChangeEASPara != null, "para is null");

        Reader.NXPChangeEASPara src = reader.new NXPChangeEASPara();
        src.AccessPwd = stNXPChangeEASPara.AccessPwd;
        src.isSet = stNXPChangeEASPara.isSet;
        src.TimeOut = stNXPChangeEASPara.TimeOut;
        setTagFilter(tagFilter);
        Reader.READER_ERR err = reader.CustomCmd(1, Reader.CustomCmdType.valueOf(UhfI.ST_CustomCmdType.NXP_ChangeEAS.value()),
                src, null);
        setTagFilter(null);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Converts the region by numeric value into Reader.Region_Conf before setting it.
     */
    public boolean setRegion(UhfI.ST_RegionConf regionConf) {
        Checker.check(reader != null, "init first");
        Checker.check(regionConf != null, "region is null");
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_REGION, Reader.Region_Conf.valueOf(regionConf.value()));
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    public boolean setSession(UhfI.ST_Session session) {
        Checker.check(reader != null, "init first");
        Checker.check(session != null, "session is null");

        int[] array = {session.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_SESSION, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Used by every filtered tag command: a non-null filter is copied into the driver structure,
     * while null passes null to ParamSet, which removes the filter. tagFilter.bank must be
     * non-null. The tag commands ignore this method's return value.
     */
    public boolean setTagFilter(UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");

        Reader.TagFilter_ST p = null;
        if (tagFilter != null) {
            p = reader.new TagFilter_ST();
            p.bank = tagFilter.bank.value();
            p.fdata = tagFilter.fdata;
            p.flen = tagFilter.flen;
            p.isInvert = tagFilter.isInvert;
            p.startaddr = tagFilter.startaddr;
        }
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_FILTER, p);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    public boolean setTarget(UhfI.ST_Target target) {
        Checker.check(reader != null, "init first");
        Checker.check(target != null, "target is null");

        int[] array = {target.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TARGET, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    public boolean setTari(UhfI.ST_Tari tari) {
        Checker.check(reader != null, "init first");
        Checker.check(tari != null, "tari is null");

        int[] array = {tari.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TARI, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    public boolean setWriteMode(UhfI.ST_WriteMode writeMode) {
        Checker.check(reader != null, "init first");
        Checker.check(writeMode != null, "mode is null");

        int[] array = {writeMode.getValue()};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_WRITEMODE, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * The driver takes the flag as 1 or 0.
     */
    public boolean setCheckAntenna(boolean state) {
        Checker.check(reader != null, "init first");

        int[] array = {state ? 1 : 0};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_READER_IS_CHK_ANT, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Like lockTag, installs the filter, runs the kill with opTimeout, then clears the filter.
     */
    public boolean killTag(byte[] killPassword, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(killPassword != null, "killPassword is null");
        setTagFilter(tagFilter);
        Reader.READER_ERR err = reader.KillTag(1, killPassword, (short) opTimeout);
        setTagFilter(null);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    public boolean killTagByUii(byte[] killPassword, UhfI.UII uii) {
        Checker.check(uii != null, "uii is null");
        UhfI.ST_TagFilter tagFilter = new UhfI.ST_TagFilter();
        tagFilter.bank = UhfI.Bank.UII;
        tagFilter.startaddr = 16;
        tagFilter.fdata = uii.getBytes();
        tagFilter.flen = uii.getUiiLength() * 8;
        tagFilter.isInvert = 0x00;

        return killTag(killPassword, tagFilter);
    }


    /**
     * Installs and clears no filter, so whatever filter is currently set applies to this EPC
     * write.
     */
    public boolean writeEpc(byte[] epcData, byte[] accessPwd) {
        Checker.check(reader != null, "init first");
        Checker.check(epcData != null, "data is null");

        byte[] pwd = (accessPwd == null) ? new byte[4] : accessPwd;

        Reader.READER_ERR err = reader.WriteTagEpcEx(1, epcData, epcData.length, pwd, (short) opTimeout);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }


    /**
     * Replaces the inventory protocol list with exactly the given protocols in order, each with
     * the same weight, 30; an empty or null list is rejected.
     */
    public boolean setInventoryProtocols(UhfI.ST_TagProtocol... target) {
        Checker.check(reader != null, "init first");
        Checker.check(target != null && target.length > 0, "protocol is empty");


        Reader.Inv_Potls_ST st = reader.new Inv_Potls_ST();
        st.potlcnt = target.length;
        st.potls = new Reader.Inv_Potl[st.potlcnt];
        for (int i = 0; i < st.potlcnt; i++) {
            Reader.Inv_Potl potl = reader.new Inv_Potl();
            potl.weight = 30;
            potl.potl = Reader.SL_TagProtocol.valueOf(target[i].value());
            st.potls[i] = potl;
        }

        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAG_INVPOTL, st);
        return err == Reader.READER_ERR.MT_OK_ERR;


    }

    /**
     * Allocates two bytes for each 16-bit word: wordCount 6 gives a 12-byte buffer. Returns that
     * buffer on MT_OK_ERR, otherwise null; a negative wordCount makes the allocation throw.
     */
    public byte[] readTagData(UhfI.Bank bank, int startAddress, int wordCount, byte[] accessPwd, UhfI.ST_TagFilter tagFilter) {
        Checker.check(reader != null, "init first");
        Checker.check(bank != null, "bank is null");
        byte[] pwd = (accessPwd == null) ? new byte[4] : accessPwd;
        setTagFilter(tagFilter);
        byte[] data = new byte[wordCount * 2];
        Reader.READER_ERR err = reader.GetTagData(1, (char) bank.value(), startAddress, wordCount, data, pwd, (short) opTimeout);
        setTagFilter(null);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return data;
        } else {
            return null;
        }
    }

    public byte[] readTagDataByUii(UhfI.Bank bank, int startAddress, int wordCount, byte[] accessPwd, UhfI.UII uii) {

        Checker.check(uii != null, "uii is null");

        UhfI.ST_TagFilter tagFilter = new UhfI.ST_TagFilter();
        tagFilter.bank = UhfI.Bank.UII;
        tagFilter.startaddr = 16;
        tagFilter.fdata = uii.getBytes();
        tagFilter.flen = uii.getUiiLength() * 8;
        tagFilter.isInvert = 0x00;

        return readTagData(bank, startAddress, wordCount, accessPwd, tagFilter);
    }

    /**
     * Returns true at once when already connected. Otherwise it powers the module, then
     * initialises a new driver on the controller's serial port path; if initialisation fails it
     * drops the reader and powers off again, leaving the manager closed.
     */
    public boolean open() {
        if (connected) {
            return true;
        }
        if (!powerController.powerOn()) {
            return false;
        }
        reader = new Reader();
        Reader.READER_ERR readerError = reader.InitReader_Notype(powerController.serialportPath(), 1);
        if (readerError == Reader.READER_ERR.MT_OK_ERR) {
            connected = true;
            return true;
        } else {
            connected = false;
            reader = null;
            powerController.powerOff();
            return false;
        }
    }


    public boolean setUniqueByEpcData(boolean state) {
        Checker.check(reader != null, "init first");

        int[] array = {state ? 1 : 0};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAGDATA_UNIQUEBYEMDDATA, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    /**
     * Does nothing unless open. Stops a running inventory while the reader is still valid, then
     * closes the driver, powers off and clears the mode flag; readParams is kept.
     */
    public void close() {
        if (!connected) {
            return;
        }

        // Must come before CloseReader and nulling reader, so asynchronous reading is stopped and
        // the loop flag is cleared first.
        if (isInventorying()) {
            stopInventory();
        }
        reader.CloseReader();
        reader = null;
        powerController.powerOff();
        connected = false;
        resetAsyncMode();
    }


    public boolean setRecordHighestRssi(boolean state) {
        Checker.check(reader != null, "init first");
        int[] array = {state ? 1 : 0};
        Reader.READER_ERR err = reader.ParamSet(Reader.Mtr_Param.MTR_PARAM_TAGDATA_RECORDHIGHESTRSSI, array);
        return err == Reader.READER_ERR.MT_OK_ERR;
    }

    public boolean isOpen() {
        return connected;
    }

    public boolean isInventorying() {
        return inventorying;
    }

    /**
     * In asynchronous mode stops the driver's reading first. The flag is then cleared, and the 100
     * ms sleep gives InventoryThread, which checks the flag between tags and rounds, time to leave
     * its loop before the caller goes on, for example to close().
     */
    public void stopInventory() {
        if (reader == null) {
            return;
        }
        if (this.asyncMode) {
            reader.AsyncStopReading();
        }
        inventorying = false;
        SystemClock.sleep(100);
    }


    /**
     * Returns the configured protocols converted by numeric value, an empty array when the driver
     * reports no list, and null only when the read fails.
     */
    public UhfI.ST_TagProtocol[] getInventoryProtocols() {
        Checker.check(reader != null, "init first");

        Reader.Inv_Potls_ST st = reader.new Inv_Potls_ST();
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_TAG_INVPOTL, st);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            Reader.Inv_Potl[] potls = st.potls;

            List<UhfI.ST_TagProtocol> pts = new ArrayList<>();
            if (potls != null) {
                int len = potls.length;
                for (int i = 0; i < len; i++) {
                    UhfI.ST_TagProtocol stTagProtocol = UhfI.ST_TagProtocol.valueOf(potls[i].potl.value());
                    pts.add(stTagProtocol);
                }
            }
            return pts.toArray(new UhfI.ST_TagProtocol[pts.size()]);
        } else {
            return null;
        }

    }

    /**
     * Three outcomes: true when the driver reports 1, false for any other value, and null when the
     * read fails.
     */
    public Boolean getCheckAntenna() {
        Checker.check(reader != null, "init first");
        int[] array = new int[1];
        array[0] = -1;
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_READER_IS_CHK_ANT, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return array[0] == 1;
        } else {
            return null;
        }
    }

    /**
     * Returns the power pair only when the driver reports exactly one antenna entry; any other
     * count, or a failed read, gives null.
     */
    public UhfI.ST_AntPower getAntPower() {
        Checker.check(reader != null, "init first");

        Reader.AntPowerConf powerConf = reader.new AntPowerConf();
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_RF_ANTPOWER, powerConf);

        if (err == Reader.READER_ERR.MT_OK_ERR && powerConf.antcnt == 1) {
            UhfI.ST_AntPower stAntPower = new UhfI.ST_AntPower();
            stAntPower.readPower = powerConf.Powers[0].readPower;
            stAntPower.writePower = powerConf.Powers[0].writePower;
            return stAntPower;
        } else {
            return null;
        }
    }

    public Integer getMaxPower() {
        Checker.check(reader != null, "init first");

        int[] array = new int[1];
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_RF_MAXPOWER, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return array[0];
        } else {
            return null;
        }
    }

    /**
     * A region value the UhfI enum does not know maps to RG_NONE, so null here means only that the
     * read failed.
     */
    public UhfI.ST_RegionConf getRegion() {
        Checker.check(reader != null, "init first");
        Reader.Region_Conf[] array = new Reader.Region_Conf[1];
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_REGION, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            UhfI.ST_RegionConf stRegionConf = UhfI.ST_RegionConf.valueOf(array[0].value());
            if (stRegionConf == null) {
                stRegionConf = UhfI.ST_RegionConf.RG_NONE;
            }
            return stRegionConf;
        } else {
            return null;
        }
    }

    public UhfI.ST_HoptableData getHopTable() {
        Checker.check(reader != null, "init first");

        Reader.HoptableData_ST st = reader.new HoptableData_ST();
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_FREQUENCY_HOPTABLE, st);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            UhfI.ST_HoptableData data = new UhfI.ST_HoptableData();
            data.htb = st.htb;
            data.lenhtb = st.lenhtb;
            return data;
        } else {
            return null;
        }

    }

    /**
     * Like the other single-value getters, seeds a one-element array with -1, lets ParamGet fill
     * it, and converts it through the enum's valueOf; a driver error gives null.
     */
    public UhfI.ST_Session getSession() {
        Checker.check(reader != null, "init first");
        int[] array = {-1};

        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_SESSION, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_Session.valueOf(array[0]);
        } else {
            return null;
        }

    }

    /**
     * Returns the Q value, or null when the read fails.
     */
    public Integer getQ() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_Q, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            // The reader reports a Q of -1 as 255.
            if (array[0] == 255) {
                array[0] = -1;
            }
            return array[0];
        } else {
            return null;
        }

    }

    public UhfI.ST_WriteMode getWriteMode() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_WRITEMODE, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_WriteMode.valueOf(array[0]);
        } else {
            return null;
        }

    }


    public UhfI.ST_BLF getBlf() {
        Checker.check(reader != null, "init first");
        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_BLF, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_BLF.valueOf(array[0]);
        } else {
            return null;
        }

    }


    public UhfI.ST_MaxLength getMaxLength() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_MAXEPCLEN, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_MaxLength.valueOf(array[0]);
        } else {
            return null;
        }

    }

    public UhfI.ST_Target getTarget() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TARGET, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_Target.valueOf(array[0]);
        } else {
            return null;
        }
    }

    public UhfI.ST_Code getTagEncoding() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TAGENCODING, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_Code.valueOf(array[0]);
        } else {
            return null;
        }
    }

    public UhfI.ST_Tari getTari() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_POTL_GEN2_TARI, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return UhfI.ST_Tari.valueOf(array[0]);
        } else {
            return null;
        }
    }

    /**
     * Because the tag commands clear the filter after each use, after one of them this reflects
     * the cleared state, not the filter passed to that command.
     */
    public UhfI.ST_TagFilter getTagFilter() {
        Checker.check(reader != null, "init first");

        Reader.TagFilter_ST tagFilter_st = reader.new TagFilter_ST();
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_TAG_FILTER, tagFilter_st);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            UhfI.ST_TagFilter data = new UhfI.ST_TagFilter();
            data.bank = UhfI.Bank.valueOf(tagFilter_st.bank);
            data.fdata = tagFilter_st.fdata;
            data.flen = tagFilter_st.flen;
            data.isInvert = tagFilter_st.isInvert;
            data.startaddr = tagFilter_st.startaddr;
            return data;
        } else {
            return null;
        }
    }

    /**
     * Converts the driver's bank number back through UhfI.Bank.valueOf and copies the other fields
     * as they are.
     */
    public UhfI.ST_EmbededData getEmbeddedData() {
        Checker.check(reader != null, "init first");

        Reader.EmbededData_ST embededData_st = reader.new EmbededData_ST();
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_TAG_EMBEDEDDATA, embededData_st);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            UhfI.ST_EmbededData data = new UhfI.ST_EmbededData();
            data.accesspwd = embededData_st.accesspwd;
            data.bank = UhfI.Bank.valueOf(embededData_st.bank);
            data.bytecnt = embededData_st.bytecnt;
            data.startaddr = embededData_st.startaddr;
            return data;
        } else {
            return null;
        }
    }

    /**
     * True only when the driver reports 1; null when the read fails.
     */
    public Boolean getUniqueByEpcData() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_TAGDATA_UNIQUEBYEMDDATA, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return array[0] == 1;
        } else {
            return null;
        }
    }


    public Boolean getRecordHighestRssi() {
        Checker.check(reader != null, "init first");

        int[] array = {-1};
        Reader.READER_ERR err = reader.ParamGet(Reader.Mtr_Param.MTR_PARAM_TAGDATA_RECORDHIGHESTRSSI, array);
        if (err == Reader.READER_ERR.MT_OK_ERR) {
            return array[0] == 1;
        } else {
            return null;
        }
    }


    /**
     * Repeats rounds while inventorying stays true. Each round gets a tag count, either from the
     * asynchronous buffer or from one synchronous inventory, then fetches that many tags, copies
     * each into an ST_TagInfo and passes it to the callback on this thread.
     */
    private class InventoryThread extends Thread {

        private UhfI.OnNewTagInventoried onNewTagInventoried;

        public InventoryThread(UhfI.OnNewTagInventoried onNewTagInventoried) {
            this.onNewTagInventoried = onNewTagInventoried;
        }

        @Override
        public void run() {
            while (inventorying) {
                int[] count = new int[]{0};
                Reader.READER_ERR err;
                // asyncMode is read again each round, so the path follows the flag's current
                // value.
                if (asyncMode) {
                    err = reader.AsyncGetTagCount(count);
                } else {
                    err = reader.TagInventory_Raw(new int[]{1}, 1, (short) inventoryTimeout, count);
                }

                if (err == Reader.READER_ERR.MT_OK_ERR) {
                    if (count[0] > 0) {
                        for (int i = 0; i < count[0]; i++) {

                            // Checked before each tag so stopInventory or close stop delivery
                            // partway through a batch, and a reader nulled by close is not used.
                            if (reader == null || !inventorying) {
                                break;
                            }
                            Reader.TAGINFO taginfo = reader.new TAGINFO();
                            err = asyncMode ? reader.AsyncGetNextTag(taginfo) : reader.GetNextTag(taginfo);

                            // A failed fetch drops the rest of this batch; the next round starts
                            // afresh.
                            if (err != Reader.READER_ERR.MT_OK_ERR) {
                                break;
                            }

                            UhfI.ST_TagInfo data = new UhfI.ST_TagInfo();
                            data.AntennaID = taginfo.AntennaID;
                            data.CRC = taginfo.CRC;
                            data.EmbededData = taginfo.EmbededData;
                            data.EpcId = taginfo.EpcId;
                            data.EmbededDatalen = taginfo.EmbededDatalen;
                            data.Epclen = taginfo.Epclen;
                            data.Frequency = taginfo.Frequency;
                            data.PC = taginfo.PC;
                            data.Phase = taginfo.Phase;
                            // Without a driver protocol, data.protocol is left unset.
                            if (taginfo.protocol != null) {
                                data.protocol = UhfI.ST_TagProtocol.valueOf(taginfo.protocol.value());
                            }
                            data.ReadCnt = taginfo.ReadCnt;
                            data.Res = taginfo.Res;
                            data.RSSI = taginfo.RSSI;
                            data.TimeStamp = taginfo.TimeStamp;
                            // Runs on the inventory thread, so a slow callback delays the next
                            // round.
                            onNewTagInventoried.onNewUiiReceived(data);

                        }
                    }
                    // Asynchronous polling pauses 50 ms between rounds; synchronous rounds go
                    // straight into the next inventory call.
                    if (asyncMode) {
                        SystemClock.sleep(50);
                    }
                } else if (asyncMode) {
                    if (err != Reader.READER_ERR.MT_OK_ERR &&
                            err != Reader.READER_ERR.MT_CMD_FAILED_ERR) {
                        inventorying = false;
                    }
                }
            }
        }
    }


    /**
     * Unlike close, clears readParams as well as the mode flag, so the next startInventory runs
     * synchronous rounds. stopInventory decides from asyncMode whether to call AsyncStopReading,
     * so calling this during an asynchronous inventory makes stopInventory skip that call.
     */
    public void resetReadState() {
        this.readParams = 0;
        this.asyncMode = false;
    }

    /**
     * True from setReturnDataFilter until close or resetReadState.
     */
    public boolean isAsyncMode() {
        return this.asyncMode;
    }



}
