/*
 * Edits the user's interests: an interval in days, set with a seek bar, and a set of categories.
 * On start, the current interests are downloaded and the seek bar is set from them. The interest
 * button loads categories and opens a CategoryDialog, whose callback builds a comma-separated id
 * string and a short label. OK uploads the interval, converted to hours, together with those ids.
 * The label is kept under "intertext" through SharedPreffer and restored into the button.
 */
package org.renralor.android.gostore.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import hu.velvatro.gostore.dialog.CategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Categories;
import org.renralor.android.gostore.entities.Category;
import org.renralor.android.gostore.entities.Interest;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;
import org.renralor.android.gostore.tools.SharedPreffer;
import org.renralor.android.gostore.util.App;

public class InterestedActivity extends BaseActivity implements View.OnClickListener,
		CategoryDialog.CatSelectedInterface {

	SeekBar seek;
	Button okBtn, interestBtn;
	TextView daysTv;
	/**
	 * Null until categories are picked in this session, so until then OK uploads nothing.
	 */
	String interestedCats;
	SharedPreffer sp;
	Interest interest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interested_layout);

		sp = new SharedPreffer(this);

		okBtn = (Button) findViewById(R.id.intOkBtn);
		interestBtn = (Button) findViewById(R.id.interestBtn);
		seek = (SeekBar) findViewById(R.id.daysSeek);
		daysTv = (TextView) findViewById(R.id.daysTv);
		okBtn.setOnClickListener(this);
		interestBtn.setOnClickListener(this);

		String interestedNames = sp.loadPreferences("intertext");
		if (!interestedNames.equals("")) {
			interestBtn.setText(interestedNames);
		}

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is zero-based, so progress 0 is shown as 1 day.
				daysTv.setText((progress + 1) + " nap");
			}
		});

		new InterestsDownloadTask().execute();

	}

	@Override
	public void onClick(View v) {
		if (v.equals(okBtn)) {
			if (interestedCats != null) {
				// Days are converted to hours. Example: progress 2 gives 3 days, which is sent as
				// "72".
				String adInterval = Integer.toString((seek.getProgress() + 1) * 24);
				new UploadInterests(adInterval, interestedCats).execute();
			}
		} else if (v.equals(interestBtn)) {
			new GetCategories().execute();
		}
	}

	@Override
	public void handleCateSelectedInterface(List<Category> selectedCats) {

		interestedCats = new String();

		String interestedNames = new String();
		for (int i = 0; i < selectedCats.size(); i++) {
			// Ids and names are joined with commas and no trailing comma. Example: ids 3 and 7
			// give "3,7".
			interestedCats += selectedCats.get(i).id;
			interestedNames += selectedCats.get(i).name;
			if (i + 1 < selectedCats.size()) {
				interestedCats += ",";
				interestedNames += ",";
			}
		}

		// A label of 22 or more characters is cut to its first 20 plus "..."; a label of exactly
		// 21 characters is kept whole.
		if (interestedNames.length() > 21) {
			interestedNames = interestedNames.substring(0, 20) + "...";
		}
		interestBtn.setText(interestedNames);
		sp.savePreferences("intertext", interestedNames);
		Log.i("FELKULDENI: ", interestedCats);
	}

	private class UploadInterests extends ProgressDialogTask<Object, Object, String> {

		String ad_interval, industries;

		public UploadInterests(String ad_interval, String industries) {
			super(InterestedActivity.this, getString(R.string.pop_msg_kis_turelmet), false);
			this.ad_interval = ad_interval;
			this.industries = industries;
		}

		@Override
		protected String doInBackground(Object... params) {
			App app = (App) getApplication();
			RemoteServices rs = new RemoteServices(app);
			try {
				rs.uploadInterests(InterestedActivity.this, ad_interval, industries);
			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			super.onPostExecute(error);
			if (error != null) {
				Activities.showPopUp(getString(R.string.pop_tit_hiba), error, InterestedActivity.this);
			}
		}
	}

	private class GetCategories extends ProgressDialogTask<Object, Object, String> {

		/**
		 * Filled on the background thread and handed to the dialog only after the task succeeds.
		 */
		protected List<Category> categories = new ArrayList<Category>();

		public GetCategories() {
			super(InterestedActivity.this, getString(R.string.pop_msg_kis_turelmet), false);
		}

		@Override
		protected String doInBackground(Object... params) {
			App app = (App) getApplication();
			RemoteServices rs = new RemoteServices(app);
			try {
				Categories c = rs.getCategories(InterestedActivity.this);
				for (Category cat : c.industries) {
					categories.add(cat);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			super.onPostExecute(error);
			if (error != null) {
				Activities.showPopUp(getString(R.string.pop_tit_hiba), error, InterestedActivity.this);
			} else {
				CategoryDialog cd = new CategoryDialog(InterestedActivity.this, categories);
				cd.catSelectedInterface = InterestedActivity.this;
				cd.show();
			}
		}
	}

	private class InterestsDownloadTask extends ProgressDialogTask<Object, Object, String> {

		public InterestsDownloadTask() {
			super(InterestedActivity.this, getString(R.string.pop_msg_kis_turelmet), false);
		}

		@Override
		protected String doInBackground(Object... params) {
			App app = (App) getApplication();
			RemoteServices rs = new RemoteServices(app);
			try {
				// Written on the background thread and read in onPostExecute, which runs after the
				// background work is done.
				interest = rs.getInterests(InterestedActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			super.onPostExecute(error);
			if (error != null) {
				Activities.showPopUp(getString(R.string.pop_tit_hiba), error, InterestedActivity.this);
			} else if (interest != null) {
				Log.i("Interests: ", interest.toString());
				// ad_interval is in hours, the reverse of the conversion made on upload. Example:
				// "72" / 24 = 3 days, which sets progress to 2. Integer division drops any partial
				// day.
				int daysIntervall = Integer.parseInt(interest.ad_interval) / 24;
				seek.setProgress(daysIntervall - 1);
			}
		}
	}

}
