/*
 * Captures a view's on-screen rectangle and carries it between components as a Parcelable. from()
 * reads the location and size from a laid-out View. writeToParcel and CREATOR must write and read
 * the four ints in the same order: left, top, width, height.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 视图在屏幕上的位置与大小，供详情页做入场动画
 */
public class Position implements Parcelable {

    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * The coordinates come from getLocationOnScreen, so they are absolute to the screen, not
     * relative to the parent. A view that has not been laid out yet gives width and height of 0.
     */
    public static Position from(View view) {
        Position position = new Position();
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        position.left = xy[0];
        position.top = xy[1];
        position.width = view.getWidth();
        position.height = view.getHeight();
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; swapping any two reads
     * would silently exchange values, e.g. top and width.
     */
    public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel source) {
            Position position = new Position();
            position.left = source.readInt();
            position.top = source.readInt();
            position.width = source.readInt();
            position.height = source.readInt();
            return position;
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
