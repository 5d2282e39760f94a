/*
 * Base activity that places subclass layouts inside a DrawerLayout, with a left menu drawer and a
 * right drawer that hosts a BoltokFragment. Subclasses call setContentView as usual. The override
 * inflates their layout into the content frame, so it works only after this class's onCreate has
 * found that frame. menuOpened follows the drawer listener callbacks, and opening any drawer also
 * notifies the static boltokOpenedListener. Helper methods enable, hide or lock the menu and its
 * items.
 */
package org.renralor.android.gostore.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.velvatro.gostore.fragments.BoltokFragment;
import hu.velvatro.gostore.fragments.FragmentChanger;

import java.lang.reflect.Field;

import org.renralor.android.gostore.R;

public class DrawerMenuActivity extends BaseActivity {

	public static interface BoltokOpenedListenerInterface {
		public void handleBoltokOpened();
	}

	/**
	 * A single static slot, called whenever either drawer finishes opening.
	 */
	public static BoltokOpenedListenerInterface boltokOpenedListener;

	private ViewGroup boltokContainer;

	protected DrawerLayout drawerLayout;
	private View leftDrawer, rightDrawer;
	private FrameLayout mainContent;
	private BoltokFragment boltokFragment;

	/**
	 * Set by the callbacks for both drawers, so it is also true while only the right drawer is
	 * open.
	 */
	private boolean menuOpened = false;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		// Back closes an open menu or right panel and is consumed. The menu key toggles the menu;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuOpened) {
			// closeDrawers closes both drawers, not just the menu.
			drawerLayout.closeDrawers();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			setMenuOpened(!menuOpened);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because the override would add into mainContent,
		// which is still null at this point.
		super.setContentView(R.layout.drawer_menu);

		mainContent = (FrameLayout) findViewById(R.id.content_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftDrawer = findViewById(R.id.left_drawer);
		rightDrawer = findViewById(R.id.right_drawer);

		boltokContainer = (ViewGroup) rightDrawer.findViewById(R.id.boltok_right_menu_content);

		// Drawer widths are set relative to the screen width.
		int widthLeftMenu = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
		int widthRightMenu = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) leftDrawer.getLayoutParams();
		params.width = widthLeftMenu;
		leftDrawer.setLayoutParams(params);
		DrawerLayout.LayoutParams params2 = (DrawerLayout.LayoutParams) rightDrawer.getLayoutParams();
		params2.width = widthRightMenu;
		rightDrawer.setLayoutParams(params2);

		// A recreated activity gets its fragment back from the platform.
		if (savedInstanceState == null) {
			boltokFragment = new BoltokFragment();
			boltokFragment.mode = BoltokFragment.Mode.fromRight;
			boltokFragment.init(this, boltokContainer, R.layout.boltok);
			// The FragmentChanger is built only for its constructor's effect; no reference to it
			// is kept.
			new FragmentChanger(this, boltokContainer, boltokFragment);
		}

		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				DrawerMenuActivity.this.menuStateChanged(newState);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				menuOpened = true;
				if (boltokOpenedListener != null) {
					boltokOpenedListener.handleBoltokOpened();
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				menuOpened = false;
			}
		});

		setTitleText();

		setDrawerMenuMargin();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent; the layout params are supplied by addView instead. Index 0
		// puts the view beneath any other children of the content frame.
		View v = getLayoutInflater().inflate(layoutResID, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainContent.addView(v, 0, params);
	}

	public void setMenuItemEnabled(int relativeResId, boolean enabled) {
		TextView tv = (TextView) findViewById(relativeResId);
		// Opaque light grey when enabled, dark grey when disabled. Clicks are switched on the
		// parent row, not on the text.
		tv.setTextColor(enabled ? 0xFFDEDEDE : 0xFF666666);
		ViewGroup parent = (ViewGroup) tv.getParent();
		parent.setClickable(enabled);
		parent.setEnabled(enabled);
	}

	public void setMenuItemVisible(int relativeResId, boolean visibility) {
		View v = findViewById(relativeResId);
		ViewGroup parent = (ViewGroup) v.getParent();
		parent.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void setMenuEnabled(boolean enabled) {
		if (!enabled) {
			setMenuOpened(false);
		}
		// LOCKED_CLOSED stops the drawer being swiped open. The drawer is closed first when
		// disabling, so it cannot stay open while locked.
		drawerLayout.setDrawerLockMode(!enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
				: DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public void onOpenMenuClick(View v) {
		setMenuOpened(true);
	}

	protected void setMenuOpened(boolean open) {
		if (open) {
			// Only the START drawer is opened or closed here; the right drawer is opened by the
			// user's swipe.
			drawerLayout.openDrawer(Gravity.START);
		} else {
			drawerLayout.closeDrawer(Gravity.START);
		}
	}

	protected boolean isMenuOpened() {
		return menuOpened;
	}

	protected void menuStateChanged(int newState) {
	}

	public void onMenuClick(View v) {
		setMenuOpened(true);
	}

	private void setDrawerMenuMargin() {
		try {
			final DrawerLayout mDrawerLayout = drawerLayout;
			// Reads the private mLeftDragger field of DrawerLayout through reflection and
			// multiplies its mEdgeSize by five, which widens the strip from which the left drawer
			// can be swiped open. Any failure is printed and ignored, leaving the default edge
			// size.
			Field mDragger = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
			mDragger.setAccessible(true);

			final ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);
			Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
			mEdgeSize.setAccessible(true);
			int edge = mEdgeSize.getInt(draggerObj);
			mEdgeSize.setInt(draggerObj, edge * 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitleText() {
		TextView tv_menu_title = (TextView) drawerLayout.findViewById(R.id.tv_menu_title);
		// The sup and small tags render the registered-trademark sign raised and reduced after the
		// title.
		tv_menu_title.setText(Html.fromHtml("Go! Store<sup><small>&#174;</small></sup> "));
	}
}
