/*
 * Row holder that finds child views by id and caches them in a SparseArray, so a found view is
 * looked up in the tree only once per holder. The set methods fetch a view through findView, cast
 * it to the needed widget and return this for chaining. create inflates the layout against the
 * parent without attaching it.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();
    public View rootView;

    public ViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        rootView = itemView;
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutRes) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutRes, parent, false), parent);
    }

    public ViewHolder setImageResource(int viewId, int drawableInt) {
        ImageView view = findView(viewId);
        view.setImageResource(drawableInt);
        return this;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result. An id that is not found is cached as null and is searched again on the
     * next call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view != null) {
            return (T) view;
        } else {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
            return (T)view;
        }
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        TextView view = findView(viewId);
        view.setText(textRes);
        return this;
    }

}
