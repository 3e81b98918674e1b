/*
 * Stores experiment values as key,value lines in a file so they persist between runs and can be
 * read back by key. Registered IExperiment objects supply values when update() is called, which
 * merges them and overwrites the file. The singleton's constructor reads that file once into
 * experData, which getStringDataByKey consults. Loading and saving happen only when the common
 * config's openExperiment flag is on, a context is set and the code runs in the main process, so
 * values written by update() are seen only once the manager is constructed again.
 */
package android.taobao.windvane.experiment;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.file.NotEnoughSpace;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVExperimentManager {
    private static final String TAG = "WVExperiment";
    private static WVExperimentManager instance;

    private ConcurrentHashMap<String, IExperiment> mExperimentImlMap = new ConcurrentHashMap<>();

    private static final String EXPER_DIR = "windvane/experiment";

    /**
     * Returns null while GlobalConfig.context is unset, which callers treat as having no file.
     */
    private File getExperFile() {
        if (GlobalConfig.context == null) {
            return null;
        }
        File dir = FileManager.createFolder(GlobalConfig.context, EXPER_DIR);
        return new File(dir, "multi_process");
    }

    private WVExperimentManager() {
        // When any of these conditions fails, experData stays null and every lookup falls back to
        // its default.
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && GlobalConfig.context != null && CommonUtils.isMainProcess(GlobalConfig.context)) {
            if (experData == null) {
                experData = new HashMap<>();
            }
            File experFile = getExperFile();
            if (experFile != null && experFile.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(experFile));
                    String line;
                    while ((line = br.readLine()) != null) {
                        String strArr[] = line.split(",");
                        // Only lines that split into exactly two parts are kept. "a,b" gives a→b,
                        // while "a,b,c" (three parts) and "a," (split drops the trailing empty
                        // part, leaving one) are skipped, though still logged.
                        if (strArr.length == 2) {
                            experData.put(strArr[0], strArr[1]);
                        }
                        TaoLog.i(TAG, "read experiment data from local: [" + line + "]");
                    }
                    br.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                TaoLog.i(TAG, "no experiment file");
            }
        }
    }

    public static WVExperimentManager getInstance() {
        if (instance == null) {
            synchronized (WVExperimentManager.class) {
                if (instance == null) {
                    instance = new WVExperimentManager();
                }
            }
        }
        return instance;
    }

    private Map<String, String> experData;

    private void saveExperimentData(Map<String, String> data) {
        if (data == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Each entry becomes one key,value line, the format the constructor parses. Keys and
            // values therefore need to be free of commas and newlines to be read back.
            sb.append(entry.getKey() + "," + entry.getValue() + "\n");
        }

        try {
            TaoLog.i(TAG, "save experiment data: [" + sb.toString() + "]");
            //保存结果到文件
            File experFile = getExperFile();
            if (experFile != null) {
                FileAccesser.write(experFile, ByteBuffer.wrap(sb.toString().getBytes()));
            }
        } catch (NotEnoughSpace e) {
            e.printStackTrace();
        }
    }

    public String getStringDataByKey(String key, String defaultValue) {
        // The flag is checked again on every read, so turning openExperiment off makes lookups
        // return the default even when data was loaded.
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && experData != null && experData.containsKey(key)) {
            return experData.get(key);
        }
        return defaultValue;
    }

    public void setExperiment(IExperiment experiment) {
        if (experiment != null && !TextUtils.isEmpty(experiment.name())) {
            // Entries are keyed by name, so registering a second experiment with the same name
            // replaces the first.
            mExperimentImlMap.put(experiment.name(), experiment);
        }
    }

    public void update() {
        if (WVConfigManager.getInstance().getCommonConfigData().openExperiment && GlobalConfig.context != null && CommonUtils.isMainProcess(GlobalConfig.context)) {
            if (!mExperimentImlMap.isEmpty()) {
                // This local map is only written to disk; the loaded field of the same name is
                // left unchanged.
                Map<String, String> experData = new HashMap<>();
                for (Map.Entry<String, IExperiment> entry : mExperimentImlMap.entrySet()) {
                    IExperiment experimentImpl = entry.getValue();
                    if (experimentImpl != null) {
                        Map<String, String> tmpData = experimentImpl.setUpExperiment();
                        if (tmpData != null && !tmpData.isEmpty()) {
                            // When two experiments return the same key, the one visited later
                            // wins, and ConcurrentHashMap gives no fixed visiting order.
                            experData.putAll(tmpData);
                        }
                    }
                }
                saveExperimentData(experData);
            }
        }
    }
}
