/*
 * Feeds the shop list with one row per item on offer, reading the goods arrays of the shared
 * TheAdVirtualGoods by row position. getCount returns goodsCount, which caps the indexes used.
 * Each getView call builds a new row with a background drawable, touch handling for that position,
 * an icon with type, name and max-count text, and a price at the right edge. The layout matches
 * the owned-goods rows except for padding and the absent status line.
 */
package com.dradalio.virtualgoods.main;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradalio.ad.AdConst;
import com.dradalio.tool.ColorTool;

final class GoodsAdapter extends BaseAdapter
{
	/**
	 * 虚拟物品
	 */
	private TheAdVirtualGoods goods;
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 */
	GoodsAdapter(final TheAdVirtualGoods aGoods)
	{
		super();
		goods = aGoods;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount()
	{
		return goods.goodsCount;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(final int position)
	{
		// No item object or id is offered; callers look up a row's data in the goods arrays by
		// position.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(final int position)
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		RelativeLayout item = new RelativeLayout(goods.activity);
		item.setBackgroundDrawable(ColorTool.getColorDrawable(AdConst.COLOR_WHITE_CLARITY, 1, 128, 0.7f, AdConst.COLOR_WHITE, false,
			goods.noCorners));
		// Registers touch handling for this row, keyed by the same position that indexes the goods
		// arrays below.
		TheAdVirtualGoods.attachTouchEffect(goods, item, position);
		LinearLayout itemLinPic = new LinearLayout(goods.activity);
		itemLinPic.setOrientation(LinearLayout.HORIZONTAL);
		itemLinPic.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		ImageView imgGoods = new ImageView(goods.activity);
		imgGoods.setImageBitmap(goods.goodsImages[position]);
		imgGoods.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
		// Padding of 10 on every side shrinks the drawn picture inside its 65 by 65 pixel box.
		imgGoods.setPadding(10, 10, 10, 10);
		itemLinPic.addView(imgGoods);
		LinearLayout itemLinTxt = new LinearLayout(goods.activity);
		itemLinTxt.setOrientation(LinearLayout.VERTICAL);
		TextView txtGoodsType = new TextView(goods.activity);
		txtGoodsType.setTextSize(12);
		txtGoodsType.setText(goods.goodsTypes[position]);
		txtGoodsType.setPadding(0, 5, 0, 0);
		itemLinTxt.addView(txtGoodsType);
		TextView txtGoodsName = new TextView(goods.activity);
		txtGoodsName.setTextSize(18);
		txtGoodsName.setTextColor(0xFF000000);
		txtGoodsName.setText(goods.goodsNames[position]);
		itemLinTxt.addView(txtGoodsName);
		TextView txtGoodsMaxNum = new TextView(goods.activity);
		txtGoodsMaxNum.setTextSize(12);
		txtGoodsMaxNum.setText("最大上限:" + goods.goodsMaxNums[position]);
		// Bottom padding sits on the max-count line because it is the last text line in this row.
		txtGoodsMaxNum.setPadding(0, 0, 0, 5);
		itemLinTxt.addView(txtGoodsMaxNum);
		itemLinPic.addView(itemLinTxt);
		item.addView(itemLinPic);
		RelativeLayout itemRelPrice = new RelativeLayout(goods.activity);
		itemRelPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		itemRelPrice.setLayoutParams(goods.matchWrapParams);
		TextView txtGoodsPrice = new TextView(goods.activity);
		txtGoodsPrice.setTextSize(14);
		txtGoodsPrice.setText(goods.goodsPrices[position]);
		// Top and bottom padding of 20 around the price sets the height of the right-hand side of
		// the row.
		txtGoodsPrice.setPadding(0, 20, 10, 20);
		itemRelPrice.addView(txtGoodsPrice);
		item.addView(itemRelPrice);
		return item;
	}
}
