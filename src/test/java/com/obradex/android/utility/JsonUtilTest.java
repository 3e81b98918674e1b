/*
 * Checks that JsonUtil.parseBean fills an Android Bundle from a JSON object, keeping a string, a
 * boolean and a key whose value is null.
 */
package com.obradex.android.utility;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    @Test
    public void aBundleWithABooleanAndANullMemberIsRead() {
        Bundle bundle = JsonUtil.parseBean("{\"bag\":\"0999123456\",\"rush\":true,\"remark\":null}", Bundle.class);
        assertNotNull(bundle);
        assertEquals("0999123456", bundle.getString("bag"));
        assertTrue(bundle.getBoolean("rush"));
        // containsKey together with a null get shows the null member is stored as a key with a
        // null value, not dropped.
        assertTrue(bundle.containsKey("remark"));
        assertNull(bundle.get("remark"));
    }
}
