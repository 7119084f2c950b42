/*
 * A database model for the realtime_feed table that keeps one feed id per row. It saves itself
 * between static calls on a_2, deletes and counts rows by feed_id, and lists FeedItem rows linked
 * to stored feed ids.
 */
package com.umeng.comm.core.beans.relation;

import activeandroid.Model;
import activeandroid.a.d;
import activeandroid.a_2;
import activeandroid.annotation.Column;
import activeandroid.annotation.Table;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

@Table(name = "realtime_feed")
public class RealTimeFeed extends Model implements DBRelationOP<List<FeedItem>> {
    @Column(name = "feed_id", i = "group", j = Column.ConflictAction.REPLACE)
    String feedId;

    protected RealTimeFeed() {
        super();
    }

    protected RealTimeFeed(String feedId) {
        super();
        this.feedId = feedId;
    }

    @Override
    public void saveEntity() {
        // The two closing calls sit in finally, so they run even when save throws. Exceptions are
        // only printed, so callers get no sign that the save failed.
        a_2.d();
        try {
            save();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a_2.f();
            a_2.e();
        }
    }

    @Override
    public void deleteById(String id) {
        // A null or empty id deletes nothing.
        if (!TextUtils.isEmpty(id)) {
            new activeandroid.a.a_2().a(RealTimeFeed.class).a("feed_id=?", id).d();
        }
    }

	@Override
    public List<FeedItem> queryById(String id) {
	    return new d().a(FeedItem.class).d(RealTimeFeed.class)
            .b("feeditem._id=realtime_feed.feed_id").g("realtime_feed.Id ASC").d();
    }

	@Override
	public int queryCountById(String id) {
		// A null or empty id gives 0 without running a query.
		return TextUtils.isEmpty(id) ? 0 : new d().a(RealTimeFeed.class).a("feed_id=?", id).g();
	}
	
    @Override
    public final long updateEntity(String where, String[] select_args, String[] values) {
        // Saves this object as it stands and returns what save returns, whatever arguments were
        // passed.
        return save();
    }
}
