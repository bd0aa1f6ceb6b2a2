/*
 * Two static pixel sizes, zero until a screen assigns them.
 */
package library.com.core23library.display;

/**
 * The screen size in pixels, stored by the screens that measure it.
 */
public class ScreenSize {

	public static int screenWidth;
	public static int screenHeight;
}
