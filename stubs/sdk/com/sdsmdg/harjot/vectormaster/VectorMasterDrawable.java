// Replacement for VectorMaster (com.sdsmdg.harjot.vectormaster): a Drawable drawn from a vector drawable resource,
// whose named paths can be recoloured. Reads the vector's width/height/viewport and each <path>'s name, pathData,
// fillColor, strokeColor and strokeWidth (colours through the context's theme); group transforms are not applied.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import androidx.core.graphics.PathParser;
import com.sdsmdg.harjot.vectormaster.models.PathModel;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VectorMasterDrawable extends Drawable {
    // obtainStyledAttributes wants the ids in ascending order
    private static final int[] ATTRS = {android.R.attr.name, android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.strokeColor, android.R.attr.strokeWidth};

    static {
        Arrays.sort(ATTRS);
    }

    private final List<PathModel> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float width;
    private float height;
    private float viewportWidth;
    private float viewportHeight;
    private int alpha = 255;

    public VectorMasterDrawable(Context context, int resId) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            AttributeSet set = Xml.asAttributeSet(parser);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                TypedArray a = context.obtainStyledAttributes(set, ATTRS);
                try {
                    // Only vector and path tags are read, so clip-path elements neither draw nor
                    // clip here, unlike VectorMaster, which parses them into clip path models that
                    // can be looked up by name.
                    if ("vector".equals(parser.getName())) {
                        width = a.getDimension(at(android.R.attr.width), 0f);
                        height = a.getDimension(at(android.R.attr.height), 0f);
                        viewportWidth = a.getFloat(at(android.R.attr.viewportWidth), width);
                        viewportHeight = a.getFloat(at(android.R.attr.viewportHeight), height);
                    } else if ("path".equals(parser.getName())) {
                        // The trim path, fill alpha and stroke alpha attributes are not read,
                        // whereas VectorMaster's path models take them from the XML.
                        String data = a.getString(at(android.R.attr.pathData));
                        if (data == null) continue;
                        paths.add(new PathModel(this, a.getString(at(android.R.attr.name)),
                                PathParser.createPathFromPathData(data),
                                a.getColor(at(android.R.attr.fillColor), 0),
                                a.getColor(at(android.R.attr.strokeColor), 0),
                                a.getFloat(at(android.R.attr.strokeWidth), 0f)));
                    }
                } finally {
                    a.recycle();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("cannot read vector drawable " + resId, e);
        }
    }

    private static int at(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    /** The first path with this android:name, or null. */
    public PathModel getPathModelByName(String name) {
        for (PathModel path : paths) {
            if (name.equals(path.getName())) return path;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || viewportWidth <= 0f || viewportHeight <= 0f) return;
        int saved = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        for (PathModel path : paths) path.draw(canvas, paint, alpha);
        canvas.restoreToCount(saved);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
