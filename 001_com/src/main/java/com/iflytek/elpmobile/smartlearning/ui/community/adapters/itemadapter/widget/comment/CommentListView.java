/*
 * Renders a post's replies as a vertical stack of text rows, each built as "name 回复 name: content"
 * with clickable names and linkified content. setReplies stores the list and rebuilds the rows
 * through addReplyViews, which calls createReplyView once per row. After maxVisibleCount reply
 * rows it adds one "查看全部" row and stops. Each row gets its own CommentMovementMethod. The enabled
 * flag that the movement method sets on the last press decides whether a row click counts as a
 * reply click or was already handled by a span. Name taps, reply taps and the view-all tap are
 * reported through the CommentListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span.ColoredClickableSpan;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span.CommentMovementMethod;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span.Linkifier;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostReply;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout {
    /**
     * Receives row, name and view-all clicks; name and reply clicks are dropped while it is null.
     */
    private CommentListener listener;

    public CommentListener getListener() {
        return listener;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    private PositionListener positionListener;

    public PositionListener getPositionListener() {
        return positionListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private List<PostReply> replies;

    /**
     * A null list is replaced by an empty one, so the rebuild leaves no rows. A non-null list is
     * kept by reference and is not copied.
     */
    public void setReplies(List<PostReply> replies) {
        if (replies == null) {
            this.replies = new ArrayList<>();
        } else {
            this.replies = replies;
        }
        addReplyViews();
    }

    public List<PostReply> getReplies() {
        return replies;
    }

    /**
     * This constructor skips loadAttributes, so the colors, topMargin and maxVisibleCount stay 0
     * until set. With maxVisibleCount 0, the first row becomes the view-all row.
     */
    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * Reads the CommentListView styleable by index: 0 is the text color, 1 the highlight color, 2
     * the top margin (default 8) and 3 the max visible count (default 2). The TypedArray is
     * recycled even if a read throws.
     */
    protected void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommentListView, 0, 0);
        try {
            this.textColor = ta.getColor(0, getResources().getColor(R.color.praise_item_default));
            this.highlightColor = ta.getColor(1, getResources().getColor(R.color.praise_item_selector_default));
            this.maxVisibleCount = ta.getInt(3, 2);
            this.topMargin = ta.getInt(2, 8);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Gap in pixels placed above every row after the first.
     */
    private int topMargin;
    /**
     * Number of reply rows shown before the view-all row. It becomes -1 after view-all is tapped,
     * which lets every reply through because the loop index never equals -1.
     */
    private int maxVisibleCount;
    /**
     * Color of the names and of the view-all text.
     */
    private int textColor;
    /**
     * Each row's movement method uses this both as the pressed-span background and as the row
     * background when a press misses every span.
     */
    private int highlightColor;


    /**
     * Only stores the value; it takes effect on the next addReplyViews or setReplies.
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

    private LayoutInflater inflater;

    /**
     * Rows are always rebuilt from scratch, and the child at index i matches reply i. Example with
     * maxVisibleCount 2 and 5 replies: i = 0 and 1 add replies, then i = 2 adds the view-all row
     * and breaks, giving 3 rows. With exactly 2 replies the loop ends at i = 1 and no view-all row
     * appears.
     */
    public void addReplyViews() {
        this.removeAllViews();
        if (replies != null && replies.size() != 0) {
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View view;
            for (int i = 0; i < replies.size(); i++) {
                view = createReplyView(i);
                if (null != view) {
                    this.addView(view, i, lp);
                } else {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
                if (i == maxVisibleCount) break;
            }
        }
    }

    private View createReplyView(final int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflated without a parent; addReplyViews attaches it with its own layout params.
        View itemView = inflater.inflate(R.layout.community_item_bottom_comment, null, false);
        final TextView commentTv = (TextView) itemView.findViewById(R.id.commentTv);

        // Every row except the first gets topMargin on its text view, which spaces the rows apart.
        if (position != 0) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            commentTv.setLayoutParams(lp);
        }


        // The name spans read this tag back as the row index in their click handler.
        commentTv.setTag(position);
        // Highlight and background share one color here, so a press tints either the touched span
        // or the whole row.
        final CommentMovementMethod movementMethod = new CommentMovementMethod(highlightColor, highlightColor);
        // Any index other than maxVisibleCount is a reply row; when maxVisibleCount is -1, every
        // row takes this branch.
        if (position != maxVisibleCount) {
            final PostReply postReply = replies.get(position);
            String replyUserName = postReply.reply.user.userName;
            String toUserName = "";
            // The target name is optional. When the post, its user or the name is missing, it
            // stays empty and the 回复 part is left out.
            if (null != postReply && null != postReply.post && null != postReply.post.user && null != postReply.post.user.userName) {
                toUserName = postReply.post.user.userName;
            }
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(buildNameSpan(replyUserName, postReply.reply.user.userId));
            if (!TextUtils.isEmpty(toUserName)) {
                //如果根评论人名存在
                sb.append(" 回复 ");
                sb.append(buildNameSpan(toUserName, postReply.post.user.userId));
            }
            sb.append(": ");
            // Reply content may be JSON. If parsing yields null, the raw string is shown;
            // otherwise its content field is shown, or nothing when that field is empty.
            ThreadInfo.Content content = ThreadInfo.getContentFormJson(postReply.reply.content);
            String threadContent = "";
            if (content == null) {
                threadContent = postReply.reply.content;
            } else {
                threadContent = TextUtils.isEmpty(content.content) ? "" : content.content;
            }
            sb.append(Linkifier.linkify(threadContent));
            commentTv.setText(sb);
            // ClickableSpans receive touches only through a movement method, so without this the
            // name and link spans would not react.
            commentTv.setMovementMethod(movementMethod);
        } else {
            //查看全部
            commentTv.setText("查看全部");
            commentTv.setTextColor(textColor);
        }
        // One listener serves both kinds of row. A reply click fires only when the last press
        // missed every span (isEnabled true), so tapping a name or link does not also count as a
        // reply tap.
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == maxVisibleCount) {
                    // Switching to -1 takes effect on the next rebuild; this handler does not
                    // rebuild the rows itself.
                    maxVisibleCount = -1;
                    listener.onViewAll();
                } else if (movementMethod.isEnabled() && null != listener) {
                    listener.onReplyClick(position);
                }
            }
        });
        return itemView;
    }

    @NonNull
    private SpannableString buildNameSpan(String name, final String userId) {
        SpannableString spanString = new SpannableString(name);
        ColoredClickableSpan coloredClickableSpan = new ColoredClickableSpan(textColor) {
            @Override
            public void onClick(View widget) {
                if (null != listener) {
                    int pos = (int) widget.getTag();
                    listener.onNameClick(userId, pos);
                }
            }
        };
        spanString.setSpan(coloredClickableSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    /**
     * onViewAll is called for the view-all row, onReplyClick with the row index for taps outside
     * spans, and onNameClick with the user id and row index for name taps.
     */
    public interface CommentListener {
        void onViewAll();

        void onReplyClick(int position);

        void onNameClick(String userId, int position);
    }

    public interface PositionListener {
        void onPositionClick(int position);
    }


}
