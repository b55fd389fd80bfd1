/*
 * Derives colors and gradient drawables from a base color by shifting its red, green and blue
 * channels by fixed amounts. Each channel is clamped to 0..255 and alpha is forced to full.
 */
package com.dradalio.tool;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ColorTool {

	/**
	 * Adds the given offsets to the red, green and blue channels of a color,
	 * clamped to 0..255, with full alpha.
	 * 
	 * @param color
	 *            initial color
	 * @return color
	 */
	public static int getColor(int color, int r, int g, int b) {
		// Example: 0xFF336699 with offsets (-60, 0, 300) gives red 51-60=-9, clamped to 0; green
		// 102; blue 153+300=453, clamped to 255. The input alpha is discarded.
		int ir = (color >> 16 & 0xff) + r;
		int ig = (color >> 8 & 0xff) + g;
		int ib = (color & 0xff) + b;

		if (ir < 0) {
			ir = 0;
		}
		if (ig < 0) {
			ig = 0;
		}
		if (ib < 0) {
			ib = 0;
		}

		ir = ir > 255 ? 255 : ir;
		ig = ig > 255 ? 255 : ig;
		ib = ib > 255 ? 255 : ib;

		return Color.argb(255, ir, ig, ib);
	}

	public static GradientDrawable getColorDrawable(int color, int begin,
			int end, float width, int strokecolor, boolean updown, float[] floats) {
		int tablecolor[] = new int[100];

		int size = tablecolor.length;

		int r = color >> 16 & 0xff;
		int g = color >> 8 & 0xff;
		int b = color & 0xff;

		// The gradient starts begin below the base color, floored at 0. It then climbs by step on
		// each of the 100 stops, capped at 255.
		r -= begin;
		g -= begin;
		b -= begin;
		if (r < 0) {
			r = 0;
		}
		if (g < 0) {
			g = 0;
		}
		if (b < 0) {
			b = 0;
		}
		// This is integer division, so begin 16 and end 64 give 80/100=0, raised to 1. The stops
		// then run from base-15 up to base+84.
		int step = (begin + end) / size;
		if (step <= 0) {
			step = 1;
		}

		for (int i = 0; i < size; i++) {
			r += step;
			g += step;
			b += step;
			if (r > 255) {
				r = 255;
			}
			if (g > 255) {
				g = 255;
			}
			if (b > 255) {
				b = 255;
			}
			tablecolor[i] = Color.argb(255, r, g, b);
		}
		GradientDrawable.Orientation ora = GradientDrawable.Orientation.BOTTOM_TOP;
		if (updown) {
			ora = GradientDrawable.Orientation.TOP_BOTTOM;
		}
		GradientDrawable gr = new GradientDrawable(ora, tablecolor);
		gr.setCornerRadii(floats);
		// The stroke width is truncated to whole pixels, and no stroke is set when the width is
		// not positive.
		if (width > 0) {
			gr.setStroke((int) width, strokecolor);
		}
		gr.setGradientRadius(50f);
		return gr;
	}
}
