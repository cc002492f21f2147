/*
 * Draws a title band above the first row of each junk group, using RubbishAdapter's flattened
 * positions. getItemOffsets reserves headerHeight above each child that opens a group. onDraw
 * paints that gap behind the children: a pale band with the group name on the left and its checked
 * size on the right. Both methods rely on groupStartingAt, which walks the groups on each call.
 * The decoration must therefore hold the same group list the adapter shows.
 */
package core.box.lib.ui.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.file.SizeFormatter;

import com.box.wifihomelib.entity.RubbishGroupData;

import java.util.List;

/**
 * Leaves room above the first app of each junk group and draws there the group's name and the
 * size checked in it. Positions follow RubbishAdapter: the apps of each group, group after group.
 */
public class RubbishGroupDecoration extends RecyclerView.ItemDecoration {
    public List<RubbishGroupData> groups;
    /**
     * The header and text sizes are given in dp and scaled by the system density; at density 3 the
     * header is 120 px.
     */
    public float density = Resources.getSystem().getDisplayMetrics().density;
    public int headerHeight = (int) (40 * density);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RubbishGroupDecoration(List<RubbishGroupData> groups) {
        this.groups = groups;
        paint.setTextSize(14 * density);
    }

    /**
     * The group whose first app is at this adapter position, or null.
     */
    public RubbishGroupData groupStartingAt(int position) {
        // This is the running start index. With groups of 0, 2 and 3 apps the starts are 0, 0 and
        // 2. The size > 0 check skips the empty group, so position 0 returns the second group and
        // position 2 returns the third.
        int start = 0;
        for (RubbishGroupData group : groups) {
            int size = group.getAppRubbishInfos().size();
            if (size > 0 && position == start) {
                return group;
            }
            start += size;
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1) matches no group, so a child without a position gets no room.
        if (groupStartingAt(parent.getChildAdapterPosition(view)) != null) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        float left = parent.getPaddingLeft();
        float right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RubbishGroupData group = groupStartingAt(parent.getChildAdapterPosition(child));
            if (group == null) {
                continue;
            }
            // The band fills exactly the headerHeight gap that getItemOffsets left above the
            // child.
            float top = child.getTop() - headerHeight;
            paint.setColor(0xFFE8EEF7);
            canvas.drawRect(left, top, right, child.getTop(), paint);
            paint.setColor(0xFF222222);
            // Centres the text vertically. Ascent is negative, so adding (headerHeight - ascent -
            // descent) / 2 to top puts the middle of the glyphs on the middle of the band.
            float baseline = top + (headerHeight - paint.ascent() - paint.descent()) / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(group.rubbishname(), left + 16 * density, baseline, paint);
            // With right alignment, the size text ends 16 dp in from the right edge.
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(SizeFormatter.format(group.getTotalCheckedPackageSize()), right - 16 * density, baseline, paint);
        }
    }
}
