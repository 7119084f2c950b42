/*
 * Binds special-course cards into a list, each showing title, date range, grade, lesson count,
 * discounted price, buy count, lecturer avatar, live state and a cart button whose look follows
 * the course's bought and in-cart flags. Tapping a card opens the course detail screen, logs the
 * tap and, for an unbought course, remembers that view weakly so markBought can later refresh just
 * that row. Tapping the cart button remembers the button and hands the course to TrolleyManager.
 * markInCart updates that one remembered row in place when it is the only course in the set;
 * otherwise it posts a CartUpdateTask to a worker thread, as removeFromCart always does. The task
 * flips flags across the list and asks the UI thread to redraw, and setList and clear drop both
 * remembered views.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.manager.WorkerThreadManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, ActCourseAdapter.CourseViewHolder> implements
		View.OnClickListener {

	private DisplayImageOptions imageOptions;

	/**
	 * Weak reference to the card last tapped for an unbought course; read by markBought and
	 * dropped whenever the list changes or is cleared.
	 */
	private WeakReference<View> pendingClickView;
    /**
     * Weak reference to the cart button last tapped; markInCart uses it to update a single row
     * without a full redraw.
     */
    private WeakReference<TextView> trolleyButtonView;

	public ActCourseAdapter(Context context) {
		super(context);
		addLayoutId(R.layout.item_pocket_act_course_layout);
		imageOptions = ImageLoader2.createDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
	}

	/**
	 * The adapter itself handles both clicks. The button's tag holds the item view's hash code,
	 * which is the key addToTrolley and markInCart use to find this holder again in viewHolders.
	 */
	@Override
	protected void onViewHolderCreated(CourseViewHolder holder, int pos) {
		holder.itemView.setOnClickListener(this);
		holder.addToTrolleyButton.setOnClickListener(this);
        holder.addToTrolleyButton.setTag(holder.itemView.hashCode());
	}

	/**
	 * Both remembered views are dropped because after a new list their rows may be bound to
	 * different courses.
	 */
	@Override
	public void setList(List<SpecialCourseInfo> list) {
		super.setList(list);
		if (pendingClickView != null) {
			pendingClickView.clear();
		}
		pendingClickView = null;
        if (trolleyButtonView != null) {
            trolleyButtonView.clear();
        }
        trolleyButtonView = null;
	}

	@Override
	public void clear() {
		super.clear();
		if (pendingClickView != null) {
			pendingClickView.clear();
		}
		pendingClickView = null;
        if (trolleyButtonView != null) {
            trolleyButtonView.clear();
        }
        trolleyButtonView = null;
	}

	@Override
	protected void bindItem(CourseViewHolder holder, SpecialCourseInfo course, int pos) {
		// The item view's tag and position2 both store the position: onClick and addToTrolley read
		// position2, while markInCart and markBought read the tag.
		holder.itemView.setTag(pos);
        holder.position2 = pos;

        CourseCardBinder.bindCourseTitle(holder.titleText, course, true);
        holder.subtitleText.setText(PocketDateUtils.formatRangeSmart(course.getBeginTime(), course.getEndTime()));
		// 年级标签
        CourseCardBinder.bindGradeName(holder.gradeText, course);
		// 课节数目标签
        CourseCardBinder.bindLessonCount(holder.lessonNumText, course);

		bindPrice(course, holder);

        CourseCardBinder.bindBuyCountText(holder.attendedNumText, course);

        CourseCardBinder.bindLecturerAvatar(holder.courseImage, course);

        CourseCardBinder.bindLiveState(holder.liveMark, holder.courseImage, course);

        // These ids are what onClick compares against to tell the cart button from the card, so
        // they must match the ids checked there.
        holder.addToTrolleyButton.setId(R.id.btn_add_to_trolley);
        holder.itemView.setId(R.id.view_item_special_course_container);
        // Button state is recomputed on every bind so a recycled row does not keep the state of
        // the course it showed before.
        refreshButton(course, holder);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_add_to_trolley == id) {
			addToTrolley((TextView) v);
		} else if (R.id.view_item_special_course_container == id) {
            // Here the clicked view is the item view, so its own hash code finds the holder and
            // position2 gives the course.
            SpecialCourseInfo item = getItem(viewHolders.get(v.hashCode()).position2);
			if (item != null) {
                // Only a tap on an unbought course is remembered; tapping a bought course keeps
                // the previous reference.
                if (!item.isBuy()) {
				    pendingClickView = new WeakReference<>(v);
                }
                UserCacheUtils.putString("course_detail_from", "");
                PocketCourseDetailActivity.launch(mContext, item.getId(), "");
                // 打点
				EmbedLogReporter.logCartCourse(item.getId());
			}
		}
	}

	/**
	 * Saves the button first so a later markInCart call can find it, then wraps the one course in
	 * a set for TrolleyManager. The tag is the Integer key set in onViewHolderCreated; if no
	 * holder matches, nothing is added but the button is still remembered.
	 */
	private void addToTrolley(TextView btn) {
        this.trolleyButtonView = new WeakReference<>(btn);

        Object tag = btn.getTag();

        CourseViewHolder holder = viewHolders.get(((Integer) tag).intValue());
        if (holder != null) {
            SpecialCourseInfo item = getItem(holder.position2);
            Set<SpecialCourseInfo> set = new HashSet<SpecialCourseInfo>();
            set.add(item);
            TrolleyManager.getInstance().addToTrolley(set);
            // 埋点
            EmbedLogReporter.logCartCouponShow();
        }
    }

	//标记课程加入购物车
	public void markInCart(Set<SpecialCourseInfo> list) {
        // When exactly one course arrives and the remembered button still exists, its row is
        // updated directly and no background task runs. For example, after tapping row 3's button,
        // a set holding row 3's course disables that button at once; a set of two courses, or one
        // without row 3's course, falls through to CartUpdateTask.
        if (!CommonUtils.isEmptySet(list)) {
        	boolean runInThread = true;
        	if (list.size() == 1 && trolleyButtonView != null) {
                TextView btn = trolleyButtonView.get();
                if (btn != null) {
                    CourseViewHolder holder = viewHolders.get(((Integer) btn.getTag()).intValue());
                    if (holder != null) {
                    	// The course is found through the item view's tag, which bindItem set to
                    	// the current position.
                    	SpecialCourseInfo item = getItem((Integer) holder.itemView.getTag());
                    	if (list.contains(item)) {
                    		item.setInCart(true);
                    		holder.addToTrolleyButton.setEnabled(false);
                    		holder.addToTrolleyButton.setText(R.string.already_added_to_trolley);
                            holder.addToTrolleyButton.setTextColor(Color.parseColor("#C5C9CE"));
                            holder.addToTrolleyButton.setBackgroundResource(R.drawable.bg_add_to_trolley_unable);
                            runInThread = false;
                    	}
                    }
                }
            }
        	
        	if (runInThread) {
        		CartUpdateTask task = new CartUpdateTask(list, true, this);
                WorkerThreadManager.getInstance().post(task);
        	}
        }
    }
	
	// 标记课程已经购买
	public void markBought(String courseId) {
        // Refreshes only the row last tapped in onClick, and only if its course id equals
        // courseId; other rows keep their flags until the next task or bind changes them.
        if (pendingClickView != null) {
            View view = pendingClickView.get();
            if (view != null) {
                CourseViewHolder holder = viewHolders.get(view.hashCode());
                SpecialCourseInfo item = getItem((Integer) holder.itemView.getTag());
                if (item != null) {
                    if (TextUtils.equals(item.getId(), courseId)) {
                        item.setBuy(true);
                        bindPrice(item, holder);
						refreshButton(item, holder);
                    }
                }
            }
        }
	}

	/**
	 * Bought takes priority over in-cart: a course with both flags shows the bought label. Only
	 * the plain state leaves the button enabled and clickable.
	 */
	private void refreshButton(SpecialCourseInfo course, CourseViewHolder holder) {
		if (course.isBuy()) {
			holder.addToTrolleyButton.setTextColor(Color.parseColor("#C5C9CE"));
			holder.addToTrolleyButton.setBackgroundResource(R.drawable.bg_add_to_trolley_unable);
			holder.addToTrolleyButton.setText(R.string.str_pocket_bought_mark);
			holder.addToTrolleyButton.setEnabled(false);
		} else if (course.isInCart()) {
			holder.addToTrolleyButton.setTextColor(Color.parseColor("#C5C9CE"));
			holder.addToTrolleyButton.setBackgroundResource(R.drawable.bg_add_to_trolley_unable);
			holder.addToTrolleyButton.setText(R.string.already_added_to_trolley);
			holder.addToTrolleyButton.setEnabled(false);
		} else {
			holder.addToTrolleyButton.setTextColor(Color.parseColor("#05C1AE"));
			holder.addToTrolleyButton.setBackgroundResource(R.drawable.bg_add_to_trolley_textview);
			holder.addToTrolleyButton.setText(R.string.add_to_trolley);
			holder.addToTrolleyButton.setEnabled(true);
		}
	}

	/**
	 * Removal always goes through the background task, which clears the in-cart flag on matching
	 * courses and redraws only if one changed; a null or empty set does nothing.
	 */
	public void removeFromCart(Set<SpecialCourseInfo> set) {
		if (!CommonUtils.isEmptySet(set)) {
			CartUpdateTask task = new CartUpdateTask(set, false, this);
            WorkerThreadManager.getInstance().post(task);
		}
	}
	
	/**
	 * The pattern prints at least one integer digit and exactly two decimals, for example 99.5
	 * becomes "99.50" and 0.3 becomes "0.30".
	 */
	private void bindPrice(SpecialCourseInfo entry, CourseViewHolder holder) {
        DecimalFormat df = new DecimalFormat("##0.00");
        String formatPrice = df.format(entry.getDiscountPrice());
        holder.priceText.setText(formatPrice);
        holder.rmbIcon.setVisibility(View.VISIBLE);
    }

	/**
	 * Holds the adapter weakly so a queued task does not keep it alive, and checks it again before
	 * touching the list.
	 */
	private static class CartUpdateTask implements Runnable {
		private WeakReference<ActCourseAdapter> adapterRef;
		private boolean inCart;
		private Set<SpecialCourseInfo> courses;

		CartUpdateTask(Set<SpecialCourseInfo> courses, boolean inCart, ActCourseAdapter adapter) {
			this.courses = courses;
			this.adapterRef = new WeakReference<>(adapter);
			this.inCart = inCart;
		}

		@Override
		public void run() {
			// Cart entries of type TrolleyInfo.CourseGood are matched by their course id, all
			// other courses by their own id.
			Set<String> ids = new HashSet<>();
			for (SpecialCourseInfo course : courses) {
				if (course instanceof TrolleyInfo.CourseGood) {
					ids.add(((TrolleyInfo.CourseGood) course).getCourseId());
				} else {
					ids.add(course.getId());
				}
			}

			ActCourseAdapter adapter = adapterRef.get();
			if (adapter == null) {
				return;
			}

			boolean changed = false;
			for (SpecialCourseInfo info : adapter.mList) {
				// Only courses whose flag differs are changed, so the redraw is requested only
				// when at least one flag actually flipped.
				if (info.isInCart() != inCart && ids.contains(info.getId())) {
					changed = true;
					info.setInCart(inCart);
				}
			}

			// The redraw is posted to the UI thread, and only when the context is an Activity; the
			// adapter is read again inside because it may have been collected in the meantime.
			if (changed && adapter.getContext() instanceof Activity) {
				((Activity)adapter.getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ActCourseAdapter adapter = adapterRef.get();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}
	
	/**
	 * position2 is the bound position read by onClick and addToTrolley; the view fields are looked
	 * up once per inflated row.
	 */
	static class CourseViewHolder extends VHBaseAdapter.ViewHolder2 {

		int position2;
		ImageView courseImage;
		TextView titleText;
		TextView subtitleText;
		TextView priceText;
		TextView attendedNumText;
		TextView rmbIcon;
		TextView gradeText;
		TextView lessonNumText;
		TextView liveMark;
		TextView addToTrolleyButton;

		public CourseViewHolder(View root) {
			super(root);
			courseImage = (ImageView) root.findViewById(R.id.img_course);
			titleText = (TextView) root.findViewById(R.id.text_title);
			subtitleText = (TextView) root.findViewById(R.id.text_subtitle);
			priceText = (TextView) root.findViewById(R.id.text_price);
			attendedNumText = (TextView) root.findViewById(R.id.course_attended_num_tv);
			rmbIcon = (TextView) root.findViewById(R.id.text_rmb_ic);
			gradeText = (TextView) root.findViewById(R.id.txt_course_grade);
			lessonNumText = (TextView) root.findViewById(R.id.txt_course_lesson_num);
			liveMark = (TextView) root.findViewById(R.id.text_live_mark);
			addToTrolleyButton = (TextView) root.findViewById(R.id.btn_add_to_trolley);
		}
		
	}
}
