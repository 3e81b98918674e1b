/*
 * Typed access to one private SharedPreferences file. The constructor opens the file, and each
 * public field is an inner preference object bound to a fixed key and a default. Because the
 * preference classes are inner classes, each one reads and writes through its enclosing instance's
 * mGlobalPreferences. Any two PreUtils objects therefore see the same stored data. Reads fall back
 * to the field's default when the key is absent. Writes use commit(), which blocks until the value
 * is stored and returns whether it succeeded. The dynamic variants also accept keys chosen at call
 * time.
 */
package com.norsavan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {

    /**
     * File name given to getSharedPreferences. Every key below lives in this one file, so
     * clearData wipes all of them together.
     */
    private static final String SHARED_PREFERENCES_NAME = "com.norsavan.app.settings";

    // string
    public StringPreference defaultUI= new StringPreference("defaultUI", "");
    public StringPreference airport = new StringPreference("airport", "");
    public StringPreference nativePlace = new StringPreference("nativePlace", "");
    public StringPreference airports= new StringPreference("airports", "");
    public StringPreference userid = new StringPreference("userid", "");
    public StringPreference name = new StringPreference("name", "");
    public StringPreference username = new StringPreference("username", "");
    public StringPreference userpass = new StringPreference("userpass", "");
    public StringPreference containerTypes = new StringPreference("containerTypes", "");
    public StringPreference bagFeatures = new StringPreference("bagFeatures", "");
    public StringPreference clearCode = new StringPreference("clearCode", "");
    public StringPreference permission= new StringPreference("permission", "");
    public StringPreference token = new StringPreference("token", "");

    // boolean
    public BooleanPreference rememberpass= new BooleanPreference("is_rememberpass", false);

    // int
    public IntPreference sortedBagPermissionType= new IntPreference("sorted_bag_permission_type", 0);
    public BooleanPreference isPickAutoContainer  = new BooleanPreference("is_pick_auto_container", false);
    public IntPreference scanModeType = new IntPreference("scan_mode_type", 0);

    /**
     * The stored key is "loadFindOutFlightNo", not the capitalised field name. The key string
     * alone decides what is read, so renaming a field keeps old data, but editing a key string
     * leaves earlier values unreachable.
     */
    public StringPreference LoadFindOutFlightNo = new StringPreference("loadFindOutFlightNo", "");
    public StringPreference LoadFindOutBags = new StringPreference("loadFindOutBags", "");

    /**
     * Defaults apply only until a value is written: with no stored value, vibratorTime reads 1000
     * and vibratorLongTime reads 2000.
     */
    public IntPreference vibratorTime = new IntPreference("vibratorTime", 1000);
    public IntPreference vibratorLongTime= new IntPreference("vibratorLongTime", 2000);

    /**
     * These three default to a fixed non-empty string rather than "", so callers that test for an
     * empty value see text even when nothing has been stored.
     */
    public StringPreference bagFeatureColorTypes= new StringPreference("bagFeatureColorTypes", "没数据");
    public StringPreference bagFeatureZipperTypes= new StringPreference("bagFeatureZipperTypes", "没数据");
    public StringPreference bagFeatureMaterialTypes= new StringPreference("bagFeatureMaterialTypes", "没数据");

    /**
     * Default is a JSON array of two objects, each with a single "value" field. It is returned as
     * a raw string; nothing here parses it.
     */
    public StringPreference BagFeaturePositionTypes= new StringPreference("BagFeaturePositionTypes",
            "[{\"value\":\"国际\"},{\"value\":\"国内\"}]");

    /**
     * Kept as a string whose default is "0", unlike the boolean PDALocationSwitch below, so
     * readers must compare strings.
     */
    public StringPreference PDAMessageSwitch= new StringPreference("PDAMessageSwitch", "0");
    public BooleanPreference PDALocationSwitch= new BooleanPreference("PDALocationSwitch", false);

    public StringPreference arrivalFlightShortcut = new StringPreference("arrivalFlightShortcut", "");
    /**
     * The key starts with a capital L while the field does not. Keys are case-sensitive, so this
     * exact string must stay to reach existing data.
     */
    public StringPreference loadDocShortcut = new StringPreference("LoadDocShortcut", "");
    public StringPreference containerShortcut= new StringPreference("containerShortcut", "");

    /**
     * Assigned in the constructor, after the field initializers above have already built the
     * preference objects. That order works because those objects touch it only inside getValue and
     * setValue.
     */
    private SharedPreferences mGlobalPreferences;

    public PreUtils(Context ctx) {
        // MODE_PRIVATE restricts the file to this app. No preference field may read a value during
        // construction, since this assignment runs after the fields are created.
        mGlobalPreferences = ctx.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void clearData(){
        // Removes every key in the file, not only the ones declared here. Afterwards each getValue
        // returns its field's default. commit() runs synchronously on the calling thread.
        mGlobalPreferences.edit().clear().commit();
    }

    /**
     * Base of every typed preference: it holds a key and a default and leaves storage to
     * subclasses. The id is final, so a given object always addresses the same key.
     */
    public abstract class CommonPreference<T> {
        private final String id;
        private T defaultValue;

        public CommonPreference(String id, T defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        protected T getDefaultValue() {
            return defaultValue;
        }

        public String getId() {
            return id;
        }

        public abstract T getValue();

        /**
         * Writes the default explicitly instead of removing the key, so afterwards the key is
         * present and holds the default value.
         */
        public void resetToDefault() {
            setValue(getDefaultValue());
        }

        public abstract boolean setValue(T t);
    }

    /**
     * String preference whose key can also be given per call. With the no-argument constructor, id
     * and default are null, so only the overloads that take a key are meant to be used.
     */
    public class StringDynamicPreference extends CommonPreference<String> {

        public StringDynamicPreference(){
            super(null, null);
        }
        public StringDynamicPreference(String id, String defaultValue){
            super(id, defaultValue);
        }

        @Override
        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        /**
         * Ignores this object's own id and default. It looks up the given key and returns "" when
         * that key is absent.
         */
        public String getValue(String key) {
            return mGlobalPreferences.getString(key, "");
        }

        @Override
        public boolean setValue(String t) {
            return mGlobalPreferences.edit().putString(getId(), t).commit();
        }

        /**
         * Writes under the caller's key and leaves this object's own id untouched.
         */
        public boolean setValue(String key, String value) {
            return mGlobalPreferences.edit().putString(key, value).commit();
        }
    }

    /**
     * Fixed-key string preference, the type of every public string field above.
     */
    public class StringPreference extends CommonPreference<String> {

        public StringPreference(String id, String defaultValue) {
            super(id, defaultValue);
        }

        @Override
        public String getValue() {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(String t) {
            return mGlobalPreferences.edit().putString(getId(), t).commit();
        }
    }

    /**
     * The private constructor means only PreUtils can create boolean preferences. The primitive
     * default is boxed in the base class and unboxed again for getBoolean.
     */
    public class BooleanPreference extends CommonPreference<Boolean> {

        private BooleanPreference(String id, boolean defaultValue) {
            super(id, defaultValue);
        }

        @Override
        public Boolean getValue() {
            return mGlobalPreferences.getBoolean(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Boolean t) {
            return mGlobalPreferences.edit().putBoolean(getId(), t).commit();
        }
    }

    public class LongPreference extends CommonPreference<Long> {

        private LongPreference(String id, long defaultValue) {
            super(id, defaultValue);
        }

        @Override
        public Long getValue() {
            return mGlobalPreferences.getLong(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Long t) {
            return mGlobalPreferences.edit().putLong(getId(), t).commit();
        }
    }

    public class IntPreference extends CommonPreference<Integer> {

        private IntPreference(String id, int defaultValue) {
            super(id, defaultValue);
        }

        @Override
        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer t) {
            return mGlobalPreferences.edit().putInt(getId(), t).commit();
        }
    }

    /**
     * Stores an enum as its ordinal int. Reordering or inserting constants in E therefore changes
     * what previously stored numbers decode to. The values array maps each ordinal back to a
     * constant by index.
     */
    public class EnumIntPreference<E extends Enum<E>> extends CommonPreference<E> {
        private final E[] values;

        private EnumIntPreference(String id, E defaultValue, E[] values) {
            super(id, defaultValue);
            this.values = values;
        }

        @Override
        public E getValue() {
            try {
                // -1 stands for a missing key. It fails the range check below, so an absent key
                // yields the default.
                final int ordinal = mGlobalPreferences.getInt(getId(), -1);

                // The range check also covers ordinals stored when the enum had more constants.
                // For example, a stored 5 with a 3-element values array falls through to the
                // default.
                if (ordinal >= 0 && ordinal < values.length) {
                    return values[ordinal];
                }
            } catch (ClassCastException e) {
                // Thrown when the key holds a non-int value. The stored entry is overwritten with
                // the default's ordinal so later reads succeed, and the default is returned below.
                setValue(getDefaultValue());
            }
            return getDefaultValue();
        }

        @Override
        public boolean setValue(E t) {
            return mGlobalPreferences.edit().putInt(getId(), t.ordinal()).commit();
        }
    }

    /**
     * Integer counterpart of StringDynamicPreference; getValue(key) returns 0 when the key is
     * absent.
     */
    public class IntDynamicPreference extends CommonPreference<Integer> {

        public IntDynamicPreference(){
            super(null, null);
        }

        private IntDynamicPreference(String id, int defaultValue) {
            super(id, defaultValue);
        }

        public int getValue(String key) {
            return mGlobalPreferences.getInt(key, 0);
        }

        @Override
        public Integer getValue() {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer t) {
            return mGlobalPreferences.edit().putInt(getId(), t).commit();
        }

        /**
         * Writes under the caller's key and pairs with getValue(String) for keys known only at run
         * time.
         */
        public boolean setValue(String key, int value) {
            return mGlobalPreferences.edit().putInt(key, value).commit();
        }
    }
}
