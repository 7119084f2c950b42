/*
 * Gathers a device identifier and up to two per-SIM IMEIs into a DeviceIdentity. getDeviceInfo
 * first stores the trimmed default device id, then runs vendor-specific readers one after another
 * until one returns true. The readers are default-slot, Gemini, MSim "phone_msim", named-service
 * and "phone1"/"phone2". Each reader reaches hidden telephony APIs by reflection and writes into
 * the same DeviceIdentity. Each stores an IMEI only when isValidImei accepts it, and each reports
 * any exception as false rather than throwing.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.common.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设备识别工具，当前仅实现IMEI获取
 */
public class DeviceIdUtil
{
    /** TAG */
    private static final String TAG = "IMEIUtilForLL";

    /**
     * 获取设备信息
     */
    public static DeviceIdentity getDeviceInfo(Context context)
    {
        // Stays null, and null is returned, when an exception is thrown before the identity object
        // is built, for example when the telephony service lookup returns null.
        DeviceIdentity deviceIdentity = null;
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            if (deviceId != null)
            {
                // This default id is only trimmed, not checked with isValidImei, so it may be
                // null, short or all one digit.
                deviceId = deviceId.trim();
            }
            deviceIdentity = new DeviceIdentity();
            deviceIdentity.deviceId = deviceId;

            // 依次尝试各种双卡方案，取到了即停止
            boolean isDualSim = readDefaultSimIds(context, deviceIdentity);
            // A reader returns true as soon as its reflective calls complete, even if neither IMEI
            // passed validation. So a true result ends the chain, and each later reader runs only
            // after every earlier one returned false.
            if (!isDualSim)
            {
                isDualSim = readGeminiIds(context, deviceIdentity);

                if (!isDualSim)
                {
                    isDualSim = readQualcommIds(context, deviceIdentity, "phone_msim");

                    if (!isDualSim)
                    {
                        // getPhoneServiceName returns null on any reflection failure; then the
                        // named-service reader is skipped and only the phone1/phone2 reader is
                        // tried.
                        String serviceName = getPhoneServiceName();

                        if (serviceName != null)
                        {
                            isDualSim = readZhanxunIds(context, deviceIdentity, serviceName);
                        }
                        else
                        {
                            isDualSim = false;
                        }

                        if (!isDualSim)
                        {
                            isDualSim = readDualSimIds(context, deviceIdentity, "phone1", "phone2");
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        return deviceIdentity;
    }

    /**
     * Looks up two separately named telephony services and reads one device id from each. It
     * returns true unless a lookup or call throws.
     */
    private static boolean readDualSimIds(Context context, DeviceIdentity deviceIdentity, String phone1Service,
            String phone2Service)
    {
        boolean isDualSim = false;
        try
        {
            // 获取第一卡信息
            TelephonyManager phone1Tm = (TelephonyManager) context.getSystemService(phone1Service);
            String phone1Imei = phone1Tm.getDeviceId();
            if (isValidImei(phone1Imei))
            {
                // This is written before the second service is looked up. If that lookup or call
                // throws, the first IMEI stays in the shared identity while this method returns
                // false.
                deviceIdentity.imei = phone1Imei.trim();
            }
            // 获取第二卡信息
            TelephonyManager phone2Tm = (TelephonyManager) context.getSystemService(phone2Service);
            String phone2Imei = phone2Tm.getDeviceId();

            // Set once both managers answered, even when neither IMEI turns out valid.
            deviceIdentity.simCount = 2;

            if (isValidImei(phone2Imei))
            {
                deviceIdentity.secondImei = phone2Imei.trim();
            }

            if (Logger.isEnabled())
            {
                Logger.info(TAG, "other phone");
            }

            isDualSim = true;
        }
        catch (Exception e)
        {
            isDualSim = false;
        }

        return isDualSim;
    }

    /**
     * Reads both IMEIs from the default TelephonyManager through the hidden
     * getDeviceIdGemini(int), with slot numbers taken from the internal Phone class when present.
     */
    private static boolean readGeminiIds(Context context, DeviceIdentity deviceIdentity)
    {
        boolean isDualSim = false;

        try
        {
            TelephonyManager defaultTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> phone = null;
            // Throws if the internal class cannot be loaded, which makes this whole reader return
            // false.
            phone = Class.forName("com.android.internal.telephony.Phone");
            Field fields1;
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try
            {
                // MTK检测双卡方法
                fields1 = phone.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);

                Field fields2 = phone.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            }
            catch (Exception e)
            {
                // Falls back to slots 0 and 1 when the GEMINI_SIM fields are missing or not
                // readable as Integer.
                simId_1 = 0;
                simId_2 = 1;
            }

            // getDeclaredMethod throws NoSuchMethodException when the method is absent, which ends
            // this reader with false.
            Method getDefault = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);

            String sim1Imei = (String) getDefault.invoke(defaultTM, simId_1);
            String sim2Imei = (String) getDefault.invoke(defaultTM, simId_2);

            deviceIdentity.simCount = 2;
            if (isValidImei(sim1Imei))
            {
                deviceIdentity.imei = sim1Imei.trim();
            }
            if (isValidImei(sim2Imei))
            {
                deviceIdentity.secondImei = sim2Imei.trim();
            }

            if (Logger.isEnabled())
            {
                Logger.info(TAG, "MTK phone");
            }
            isDualSim = true;
        }
        catch (Exception e)
        {
            isDualSim = false;
        }

        return isDualSim;
    }

    /**
     * Obtains one TelephonyManager per slot through the reflective getDefault(int) and reads each
     * one's device id. The slot numbers are resolved the same way as in readGeminiIds.
     */
    private static boolean readDefaultSimIds(Context context, DeviceIdentity deviceIdentity)
    {
        boolean isDualSim = false;

        try
        {
            Class<?> phone = null;
            phone = Class.forName("com.android.internal.telephony.Phone");
            Field fields1;
            Integer simId_1 = 0;
            Integer simId_2 = 1;
            try
            {
                // MTK检测双卡方法
                fields1 = phone.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);

                Field fields2 = phone.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            }
            catch (Exception e)
            {
                simId_1 = 0;
                simId_2 = 1;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // getMethod finds only public methods. A missing getDefault(int) throws here, before
            // simCount or any IMEI is written.
            Method getDefault = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager telephony1 = (TelephonyManager) getDefault.invoke(telephony, simId_1);
            TelephonyManager telephony2 = (TelephonyManager) getDefault.invoke(telephony, simId_2);

            // If getDefault returned null for a slot, this throws NullPointerException and the
            // reader returns false.
            String sim1Imei = telephony1.getDeviceId();
            String sim2Imei = telephony2.getDeviceId();

            deviceIdentity.simCount = 2;
            if (isValidImei(sim1Imei))
            {
                deviceIdentity.imei = sim1Imei.trim();
            }
            if (isValidImei(sim2Imei))
            {
                deviceIdentity.secondImei = sim2Imei.trim();
            }

            if (Logger.isEnabled())
            {
                Logger.info(TAG, "MTK phone");
            }
            isDualSim = true;
        }
        catch (Exception e)
        {
            isDualSim = false;
        }

        return isDualSim;
    }

    /**
     * Takes the first IMEI from the standard telephony service and the second from the service
     * whose name getPhoneServiceName resolved.
     */
    private static boolean readZhanxunIds(Context context, DeviceIdentity deviceIdentity, String phoneServiceName)
    {
        boolean isDualSim = false;
        try
        {
            TelephonyManager defaultTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei1 = defaultTM.getDeviceId();
            TelephonyManager phoneTM = (TelephonyManager) context.getSystemService(phoneServiceName);
            // A null service for that name throws here; imei1 has been read but not stored yet, so
            // nothing is written.
            String imei2 = phoneTM.getDeviceId();
            deviceIdentity.simCount = 2;
            if (isValidImei(imei1))
            {
                deviceIdentity.imei = imei1.trim();
            }
            if (isValidImei(imei2))
            {
                deviceIdentity.secondImei = imei2.trim();
            }

            if (Logger.isEnabled())
            {
                Logger.info(TAG, "zhanxun phone");
            }
            isDualSim = true;
        }
        catch (Exception e)
        {
            isDualSim = false;
        }

        return isDualSim;
    }

    /**
     * Asks PhoneFactory.getServiceName("phone", 1) by reflection for the second phone service's
     * name. Returns null if the class or method is missing or the call fails.
     */
    private static String getPhoneServiceName()
    {
        String phoneServiceName = null;

        try
        {
            Class<?> phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method method = phoneFactory.getMethod("getServiceName", String.class, int.class);
            // The class object is passed as receiver; Method.invoke ignores the receiver for
            // static methods, so this works only when getServiceName is static.
            Object dualPhoneServiceNameObject = method.invoke(phoneFactory, "phone", 1);
            phoneServiceName = (String) dualPhoneServiceNameObject;
        }
        catch (Exception e)
        {

        }

        return phoneServiceName;
    }

    /**
     * Reads both IMEIs from the service with the given name through
     * MSimTelephonyManager.getDeviceId(int), using fixed slots 0 and 1.
     */
    private static boolean readQualcommIds(Context context, DeviceIdentity deviceIdentity, String phoneServiceName)
    {
        boolean isDualSim = false;
        try
        {
            // Try Qualcomm dual sim
            Class<?> msTelephonyClass = Class.forName("android.telephony.MSimTelephonyManager");

            // If this returns null or an object that is not an MSimTelephonyManager, the invoke
            // calls below throw and the reader returns false.
            Object telephonyObject = context.getSystemService(phoneServiceName);

            Method getDeviceId = msTelephonyClass.getMethod("getDeviceId", int.class);

            String sim1Imei = (String) getDeviceId.invoke(telephonyObject, 0);
            String sim2Imei = (String) getDeviceId.invoke(telephonyObject, 1);

            deviceIdentity.simCount = 2;
            if (isValidImei(sim1Imei))
            {
                deviceIdentity.imei = sim1Imei.trim();
            }
            if (isValidImei(sim2Imei))
            {
                deviceIdentity.secondImei = sim2Imei.trim();
            }

            if (Logger.isEnabled())
            {
                Logger.info(TAG, "Qualcomm phone");
            }
            isDualSim = true;
        }
        catch (Exception e)
        {
            isDualSim = false;
        }

        return isDualSim;
    }

    /**
     * Accepts a string of 10 to 25 characters that are not all the same character. For example,
     * null, "12345" (5 chars) and "000000000000000" are rejected, while "356938035643809" is
     * accepted.
     */
    private static Boolean isValidImei(String imei)
    {
        if (imei == null)
        {
            return false;
        }

        Integer length = imei.length();
        if (length < 10 || length > 25)
        {
            return false;
        }
        else
        {
            char c = '0';
            if (imei.length() > 0)
            {
                c = imei.charAt(0);
            }

            // Scans until some character differs from the first; for "111111111111112", the last
            // character sets isSame false, so the id is valid.
            Boolean isSame = true;
            for (int i = 0; i < imei.length(); i++)
            {
                if (c != imei.charAt(i))
                {
                    isSame = false;
                    break;
                }
            }

            return !isSame;
        }
    }
}
