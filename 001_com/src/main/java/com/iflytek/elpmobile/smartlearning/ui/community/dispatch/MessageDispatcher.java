/*
 * Keeps one process-wide stack of MessageListener objects and hands each Android Message to all of
 * them. Listeners join with addListener and leave through removeListener or clearListeners;
 * dispatchMessage calls them in registration order on the caller's thread.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.dispatch;

import android.os.Message;

import java.util.Stack;

/**
 * Description:
 * 消息分发器
 */
public class MessageDispatcher {

    /**
     * Volatile so the double-checked lazy creation in getInstance gives other threads a fully
     * built object.
     */
    private static volatile MessageDispatcher instance;

    private Stack<MessageListener> listeners = new Stack<MessageListener>();
    private MessageDispatcher()
    {
    }

    public static MessageDispatcher getInstance(){

        if(instance == null){

            synchronized (MessageDispatcher.class){
                if(instance == null){
                    instance = new MessageDispatcher();
                }
            }
        }

        return instance;
    }

    public void addListener(MessageListener listener){
        // Removing first keeps each listener registered at most once and moves it to the end of
        // the stack.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    public void clearListeners(){
        if(listeners != null){
            listeners.clear();
        }
    }
    public void dispatchMessage(Message message){
        if((listeners != null) && (!listeners.empty())){

            for(MessageListener listener : listeners){
                if(listener instanceof MessageListener){
                    listener.onMessage(message);
                }
            }
        }
    }
}
