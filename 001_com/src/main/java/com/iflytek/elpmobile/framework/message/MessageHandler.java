package com.iflytek.elpmobile.framework.message;

/**
 * The framework's message handler (framework.c.MessageHandler: boolean onMessage(Message)) under
 * the name the learning-centre views import.
 */
public interface MessageHandler extends com.iflytek.elpmobile.framework.c.MessageHandler {
}
