// Stand-in for the Sobot customer-service chat SDK (not served by any registry): the chat service is not
// available here; settings are kept, starting a chat only reports that it is unavailable.
package com.sobot.chat.listener;

/**
 * Told when a link in the chat is tapped.
 */
public interface HyperlinkListener {

    void onUrlClick(String url);

    void onEmailClick(String email);

    void onPhoneClick(String phone);
}
