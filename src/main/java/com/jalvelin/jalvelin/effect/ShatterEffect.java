/*
 * Breaks a view into a grid of image pieces that slide outward and fade, then puts the view back
 * hidden. start() snapshots the view's drawing cache and cuts it into cells. The cells go into
 * nested LinearLayouts that take the view's place in its parent, and each cell moves by an offset
 * chosen from its row and column. Clipping is turned off up the tree so pieces can move past their
 * parents' bounds. ShatterListener, attached to the first cell's animation, swaps the view back in
 * and calls the EffectListener.
 */
package com.jalvelin.jalvelin.effect;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class  ShatterEffect extends ViewEffect {

    TimeInterpolator interpolator;
    long duration;
    EffectListener listener;
    ViewGroup parent;
    private int rows, columns;
    int gridSpec;

    /**
     * Offset for a row's first cell: the top row goes left and up, the bottom row left and down,
     * and with an odd row count the middle row goes straight left; other rows get 0,0. With one
     * row, row 0 matches both end cases and then the middle case, ending at -cellWidth,0. start
     * passes a negated width for the last column to send it right.
     */
    private int[] computeOffsets(int row, int cellWidth, int cellHeight, int columns, int rows) {
        int[] offset = new int[2];
        int middleRow = (rows - 1)/2;
        if (row == 0) {
            offset[0] = -cellWidth;
            offset[1] = -cellHeight;
        } else if (row == rows - 1) {
            offset[0] = -cellWidth;
            offset[1] = cellHeight;
        }
        if(rows % 2 != 0){
            if(row == middleRow){
                offset[0] = -cellWidth;
                offset[1] = 0;
            }
        }
        return offset;
    }


    public ShatterEffect(View view) {
        this.view = view;
        setGrid(3*10+3); // default to 3x3 grid
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    // tens digit is the number of columns, units digit the number of rows
    public ShatterEffect setGrid(int grid) {
        // Example: 42 gives 4 columns and 2 rows. Each digit must be 1 to 9, since start divides
        // by both and takes i % columns.
        gridSpec = grid;
        columns = grid/10;
        rows = grid%10;
        return this;
    }

    public ShatterEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        LinearLayout layoutGroup = new LinearLayout(view.getContext());
        LinearLayout[] rowLayouts = new LinearLayout[rows];
        parent = (ViewGroup) view.getParent();
        layoutGroup.setLayoutParams(view.getLayoutParams());
        layoutGroup.setOrientation(LinearLayout.VERTICAL);
        layoutGroup.setClipChildren(false);
        // The drawing cache must be enabled for getDrawingCache to return a bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap overallBitmap = view.getDrawingCache(true);
        // A view with no size has no drawing cache to cut into cells: then there is nothing to
        // animate.
        if (overallBitmap == null || overallBitmap.getWidth() < columns
                || overallBitmap.getHeight() < rows) {
            // This also stops cells of zero width or height, which Bitmap.createBitmap rejects.
            return;
        }
        // Integer division drops leftover pixels. A 301 by 300 bitmap in a 3x3 grid gives 100 by
        // 100 cells, and the rightmost pixel column is not shown.
        int cellsNumber = columns*rows, cellWidth = overallBitmap.getWidth()/columns,
                cellHeight = overallBitmap.getHeight()/rows;
        int row = 0, col = 0;
        int[] offset = new int[2];
        int columnMiddle = (columns - 1) /2;
        ImageView[] views = new ImageView[cellsNumber];
        // Trace for a 3x3 grid of 100-pixel cells: i=0 gets -100,-100; i=1, the top middle, gets
        // 0,-100; i=2 gets 100,-100. i=3 gets -100,0; i=4 stays 0,0 and only fades; i=8 gets
        // 100,100.
        for (int i = 0; i < cellsNumber; ++i) {
            // A cell that matches none of the cases below keeps 0,0 and only fades.
            offset[0] = 0;
            offset[1] = 0;
            // A row's first cell starts a new row layout and restarts col at 0.
            if(i%columns == 0){
                if(i!=0)
                    row++;

                rowLayouts[row] = new LinearLayout(view.getContext());
                rowLayouts[row].setClipChildren(false);
                offset = computeOffsets(row, cellWidth, cellHeight, columns, rows);
                col = 0;
            }
            else if( (i+1)%columns == 0){
                offset = computeOffsets(row, -cellWidth, cellHeight, columns, rows);
            }
            else if(col == columnMiddle){
                if(row == 0){
                    offset[0] = 0;
                    if(rows != 1)
                        offset[1] = -cellHeight;
                }
                else if(row == rows - 1){
                    offset[0] = 0;
                    offset[1] = cellHeight;
                }
            }
            // With one column each cell is both first and last in its row; the zero width keeps it
            // from moving sideways.
            if(columns==1){
                offset = computeOffsets(row, 0, cellHeight, columns, rows);
            }
            views[i] = new ImageView(view.getContext());
            // col++ advances the column only after this cell's x position is taken.
            views[i].setImageBitmap(Bitmap.createBitmap(overallBitmap, cellWidth*(col++), cellHeight*row, cellWidth, cellHeight));
            views[i].animate()
                    .translationXBy(offset[0])
                    .translationYBy(offset[1])
                    .alpha(0)
                    .setInterpolator(interpolator)
                    .setDuration(duration);
            rowLayouts[row].addView(views[i]);

        }
        for (int i = 0; i < rows; ++i)
            layoutGroup.addView(rowLayouts[i]);
        // The layout takes the view's index and layout params, so siblings keep their places.
        final int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(layoutGroup, index);

        ViewGroup root = (ViewGroup) layoutGroup.getRootView();
        // Walks up to the root turning off clipping. This leaves the parent field at the root,
        // which is why ShatterListener looks the parent up again.
        while (!parent.equals(root)) {
            parent.setClipChildren(false);
            parent = (ViewGroup) parent.getParent();
        }
        root.setClipChildren(false);
        // All cells start together with one duration and interpolator, so only the first cell
        // carries the listener.
        views[0].animate().setListener(new ShatterListener(this, layoutGroup, index));    }

    /**
     * Returns the listener field, which the constructor sets to null.
     */
    public EffectListener getListener() {
        return listener;
    }
}
