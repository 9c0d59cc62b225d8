package com.belveren.sdk;

import static org.junit.Assert.assertFalse;

import com.belveren.common.model.BeAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initCompletesWithoutServices() {
        BeBound.init(RuntimeEnvironment.getApplication(), new BeAppConfig(7, "key", R.xml.test_manifest));

        assertFalse(BeBound.areBeBoundServicesFound());
        assertFalse(BeBound.isBeAppAuthenticated());
    }
}
