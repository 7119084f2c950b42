/*
 * Base for GifImage iterators that refuse remove(). Subclasses supply hasNext, next and close, and
 * close must end every iteration. The atomic isClosed flag is package-visible for subclasses to
 * set.
 */
package com.iflytek.elpmobile.jni.gif;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GifImageIterator implements Iterator<GifImage> {
	AtomicBoolean isClosed = new AtomicBoolean(false);
	public boolean isClosed(){
		return isClosed.get();
	}
	public GifImageIterator() {
		super();
	}
	@Override
	public abstract boolean hasNext() ;
	@Override
	public abstract GifImage next() ;
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	/**
	 * must call at the end
	 */
	public abstract void close() ;

}
