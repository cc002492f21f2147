package com.box.common.component;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.box.wifihomelib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's widget host: Robolectric's shadow applies views given by widget id only; the
 * system also applies views given by provider to each widget of that provider, as this one does.
 * It keeps the figures the widgets showed, in order.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {

    public final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        int[] ids = getAppWidgetIds(provider);
        updateAppWidget(ids, views);
        shown.add(((TextView) getViewFor(ids[0]).findViewById(R.id.tv_progress)).getText().toString());
    }
}
