// Replacement for VectorMaster's PathModel (com.sdsmdg.harjot.vectormaster.models): one named path of a
// VectorMasterDrawable, whose fill and stroke colours can be changed.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public class PathModel {
    private final Drawable owner;
    private final String name;
    private final Path path;
    private int fillColor;
    private int strokeColor;
    private final float strokeWidth;

    public PathModel(Drawable owner, String name, Path path, int fillColor, int strokeColor, float strokeWidth) {
        this.owner = owner;
        this.name = name;
        this.path = path;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public String getName() {
        return name;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        owner.invalidateSelf();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        owner.invalidateSelf();
    }

    /** Draws in viewport units (the drawable has scaled the canvas). */
    public void draw(Canvas canvas, Paint paint, int alpha) {
        if (Color.alpha(fillColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(Color.alpha(fillColor) * alpha / 255);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0f && Color.alpha(strokeColor) != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
            canvas.drawPath(path, paint);
        }
    }
}
