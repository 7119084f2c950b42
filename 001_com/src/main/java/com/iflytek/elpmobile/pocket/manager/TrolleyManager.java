/*
 * Keeps the shopping cart as a process-wide singleton and tells registered TrolleyObserver
 * instances about cart operations. loadTrolley flattens a TrolleyInfo into a type-tagged display
 * list, a list of selectable courses and a list of cart courses. Selection lives both in each
 * item's selected flag and in the selectedItems set. Adding and removing share one CartRequest:
 * its mode and course set are stored before execute, observers get a start callback, and the
 * request callbacks here finish the operation from that stored state. Prices sum the items'
 * original discount prices, with activity groups optionally priced by CourseDiscountCalculator.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.database.Observable;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CartRequest;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketMainFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseDiscountCalculator;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车管理类
 */
public class TrolleyManager extends Observable<TrolleyManager.TrolleyObserver> implements BaseRequest.RequestListener {
    /**
     * Display rows in order: each activity followed by its courses, then plain cart courses, then
     * a disabled header and the disabled courses.
     */
    private List<SpecialCourseInfo> allItems = new ArrayList<>();
    /**
     * Activity courses and plain courses that are not pre-sale; the pool that select-all and
     * buying by id work on.
     */
    private List<SpecialCourseInfo> selectableItems = new ArrayList<>();
    /**
     * Mirror of the selected flags on selectable items. loadTrolley empties it without clearing
     * those flags, which is why removeItems rebuilds it from the flags.
     */
    private Set<SpecialCourseInfo> selectedItems = new HashSet<>();
    /**
     * Every course row but no activity or header rows, so getCartCount counts courses.
     */
    private List<SpecialCourseInfo> cartItems = new ArrayList<>();
    private TrolleyInfo trolleyInfo;
    /**
     * Shared by add and remove, with this manager as its listener; the callbacks read the course
     * set back from it.
     */
    private CartRequest requestHelper = null;

    /**
     * Routed through removeObserver so an observer that is not registered is ignored rather than
     * passed to Observable, which throws for it.
     */
    @Override
    public void unregisterObserver(TrolleyObserver observer) {
        removeObserver(observer);
    }

    private volatile static TrolleyManager instance = null;

    private TrolleyManager() {
        requestHelper = new CartRequest();
        requestHelper.setListener(this);
    }

    public static TrolleyManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (TrolleyManager.class) {
                if (instance == null) {
                    instance = new TrolleyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces trolleyInfo, even with null, which leaves every list empty, and rebuilds the
     * derived lists. It tags and mutates the items themselves: activity rows get TYPE_ACTIVITY,
     * and their courses get TYPE_COURSE_ITEM and the activity id. Example: two activities with 3
     * and 1 courses, 2 plain courses and 1 disabled course give 10 display rows, 7 cart courses
     * and at most 6 selectable ones.
     */
    public void loadTrolley(TrolleyInfo trolley) {
        trolleyInfo = trolley;
        List<SpecialCourseInfo> allItemsList = allItems;
        allItemsList.clear();
        selectableItems.clear();
        selectedItems.clear();
        cartItems.clear();
        if (trolley != null) {
            if (!ListUtils.isEmpty(trolley.getCourseActivitys())) {
                for (TrolleyInfo.CourseActivitysBean activity : trolley.getCourseActivitys()) {
                    activity.setMyCourseType(TYPE_ACTIVITY);
                    allItemsList.add(activity);
                    if (!ListUtils.isEmpty(activity.getCartItems())) {
                        for (SpecialCourseInfo courseInfo : activity.getCartItems()) {
                            courseInfo.setMyCourseType(TYPE_COURSE_ITEM);
                            courseInfo.setMyActivityId(activity.getId());
                            // Pre-sale courses are shown and counted but never selectable.
                            if (!courseInfo.isPreSale()) {
                                selectableItems.add(courseInfo);
                            }
                        }
                        cartItems.addAll(activity.getCartItems());
                        allItemsList.addAll(activity.getCartItems());
                    }
                }
            }

            if (!ListUtils.isEmpty(trolley.getCourseCartItems())) {
                allItemsList.addAll(trolley.getCourseCartItems());
                cartItems.addAll(trolley.getCourseCartItems());
                for (SpecialCourseInfo courseInfo : trolley.getCourseCartItems()) {
                    if (!courseInfo.isPreSale()) {
                        selectableItems.add(courseInfo);
                    }
                }
            }

            // The header row, tagged 203, is added only when disabled courses exist. Disabled
            // courses are tagged 204 and never become selectable.
            if (!ListUtils.isEmpty(trolley.getDisabledCourses())) {
                TrolleyInfo.CourseGood disableHeader = new TrolleyInfo.CourseGood();
                disableHeader.setMyCourseType(203);
                allItemsList.add(disableHeader);
                for (SpecialCourseInfo courseInfo : trolley.getDisabledCourses()) {
                    courseInfo.setMyCourseType(204);
                    allItemsList.add(courseInfo);
                }
                cartItems.addAll(trolley.getDisabledCourses());
            }
        }
    }

    public List<SpecialCourseInfo> getItems() {
        // A copy, so callers cannot change the display list; the items inside are the same
        // objects.
        return new ArrayList<>(allItems);
    }

    public int getCartCount() {
        return ListUtils.isEmpty(cartItems) ? 0 : cartItems.size();
    }

    public boolean isItemsEmpty() {
        return ListUtils.isEmpty(allItems);
    }

    public List<SpecialCourseInfo> getSelectedItems() {
        // Read from the items' selected flags, not from selectedItems.
        List<SpecialCourseInfo> result = new ArrayList<>();
        for (SpecialCourseInfo courseInfo : selectableItems) {
            if (courseInfo.isSelected()) {
                result.add(courseInfo);
            }
        }
        return result;
    }

    public void selectItem(SpecialCourseInfo item) {
        if (item != null) {
            item.setSelected(true);
            selectedItems.add(item);
        }
    }

    public void deselectItem(SpecialCourseInfo item) {
        if (item != null) {
            item.setSelected(false);
            selectedItems.remove(item);
        }
    }

    /**
     * With isChecked true and not every selectable item selected, it selects all. Every other case
     * clears the selection, including isChecked true when all are already selected. Both branches
     * return true.
     */
    public boolean selectAll(boolean isChecked) {
        boolean changed = false;
        if (isChecked && selectedItems.size() < selectableItems.size()) {
            for (SpecialCourseInfo courseInfo : selectableItems) {
                courseInfo.setSelected(true);
            }
            selectedItems.clear();
            selectedItems.addAll(selectableItems);
            changed = true;
        } else {
            for (SpecialCourseInfo courseInfo : selectedItems) {
                courseInfo.setSelected(false);
            }
            selectedItems.clear();
            changed = true;
        }
        return changed;
    }

    public boolean isAllSelected() {
        // Compares sizes only; an empty selection never counts as all, even when nothing is
        // selectable.
        return !CommonUtils.isEmptyCollection(selectedItems) && selectedItems.size() == selectableItems.size();
    }

    public Set<SpecialCourseInfo> getSelectedItemSet() {
        return new HashSet<>(selectedItems);
    }

    public int getSelectedCount() {
        return selectedItems == null ? 0 : selectedItems.size();
    }

    public boolean hasSelection() {
        return !CommonUtils.isEmptySet(selectedItems);
    }

    public int getSelectableCount() {
        return ListUtils.isEmpty(selectableItems) ? 0 : selectableItems.size();
    }

    /**
     * Finds the activity by the item's stored activity id and returns {sum of its selected
     * courses' original discount prices, calculated activity price}. Both stay 0 when there is no
     * cart, no activity or no match.
     */
    public int[] getActivityCounts(SpecialCourseInfo courseInfo) {
        int[] result = {0, 0};
        if (trolleyInfo == null || courseInfo == null || ListUtils.isEmpty(trolleyInfo.getCourseActivitys())) {
            return result;
        }
        for (TrolleyInfo.CourseActivitysBean activity : trolleyInfo.getCourseActivitys()) {
            if (TextUtils.equals(activity.getId(), courseInfo.getMyActivityId())) {
                int activityPrice = calcActivityPrice(activity);
                result[0] = getActivityPrice(activity);
                result[1] = activityPrice;
                break;
            }
        }
        return result;
    }

    /**
     * Sums the original discount prices of selected courses, both in activities and plain. Unlike
     * getSelectedTotalPrice it skips the activity calculation, and disabled courses are never
     * counted.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        if (trolleyInfo != null) {
            if (!ListUtils.isEmpty(trolleyInfo.getCourseActivitys())) {
                for (Object o : trolleyInfo.getCourseActivitys()) {
                    totalPrice += (getActivityPrice((TrolleyInfo.CourseActivitysBean) o));
                }
            }

            if (!ListUtils.isEmpty(trolleyInfo.getCourseCartItems())) {
                for (Object o : trolleyInfo.getCourseCartItems()) {
                    SpecialCourseInfo courseInfo = (SpecialCourseInfo) o;
                    if (courseInfo.isSelected()) {
                        totalPrice += (courseInfo.getOriginDiscountPrice());
                    }
                }
            }
        }
        return totalPrice;
    }

    public int getActivityPrice(TrolleyInfo.CourseActivitysBean activity) {
        int calcPrice = 0;
        if (!ListUtils.isEmpty(activity.getCartItems())) {
            for (Object o : activity.getCartItems()) {
                SpecialCourseInfo activityItem = (SpecialCourseInfo) o;
                if (activityItem.isSelected()) {
                    calcPrice += (activityItem.getOriginDiscountPrice());
                }
            }
        }

        return calcPrice;
    }

    /**
     * Same plain-course sum as getTotalPrice, but each activity contributes its
     * CourseDiscountCalculator price instead.
     */
    public int getSelectedTotalPrice() {
        if (trolleyInfo == null) {
            return 0;
        }
        int totalPrice = 0;
        totalPrice += getActivitiesPrice();
        if (!ListUtils.isEmpty(trolleyInfo.getCourseCartItems())) {
            for (Object o : trolleyInfo.getCourseCartItems()) {
                SpecialCourseInfo courseInfo = (SpecialCourseInfo) o;
                if (courseInfo.isSelected()) {
                    totalPrice += (courseInfo.getOriginDiscountPrice());
                }
            }
        }
        return totalPrice;
    }

    private int getActivitiesPrice() {
        int totalPrice = 0;
        if (trolleyInfo != null && !ListUtils.isEmpty(trolleyInfo.getCourseActivitys())) {
            for (Object o : trolleyInfo.getCourseActivitys()) {
                totalPrice += calcActivityPrice((TrolleyInfo.CourseActivitysBean) o);
            }
        }
        return totalPrice;
    }

    private int calcActivityPrice(TrolleyInfo.CourseActivitysBean activity) {
        //如果bean为空 直接返回0
        return activity != null ? CourseDiscountCalculator.calculateDiscountPrice(activity) : 0;
    }

    /**
     * True only for the final course of its activity: index 2 of 3 gives true. An item missing
     * from its activity yields index -1, and an item outside any activity yields {0, 0}; both give
     * false.
     */
    public boolean isLastInActivity(SpecialCourseInfo item) {
        int[] indexs = getIndexInActivity(item);
        return indexs[1] > 0 && (indexs[0] == indexs[1] - 1);
    }

    /**
     * Returns {index, size} within the first activity whose id matches the item's stored activity
     * id.
     */
    public int[] getIndexInActivity(SpecialCourseInfo item) {
        int[] indexs = {0, 0};
        if (trolleyInfo == null || item == null || ListUtils.isEmpty(trolleyInfo.getCourseActivitys())) {
            return indexs;
        }

        for (TrolleyInfo.CourseActivitysBean activity : trolleyInfo.getCourseActivitys()) {
            if (!TextUtils.equals(activity.getId(), item.getMyActivityId())) {
                continue;
            }

            List<TrolleyInfo.CourseGood> actItems = activity.getCartItems();
            if (!ListUtils.isEmpty(actItems)) {
                indexs[0] = actItems.indexOf(item);
                indexs[1] = actItems.size();
            }
            break;
        }
        return indexs;
    }

    /**
     * indexOf matches by equals; an item absent from a non-empty list gives -1 and so false.
     */
    public boolean isLastDisabled(SpecialCourseInfo item) {
        boolean isLast = false;
        if (trolleyInfo != null && item != null && !ListUtils.isEmpty(trolleyInfo.getDisabledCourses())) {
            List<TrolleyInfo.CourseGood> disables = trolleyInfo.getDisabledCourses();
            isLast = disables.indexOf(item) == disables.size() - 1;
        }
        return isLast;
    }

    /**
     * Stores mode 200 and the items on the shared request, announces the start to observers with a
     * localized message, then executes. The outcome arrives in onRequestSuccess or
     * onRequestFailure; an empty set returns at once.
     */
    public void addToTrolley(Set<SpecialCourseInfo> items) {
        if (CommonUtils.isEmptySet(items)) {
            return;
        }
        requestHelper.setRequestMode(200);
        requestHelper.setCourseInfos(items);
        for (TrolleyObserver observer : mObservers) {
            observer.onOperationTrolleyStart(
                    AppEngine.getInstance().getApplication().getString(R.string.str_p_opering_text),
                    requestHelper.getRequestMode());
        }
        requestHelper.execute();
    }

    /**
     * A new set on each call; empty when there is no cart or no disabled course.
     */
    public Set<SpecialCourseInfo> getDisabledSet() {
        return trolleyInfo != null && !ListUtils.isEmpty(trolleyInfo.getDisabledCourses()) ? new HashSet<>(trolleyInfo.getDisabledCourses()) : new HashSet<SpecialCourseInfo>();
    }

    public int getDisabledCount() {
        return trolleyInfo != null && !ListUtils.isEmpty(trolleyInfo.getDisabledCourses()) ? trolleyInfo.getDisabledCourses().size() : 0;
    }

    /**
     * Only forwards to observers; cart state is unchanged.
     */
    public void notifyNeedRefresh(Activity activity, int types) {
        for (TrolleyObserver observer : mObservers) {
            observer.onNeedRefresh(activity, types);
        }
    }

    /**
     * TYPE_ACTIVITY and TYPE_COURSE_ITEM are the tags loadTrolley writes onto activity rows and
     * their courses.
     */
    public static final int TYPE_ACTIVITY = 200;
    public static final int TYPE_COURSE_ITEM = 201;
    public static final int TYPE_DISABLED_ITEM = 202;

    /**
     * Same flow as addToTrolley with mode 201; the local lists change only after the request
     * succeeds, in onRequestSuccess.
     */
    public void removeFromTrolley(Set<SpecialCourseInfo> selected) {
        if (CommonUtils.isEmptySet(selected)) {
            return;
        }
        requestHelper.setRequestMode(201);
        requestHelper.setCourseInfos(selected);
        for (TrolleyObserver observer : mObservers) {
            observer.onOperationTrolleyStart(
                    AppEngine.getInstance().getApplication().getString(R.string.str_p_opering_text),
                    requestHelper.getRequestMode());
        }
        requestHelper.execute();
    }

    public void buySelected(Activity activity, Set<SpecialCourseInfo> selectedItems, int payFor) {
        if (CommonUtils.isEmptySet(selectedItems)) {
            return;
        }
        // Course ids are joined with commas from getSelectedItems and the trailing comma is cut:
        // items 12 and 34 give "12,34". The pay screen opens only when at least one id was
        // appended.
        List<SpecialCourseInfo> selected = getSelectedItems();
        StringBuilder ids = new StringBuilder();
        for (SpecialCourseInfo item : selected) {
            if (item instanceof TrolleyInfo.CourseGood) {
                ids.append(((TrolleyInfo.CourseGood) item).getCourseId()).append(",");
            }
        }
        if (ids.length() > 1) {
            PocketClassPayActivity.start(activity, ids.substring(0, ids.length() - 1), payFor, "trolley", null);
        }
    }

    /**
     * Splits on commas and matches selectable CourseGood items by courseId, so pre-sale and
     * disabled courses are never bought this way. Example: "12,34" with selectable courses 12 and
     * 56 buys only course 12; unknown ids are ignored.
     */
    public void buyByCourseIds(String courseIds) {
        if (TextUtils.isEmpty(courseIds)) {
            return;
        }
        Set<String> ids = new HashSet<>(Arrays.asList(courseIds.split(",")));
        Set<SpecialCourseInfo> buyIds = new HashSet<>();
        for (SpecialCourseInfo courseInfo : selectableItems) {
            if (courseInfo instanceof TrolleyInfo.CourseGood) {
                TrolleyInfo.CourseGood good = (TrolleyInfo.CourseGood) courseInfo;
                if (ids.contains(good.getCourseId())) {
                    buyIds.add(good);
                }
            }
        }
        buyItems(buyIds);
    }

    /**
     * Removes the items from the cart data itself, matching by SpecialCourseInfo equality.
     * Activities left without courses are collected and removed after the loop, since removing
     * from actItems while iterating it would throw ConcurrentModificationException.
     */
    public void removeItems(Set<SpecialCourseInfo> items) {
        if (trolleyInfo != null) {
            List<TrolleyInfo.CourseActivitysBean> actItems = trolleyInfo.getCourseActivitys();
            if (!ListUtils.isEmpty(actItems)) {
                Set<TrolleyInfo.CourseActivitysBean> remvId = new HashSet<>();
                for (Object actItem : actItems) {
                    TrolleyInfo.CourseActivitysBean act = (TrolleyInfo.CourseActivitysBean) actItem;
                    List<TrolleyInfo.CourseGood> courses = act.getCartItems();
                    if (!ListUtils.isEmpty(courses)) {
                        courses.removeAll(items);
                    }
                    if (ListUtils.isEmpty(courses)) {
                        remvId.add(act);
                    }
                }
                if (!CommonUtils.isEmptySet(remvId)) {
                    actItems.removeAll(remvId);
                }
            }

            if (!ListUtils.isEmpty(trolleyInfo.getCourseCartItems())) {
                trolleyInfo.getCourseCartItems().removeAll(items);
            }

            if (!ListUtils.isEmpty(trolleyInfo.getDisabledCourses())) {
                trolleyInfo.getDisabledCourses().removeAll(items);
            }
            // loadTrolley empties selectedItems but leaves item flags, so the set is refilled from
            // the flags of the remaining selectable items.
            loadTrolley(trolleyInfo);
            for (SpecialCourseInfo courseInfo : selectableItems) {
                if (courseInfo.isSelected()) {
                    selectedItems.add(courseInfo);
                }
            }
        }
    }

    /**
     * Drops bought items from the local cart first, so observers and receivers of the message see
     * the cart without them. The same message goes to the core manager's broadcast and directly to
     * PocketMainFragment.
     */
    private void buyItems(Set<SpecialCourseInfo> items) {
        if (CommonUtils.isEmptySet(items)) {
            return;
        }
        removeItems(items);
        for (TrolleyObserver observer : mObservers) {
            observer.onBuyFromTrolley(items);
        }

        Message msg = Message.obtain();
        msg.what = 20015;
        AppEngine.getInstance().getCoreManager().broadcast(msg);
        MessageDispatcher.getInstance().dispatchMessageTo(msg, PocketMainFragment.class);
    }

    /**
     * Same value as getCartCount.
     */
    public int getCartSize() {
        return getCartCount();
    }

    /**
     * Dispatches on the finished request's mode. An add leaves the local lists unchanged, reports
     * the stored items and then broadcasts a message. A remove updates the local cart before
     * observers hear of it, so they can read the new state. Other modes do nothing.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        switch (request.getRequestMode()) {
            case 200: {
                for (TrolleyObserver observer : mObservers) {
                    observer.onAddToTrolley(requestHelper.getCourseInfos());
                    observer.onOperationTrolleyFinish(true, null, requestHelper.getRequestMode());
                }

                Message msg = Message.obtain();
                msg.what = 20024;
                AppEngine.getInstance().getCoreManager().broadcast(msg);
            }
            break;
            case 201: {
                removeItems(requestHelper.getCourseInfos());
                for (TrolleyObserver observer : mObservers) {
                    observer.onRemoveFromTrolley(requestHelper.getCourseInfos());
                    observer.onOperationTrolleyFinish(true, null, requestHelper.getRequestMode());
                }
            }
            break;
        }
    }

    /**
     * Every failure is reported with the mode stored on the shared request and the given message,
     * and the cart is left unchanged.
     */
    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String message) {
        for (TrolleyObserver observer : mObservers) {
            observer.onOperationTrolleyFinish(false, message, requestHelper.getRequestMode());
        }
    }

    /**
     * Checks membership first because Observable.unregisterObserver throws for an observer that is
     * not registered; any other exception is printed and swallowed.
     */
    public void removeObserver(TrolleyObserver observer) {
        if (observer == null || mObservers.indexOf(observer) < 0) {
            return;
        }

        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Drops observers and lists and clears the static instance, so the next getInstance builds a
     * new manager with a new request helper; trolleyInfo is left as it is on this object.
     */
    public void clearAll() {
        unregisterAll();
        selectedItems.clear();
        allItems.clear();
        selectableItems.clear();
        cartItems.clear();
        instance = null;
    }

    /**
     * Callbacks for cart operations; operationMode carries the stored request mode, which is 200
     * after addToTrolley and 201 after removeFromTrolley.
     */
    public interface TrolleyObserver {
        int TYPE_ACTIVITY = 200;
        int TYPE_COURSE_ITEM = 201;
        int TYPE_DISABLED_ITEM = 202;

        void onAddToTrolley(Set<SpecialCourseInfo> items);

        void onRemoveFromTrolley(Set<SpecialCourseInfo> items);

        void onBuyFromTrolley(Set<SpecialCourseInfo> items);

        void onOperationTrolleyStart(String message, int operationMode);

        void onOperationTrolleyFinish(boolean success, String message, int operationMode);

        void onNeedRefresh(Activity activity, int types);
    }
}
