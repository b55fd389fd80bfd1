/*
 * Dismiss-button handler that only cancels the dialog it was clicked in.
 */
package com.dradalio.virtualgoods.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(TheAdVirtualGoods goods) {
		
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int t) {
    	dialog.cancel();
	}
}
