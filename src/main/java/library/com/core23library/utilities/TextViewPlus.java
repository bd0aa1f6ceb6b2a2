/*
 * A TextView whose two font methods load a typeface from the app's assets and apply it. The three
 * constructors only pass through to TextView, which lets layouts inflate it.
 */
package library.com.core23library.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can switch to the app's own fonts (from the assets).
 */
public class TextViewPlus extends TextView {

	/** One font (a DejaVu Sans copy) serves both: it holds the arrow and symbol glyphs too. */
	static final String FONT_FILE = "fonts/medium.ttf";

	public TextViewPlus(Context context) {
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTypefontMedium(Context ctx) {
		// Loads the asset anew on every call; nothing is cached between calls or views.
		setTypeface(Typeface.createFromAsset(ctx.getAssets(), FONT_FILE));
	}

	/** The icon font: its glyphs (arrows, symbols) stand in the text. */
	public void setTypefontAwesome(Context ctx) {
		setTypeface(Typeface.createFromAsset(ctx.getAssets(), FONT_FILE));
	}
}
