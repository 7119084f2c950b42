/*
 * Tracks live screens as a stack of message handlers, newest on top, so other code can find,
 * message or finish them by class. push and remove keep each handler in the stack at most once.
 * Lookups and finish calls match the exact runtime class, so subclasses never match, and they
 * iterate from the bottom (first pushed) upward. The finish methods cast every entry they reach to
 * Activity, so those entries must be Activities.
 */
package com.iflytek.elpmobile.framework.manager;

import android.app.Activity;
import android.os.Message;

import com.iflytek.elpmobile.framework.callback.MessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityStack implements ManagerType{

	/**
	 * Activity管理栈
	 */
	private Stack<MessageHandler> stack = new Stack<MessageHandler>();

	/**
	 * 将一个Activity放入栈顶
	 * 
	 * @param handler
	 *            欲入栈的Activity
	 */
	public void push(MessageHandler handler) {
		// Removing first keeps each handler in the stack once, so pushing a handler that is
		// already present moves it to the top.
		remove(handler);
		stack.push(handler);
	}

	public void remove(MessageHandler handler) {
		if (stack.contains(handler)) stack.remove(handler);
	}

	/**
	 * 取出当前栈顶的Activity
	 * 
	 * @return 栈顶的Activity
	 */
	public MessageHandler top() {
		// Returns null on an empty stack instead of letting peek throw EmptyStackException.
		return stack.isEmpty() ? null : stack.peek();
	}

	/**
	 * 结束一个Activity
	 * 
	 * @param cls
	 *            欲结束的Activity的Class
	 */
	public void finishActivity(Class<?> cls) {
		if (stack != null && !stack.empty()) {
			// Every entry of exactly that class is finished, not only the first one found.
			for (MessageHandler activity : stack) {
				if (activity.getClass() == cls) {
					((Activity) activity).finish();
				}
			}
		}
	}
	
	/**
	 * 结束除指定Class之外的所有Activity
	 * 
	 */
	public void finishAllExcept(Class<?> cls) {
		if (stack != null && !stack.empty()) {
			for (MessageHandler activity : stack) {
				if (activity.getClass() != cls) {
					((Activity) activity).finish();
				}
			}
		}
	}

	/**
	 * 结束除指定Class之外的所有Activity
	 * 
	 */
	public void finishAllExcept(Class<?>... cls) {
		// Class.equals is identity, so indexOf below matches exact classes; for example, excepting
		// A and B with entries A, C, B finishes only C.
		List<Class<?>> clsArray = new ArrayList<Class<?>>();
		for (Class<?> class1 : cls) {
			clsArray.add(class1);
		}
		if (stack != null && !stack.empty()) {
			for (MessageHandler activity : stack) {
				clsArray.indexOf(activity.getClass());
				if (clsArray.indexOf(activity.getClass()) < 0) {
					((Activity) activity).finish();
				}
			}
		}
	}
	
	/**
	 * 结束指定Class的Activity
	 * 
	 * @param cls
	 *            欲结束的Activity的Class
	 */
	public void finishActivity2(Class<?> cls) {
		if (stack != null && !stack.empty()) {
			for (MessageHandler activity : stack) {
				if (activity.getClass() == cls) {
					((Activity) activity).finish();
				}
			}
		}
	}
	
	public boolean hasActivity(Class<?> cls){
		if (stack == null || stack.empty()){
			return false;
		}
		
		for (MessageHandler activity : stack) {
			if (activity.getClass() == cls) {				
				return true;
			}
		}
		return false;
	}
	
	public MessageHandler getActivity(Class<?> cls){
		if (stack == null || stack.empty()){
			return null;
		}
		
		// Iteration runs from the bottom, so when two instances of a class are present, the
		// earliest pushed one is returned.
		for (MessageHandler activity : stack) {
			if (activity.getClass() == cls) {				
				return activity;
			}
		}
		return null;
	}
	
	/**
	 * 获得从顶向下指定层次的Activity
	 * @param index 层次索引
	 */
	public MessageHandler getActivityAt(int index) {
		if (stack == null || stack.empty()) {
			return null;
		}
		
		MessageHandler a = null;
		// index counts down from the top: 0 or less gives the top. With 4 entries, index 1 reads
		// get(2), the second from the top, and index 4 or more gives null.
		if (index <= 0) {
			a=this.top();
		} 
		else {
			if (index < stack.size()) {
				a =stack.get(stack.size() - 1 - index);
			}
		}
		return a;
	}

	/**
	 * 结束所有Activity
	 * 
	 */
	public void finishAll() {
		if (stack != null && !stack.empty()) {
			for (MessageHandler activity : stack) {
				((Activity) activity).finish();
			}
		}
	}
	
	/**
	 * 给所有Activity分发消息
	 */
	public void dispatchMessage(Message message) {
		if (stack != null && !stack.empty()) {
			// Handlers are called from the bottom of the stack up to the top.
			for (MessageHandler handler : stack) {
				if (handler instanceof MessageHandler) {
					handler.handleMessage(message);
				}
			}
		}
	}
	
	/**
	 * 给指定Activity发送消息
	 * @param cls 消息发送的Activity的Class
	 * @param message 消息的实体
	 */
	public void sendMessage(Class<?> cls, Message message) {
		// Only the first instance that getActivity finds receives the message.
		MessageHandler handler = getActivity(cls);
		if (handler != null && handler instanceof MessageHandler) {
			handler.handleMessage(message);
		}
	}

	@Override
	public byte getType() {
		return TYPE_ACTIVITY;
	}
}
