/*
 * Draws section names in a column of 24 dp at the list's right edge and turns touches there into
 * scrolls. The owning list must forward setAdapter, onSizeChanged, draw and onTouch to it.
 * Sections are read once in setAdapter, so later changes to the adapter's sections are seen only
 * after setAdapter is called again. A touch that starts on the bar sets indexing, and moves keep
 * scrolling until up or cancel, even when the finger leaves the bar.
 */
package com.dalvavio.support.ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * The section index drawn down the right edge of a list whose adapter is a SectionIndexer:
 * touching a section's name scrolls the list to the section.
 */
public class SideIndexBar {
    private final RecyclerView list;
    private final float width;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private Object[] sections = new Object[0];
    private int listWidth;
    private int listHeight;
    private boolean indexing;

    public SideIndexBar(Context context, RecyclerView list) {
        this.list = list;
        float density = context.getResources().getDisplayMetrics().density;
        // Width and text size scale with screen density: at density 2 the bar is 48 px wide with
        // 24 px text.
        width = 24 * density;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            sections = indexer.getSections();
        } else {
            indexer = null;
            sections = new Object[0];
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        listWidth = w;
        listHeight = h;
    }

    public void draw(Canvas canvas) {
        if (sections.length == 0) {
            return;
        }
        // Each section gets an equal slice of the list height, and its baseline sits a quarter
        // slice above the slice's bottom: with 800 px and 4 sections the slice is 200, so the
        // first label sits at y 150.
        float cell = listHeight / (float) sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), listWidth - width / 2, cell * (i + 1) - cell / 4, paint);
        }
    }

    /** A touch on the bar is the bar's, not the rows'. */
    public boolean onInterceptTouch(float x, float y) {
        // Only x decides; a touch anywhere in the rightmost width pixels counts, and nothing
        // counts when there are no sections.
        return sections.length > 0 && x >= listWidth - width;
    }

    public boolean onTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!onInterceptTouch(e.getX(), e.getY())) {
                    return false;
                }
                indexing = true;
                scrollTo(e.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    scrollTo(e.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexing) {
                    indexing = false;
                    return true;
                }
                return false;
            default:
                // Other actions, such as a second finger, are taken only while an index drag is
                // under way.
                return indexing;
        }
    }

    private void scrollTo(float y) {
        // Maps y to a section by proportion, then clamps, because a drag can pass the list's ends:
        // with 800 px and 4 sections, y 650 gives 3, and y 900 gives 4, clamped to 3.
        int section = (int) (y / listHeight * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(section);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // Offset 0 puts the section's first row at the top of the list; plain scrollToPosition
        // only brings it into view.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            list.scrollToPosition(position);
        }
    }
}
