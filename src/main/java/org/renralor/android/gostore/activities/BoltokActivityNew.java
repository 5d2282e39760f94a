/*
 * Hosts the store list. On first creation it builds a BoltokFragment in fromMenu mode, initialises
 * it with this activity, the container and the boltok layout, and passes it to FragmentChanger.
 * onMapClick opens MapGoStoreActivity, and back closes this activity.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import hu.velvatro.gostore.fragments.BoltokFragment;
import hu.velvatro.gostore.fragments.FragmentChanger;

import org.renralor.android.gostore.R;

public class BoltokActivityNew extends BaseActivity {
	
	ViewGroup mainCont;
	BoltokFragment boltokFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boltok_activity_new);
		mainCont = (ViewGroup)findViewById(R.id.boltokFragmentContainer);
		// A recreated activity gets its fragment back from the platform.
		if (savedInstanceState == null) {
			boltokFragment = new BoltokFragment();
			boltokFragment.mode = BoltokFragment.Mode.fromMenu;
			boltokFragment.init(this, mainCont, R.layout.boltok);
			new FragmentChanger(this, mainCont, boltokFragment);
		}
		
	}
	
	public void onMapClick() {
		Intent intent= new Intent(this, MapGoStoreActivity.class);
		// CLEAR_TOP returns to an existing MapGoStoreActivity in the task, closing the activities
		// above it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Back always closes this activity directly.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
