/*
 * Shared colors, gravities and position state for the ad dialogs. Most colors are built from a
 * 0xRRGGBB value with zero offsets, which gives an opaque ARGB int; a few are ARGB literals that
 * carry their own alpha. LOCATION_CUSTOM stores a gravity and an x/y offset in static fields and
 * returns 100. The dialog classes treat a location of 100 as the signal to read those fields
 * instead of using the location as a gravity. Because the fields are static, the last call decides
 * the position of every dialog that is shown later.
 */
package com.dradalio.ad;

import android.graphics.Color;
import android.view.Gravity;

import com.dradalio.tool.ColorTool;

/**
 * 广告页颜色参数配置
 *
 */
public class AdConst {
	
	public static final int COLOR_RED=ColorTool.getColor(0xFF0000, 0, 0, 0);
	public static final int COLOR_BLACK = 0xFF000000; 
	/**
	 * Uses this class's own getColor rather than ColorTool; with zero offsets, 0xFF7F00 comes out
	 * as 0xFFFF7F00.
	 */
	public static final int COLOR_BLUE=getColor(0xFF7F00, 0, 0, 0);
	public static final int COLOR_DOWEN_BEIJING=ColorTool.getColor(0xFFA652, 0, 0, 0);
	public static final int COLOR_DOWEN_XIAZAIGUANLI=ColorTool.getColor(0x4C4C4C, 0, 0, 0);
	public static final int COLOR_DOWEN_BANNER=ColorTool.getColor(0xFDDFC3, 0, 0, 0);
	public static final int COLOR_DOWEN_GRAY=ColorTool.getColor(0x4C4C4C, 0, 0, 0);
	public static final int COLOR_WHITE=ColorTool.getColor(0xFFFFFF, 0, 0, 0);
	public static final int COLOR_GRAY=ColorTool.getColor(0xDDDDDD, 0, 0, 0);
	public static final int COLOR_ZHONG=ColorTool.getColor(0x777777, 0, 0, 0);
	public static final int COLOR_ORANGEBUTTEN1=ColorTool.getColor(0xFF6600, 0, 0, 0);
	public static final int COLOR_ORANGEBUTTEN2=ColorTool.getColor(0xFFF8D2, 0, 0, 0);
	public static final int COLOR_ORANGEBUTTEN3=ColorTool.getColor(0xFFE742, 0, 0, 0);
	public static final int COLOR_BIAN=ColorTool.getColor(0xD48129, 0, 0, 0);
	public static final int COLOR_WHITE_CLARITY=ColorTool.getColor(0xF1F1F1, 0, 0, 0);
	/**
	 * The alpha is taken from the literal, so this white is partly transparent (0x50), and the
	 * next value is black at alpha 0x10.
	 */
	public static final int COLOR_WHITE_CLARITYWED=0x50FFFFFF;
	public static final int COLOR_WHITE_CLARITYS=0x10000000;
	public static final int COLOR_BLACK_SHADOW=0xff333333;
	public static final int COLOR_CONTENT1=ColorTool.getColor(0xFF6600, 0, 0, 0);
	public static final int COLOR_CONTENT2=ColorTool.getColor(0xF1F1F1, 0, 0, 0);
	public static final int COLOR_GREEN=0xff9cfda3;
	public static final int COLOR_THEMEN=0xff646464;
	public static final int COLOR_ORANGE=0xff660000;
	public static final int content_start=1;
	public static final int content_end=128;
	public static final int button_start = 16;
	public static final int button_end = 64;
	public static final int lbutton_start = 1;
	public static final int lbutton_end = 128;
	public static final int lbutton2_start = 128;
	public static final int lbutton2_end = 16;
	public static final int bg_start = 64;
	public static final int bg_end = 32;

	public static final int LOCATION_CENTER= Gravity.CENTER;        
	public static final int LOCATION_LEFT_BOTTOM=        Gravity.BOTTOM | Gravity.LEFT;       
	public static final int LOCATION_TOP=       Gravity.TOP;         
	public static final int LOCATION_BOTTOM=    Gravity.BOTTOM;      
	public static final int LOCATION_LEFT_TOP=  Gravity.TOP|Gravity.LEFT;  
	public static final int LOCATION_RIGHT_TOP=			Gravity.TOP| Gravity.RIGHT;   
	public static final int LOCATION_RIGHT_BOTTOM=   Gravity.BOTTOM |Gravity.RIGHT;


	/**
	 * Written only by LOCATION_CUSTOM and read by the banner dialogs when their location is 100;
	 * until a call is made, the position is top-left with no offset.
	 */
	public static int LOCATION_X = 0;
	public static int LOCATION_Y = 0;
	public static int LOCATION_VALUE =LOCATION_LEFT_TOP;
	
	/**
	 * Returns 100 so that the result can be passed straight into a dialog constructor as its
	 * location, after the custom gravity and offsets have been stored.
	 */
	public static int LOCATION_CUSTOM(int locations,int x,int y) {
		LOCATION_X = x;
		LOCATION_Y = y;
		LOCATION_VALUE = locations;
		return  100;
	}


	/**
	 * Splits the color into its three channels, adds the offsets, clamps each channel to 0..255
	 * and returns the result with full alpha. The shift-and-mask steps ignore any bits above the
	 * low 24. Example: getColor(0xFF0000, 10, -5, 0) gives red 255+10 clamped to 255, green 0-5
	 * clamped to 0 and blue 0, so the result is 0xFFFF0000.
	 */
	public static int getColor(int color, int dred, int dgreen, int dblue) {
		int red = color >> 16 & 0x000000FF;
		int green = color >> 8 & 0x000000FF;
		int blue = color & 0x000000FF;
		red += dred;
		green += dgreen;
		blue += dblue;
		if (red < 0)
			red = 0;
		if (green < 0)
			green = 0;
		if (blue < 0)
			blue = 0;
		if (red > 255)
			red = 255;
		if (green > 255)
			green = 255;
		if (blue > 255)
			blue = 255;
		return Color.argb(255, red, green, blue);
	}
}
