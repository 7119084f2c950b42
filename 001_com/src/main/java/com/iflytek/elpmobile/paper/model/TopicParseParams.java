/*
 * A plain mutable holder for settings used when parsing or showing a topic: two forbid flags, a
 * high flag, a publish time, two show options, a prefix, a page index and a platform name. Callers
 * fill it through setters.
 */
package com.iflytek.elpmobile.paper.model;

public class TopicParseParams {

    private boolean isForbidEA;
    
    private boolean isForbidAnalysis;
    
    private boolean isHigh;
    
    private long publicTime;
    
    private int needShowCover;
    
    private int needShowAnalysis;
	
	private String prefix;
	
	private int pageIndex;
	
	/**
	 * Defaults to "android" and has no setter, so every instance carries this value.
	 */
	private String platform = "android";
	
	
    public boolean isForbidEA() {
        return isForbidEA;
    }
    
    public void setForbidEA(boolean isForbidEA) {
        this.isForbidEA = isForbidEA;
    }

    public boolean isForbidAnalysis() {
        return isForbidAnalysis;
    }

    public void setForbidAnalysis(boolean isForbidAnalysis) {
        this.isForbidAnalysis = isForbidAnalysis;
    }

    public boolean isHigh() {
        return isHigh;
    }

    public void setHigh(boolean isHigh) {
        this.isHigh = isHigh;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

	public void setNeedShowCover(int needShowCover) {
		this.needShowCover = needShowCover;
	}

	public void setNeedShowAnalysis(int needShowAnalysis) {
		this.needShowAnalysis = needShowAnalysis;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
