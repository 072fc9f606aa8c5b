/*
 * Resets two pieces of static state inside each test's sandbox, then hands over to Robolectric,
 * which creates the application.
 */
package com.talrolor.free.vpn

import com.bumptech.glide.request.target.ViewTarget
import com.talrolor.free.vpn.data.cache.AdsCacheData
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric, with each test's application started as in a new process: Glide's once-per-process
 * view tag (set by CyberApp.onCreate) is cleared before the application is created, and so is the
 * ads list (a late answer to the previous test's start may have filled it).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The classes come from the sandbox, so the copies the test code uses are reset, not the
        // runner's own. Both fields are static, hence the null receiver.
        val viewTarget = sandbox.bootstrappedClass<Any>(ViewTarget::class.java)
        viewTarget.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        (sandbox.bootstrappedClass<Any>(AdsCacheData::class.java).getField("adsInfoList").get(null) as MutableList<*>).clear()
        // This must come last: super.beforeTest creates the application, which would otherwise see
        // the stale values.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
