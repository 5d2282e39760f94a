package hu.velvatro.gostore.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected View fragmentView;
	protected LayoutInflater inflater;
	public Activity act;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Returns the view built by init. A fragment the platform recreated (after a rotation or a
		// process restore) never got init, so it inflates the layout init kept in its arguments.
		if (fragmentView == null) {
			act = getActivity();
			this.inflater = inflater;
			fragmentView = inflater.inflate(getArguments().getInt("layout"), container, false);
		}
		return fragmentView;
	}

	
	public void init(Activity act, ViewGroup container, int id) {
		this.act = act;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		fragmentView = inflater.inflate(id, container, false);
		Bundle args = new Bundle();
		args.putInt("layout", id);
		setArguments(args);
	}

	protected Activity getParentAct() {
		return act;
	}
}
