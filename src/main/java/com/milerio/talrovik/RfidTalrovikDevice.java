/*
 * Drives an RFIDModule through a command-then-poll pattern. Each operation resets static status
 * fields on RFIDModule and issues a command. It then sleeps in 50 ms steps until
 * RFIDModule.opStatus reaches 1 or a step limit passes, and reads its result from other static
 * fields. init creates the module and powers it on through DevicesUtils; open connects it, close
 * disconnects it, and free also powers it off. Continuous scans share the DevicesUtils.isInv flag
 * with stopScan: while the flag stays true, a background thread passes RFIDModule.uhfTagInfo to
 * the callback every 50 ms. Because the module, the callback and the status fields are static,
 * these calls expect only one operation at a time across all instances.
 */
package com.milerio.talrovik;

import android.util.Log;

import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.talrovik.rfid.DataUtils;
import com.talrovik.rfid.RFIDModule;
import com.talrovik.rfid.utils.DevicesUtils;

public class RfidTalrovikDevice implements IRfidDevice {
    /**
     * Created by init; because it is static, an init on any instance replaces it for all
     * instances.
     */
    public static RFIDModule RfidModule;
    /**
     * Set by open from the connect result and cleared by close; it is boxed, so isOpen() unboxes
     * it.
     */
    public static Boolean isOpen = false;
    public static RFIDCallback RfidCallback;
    public static RFIDTagInfo RfidTagInfo;
    /**
     * Per instance, unlike RfidModule; open treats a null value as a sign that this instance has
     * not run init.
     */
    DevicesUtils devicesUtils;
    public RfidTalrovikDevice() {
    }

    @Override
    public boolean close() {
        try {
            // On any exception, the stack trace is printed, isOpen keeps its value, and false is
            // returned.
            RfidModule.U8Disconnect();
            isOpen = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean free() {
        close();//断开连接
        devicesUtils.setPower(false);
        return true;
    }

    @Override
    public int getPower() {

        return 0;
    }

    @Override
    public boolean init() {
        //接口实例化
        RfidModule = new RFIDModule();
        devicesUtils = DevicesUtils.getInstance();
        //开启模块电源
        devicesUtils.setPower(true);
        return true;
    }

    @Override
    public boolean isOpen() {

        return isOpen;
    }

    @Override
    public boolean open() {
        // A fresh instance has no devicesUtils, so open first runs init, which creates a new
        // shared RfidModule and powers the module on before connecting.
        if(devicesUtils == null){
            init();
        }
        isOpen = RfidModule.U8Connect();


        return  isOpen ;
    }

    @Override
    public String readData(RFIDAreaEnum area, int start, int count) {
        // Both fields are reset before the command, so a stale opStatus of 1 or old data from an
        // earlier call is not taken as this read's result.
        RFIDModule.opStatus = 0;
        RFIDModule.strReadData= "";
        int bank = -1;
        // Unlisted values leave bank at -1. A null area throws here.
        switch (area){
            case RESERVED:
                bank = DataUtils.BANK_RESERVED;
                break;
            case EPC:
                bank = DataUtils.BANK_EPC;
                break;
            case TID:
                bank = DataUtils.BANK_TID;
                break;
            case USER:
                bank = DataUtils.BANK_USER;
                break;
        }
        RfidModule.readTag(bank,start,count,null,null);
        //等待操作状态变化
        int j = 0;
        try {
            while (true) {
                Thread.sleep(50);
                // The check runs after each 50 ms sleep, and ++j > 10 first holds at j = 11, so
                // the wait lasts at most 11 sleeps, about 550 ms. On timeout, whatever strReadData
                // holds is returned, which is "" unless it was set in the meantime.
                if (RFIDModule.opStatus == 1 || ++j > 10) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the current strReadData is still returned.
            e.printStackTrace();
        }
        Log.e("tag", RFIDModule.strReadData);
        return RFIDModule.strReadData;//读取标签
    }

    @Override
    public boolean setPower(int value) {
        //rfid功率设置
        RFIDModule.opStatus = 0;
        // The success flag is reset before the command, so false is returned unless it is set to
        // true during the wait.
        RFIDModule.isSetPowerSucceed = false;
        RfidModule.setParameters(DataUtils.PARA_POWER,value);
        int j = 0;
        try {
            //在进行下一步操作前需要等待指令完成
            while (true && DevicesUtils.isInv) {
                // This loop runs only while DevicesUtils.isInv is true. When that flag is false,
                // the method returns the flag right after sending the command; otherwise it waits
                // at most 11 sleeps.
                Thread.sleep(50);
                //判断操作状态
                if (RFIDModule.opStatus == 1) {
                    //执行操作指令成功
                    break;
                }

                else if(++j > 10){
                    //执行操作指令失败

                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e("tag", RFIDModule.isSetPowerSucceed.toString());
        return RFIDModule.isSetPowerSucceed;
    }

    /**
     * Waits up to 21 checks of 50 ms (about 1050 ms). If uhfTagInfo is still null, null is
     * returned.
     */
    @Override
    public RFIDTagInfo singleScan() {
        //Rfid 识别标签
        RFIDModule.opStatus = 0;
        RFIDModule.issingleScan = true;
        // Cleared first so that null is returned when uhfTagInfo is null, rather than a tag from
        // an earlier call.
        RfidTagInfo = null;
        RfidModule.inventoryTag();
        //在进行下一步操作前需要等待指令完成
        int j = 0;
        try {
            while (true) {
                Thread.sleep(50);
                //判断操作状态：成功或超时
                if (RFIDModule.opStatus == 1 || ++j > 20) {
                    break;
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        //实际操作
        String logText = "RfidTagInfo is null";
        if(RFIDModule.uhfTagInfo!=null){
            RfidTagInfo = new RFIDTagInfo();
            RfidTagInfo.epcID = RFIDModule.uhfTagInfo.epcID;
            RfidTagInfo.tid = RFIDModule.uhfTagInfo.tid;
            // An RSSI of exactly 0 is treated as absent and leaves optimizedRSSI at its default.
            if (RFIDModule.uhfTagInfo.optimizedRSSI !=0) {
                try {
                    // Maps linearly so that -75 gives 0 and -30 gives 100, clamped to 0–100. For
                    // example, -50 gives 25 * 100 / 45 = 55.5, which the int cast truncates to 55;
                    // the cast to float before dividing keeps the fraction until that cast.
                    float optimizedRSSI  = ((float) (RFIDModule.uhfTagInfo.optimizedRSSI + 100 - 25) * 100 / 45);
                    if (optimizedRSSI < 0) {
                        optimizedRSSI = 0;
                    } else if (optimizedRSSI > 100) {
                        optimizedRSSI = 100;
                    }
                    RfidTagInfo.optimizedRSSI = (int)optimizedRSSI;
                }catch (Exception ex){

                }
            }
            // With a null EPC, logText keeps its "is null" text.
            if (RfidTagInfo.epcID != null) {
                logText = RfidTagInfo.epcID;
            }
        }
        Log.e("tag", logText);

        return RfidTagInfo;//返回实际操作结果  epc标签
    }

    @Override
    public void startScan(RFIDCallback rfidCallback) {
        //盘点
        DevicesUtils.isInv= true;
        // Set to false here and to true in singleScan, so the module state distinguishes a
        // continuous inventory from a single one.
        RFIDModule.issingleScan = false;
        RfidModule.inventoryTag();
        //实际操作

       RfidCallback =  rfidCallback;
        // The poller reports whatever RFIDModule.uhfTagInfo holds on each 50 ms pass, so the same
        // tag reaches the callback again on every pass until that field changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (DevicesUtils.isInv) {
                        String logText="";
                        RFIDTagInfo tagInfo = null;
                        if(RFIDModule.uhfTagInfo!=null){
                            tagInfo = new RFIDTagInfo();
                            // Concatenating with "" turns a null epcID into the string "null",
                            // which the check below uses to skip the callback.
                            tagInfo.epcID ="" + RFIDModule.uhfTagInfo.epcID;
                            tagInfo.tid = RFIDModule.uhfTagInfo.tid;
                            if (RFIDModule.uhfTagInfo.optimizedRSSI !=0) {
                                try {
                                    float optimizedRSSI  = ((float) (RFIDModule.uhfTagInfo.optimizedRSSI + 100 - 25) * 100 / 45);
                                    if (optimizedRSSI < 0) {
                                        optimizedRSSI = 0;
                                    } else if (optimizedRSSI > 100) {
                                        optimizedRSSI = 100;
                                    }
                                    tagInfo.optimizedRSSI = (int)optimizedRSSI;
                                }catch (Exception ex){

                                }
                            }
                            if(!tagInfo.epcID.equals("null")) {
                                RfidCallback.onResponse(tagInfo);
                                logText ="startScan" + tagInfo.epcID;
                            }else{
                                logText = "startScan RfidTagInfo is null";
                            }
                        }else{
                            tagInfo = null;
                            logText="RfidTagInfo is null";
                        }
                        Log.e("Runnable", logText);
                        Thread.sleep(50);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("Runnable", "err:----------"+ ex.getMessage());
                }

            }
        }).start();

    }

    @Override
    public void stopScan() {
        //停止盘点
        RfidModule.inventoryTagStop();
        // Clearing isInv makes the poller leave its loop after its current 50 ms sleep.
        DevicesUtils.isInv =false;


    }

    /**
     * Returns 0 on success and -1 on failure or timeout (11 checks of 50 ms), as the other devices.
     */
    @Override
    public int write(String epc) {

        // Resetting both fields first makes a timeout report -1 rather than the result of an
        // earlier write.
        RFIDModule.opStatus = 0;
        RFIDModule.isWriteSucceed = false;
        byte[] epcBytes =  DataUtils.hexStrToByte(epc);
        byte[] pwd = new byte[4];
        RfidModule.writeTag(DataUtils.BANK_EPC,2,epcBytes,pwd,null);
        //等待操作状态变化
        int j=0;
        try {
            while (true) {
                Thread.sleep(50);
                //判断操作状态
                if (RFIDModule.opStatus == 1 || ++j > 10) {
                    break;
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.e("tag", RFIDModule.isWriteSucceed.toString());//标签写入
        return RFIDModule.isWriteSucceed?0:-1;//判断写入返回 0 写入成功
    }

    /**
     * Not supported: always returns -1 (failure).
     */
    @Override
    public int write(String tidOrPassword, String epc) {
        return -1;
    }

    @Override
    public boolean writeUser(String data) {
        //用户区写入
        RFIDModule.opStatus = 0;
        RFIDModule.isWriteSucceed = false;
        // Same flow as write(epc), but it passes BANK_USER and 0 where write(epc) passes BANK_EPC
        // and 2. The result is true only if isWriteSucceed was set within about 550 ms.
        byte[] userData =  DataUtils.hexStrToByte(data);
        byte[] pwd = new byte[4];
        RfidModule.writeTag(DataUtils.BANK_USER,0,userData,pwd,null);
        //等待操作状态变化
        int j=0;
        try {
            while (true) {
                Thread.sleep(50);
                //判断操作状态
                if (RFIDModule.opStatus == 1 ||++j > 10) {
                    break;
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.e("tag", RFIDModule.isWriteSucceed.toString());//标签写入
        return RFIDModule.isWriteSucceed ? true : false;
    }
}
