/*
 * Lets the user pick one entry from a list of strings that the launcher puts in the application
 * object's activityParam, and narrows the list by prefix as the user types. onCreate copies that
 * list and shows it unfiltered. Each text change starts a FilterListTask, which builds a new list
 * in the background and swaps it into filtered on the UI thread, where CityListAdapter reads it. A
 * click reports the chosen string and its index in the full list, both as the activity result and
 * to every registered static listener, then finishes.
 */
package org.renralor.android.gostore.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.tools.Tools;
import org.renralor.android.gostore.util.App;

public class CityChooserActivity extends Activity {

	/**
	 * Static, so registrations outlive any single instance of the activity. Every listener in the
	 * list is called on each pick.
	 */
	public static List<CityChoosenInterface> cityChoosenInterface = new ArrayList<CityChoosenInterface>();

	public static void addCityChoosenListener(CityChoosenInterface l) {
		// Uses equals, so registering the same listener twice does not produce duplicate
		// callbacks.
		if (!cityChoosenInterface.contains(l)) {
			cityChoosenInterface.add(l);
		}
	}

	private EditText edit_varos;
	private ListView listView;
	private TextView tv_nincs_talalat;

	/**
	 * filtered starts as the very same list as cities and is replaced as a whole by each filter
	 * run. The adapter and the click handler read only filtered.
	 */
	private List<String> cities = null, filtered = null;

	private String tag = "CityChooser";

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = edit_varos.getText().toString();
			// Every keystroke starts its own task and none is cancelled, so whichever task
			// finishes last decides the list that is shown.
			new FilterListTask().execute(new String[] { text });
			log("textChanged: " + text + " , shooting FilterListTask() now.");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			log("valszeg itt a baj: onItemClick()");
			log("Intentbe rakom a kivalasztott varost, es setResultos \u00e1tad\u00e1sz haszn\u00e1lok, amit a fragment nem kap meg.");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_varos.getWindowToken(), 0);
			// The clicked position refers to the filtered list; the index is reported in the full list.
			String varos = filtered.get(position);
			// indexOf returns the first match, so if names repeat, the earliest index is reported.
			int varosIndex = cities.indexOf(varos);
			Intent data = new Intent();
			data.putExtra("varos", varos);
			data.putExtra("varos_index", varosIndex);
			log("intent's data on finishing: " + varos);
			log("intent's data on finishing: " + varosIndex);
			// The listeners receive the same Intent that is set as the result.
			setResult(RESULT_OK, data);
			log("setResult(RESULT_OK,data)");
			log("FINISH().");
			if (cityChoosenInterface != null) {
				Log.i("cityChoosenListenr", "not NULL (y)");
				for (CityChoosenInterface l : cityChoosenInterface) {
					Log.i("cityChoosenListenr", " iterate data: " + data);
					l.handleCityChoosen(data);
				}

			}
			finish();
		}
	};

	private void initLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_chooser);
		// The default result is cancelled, so leaving through onCloseClick or the back key reports
		// RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		edit_varos = (EditText) findViewById(R.id.edit_varos);
		listView = (ListView) findViewById(R.id.listView);
		tv_nincs_talalat = (TextView) findViewById(R.id.tv_nincs_talalat);
	}

	private void log(Object obj) {
		Log.i(tag, obj.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();

		App app = (App) getApplication();
		// activityParam must hold a List<String> before launch. It is copied and then cleared, so
		// the application object no longer holds the list.
		cities = (List<String>) app.activityParam;
		cities = new ArrayList<String>(cities);
		log("cities parameter kapva: " + cities);
		filtered = cities;
		app.activityParam = null;

		edit_varos.addTextChangedListener(textWatcher);
		adapter = new CityListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// 0 is also the default when the extra is absent, and entry 0 is never preselected. A
		// positive index puts that city into the field, which fires the TextWatcher and filters
		// the list to names starting with it.
		int varos_index = getIntent().getIntExtra("selected_index", 0);
		log("varos_index_kapva intentbol: " + varos_index);
		if (varos_index > 0) {
			log("varos_index > 0 , edit_varos.setTextTo: " + cities.get(varos_index));
			edit_varos.setText(cities.get(varos_index));
			edit_varos.selectAll();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		} else {
			log("varos_index <= 0, ERROR");
		}
	}

	public void onCloseClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_varos.getWindowToken(), 0);
		finish();
	}

	private class FilterListTask extends AsyncTask<String, Object, Object> {

		private List<String> results = new LinkedList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tv_nincs_talalat.setVisibility(View.GONE);
		}

		@Override
		protected Object doInBackground(String... params) {
			// For an empty query, entry 0 is added first and every later entry matches
			// startsWith(""), so the full list comes back. For a non-empty query, index 0 is
			// skipped. Example: query "bu" over ["X", "Budapest", "Debrecen"] yields ["Budapest"].
			String varos = Tools.ekezetNelkul(params[0]).toLowerCase().trim();
			if (varos.isEmpty()) {
				results.add(cities.get(0));
			}
			int n = cities.size();
			for (int i = 1; i < n; i++) {
				String c = cities.get(i);
				String item = Tools.ekezetNelkul(c).toLowerCase().trim();
				if (item.startsWith(varos)) {
					results.add(c);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			filtered = results;
			// The no-results text is shown only when the new list is empty.
			tv_nincs_talalat.setVisibility(filtered != null && !filtered.isEmpty() ? View.GONE : View.VISIBLE);
			adapter.notifyDataSetInvalidated();
		}
	}

	private CityListAdapter adapter;

	private class CityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filtered == null ? 0 : filtered.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates a new row only when no recycled view is passed in; otherwise it just
			// rebinds the text.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.city_list_item, null);
			}
			String varos = filtered.get(position);
			TextView tv_varos = (TextView) view.findViewById(R.id.tv_varos);
			tv_varos.setText(varos);
			return view;
		}
	}

	public static interface CityChoosenInterface {
		void handleCityChoosen(Intent data);
	}
}
