package com.iflytek.elpmobile.community.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.community.widget.FeedCommentHeader;
import com.iflytek.elpmobile.community.widget.FeedCommentItem;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detail of one feed: the feed itself as the list header, its comments below, and a full-screen
 * pager over both for viewing images. The feed comes in the "feedItem" argument. Comments arrive
 * through {@link #addComment} (newest first) and leave through {@link #deleteComment}.
 */
public class FeedDetailFragment extends Fragment implements FeedCommentItem.OnCommentActionListener {
    public static final String ARG_FEED_ITEM = "feedItem";

    private FeedItem feedItem;
    private final List<Comment> comments = new ArrayList<Comment>();

    private FeedCommentHeader header;
    private ViewPager imagePager;
    private CommentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            feedItem = args.getParcelable(ARG_FEED_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(getActivity());
        header = new FeedCommentHeader(getActivity());
        listView.addHeaderView(header, null, false);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Without an adapter the pager shows nothing and lets the list show through.
        imagePager = new ViewPager(getActivity());
        root.addView(imagePager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        header.bindViewPager(imagePager);
        imagePager.setAdapter(null);

        if (isBindable(feedItem)) {
            header.bindFeed(feedItem);
            header.setCommentCount(feedItem.commentCount);
        }
        return root;
    }

    /** bindFeed needs a creator and at least one topic. */
    private static boolean isBindable(FeedItem feed) {
        return feed != null && feed.creator != null && feed.topics != null && !feed.topics.isEmpty()
                && feed.imageUrls != null;
    }

    /** Puts a newly posted comment at the top of the list. */
    public void addComment(Comment comment) {
        if (comment == null || comment.creator == null) {
            return;
        }
        // A reply row shows the replied comment's author.
        if (!TextUtils.isEmpty(comment.replyCommentId)
                && (comment.childComment == null || comment.childComment.creator == null)) {
            return;
        }
        comments.add(0, comment);
        onCommentsChanged(1);
    }

    /** Removes the comment with this id, if it is shown. */
    public void deleteComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        int removed = 0;
        for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
            if (commentId.equals(it.next().id)) {
                it.remove();
                removed++;
            }
        }
        if (removed > 0) {
            onCommentsChanged(-removed);
        }
    }

    private void onCommentsChanged(int delta) {
        if (feedItem != null) {
            feedItem.commentCount = Math.max(0, feedItem.commentCount + delta);
            if (header != null) {
                header.setCommentCount(feedItem.commentCount);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick() {
        // A tap on a row image or on a full-screen page closes the pager.
        if (imagePager != null) {
            imagePager.setAdapter(null);
        }
    }

    @Override
    public void onAdapterReady(FeedCommentItem.ImagePagerAdapter pagerAdapter) {
        if (imagePager != null) {
            imagePager.setAdapter(pagerAdapter);
        }
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Comment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedCommentItem item = convertView instanceof FeedCommentItem
                    ? (FeedCommentItem) convertView : new FeedCommentItem(parent.getContext());
            item.setItemListener(FeedDetailFragment.this);
            item.bindComment(feedItem, getItem(position));
            return item;
        }
    }
}
