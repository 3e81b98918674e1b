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
     * Walks from the runtime class up through its superclasses; the first declared match wins and
     * is made accessible. Returns null if none is found.
     */
    private static Field getField(Object obj, String str) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field declaredField = cls.getDeclaredField(str);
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
     * Yields null for a null object or any failure, including a missing field.
     */
    private Object getFieldValue(Object obj, String str) {
        if (obj != null) {
            try {
                return getField(obj, str).get(obj);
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
     * Same superclass walk as getField, matching exact parameter types; null if no class declares
     * it.
     */
    private Method getMethod(Object obj, String str, Class<?>... clsArr) {
        for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            } catch (NoSuchMethodException unused) {
            }
        }
        return null;
    }

    /**
     * Reads the loader's "pathList" field; null if the loader has none or reading fails.
     */
    private Object getPathList(Object obj) {
        try {
            return getField(obj, "pathList").get(obj);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the UC core so directory first in this class's loader native search path. Returns true
     * only after a path array or list was replaced.
     */
    boolean injectNativeLibraryPath(Context context) {
        boolean z = false;
        String str;
        Object pathList;
        Object fieldValue;
        File file2;
        try {
            str = UCCoreStartup.getInstance().ucCoreSoDirPath(context);
            pathList = getPathList(UCSoInjectManager.class.getClassLoader());
            fieldValue = getFieldValue(pathList, "nativeLibraryDirectories");
            // No directory list means nothing to patch.
            if (fieldValue == null) {
                return false;
            }
            file2 = new File(str);
            // The result of mkdirs is not checked.
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // On API 23 and up the element array is rebuilt from the new directory, then app
            // directories, then system directories.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    List<File> asList = (List) fieldValue;
                    List<File> list2 = (List) getFieldValue(pathList, "systemNativeLibraryDirectories");
                    // Capacity example: 3 app and 2 system directories give 3 + 2 + 2 = 7, one
                    // more than needed.
                    int size = asList != null ? asList.size() + 2 : 2;
                    int size2 = list2 != null ? size + list2.size() : size;
                    ArrayList arrayList = new ArrayList(size2);
                    arrayList.add(file2);
                    if (asList != null) {
                        arrayList.addAll(asList);
                    }
                    if (list2 != null) {
                        arrayList.addAll(list2);
                    }
                    // The one-argument makePathElements is tried first; otherwise the
                    // three-argument form gets null and an empty list.
                    Method method = getMethod(pathList, "makePathElements", List.class);
                    Object[] obj;
                    if (method != null) {
                        obj = (Object[]) method.invoke(pathList, arrayList);
                    } else {
                        obj = (Object[]) getMethod(pathList, "makePathElements", List.class, File.class, List.class)
                                .invoke(pathList, arrayList, null, new ArrayList());
                    }
                    if (obj != null) {
                        getField(pathList, "nativeLibraryPathElements").set(pathList, obj);
                        z = true;
                    } else {
                        z = false;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    z = false;
                }
            }
            // On failure this falls through to the File[] branch. When the field holds a List,
            // that cast fails and false is returned.
            if (z) {
                return z;
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
            return z;
        }
        // Fallback: prepend the directory to the File[] of older class loaders
        try {
            // Existing copies of the directory are dropped, so it appears exactly once, at the
            // front.
            File[] fileArr = (File[]) fieldValue;
            List<File> list = new ArrayList<>(fileArr.length + 1);
            list.add(file2);
            for (File file3 : fileArr) {
                if (!file2.equals(file3)) {
                    list.add(file3);
                }
            }
            getField(pathList, "nativeLibraryDirectories").set(pathList, list.toArray(new File[0]));
            return true;
        } catch (Throwable th2) {
            th2.printStackTrace();
            return z;
        }
    }

    /**
     * Skipped once the state is 1. A failed attempt records 0, so a later call tries again.
     */
    public void inject(Context context) {
        if (WVCoreInner.getInstance().getSoInjectState() != 1) {
            boolean injectNativeLibraryPath = injectNativeLibraryPath(context);
            if (!injectNativeLibraryPath) {
                TaoLog.e("WVUCWebView", "inject uccore so path success:" + injectNativeLibraryPath);
            }
            WVCoreInner.getInstance().setSoInjectState(injectNativeLibraryPath ? 1 : 0);
        }
    }
}
