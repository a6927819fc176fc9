package app.resources;

import by.NorneNo.ZhodinoSushiFresh.R;

/** Attribute sets of the themed Base* views (R.styleable), read by index. */
public final class StyleableIds {

    public static final int[] BaseEditText = R.styleable.BaseEditText;
    public static final int[] BaseImageView = R.styleable.BaseImageView;
    public static final int[] BaseTextView = R.styleable.BaseTextView;
    public static final int[] BaseToolbar = R.styleable.BaseToolbar;

    private StyleableIds() {
    }
}
