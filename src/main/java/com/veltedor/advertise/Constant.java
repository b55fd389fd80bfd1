/*
 * Integer ids for ads. Network ads use AD_ID_BASE + 1 to + 8, giving 0xFF000001 to 0xFF000008.
 * Self ads use AD_ID_SELF_BASE + 1 to + 3, giving 0xFF00FF01 to 0xFF00FF03, so the two ranges
 * never overlap.
 */
package com.veltedor.advertise;

public class Constant {

	public static final int AD_ID_BASE = 0xFF000000;
	/**
	 * With the top byte set, every id here is a negative int, for example AD_ID_BASE is -16777216.
	 */
	public static final int AD_ID_SELF_BASE = 0xFF00FF00;

	public static final int AD_ID_SELF_JINSHU = AD_ID_SELF_BASE + 2;
	public static final int AD_ID_SELF_AIGOU = AD_ID_SELF_BASE + 1;
	public static final int AD_ID_SELF_WAPS = AD_ID_SELF_BASE + 3;

	public static final int AD_ID_VELTEDOR = AD_ID_BASE + 4;
	public static final int AD_ID_FRAME = AD_ID_BASE + 2;
	public static final int AD_ID_LIMEI = AD_ID_BASE + 3;
	public static final int AD_ID_ADWO = AD_ID_BASE + 1;
	public static final int AD_ID_MOBISAGE = AD_ID_BASE + 5;
	public static final int AD_ID_SMARTMAD = AD_ID_BASE + 6;
	public static final int AD_ID_WAPS = AD_ID_BASE + 7;
	public static final int AD_ID_WOOBOO = AD_ID_BASE + 8;

}
