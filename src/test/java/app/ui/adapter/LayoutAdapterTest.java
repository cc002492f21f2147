/*
 * Checks that LayoutAdapter fills a row through the subclass's convert and that a click on the row
 * gives its listener the position and item it was bound to. The adapter wraps two strings with the
 * platform's one-line list item layout.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutAdapterTest {

    @Test
    public void clickOnARowHandsOnTheItemItWasBoundTo() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> items = Arrays.asList("first", "second");
        final String[] clicked = new String[1];
        LayoutAdapter<String> adapter = new LayoutAdapter<String>(app, android.R.layout.simple_list_item_1, items) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
        adapter.setOnItemClickListener((position, item) -> clicked[0] = position + ":" + item);
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding position 1 must leave "second" in the row's text and tie its click to position
        // 1.
        adapter.onBindViewHolder(holder, 1);

        assertEquals("second", ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString());
        holder.itemView.performClick();
        // The listener writes position and item into the array, as "1:second".
        assertEquals("1:second", clicked[0]);
    }
}
