/*
 * Adds the UC core's native library directory to the front of the native search path of the class
 * loader that loaded this class, using reflection on the loader's pathList object. inject is the
 * entry point. It skips the work when WVCoreInner already reports state 1, then calls
 * injectNativeLibraryPath and stores 1 or 0 as the result. On API 23 and above, the path elements
 * are rebuilt through makePathElements. When that does not succeed, the method replaces a File[]
 * nativeLibraryDirectories field instead.
 */
package android.taobao.windvane.extra.core;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.UCCoreStartup;
import android.taobao.windvane.util.TaoLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCSoInjectManager {
    private static UCSoInjectManager INSTANCE;

    /**
     * Walks from the object's runtime class up through its superclasses and returns the first
     * declared field with that name, made accessible, or null if no class has one. Callers then
     * get or set through it and catch the failure.
     */
    private static Field getField(Object obj, String fieldName) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException unused) {
            }
        }
        return null;
    }

    /**
     * Returns null for a null object. Any reflection failure, including a missing field, is
     * printed and also gives null.
     */
    private Object getFieldValue(Object obj, String fieldName) {
        if (obj != null) {
            try {
                return getField(obj, fieldName).get(obj);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    public static UCSoInjectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UCSoInjectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UCSoInjectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Uses the same superclass walk as getField but matches the name and the exact parameter
     * types. Returns null when no class in the chain declares the method.
     */
    private Method getMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            } catch (NoSuchMethodException unused) {
            }
        }
        return null;
    }

    private Object getPathList(Object obj) {
        try {
            return getField(obj, "pathList").get(obj);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    boolean injectNativeLibraryPath(Context context) {
        boolean injected = false;
        String soDirPath;
        Object pathList;
        Object nativeDirs;
        File soDir;
        try {
            soDirPath = UCCoreStartup.getInstance().ucCoreSoDirPath(context);
            // The class loader that loaded this class is the one whose native search path gets
            // changed.
            pathList = getPathList(UCSoInjectManager.class.getClassLoader());
            nativeDirs = getFieldValue(pathList, "nativeLibraryDirectories");
            // Without a nativeLibraryDirectories value there is nothing to patch, so the method
            // reports failure.
            if (nativeDirs == null) {
                return false;
            }
            soDir = new File(soDirPath);
            // The directory is created up front so that it exists once it is added to the search
            // path.
            if (!soDir.exists()) {
                soDir.mkdirs();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    List<File> appDirs = (List) nativeDirs;
                    List<File> systemDirs = (List) getFieldValue(pathList, "systemNativeLibraryDirectories");
                    // For example, 3 app dirs and 2 system dirs give size 5 and capacity 7, while
                    // only 6 entries are added: soDir plus the five existing ones.
                    int size = appDirs != null ? appDirs.size() + 2 : 2;
                    int capacity = systemDirs != null ? size + systemDirs.size() : size;
                    ArrayList arrayList = new ArrayList(capacity);
                    // soDir goes first, so it is searched before the app and system directories.
                    arrayList.add(soDir);
                    if (appDirs != null) {
                        arrayList.addAll(appDirs);
                    }
                    if (systemDirs != null) {
                        arrayList.addAll(systemDirs);
                    }
                    // The single-List form is tried first. Otherwise the three-argument form is
                    // called with a null File and an empty list. If neither exists, invoke on null
                    // throws and the catch below reports failure.
                    Method method = getMethod(pathList, "makePathElements", List.class);
                    Object[] pathElements;
                    if (method != null) {
                        pathElements = (Object[]) method.invoke(pathList, arrayList);
                    } else {
                        pathElements = (Object[]) getMethod(pathList, "makePathElements", List.class, File.class, List.class)
                                .invoke(pathList, arrayList, null, new ArrayList());
                    }
                    if (pathElements != null) {
                        // On this branch the search order changes through
                        // nativeLibraryPathElements. The directory List fields themselves are left
                        // as they were.
                        getField(pathList, "nativeLibraryPathElements").set(pathList, pathElements);
                        injected = true;
                    } else {
                        injected = false;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    injected = false;
                }
            }
            // Only a successful injection on the API 23+ branch returns here. Every other case
            // continues to the File[] fallback.
            if (injected) {
                return injected;
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
            return injected;
        }
        // Fallback: prepend the directory to the File[] of older class loaders
        try {
            // The fallback expects nativeLibraryDirectories to be a File[]. Any failure here,
            // including this cast, returns the earlier false value.
            File[] oldDirs = (File[]) nativeDirs;
            List<File> list = new ArrayList<>(oldDirs.length + 1);
            list.add(soDir);
            for (File dir : oldDirs) {
                // Existing entries equal to soDir are dropped so the directory appears only once,
                // for example [a, soDir, b] becomes [soDir, a, b].
                if (!soDir.equals(dir)) {
                    list.add(dir);
                }
            }
            getField(pathList, "nativeLibraryDirectories").set(pathList, list.toArray(new File[0]));
            return true;
        } catch (Throwable th2) {
            th2.printStackTrace();
            return injected;
        }
    }

    public void inject(Context context) {
        // State 1 means an earlier call succeeded, so repeat calls do nothing. Any other state
        // tries again.
        if (WVCoreInner.getInstance().getSoInjectState() != 1) {
            boolean injected = injectNativeLibraryPath(context);
            if (!injected) {
                // Only failures are logged, with the boolean result appended to the message.
                TaoLog.e("WVUCWebView", "inject uccore so path success:" + injected);
            }
            WVCoreInner.getInstance().setSoInjectState(injected ? 1 : 0);
        }
    }
}
