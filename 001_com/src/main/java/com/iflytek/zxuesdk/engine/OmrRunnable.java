/*
 * Runs one OMR recognition for a single ObjItem as a worker task and reports the result to its
 * ASPWrapper. Recognition is skipped when the wrapper has been collected or reports cancellation.
 * Each task then waits on a barrier it shares with its sibling tasks before handing the result,
 * which may be null, back to the wrapper.
 */
package com.iflytek.zxuesdk.engine;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.asp.OMRItemRawResult;
import com.iflytek.zxuesdk.asp.ObjItem;

import java.lang.ref.WeakReference;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * 识别任务
 */
class OmrRunnable implements Runnable {

	/**
	 * A weak reference lets a pending task avoid keeping the wrapper alive, and run skips the work
	 * once the wrapper is gone.
	 */
	private WeakReference<ASPWrapper> myOwner;
	private ASPImage aspImage;
	private String inputFilePath;
	private ObjItem item;
	private CyclicBarrier cyclicBarrier;

	public OmrRunnable(ASPWrapper aspwarpper, CyclicBarrier barrier,
			ASPImage image, String inFilePath, ObjItem objItem) {
		cyclicBarrier = barrier;
		myOwner = new WeakReference<ASPWrapper>(aspwarpper);
		inputFilePath = inFilePath;
		aspImage = image;
		item = objItem;
	}

	@Override
	public void run() {
		OMRItemRawResult result = null;
		ASPWrapper owner = myOwner.get();
		try {
			if (owner != null && !owner.isCancel()) {
				result = owner
						.getASPEngineManager()
						.OMRRecognition(ASPWrapper.getNativePtr(),item,inputFilePath,
								aspImage,
								"com.iflytek.zxuesdk.asp.OMRItemRawResult");
			}
			// The task awaits even when recognition was skipped, so the other barrier parties are
			// not left waiting for it.
			cyclicBarrier.await();
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (BrokenBarrierException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (owner != null) {
				// This runs after success or after either exception, so a skipped or failed
				// recognition is reported as null.
				owner.updateOmrResult(item, result);
			}
		}
	}

}
