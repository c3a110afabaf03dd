/*
 * Lays children out left to right in rows, wrapping to a new row when the next child, margins
 * included, would pass the content width, and stopping after maxLines rows. onMeasure adds up the
 * row widths and heights to size the view, and it passes onOverflow the index just before the
 * first child that falls past the limit. onLayout repeats the same wrapping on the measured sizes
 * and records each row's views, height and left edge in three parallel lists. It then places the
 * children using the container gravity for the row block and each child's layout gravity within
 * its row. Children must carry FlowLayout.LayoutParams, which the generateLayoutParams overrides
 * supply.
 */
package com.dalvavio.support.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.support.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class FlowLayout extends ViewGroup {
	
	/**
	 * Default gravity is top plus start where relative gravity exists (API 14 and up), otherwise
	 * top plus left; onLayout masks it into a vertical part and a horizontal part.
	 */
	private int gravity = (supportsRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

    /**
     * rows, rowHeights and rowLefts are parallel lists rebuilt on each onLayout: entry i holds the
     * views of row i, its tallest child height with margins, and the x of its first child.
     */
    private final List<List<View>> rows = new ArrayList<List<View>>();
    private final List<Integer> rowHeights = new ArrayList<Integer>();

    private final List<Integer> rowLefts = new ArrayList<Integer>();
	

	@Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
	    return createDefaultLayoutParams();
    }

	@Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
	    return createLayoutParams(attrs);
    }

	@Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            android.view.ViewGroup.LayoutParams params) {
	    return createLayoutParams(params);
    }

	/**
	 * Reads android:gravity from the FlowLayout styleable. Only a value above zero goes to
	 * setGravity, so a missing attribute (read as -1) keeps the default, and the TypedArray is
	 * recycled even if reading fails.
	 */
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FlowLayout, defStyle, 0);
		try {
			int index = a.getInt(
					R.styleable.FlowLayout_android_gravity, -1);
			if (index > 0) {
				setGravity(index);
			}
		} finally {
			a.recycle();
		}
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	/**
	 * Measures the children in order, keeping a running row width and height; a row is added to
	 * measuredWidth and measuredHeight when a child wraps or when the last child is reached.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width available to each row is the spec size minus horizontal padding; heightSpaceLeft
		// is the full spec size and only bounds children as AT_MOST.
		int widthSpaceLeft = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
		int heightSpaceLeft = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measuredWidth = 0;
		int measuredHeight = this.getPaddingTop() + this.getPaddingBottom();
		int currentRowHeight = 0;
		int currentRowWidth = 0;
		// Rows are counted from 1, so the first wrap makes currentRow 2, and going past maxLines
		// stops measuring.
		int currentRow = 1;

		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = this.getChildAt(i);
			int childWidth;
			int widthPadding;
			int widthHint;
			int heightHint;
			int childWidthMode;
			int childHeightMode;
			// newLine is true only for the last child; it marks where the still-open row must be
			// added to the totals, because no later wrap will do it. A GONE last child still
			// triggers this.
			boolean newLine = i == (childCount - 1);

			if (child.getVisibility() == View.GONE) {
				if (newLine) {
					measuredWidth = Math.max(measuredWidth, currentRowWidth);
					measuredHeight += currentRowHeight;
				}
				continue;
			}

			// Children are measured here with the parent's specs and then measured again below
			// with specs built from their own LayoutParams; only the second result is read.
			this.measureChildWithMargins(child, widthMeasureSpec, currentRowWidth, heightMeasureSpec, measuredHeight);

			// The cast needs FlowLayout.LayoutParams, which checkLayoutParams together with the
			// generateLayoutParams overrides ensures.
			LayoutParams p = (LayoutParams) child.getLayoutParams();
			// MATCH_PARENT width takes the whole row width less its own margins, an exact width is
			// used as given, and WRAP_CONTENT may use up to the row width.
			if (p.width == ViewGroup.LayoutParams.MATCH_PARENT) {
				widthPadding = p.leftMargin + p.rightMargin;
				widthHint = widthSpaceLeft - widthPadding;
				childWidthMode = MeasureSpec.EXACTLY;
			} else {
				if (p.width >= 0) {
					widthHint = p.width;
					childWidthMode = MeasureSpec.EXACTLY;
				} else {
					widthHint = widthSpaceLeft;
					childWidthMode = MeasureSpec.AT_MOST;
				}
			}

			// An exact height is kept; otherwise the child may grow up to the parent's height, or
			// without limit when the parent's height is UNSPECIFIED.
			if (p.height >= 0) {
				heightHint = p.height;
				childHeightMode = MeasureSpec.EXACTLY;
			} else {
				if (heightMode == MeasureSpec.UNSPECIFIED) {
					heightHint = 0;
					childHeightMode = MeasureSpec.UNSPECIFIED;
				} else {
					heightHint = heightSpaceLeft;
					childHeightMode = MeasureSpec.AT_MOST;
				}
			}
			child.measure(MeasureSpec.makeMeasureSpec(widthHint, childWidthMode),
					MeasureSpec.makeMeasureSpec(heightHint, childHeightMode));

			childWidth = child.getMeasuredWidth();
			widthPadding = p.leftMargin + p.rightMargin;
			// Margins are added so that wrapping compares the child's full footprint. Example: row
			// space 300 and children 120 wide with 10 of total margin each; two fill 260, a third
			// gives 390 > 300 and starts row 2.
			childWidth += widthPadding;

			if (currentRowWidth + childWidth > widthSpaceLeft) {// 本行放置不下，进入新行
				currentRow++;
				measuredWidth = Math.max(measuredWidth, currentRowWidth);
				measuredHeight += currentRowHeight;
				currentRowWidth = childWidth;
				currentRowHeight = child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
				// With maxLines 2, the first child of row 3 lands here: finished rows are already
				// in measuredHeight, the open row is dropped, and onOverflow gets the index just
				// before this child.
				if (currentRow > this.maxLines) {
					onOverflow(indexOfChild(child) - 1);
					break;
				}
			} else {
				currentRowHeight = Math.max(currentRowHeight, child.getMeasuredHeight() + p.topMargin + p.bottomMargin);
				currentRowWidth += childWidth;
			}
			if (newLine) {
				measuredWidth = Math.max(measuredWidth, currentRowWidth);
				measuredHeight += currentRowHeight;
			}
		}
		// Padding is added once after the loop; an EXACTLY width spec then replaces the content
		// width entirely.
		measuredWidth += this.getPaddingLeft() + this.getPaddingRight();
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		// EXACTLY takes the spec size, AT_MOST caps the summed rows plus vertical padding, and
		// UNSPECIFIED keeps the sum.
		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			measuredHeight = Math.min(measuredHeight, MeasureSpec.getSize(heightMeasureSpec));
		}
		this.setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
    /**
     * Hook for subclasses, called from onMeasure with the index of the child before the first one
     * that would start a row beyond maxLines; the default does nothing.
     */
    protected void onOverflow(int lastIndex) {
    }

	  /**
	   * Repeats the measuring pass's wrapping on the measured sizes, records each row, then
	   * positions the children row by row from the top padding.
	   */
	  @Override
      protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        
        rows.clear();
        rowHeights.clear();
        rowLefts.clear();

        // height excludes only bottom padding, while paddingTop below starts at the top padding
        // and grows by each row height, so height - paddingTop is the free space under the rows.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingBottom();

        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        int paddingTop = getPaddingTop();

        List<View> row = new ArrayList<View>();
        float horizontalAlignment;
        // Masking START gives LEFT and masking END gives RIGHT, so relative gravities map to 0 and
        // 1 as in a left-to-right layout; CENTER_HORIZONTAL gives 0.5.
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalAlignment = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalAlignment = 1f;
                break;
            default:
                horizontalAlignment = 0f;
                break;
        }



        int currentRowWidth = 0, maxRowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if(child.getVisibility() == View.GONE)
                continue;

            LayoutParams lp = (LayoutParams)child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child that would pass the content width closes the current row first. The row's
            // left edge is its free space times the alignment: width 300, row 240, centred gives
            // 30 plus left padding.
            if (currentRowWidth + childWidth > width) {
                rowHeights.add(maxRowHeight);
                rows.add(row);
                rowLefts.add((int)((width - currentRowWidth) * horizontalAlignment) + getPaddingLeft());
                paddingTop += maxRowHeight;
                maxRowHeight = 0;
                currentRowWidth = 0;
                row = new ArrayList<View>();
            }

            currentRowWidth += childWidth;
            maxRowHeight = Math.max(maxRowHeight, childHeight);
            row.add(child);

            // Once maxLines rows are closed, every further child is taken out of the row and given
            // an empty frame, so the pass below skips it.
            if (rows.size() >= this.maxLines) {
                row.remove(row.size() - 1);
                child.layout(0, 0, 0, 0);
            }
        }

        // The open row is closed after the loop, so rows always has at least one entry, which is
        // empty when no child is visible.
        rowHeights.add(maxRowHeight);
        rows.add(row);
        rowLefts.add((int)(horizontalAlignment * (width - currentRowWidth)) + getPaddingLeft());

        paddingTop += maxRowHeight;

        // Set the vertical start position
        int verticalOffset;
        // Example: inner height 500 with rows totalling 200 and no top padding gives 150 for
        // CENTER_VERTICAL and 300 for BOTTOM; the same offset shifts every row.
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - paddingTop) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - paddingTop;
                break;
            default:
                verticalOffset = 0;
        }

        // Layout the children within each row
        int rowCount = rows.size();
        int y = getPaddingTop();
        for (int i = 0; i < rowCount; i++) {

            int rowHeight = rowHeights.get(i);
            row = rows.get(i);
            int x = rowLefts.get(i);
            int childCount = row.size();

            for (int j = 0; j < childCount; j++) {
                View child = row.get(j);

                if (child.getVisibility() == View.GONE)
                    continue;

                LayoutParams lp = (LayoutParams)child.getLayoutParams();

                // If the View is configured to expand vertically, resize it to the row height
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {

                    // Calculate how much height has been allocated to this row
                    int heightAvailable = rowHeight - lp.topMargin - lp.bottomMargin;

                    // Determine the width spec
                    int widthSpec;
                    int widthAvailable = width - lp.leftMargin - lp.rightMargin;
                    // The width spec follows the child's own width rule, with the content width
                    // less margins as the bound for MATCH_PARENT and wrap content.
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.EXACTLY;
                    } else if (lp.width >= 0) {
                        widthSpec = MeasureSpec.EXACTLY;
                        widthAvailable = lp.width;
                    } else {
                        widthSpec = MeasureSpec.AT_MOST;
                    }
                    child.measure(MeasureSpec.makeMeasureSpec(widthAvailable, widthSpec), MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.EXACTLY));
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // Only a layout gravity with vertical bits is used, and the switch matches whole
                // values: TOP, CENTER_VERTICAL, CENTER and BOTTOM set an offset, while any other
                // value, such as BOTTOM joined with a horizontal flag, leaves the child at the top
                // of its row.
                int childGravity = -1;
                if(Gravity.isVertical(lp.gravity))
                    childGravity = lp.gravity;

                int alignVertical = 0;
                switch (childGravity) {
                    case Gravity.TOP:
                        // Default behaviour, nothing to do
                        break;
                    case Gravity.CENTER_VERTICAL:
                    case Gravity.CENTER:
                        // Example: a row of 60 and a child of 40 with no margins give 10 when
                        // centred and 20 at the bottom.
                        alignVertical = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                        break;
                    case Gravity.BOTTOM:
                        alignVertical = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                }

                // Each child sits at its left and top margins plus its in-row offset and the
                // block's vertical offset; x then advances by its full footprint.
                child.layout(
                        x + lp.leftMargin,
                        y + lp.topMargin + alignVertical + verticalOffset,
                        x + childWidth + lp.leftMargin,
                        y + lp.topMargin + childHeight + alignVertical + verticalOffset);

                x += lp.leftMargin + childWidth + lp.rightMargin;
            }
            y += rowHeight;
        }
    }
	

	/**
	 * Wraps foreign params in FlowLayout.LayoutParams through the MarginLayoutParams constructor;
	 * gravity starts at -1.
	 */
	protected LayoutParams createLayoutParams(
			android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Children added without params fill the parent in both directions.
	 */
	protected LayoutParams createDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Params of any other type are rejected, which makes ViewGroup convert them through
	 * generateLayoutParams before the child is added.
	 */
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return super.checkLayoutParams(p) && p instanceof LayoutParams;
	}

	
	/**
	 * Margin params plus an optional child gravity read from android:layout_gravity; -1 means none
	 * is set, and onLayout ignores it because Gravity.isVertical is false for it.
	 */
	public static class LayoutParams extends MarginLayoutParams {
		public int gravity = -1;
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.FlowLayout_Layout);
			try { 
				gravity = a
						.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity,
								-1);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	 /**
	  * Missing axes are filled in, with horizontal defaulting to start (left below API 14) and
	  * vertical to top, so TOP alone becomes TOP|START. A layout pass is requested only when the
	  * passed value differs from the stored one.
	  */
	 @TargetApi(14)
	 public void setGravity(int gravity) {
	        if (this.gravity != gravity) {
	            // If no horizontal gravity set, default to start
	            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
	                gravity |= (supportsRtl() ? Gravity.START : Gravity.LEFT);
	            }
	            // If no vertical gravity set, default to top
	            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
	                gravity |= Gravity.TOP;
	            }
	            this.gravity = gravity;
	            requestLayout();
	        }
	    }

	    public int getGravity() {
	        return gravity;
	    }
	    
	    /**
	     * Relative START and END gravity constants exist from API 14, the Ice Cream Sandwich
	     * level.
	     */
	    private static boolean supportsRtl() {
	        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	    }

	
	/**
	 * Row limit used by both passes; the default sets no limit in practice.
	 */
	public int maxLines = Integer.MAX_VALUE;

}
