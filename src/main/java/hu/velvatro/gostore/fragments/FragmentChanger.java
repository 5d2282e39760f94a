/*
 * Adds the starting fragment into the container view as soon as it is constructed, in one
 * committed transaction that also pushes it on the back stack. The fragment's simple class name is
 * both its tag and its back-stack entry name.
 */
package hu.velvatro.gostore.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public class FragmentChanger {
	FragmentTransaction fragmentTransaction;
	FragmentActivity act;
	ViewGroup container;

	public FragmentChanger(FragmentActivity act, ViewGroup container, Fragment startingFragment) {
		this.act = act;
		this.container = container;
		fragmentTransaction = act.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(container.getId(), startingFragment, startingFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(startingFragment.getClass().getSimpleName());
        fragmentTransaction.commit();
	}
	

}
