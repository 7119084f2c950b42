/*
 * Holds two independent boolean switches, enabled and visible, which are both false until their
 * setters are called.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Flags {
	
	private boolean enabled;
	private boolean visible;
	
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
