// Stand-in for a device's GPU report in android.app.ActivityManager: like any device with the GL
// host, getDeviceConfigurationInfo says OpenGL ES 2.0 (Robolectric's says 0, which makes
// MelnorixView skip setRenderer). A reqGlEsVersion a test sets is kept.
package com.melnorix.stubs;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ActivityManagerShadow extends ShadowActivityManager {
    public static final int GLES_VERSION = 0x20000;

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = super.getDeviceConfigurationInfo();
        if (info.reqGlEsVersion == 0) info.reqGlEsVersion = GLES_VERSION;
        return info;
    }
}
