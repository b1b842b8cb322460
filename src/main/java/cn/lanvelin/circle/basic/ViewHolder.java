/*
 * Inflates one list-item layout, caches its child views and offers chained setters for filling
 * them in an adapter's getView. The static get() reuses the holder stored as the root view's tag
 * when the layout matches, so inflation runs once per recycled row. findView is the single lookup
 * path: it checks the SparseArray cache first, then falls back to findViewById and caches the
 * result. Nearly every setter looks the view up, skips the change when the id is absent from the
 * layout, and returns this so calls can be chained.
 */
package cn.lanvelin.circle.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lanvelin.circle.util.ImageLoadHelper;

public class ViewHolder {
    private Context context;
    /**
     * Child views keyed by view id, filled lazily by findView and kept while the holder is
     * recycled.
     */
    private SparseArray<View> views;
    private View convertView;
    /**
     * get() never resets this, so a recycled holder keeps the previous row's value until
     * setItemTag is called again.
     */
    private Object itemTag;
    /**
     * Updated on every reuse in get(); -1 makes getPosition() throw.
     */
    private int position;
    private int layoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        // attachToRoot is false so the parent's layout params apply while the adapter, not the
        // inflater, adds the view to the list.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get() find it again when the same view comes
        // back as convertView.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                          int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A non-null convertView is expected to carry a ViewHolder tag, that is, to have been
            // created by this class.
            holder = (ViewHolder) convertView.getTag();
            // With several row types, a recycled view may come from another layout. For example, a
            // view inflated from layout A offered for a row needing layout B gets a fresh holder
            // and a newly inflated view, and the caller must return that holder's
            // getConvertView().
            if (holder.layoutId != layoutId) {
                holder = new ViewHolder(context, parent, layoutId, position);
            } else {
                // Same layout: only the position changes, and cached views and itemTag are kept.
                holder.position = position;
            }
        }

        return holder;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    protected <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        // SparseArray.get returns null both for absent keys and for stored nulls, so an id missing
        // from the layout is searched again on every call.
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }

        // Unchecked cast: the caller's target type decides the view class, and a wrong type fails
        // with ClassCastException at the call site.
        return (T) v;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException("Use ViewHolder constructor " +
                    "with position if you need to retrieve the position.");
        }
        return position;
    }

    //==========================一些应用==========================

    /**
     * 设置文本并使其中的链接可点击
     *
     * @param viewId       文本控件的ID
     * @param stringBuffer 文本内容
     * @return 当前viewHolder
     */
    public ViewHolder setText(int viewId, SpannableStringBuilder stringBuffer) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(stringBuffer);
            // LinkMovementMethod is needed for clickable spans in the text to receive taps;
            // setText alone would show them without reacting.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public ViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    public ViewHolder setTextRes(int viewId, int value) {
        TextView view = findView(viewId);
        if (view != null) {
            // value is a string resource id, resolved through the context's resources.
            view.setText(context.getResources().getString(value));
        }
        return this;
    }

    public ViewHolder setText(int viewId, StringBuilder sb) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(sb);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int colorRes) {
        TextView view = findView(viewId);
        if (view != null) {
            // colorRes is a color resource id resolved here, whereas setBackgroundColor below
            // takes a packed color value directly.
            view.setTextColor(context.getResources().getColor(colorRes));
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, ColorStateList colorStateList) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setTextColor(colorStateList);
        }
        return this;
    }

    public ViewHolder setTextSize(int viewId, float size) {
        TextView view = findView(viewId);
        if (view != null) {
            // TextView.setTextSize(float) reads size in scaled pixels (sp).
            view.setTextSize(size);
        }
        return this;
    }

    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.setTypeface(typeface);
            // OR-ing SUBPIXEL_TEXT_FLAG adds subpixel positioning while keeping every flag already
            // set on the paint.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // Applies one typeface to each listed id; ids not in the layout are skipped, and an empty
        // list does nothing.
        for (int viewId : viewIds) {
            TextView textView = findView(viewId);
            if (textView != null) {
                textView.setTypeface(typeface);
                textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int backgroundColor) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundColor(backgroundColor);
        }

        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }

        return this;
    }

    public ViewHolder setFocusable(int viewId, boolean focusable) {
        View view = findView(viewId);
        if (view != null) {
            view.setFocusable(focusable);
        }
        return this;
    }

    public ViewHolder setOnFocusChangeListener(int viewId, View.OnFocusChangeListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnFocusChangeListener(listener);
        }
        return this;
    }

    public ViewHolder addTextChangedListener(int viewId, TextWatcher watcher) {
        TextView textView = findView(viewId);
        if (textView != null) {
            textView.addTextChangedListener(watcher);
        }
        return this;
    }

    public ViewHolder setClickable(int viewId, boolean clickable) {
        View view = findView(viewId);
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

    public ViewHolder setImageRes(int viewId, int imageRes) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageResource(imageRes);
        }
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    public ViewHolder setSmallImage(int viewId, String url) {
        ImageView view = findView(viewId);
        if (view != null) {
            // The three image setters differ only in the ImageLoadHelper.ImageType they pass.
            ImageLoadHelper.loadImage(context, url, view, ImageLoadHelper.ImageType.SMALL_IMAGE);
        }
        return this;
    }

    public ViewHolder setHeadImage(int viewId, String url) {
        ImageView view = findView(viewId);
        if (view != null) {
            ImageLoadHelper.loadImage(context, url, view, ImageLoadHelper.ImageType.HEAD_IMAGE);
        }
        return this;
    }


    public ViewHolder setBigImage(int viewId, String url) {
        ImageView view = findView(viewId);
        if (view != null) {
            ImageLoadHelper.loadImage(context, url, view, ImageLoadHelper.ImageType.BIG_IMAGE);
        }
        return this;
    }

    @SuppressLint({"NewApi", "ObsoleteSdkInt"})
    public ViewHolder setAlpha(int viewId, float value) {
        // From Honeycomb on, View.setAlpha is used; before that, a zero-length AlphaAnimation from
        // value to value with fillAfter keeps the alpha applied after it ends. There is no null
        // check here, so viewId must exist in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(value, value);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            findView(viewId).startAnimation(alphaAnimation);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            // false maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        if (view != null) {
            // Linkify.ALL detects web URLs, email addresses, phone numbers and map addresses.
            Linkify.addLinks(view, Linkify.ALL);
        }
        return this;
    }

    public ViewHolder setAdapter(int viewId, BaseAdapter adapter) {
        AdapterView view = findView(viewId);
        if (view != null) {
            view.setAdapter(adapter);
        }
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        if (view != null) {
            view.setProgress(progress);
        }
        return this;
    }


    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        if (view != null) {
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With max 100, setting progress 150 first would store 100, and raising max to 200
            // afterwards would leave it at 100.
            view.setMax(max);
            view.setProgress(progress);
        }
        return this;
    }


    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        if (view != null) {
            view.setMax(max);
        }
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        if (view != null) {
            view.setRating(rating);
        }
        return this;
    }

    public ViewHolder setRatingWithMax(int viewId, int rating, int max) {
        RatingBar view = findView(viewId);
        if (view != null) {
            // Same order as setProgressWithMax, so the rating is not clamped to the old max.
            view.setMax(max);
            view.setRating(rating);
        }
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public Object getTag(int viewId) {
        View view = findView(viewId);
        // Returns null both when the view is missing and when it has no tag.
        return view != null ? view.getTag() : null;
    }

    public ViewHolder setTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        if (view != null) {
            // Android requires key to be an application resource id; other keys make View.setTag
            // throw IllegalArgumentException.
            view.setTag(key, tag);
        }
        return this;
    }

    public Object getTag(int viewId, int key) {
        View view = findView(viewId);
        return view != null ? view.getTag(key) : null;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        View view = findView(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        CheckBox view = findView(viewId);
        if (view != null) {
            view.setChecked(checked);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }


    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnTouchListener(listener);
        }
        return this;
    }


    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }


    public Object getItemTag() {
        return itemTag;
    }

    public void setItemTag(Object itemTag) {
        this.itemTag = itemTag;
    }
}
