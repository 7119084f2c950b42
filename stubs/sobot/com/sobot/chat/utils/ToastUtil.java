// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the chat module.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
