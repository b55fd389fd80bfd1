/*
 * Lists the ads held by the AdvertiseManager singleton. The inner adapter takes the row count and
 * each row view from the manager. A tap forwards to that ad's listActionHooked with a null motion
 * event, and onDestroy stops every ad through the manager. AdvertiseManager.init must have run
 * before this activity exists, or the manager reference is null.
 */
package com.veltedor.advertise;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syvinex.util.LogVeltedor;
import com.veltedor.dress_300.ActivityBase;
import com.veltedor.dress_300.R;

public class AdvertiseActivity extends ActivityBase 
{
	/**
	 * Initialised before onCreate runs; onCreate reads the singleton again.
	 */
	AdvertiseManager mAdManager = AdvertiseManager.instance();
	ListView mListView = null;
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> xAdapter, View xView, int xPosition, long xId) 
		{
			LogVeltedor.Log("AdvertiseActivity", "-----onItemClick-----");
			LogVeltedor.Log("AdvertiseActivity", ""+xPosition);
			LogVeltedor.Log("AdvertiseActivity", ""+xId);
			// The list position is used directly as the ad index, matching the adapter's
			// position-based rows.
			mAdManager.ListAdAt(xPosition).listActionHooked(xView, null);
		}
	};
	AdvertiseListAdapter mListAdapter = new AdvertiseListAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		LogVeltedor.Log("AdvertiseActivity", "-------------onCreate------------");
	
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advertise);

		mAdManager = AdvertiseManager.instance();
		mListView = (ListView)findViewById(R.id.advertise_list);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mAdManager.stop();
	}
	
	public class AdvertiseListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			return mAdManager.ListAdCount();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LogVeltedor.Log("AdvertiseActivity-- getView");
			AdvertiseBase curAdvertise = mAdManager.ListAdAt(position);
			// listHooker caches its wrapper per ad, so each position yields the same view object
			// on every call.
			View res = curAdvertise.listHooker(AdvertiseActivity.this);
			// start runs on every getView call, not once per ad.
			curAdvertise.start(AdvertiseActivity.this);
			return res;
		}
		
	}
}
