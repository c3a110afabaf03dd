/*
 * Records where a set of views sit on screen so the values can be carried between components in a
 * Parcel. The constructor or the varargs `create` stores an activity and the views.
 * `captureViewAttrs` then reads each view's id, screen position and size into a list of
 * `ViewAttrs`. `getViewAttrs` returns null until that call has run, and stays null when `views` is
 * null. `create(activity)` with no views gives an empty array, so capturing yields an empty list
 * rather than null.
 */
package com.dalvavio.support.utils.transitionIntentUtil;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class TransitionIntentOptions {
    private Activity activity;
    private View[] views;
    private ArrayList<ViewAttrs> viewAttrs;

    public TransitionIntentOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static TransitionIntentOptions create(Activity activity, View... views) {
        return new TransitionIntentOptions(activity, views);
    }

    /**
     * Builds a new list on each call, replacing any earlier capture. The sizes come from
     * `getWidth`/`getHeight`, which read 0 before the view has been laid out, so call this after
     * layout. A null element in `views` throws on `getLocationOnScreen`.
     */
    public void captureViewAttrs() {
        if (views != null) {
            viewAttrs = new ArrayList<>();
            for (View v : views) {
                int[] loc = new int[2];
                v.getLocationOnScreen(loc);
                // The integer screen coordinates and sizes are widened to float, so a view at (40,
                // 300) sized 200x100 is stored as 40f, 300f, 200f, 100f.
                viewAttrs.add(new ViewAttrs(v.getId(), loc[0], loc[1], v.getWidth(), v.getHeight()));
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrs;
    }

    /**
     * `writeToParcel` and the Parcel constructor must keep the same field order: id, startX,
     * startY, width, height. Otherwise values are read into the wrong fields.
     */
    public static class ViewAttrs implements Parcelable {
        public int id;
        public float startX;
        public float startY;
        public float width;
        public float height;

        public ViewAttrs(int id, float startX, float startY, float width, float height) {
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeFloat(this.startX);
            dest.writeFloat(this.startY);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        protected ViewAttrs(Parcel in) {
            this.id = in.readInt();
            this.startX = in.readFloat();
            this.startY = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        public static final Parcelable.Creator<ViewAttrs> CREATOR = new Parcelable.Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel source) {
                return new ViewAttrs(source);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }
}
