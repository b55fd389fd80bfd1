/*
 * Feeds a list with one row per already-owned item, reading the parallel owner arrays on the
 * shared TheAdVirtualGoods by row position. getCount reports ownedCount, so every owner array
 * indexed in getView must hold at least that many entries. Each getView call builds a new row. The
 * row has a background drawable and touch handling for its position. An icon sits beside a column
 * of type, name, max count and a fixed status line, and the price sits in a right-aligned layer.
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

final class BoughtGoodsAdapter extends BaseAdapter
{
	/**
	 * 虚拟物品
	 */
	private TheAdVirtualGoods goods;
	/**
	 * 构造函数
	 * @param aGoods 虚拟物品
	 */
	BoughtGoodsAdapter(final TheAdVirtualGoods aGoods)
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
		// Read on every call, so the list reflects the current ownedCount each time the adapter is
		// queried again.
		return goods.ownedCount;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(final int position)
	{
		// Rows expose no item object or id; the data for a row is reached by indexing the owner
		// arrays with its position.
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
		// Hands over the position so the touch handling can tell which owned item was pressed.
		TheAdVirtualGoods.attachTouchEffect(goods, item, position);
		LinearLayout itemLinPic = new LinearLayout(goods.activity);
		itemLinPic.setOrientation(LinearLayout.HORIZONTAL);
		itemLinPic.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		ImageView imgOwned = new ImageView(goods.activity);
		imgOwned.setImageBitmap(goods.ownerImages[position]);
		// The icon box is a fixed 65 by 65 in raw pixels.
		imgOwned.setLayoutParams(new LinearLayout.LayoutParams(65, 65));
		imgOwned.setPadding(10, 0, 10, 0);
		itemLinPic.addView(imgOwned);
		LinearLayout itemLinTxt = new LinearLayout(goods.activity);
		itemLinTxt.setOrientation(LinearLayout.VERTICAL);
		TextView txtOwnedType = new TextView(goods.activity);
		txtOwnedType.setTextSize(12);
		txtOwnedType.setPadding(0, 5, 0, 0);
		txtOwnedType.setText(goods.ownerTypes[position]);
		itemLinTxt.addView(txtOwnedType);
		TextView txtOwnedName = new TextView(goods.activity);
		txtOwnedName.setTextSize(18);
		txtOwnedName.setTextColor(0xFF000000);
		txtOwnedName.setText(goods.ownerNames[position]);
		itemLinTxt.addView(txtOwnedName);
		TextView txtOwnedMaxNum = new TextView(goods.activity);
		txtOwnedMaxNum.setTextSize(12);
		txtOwnedMaxNum.setText("最大上限:" + goods.ownerMaxNums[position]);
		itemLinTxt.addView(txtOwnedMaxNum);
		TextView txtOwnedStat = new TextView(goods.activity);
		txtOwnedStat.setTextSize(12);
		txtOwnedStat.setText("已购买");
		txtOwnedStat.setPadding(0, 0, 0, 5);
		itemLinTxt.addView(txtOwnedStat);
		itemLinPic.addView(itemLinTxt);
		// The RelativeLayout has no layout rules, so both of its children sit at its top-left. The
		// price layer added next is drawn over this group, and its right, vertically centred
		// gravity places the price at the far edge.
		item.addView(itemLinPic);
		RelativeLayout itemRelPrice = new RelativeLayout(goods.activity);
		itemRelPrice.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		itemRelPrice.setLayoutParams(goods.matchWrapParams);
		TextView txtOwnedPrice = new TextView(goods.activity);
		txtOwnedPrice.setTextSize(14);
		txtOwnedPrice.setText(goods.ownerPrices[position]);
		txtOwnedPrice.setPadding(0, 25, 10, 25);
		itemRelPrice.addView(txtOwnedPrice);
		item.addView(itemRelPrice);
		return item;
	}
}
