/*
 * Classifies the device from Android system properties read through reflection: its OS skin
 * (MagicUI or EmotionUI), version strings, brand, manufacturer, tablet flag and overseas feature.
 * On first access, the object initializer picks one properties class as the reflection target.
 * Property reads then go through getSystemProperty, getSystemPropertyInt or
 * getSystemPropertyBoolean, which hand back the caller's default when reflection throws. The
 * isAbove…/isMagic… version checks all funnel into compareMagicWithLocal. The exception is
 * isMagicUI6AndAbove and isMagicUI7AndAbove, which use the SDK level and the magic API level
 * instead.
 */
package com.hihonor.membercard.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.hihonor.membercard.log.MyLogUtil
import common.framework.util.reflect.ReflectionUtil
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Device prop util  获取版本号相关的工具类
 *
 */
object DevicePropUtil {
    private const val TAG = "DevicePropUtil"
    private const val RO_BUILD_CHARACTERISTICS = "ro.build.characteristics"
    private const val RO_BUILD_VERSION_MAGIC = "ro.build.version.magic"
    private const val RO_BUILD_VERSION_EMUI = "ro.build.version.emui"
    private const val RO_BUILD_MAGIC_API_LEVEL = "ro.build.magic_api_level"
    private const val RO_PRODUCT_MODEL = "ro.product.model"
    private const val RO_PRODUCT_BRAND = "ro.product.brand"
    private const val RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer"
    private const val TABLET = "tablet"
    private const val HUAWEI_ANDROID_OS_SYSTEMPROPERTIESEX = "com.huawei.android.os.SystemPropertiesEx"
    private const val HIHONOR_ANDROID_OS_SYSTEMPROPERTIESEX = "com.hihonor.android.os.SystemPropertiesEx"
    private val ANDROID_OS_SYSTEMPROPERTIES = "android.os.SystemProperties"
    /**
     * Assigned once in init and never changed; it is the class that every reflective property read
     * calls.
     */
    val class_name_systemproperties: String

    private const val METHOD_NAME_GET = "get"
    private const val METHOD_NAME_GETINT = "getInt"
    private const val METHOD_NAME_GETBOOLEAN = "getBoolean"
    private const val EMOTION_PREFIX = "EmotionUI_"
    private const val MAGICUI_PREFIX = "MagicUI_"
    private const val DELIMITER = "\\."
    private const val HONOR = "HONOR"
    private const val COM_HIHONOR_SOFTWARE_FEATURES_OVERSEA =
        "com.hihonor.software.features.oversea"

    /**
     * Runs once, on the first access to the object. The hihonor extension class is tried before
     * the huawei one, which is tried before the platform class, and the first that loads wins.
     */
    init {
        val device: String = if (isExsitOfClass(HIHONOR_ANDROID_OS_SYSTEMPROPERTIESEX)) {
            HIHONOR_ANDROID_OS_SYSTEMPROPERTIESEX
        } else if (isExsitOfClass(HUAWEI_ANDROID_OS_SYSTEMPROPERTIESEX)) {
            HUAWEI_ANDROID_OS_SYSTEMPROPERTIESEX
        } else {
            ANDROID_OS_SYSTEMPROPERTIES
        }
        class_name_systemproperties = device
        Log.d(TAG, "class_name_systemproperties：  $class_name_systemproperties")
    }

    private fun getAndoridSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Only ClassNotFoundException is swallowed, so other loading errors still propagate out of the
     * initializer.
     */
    private fun isExsitOfClass(className: String): Boolean {
        var clz: Class<*>? = null
        try {
            clz = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // 类不存在时返回 false
        }
        return clz != null
    }

    /**
     * 判断是否是魔法UI
     */
    fun isMagicUI(): Boolean {
        // Returns true whenever the magic version property is non-empty; an absent property yields
        // the "" default and so false.
        return try {
            val deviceVersion = getSystemProperty(RO_BUILD_VERSION_MAGIC, "")
            !TextUtils.isEmpty(deviceVersion)
        } catch (t: Exception) {
            MyLogUtil.d(t)
            return false
        }
    }

    /**
     * 获取设备版本（内部使用）
     */
    private val deviceVersion: String?
        get() {
            // Precedence is the magic property, then the EMUI property, then the fixed fallback.
            // For example, a magic value of "7.0" becomes "MagicUI_7.0".
            try {
                var version = getSystemProperty(RO_BUILD_VERSION_MAGIC, "")
                if (!TextUtils.isEmpty(version)) {
                    if (!version.startsWith(MAGICUI_PREFIX)) {
                        version = MAGICUI_PREFIX + version
                    }
                    return version
                }
                version = getSystemProperty(RO_BUILD_VERSION_EMUI, "")
                if (!TextUtils.isEmpty(version)) {
                    // For the EMUI value "EmotionUI_10.0.0", group 1 is "EmotionUI_10.0", and \S*
                    // absorbs the trailing ".0" so that matches() succeeds.
                    val pattern = Pattern.compile("(\\w{4,9}_(\\d+(.\\d+)?))\\S*")
                    val matcher = pattern.matcher(version)
                    return if (matcher.matches()) {
                        matcher.group(1)
                    } else {
                        URLEncoder.encode(version, "UTF-8")
                    }
                }
            } catch (t: Exception) {
                MyLogUtil.d(t)
            }
            // Reached when both properties are empty or a read threw.
            return EMOTION_PREFIX + "1.6"
        }

    /**
     * 判断是否是MagicUI4.0及以上
     */
    fun isAboveMagic40(): Boolean {
        return compareMagicWithLocal("4.0.0") >= 0
    }

    /**
     * 判断是否是MagicUI3.0及以上
     */
    fun isAboveMagic30(): Boolean {
        return compareMagicWithLocal("3.0.0") >= 0
    }

    /**
     * 将传入的版本号与本地版本号比较
     *
     * @param magicNum 要比较的版本号
     * @return 1：本地版本更高，0：相等，-1：本地版本更低或无法判断
     */
    private fun compareMagicWithLocal(magicNum: String?): Int {
        // Returns 1 when the local version is newer than magicNum, 0 when equal, and -1 when older
        // or unknown. A numeric comparison happens only on EmotionUI devices. Otherwise the result
        // depends only on whether the magic property exists.
        if (TextUtils.isEmpty(magicNum)) {
            return -1
        }
        if (isEmotionUI()) {
            val oldEmuiVersion = getOldMagicVersionNum()
            if (TextUtils.isEmpty(oldEmuiVersion)) {
                return -1
            }
            // Identical strings short-circuit to 0 before any parsing.
            if (magicNum == oldEmuiVersion) {
                return 0
            } else {
                if (magicNum != null) {
                    val thisVersion = magicNum.split(".")
                    val parentVersion = oldEmuiVersion.split(".")
                    val length = minOf(thisVersion.size, parentVersion.size)
                    for (i in 0 until length) {
                        try {
                            val thisSite = thisVersion[i].toInt()
                            val parentSite = parentVersion[i].toInt()
                            // The sign is inverted because the result describes the local version.
                            // With a local "10.0.0" against "4.0.0", the first segment gives 4 <
                            // 10, so the method returns 1 and isAboveMagic40 is true.
                            if (thisSite > parentSite) {
                                // 版本号中的数字，前面更大，版本号越大
                                return -1
                            } else if (thisSite < parentSite) {
                                // 版本号中的数字，前面更小，版本号越小
                                return 1
                            }
                        } catch (e: NumberFormatException) {
                            MyLogUtil.d(e)
                            // A non-numeric segment stops the loop, and the result is then decided
                            // by segment counts alone.
                            break
                        }
                    }
                    // Reached when all compared segments are equal. A local version with more
                    // segments counts as newer (1), and one with fewer counts as older. For
                    // example, a local "10.0" against "10.0.0" gives 2.compareTo(3) = -1.
                    return if (parentVersion.size <= thisVersion.size) {
                        parentVersion.size.compareTo(thisVersion.size)
                    } else {
                        1
                    }
                }
            }
        }
        // On non-EmotionUI devices, any set magic property counts as newer than every threshold,
        // so every isAbove… check here returns true there.
        if (isMagicUI()) {
            return 1
        }
        return -1
    }

    fun isMagic50OrLater(): Boolean {
        return compareMagicWithLocal("5.0.0") >= 0
    }

    /**
     * The threshold here is 8.0.1, not 8.1.
     */
    fun isMagic8_1(): Boolean {
        return compareMagicWithLocal("8.0.1") >= 0
    }

    fun isAboveMagic10(): Boolean {
        return compareMagicWithLocal("10.0.0") >= 0
    }

    /**
     * 获取 magicApiLevel
     */
    private val magicApiLevel: Int
        get() = getSystemPropertyInt(RO_BUILD_MAGIC_API_LEVEL, 0)

    /**
     * 获取手机制造商
     */
    private val phoneManufacturer: String
        get() = getSystemProperty(RO_PRODUCT_MANUFACTURER, "")

    /**
     * 获取当前系统版本号，对于MagicUI返回MagicUI版本号，对于EmotionUI返回EmotionUI版本号
     */
    private fun getDeviceVersionNum(): String {
        // Keeps only the piece after the first underscore: "MagicUI_7.0" gives "7.0", and with no
        // properties at all the fallback gives "1.6".
        val version = deviceVersion
        return if (version != null) {
            if (version.contains("_")) {
                version.trim().split("_")[1]
            } else version.trim()
        } else {
            ""
        }
    }

    /**
     * Returns "" when the property is absent.
     */
    fun getMagicVersionNum(): String {
        return try {
            val version = getSystemProperty(RO_BUILD_VERSION_MAGIC, "")
            if (version.contains("_")) version.trim()
                .split("_")[1] else version.trim()
        } catch (t: Exception) {
            MyLogUtil.d(t)
            return ""
        }
    }

    /**
     * Rebuilds the prefixed form for MagicUI devices. On other devices the bare number from the
     * EMUI property or the fallback is returned.
     */
    fun getCcpcMagicVersionParams(): String {
        return if (isMagicUI()) {
            MAGICUI_PREFIX + getMagicVersionNum()
        } else {
            getDeviceVersionNum()
        }
    }

    /**
     * 判断是否是EmotionUI系统
     */
    private fun isEmotionUI(): Boolean {
        // Requires the exact case-sensitive prefix "EmotionUI_".
        try {
            val version = getSystemProperty(RO_BUILD_VERSION_EMUI, "")
            return if (!TextUtils.isEmpty(version)) {
                version.startsWith(EMOTION_PREFIX)
            } else false
        } catch (e: Exception) {
            MyLogUtil.d(e)
        }
        return false
    }

    /**
     * 获取MagicUI之前的EmotionUI版本号
     */
    private fun getOldMagicVersionNum(): String {
        // For example, "EmotionUI_9.1.0" yields "9.1.0". Any value without the EmotionUI prefix
        // yields "".
        try {
            val version = getSystemProperty(RO_BUILD_VERSION_EMUI, "")
            return if (version.startsWith(EMOTION_PREFIX)) {
                if (version.contains("_")) {
                    version.trim().split("_")[1]
                } else version.trim()
            } else {
                ""
            }
        } catch (t: Exception) {
            MyLogUtil.d(t)
        }
        return ""
    }

    /**
     * 判断是否是荣耀手机
     */
    val isHonorPhone: Boolean
        get() = phoneBrand == HONOR

    /**
     * Is new honor phone boolean.
     *
     * @return the boolean
     */
    fun isNewHonorPhone(): Boolean {
        return (phoneBrand == HONOR && phoneManufacturer == HONOR)
    }

    /**
     * Is overSea phone boolean.
     *
     * @return the boolean
     */
    fun isOverSeaPhone(context: Context): Boolean {
        // Because && short-circuits, the package manager is queried only on HONOR-brand devices.
        return (isHonorPhone && context.packageManager
            .hasSystemFeature(COM_HIHONOR_SOFTWARE_FEATURES_OVERSEA))
    }

    /**
     * Is pad dev boolean.
     *
     * @return the boolean
     */
    fun isPadDev(): Boolean {
        // The non-tablet default ensures a missing property never reads as a tablet.
        return getSystemProperty(
            RO_BUILD_CHARACTERISTICS,
            "default"
        ) == TABLET
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    val phoneBrand: String
        get() = getSystemProperty(RO_PRODUCT_BRAND, "")

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    val phoneModel: String
        get() = getSystemProperty(RO_PRODUCT_MODEL, "")

    /**
     * 通过反射获取字符串类型的系统参数
     *
     * @param propertyName 方法的key
     * @param defValue     方法key对应的默认值
     * @return
     */
    fun getSystemProperty(propertyName: String, defValue: String): String {
        // defValue is passed to the underlying getter as well, so it applies both when the
        // property is unset and when reflection fails. A null or non-String result fails the cast
        // and also falls back to defValue.
        var value = defValue
        try {
            val result = ReflectionUtil.invokeStatic(
                class_name_systemproperties,
                METHOD_NAME_GET,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                arrayOf<Any>(propertyName, defValue)
            )
            value = result as String
        } catch (t: Throwable) {
            MyLogUtil.d(t)
        }
        return value
    }

    /**
     * 通过反射获取整数类型的系统参数
     *
     * @param propertyName 方法的key
     * @param defValue     方法key对应的默认值
     * @return
     */
    fun getSystemPropertyInt(propertyName: String, defValue: Int): Int {
        var value = defValue
        try {
            val result = ReflectionUtil.invokeStatic(
                class_name_systemproperties,
                METHOD_NAME_GETINT,
                arrayOf<Class<*>>(String::class.java, Int::class.java),
                arrayOf<Any>(propertyName, defValue)
            )
            // Any cast failure is caught below and leaves defValue.
            value = result as Int
        } catch (t: Throwable) {
            MyLogUtil.d(t)
        }
        return value
    }

    /**
     * 通过反射获取布尔类型的系统参数
     *
     * @param propertyName 方法的key
     * @param defValue     方法key对应的默认值
     * @return
     */
    fun getSystemPropertyBoolean(propertyName: String, defValue: Boolean): Boolean {
        var value = defValue
        try {
            val result = ReflectionUtil.invokeStatic(
                class_name_systemproperties,
                METHOD_NAME_GETBOOLEAN,
                arrayOf<Class<*>>(String::class.java, Boolean::class.java),
                arrayOf<Any>(propertyName, defValue)
            )
            value = result as Boolean
        } catch (t: Throwable) {
            MyLogUtil.d(t)
        }
        return value
    }

    /**
     * 判断是否是MagicUI6.0及以上
     */
    fun isAboveMagic60(): Boolean {
        return compareMagicWithLocal("6.0.0") >= 0
    }

    /**
     * 判断是否是荣耀手机，Android版本不低于Android12，且magic_api_level不低于33
     */
    fun isMagicUI6AndAbove(): Boolean {
        // SDK level 31 is Android 12. Unlike the isAbove… checks, this test ignores the version
        // strings entirely.
        return isHonorPhone && getAndoridSdkInt() >= 31 && magicApiLevel >= 33
    }

    /**
     * 判断是否是荣耀手机，Android版本不低于Android12，且magic_api_level不低于35
     */
    fun isMagicUI7AndAbove(): Boolean {
        // This check differs from isMagicUI6AndAbove only in the magic API level threshold, 35
        // instead of 33.
        return isHonorPhone && getAndoridSdkInt() >= 31 && magicApiLevel >= 35
    }

    /**
     * 判断是否是MagicUI8.0及以上
     */
    fun isAboveMagic80(): Boolean {
        return compareMagicWithLocal("8.0.0") >= 0
    }

    /**
     * 判断是否是MagicUI9.0及以上
     */
    fun isAboveMagic90(): Boolean {
        return compareMagicWithLocal("9.0.0") >= 0
    }

    /**
     * 判断是否是MagicUI9.1及以上
     */
    fun isAboveMagic91(): Boolean {
        // Against a local "9.0.5", the second segment gives 1 > 0, so the method returns -1 and
        // the result is false.
        return compareMagicWithLocal("9.1.0") >= 0
    }

}
