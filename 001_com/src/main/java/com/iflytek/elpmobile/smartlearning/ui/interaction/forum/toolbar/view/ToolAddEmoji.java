/*
 * Emoji picker panel that edits a caller-supplied EditText. It builds one seven-column grid page
 * per EmojiManager group, wraps them between two blank pages, and adds one dot per page with the
 * blank pages' dots hidden. The page listener moves the pager back off either blank page and keeps
 * currentPage as the index of the visible group, which onItemClick uses to find the adapter for a
 * tapped cell. A delete cell removes a whole emoji tag or one character before the cursor; other
 * cells with a face name are inserted through EmojiManager.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiGridAdapter;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiItem;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToolAddEmoji extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Index into emojiAdapters, equal to the pager position minus one for the leading blank page.
     */
    int currentPage = 0;
    private List<EmojiGridAdapter> emojiAdapters;
    private List<List<EmojiItem>> emojiGroups;
    private ArrayList<View> pageViews;
    ArrayList<ImageView> indicatorViews;
    ViewPager viewPager;
    /**
     * Must be set with setInputEditText before any cell is tapped, because onItemClick reads and
     * edits it without a null check.
     */
    private EditText inputEditText;
    private View facePanel;
    private LinearLayout indicatorContainer;
    private EmojiListener listener;
    private Context context;

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    public void setInputEditText(EditText editText) {
        this.inputEditText = editText;
    }

    public void setInputEditTexts(EditText editText,
            EditText schoolcircle_abandonpost_linearlayouttittleet) {
        this.inputEditText = editText;

    }

    public interface EmojiListener {

        void onPageChanged();

        void onEmojiSelected(EmojiItem item);
    }

    public ToolAddEmoji(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ToolAddEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Order matters: the pages must exist before initIndicators counts them and before initPager
     * hands them to the adapter.
     */
    private void init() {
        View panelView = LayoutInflater.from(context).inflate(
                R.layout.emoji_layout, null);
        viewPager = (ViewPager) panelView.findViewById(R.id.vp_contains);

        indicatorContainer = (LinearLayout) panelView
                .findViewById(R.id.iv_image);
        facePanel = panelView.findViewById(R.id.ll_facechoose);
        emojiGroups = EmojiManager.getInstance().emojiGroups;
        initPages();
        initIndicators();
        initPager();
        addView(panelView);
    }

    private void initPages() {

        // With N groups, pageViews holds blank, grid 0 to grid N-1, blank, so it has N + 2 views.
        pageViews = new ArrayList<View>();
        View nullPage1 = new View(context);
        nullPage1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullPage1);

        emojiAdapters = new ArrayList<EmojiGridAdapter>();
        for (int i = 0; i < emojiGroups.size(); ++i) {
            GridView gridView = new GridView(context);
            EmojiGridAdapter adapter = new EmojiGridAdapter(context,
                    emojiGroups.get(i));
            gridView.setAdapter(adapter);
            emojiAdapters.add(adapter);
            // Every grid shares this view as its item listener, so onItemClick cannot tell the
            // grids apart and relies on currentPage.
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
        View nullPage2 = new View(context);
        nullPage2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullPage2);
    }

    private void initIndicators() {
        indicatorViews = new ArrayList<ImageView>();
        // One dot per page, including both blank pages, so dot i matches pager position i.
        for (int i = 0; i < pageViews.size(); i++) {

            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.d1);
            LayoutParams layoutParams = new LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            indicatorContainer.addView(imageView, layoutParams);
            // The blank pages' dots are hidden, and dot 1 starts highlighted to match the first
            // pager item.
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            indicatorViews.add(imageView);
        }
    }

    private void initPager() {
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // The first grid is selected before the listener is attached, so no callback fires for it
        // and currentPage is set to 0 here.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Landing on a blank page moves back to the nearest grid. With 3 groups there are
                // 5 pages: position 0 goes to 1 with currentPage 0, and position 4 goes to 3 with
                // currentPage 5 - 3 = 2.
                if (position == 0) {
                    viewPager.setCurrentItem(1);
                    currentPage = 0;
                } else if (position == pageViews.size() - 1) {
                    viewPager.setCurrentItem(pageViews.size() - 2);
                    currentPage = pageViews.size() - 3;
                } else {
                    currentPage = position - 1;
                }
                // Takes the raw pager position, which equals the dot index because dots and pages
                // are built one to one.
                updateIndicator(position);
                if (listener != null) {
                    listener.onPageChanged();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void updateIndicator(int currentIndicator) {

        // Starts at 1, so the hidden leading dot is never changed; for an index from 1 to size -
        // 1, exactly one dot ends up highlighted.
        for (int i = 1; i < indicatorViews.size(); ++i) {
            if (currentIndicator == i) {
                indicatorViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                indicatorViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // currentPage picks the grid's adapter, and position is the cell index within that grid.
        EmojiGridAdapter current = emojiAdapters.get(currentPage);
        EmojiItem item = current.getItem(position);
        if (item.getResId() == R.drawable.face_del_icon) {

            // getSelectionStart can be -1 when there is no cursor; the selection > 0 test below
            // skips deletion then and at the start of the text.
            int selection = inputEditText.getSelectionStart();

            Log.i("ToolAddEmoji",
                    "selection ==" + selection + "   icursor=="
                            + Selection.getSelectionStart(inputEditText.getText()));

            String text = inputEditText.getText().toString();
            if (selection > 0) {
                text = text.substring(0, selection);
                if (!"]".equals(text.substring(text.length() - 1))) {
                    // This branch does not return, so after deleting one character control goes on
                    // to the face-name check below; the same happens when the cursor is at 0.
                    inputEditText.getText().delete(selection - 1, selection);
                } else {
                    // Remove a whole "[...]" emoji tag if the text before the cursor ends with one
                    int start = text.lastIndexOf("[");
                    // Example: for hi[smile] with the cursor at 9, start is 2 and searchText is
                    // [smile]; if EmojiManager accepts it, characters 2 to 9 are removed, leaving
                    // hi.
                    if (start >= 0) {
                        String searchText = inputEditText.getText().toString()
                                .substring(start, selection);
                        if (EmojiManager.getInstance().isEmoji(searchText)) {
                            inputEditText.getText().delete(start, selection);
                            return;
                        }
                    }
                    inputEditText.getText().delete(selection - 1, selection);
                    return;
                }
            }

        }
        // The listener is called before the emoji is inserted into the text.
        if (!TextUtils.isEmpty(item.getFaceName())) {
            if (listener != null) {
                listener.onEmojiSelected(item);
            }
            EmojiManager.getInstance().insertEmoji(getContext(), item.getResId(),
                    item.getFaceName(), inputEditText);

        }
    }
}
