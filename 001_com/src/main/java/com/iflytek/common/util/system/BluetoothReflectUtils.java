/*
 * Reads whether the default Bluetooth adapter is switched on, reaching BluetoothAdapter only
 * through reflection. A missing class, a missing adapter or any exception during lookup or
 * invocation gives false.
 */
package com.iflytek.common.util.system;

import java.lang.reflect.Method;

public final class BluetoothReflectUtils
{
    private BluetoothReflectUtils()
    {
    }
    
    public static boolean isBluetoothEnabledReflect()
	{
		boolean isEnabled = false;
		int sdkVersion = PhoneInfoUtils.getTelephoneSDKVersionInt();
		try
		{
			// Only SDK level 5 and above are queried; lower levels return false without touching
			// the class.
			if (sdkVersion >= 5) {
				Class bluetoothAdapterCls = Class
						.forName("android.bluetooth.BluetoothAdapter");
				if (null == bluetoothAdapterCls)
				{
					return isEnabled;
				}
				Method method = bluetoothAdapterCls.getMethod("getDefaultAdapter");
				// getDefaultAdapter is static, so the receiver argument passed to invoke is
				// ignored.
				Object bluetoothAdapterObj = method.invoke(bluetoothAdapterCls);
				if (null == bluetoothAdapterObj)
				{
					return isEnabled;
				}
				method = bluetoothAdapterCls.getMethod("isEnabled");
				isEnabled = (Boolean)method.invoke(bluetoothAdapterObj);
			}
		}
		catch (ClassNotFoundException e)
		{
		}
		catch (NoSuchMethodException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (Exception e)
		{
		}
		return isEnabled;
	}
}
