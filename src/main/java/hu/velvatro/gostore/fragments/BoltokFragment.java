/*
 * Shows a list of stores, filtered by city and by a set of categories and sorted by distance from
 * the device. ListLoaderTask does the work in the background. It syncs the database and fetches
 * the city and category lists once, each with an "all" entry at index 0. On the first load it
 * picks a city from the geocoded location. It then reads matching stores, computes distances and
 * sorts them; onPostExecute swaps the result into uzletek for UzletListaAdapter. Loads are
 * triggered by menu-mode creation, the drawer opening, a first location fix, and the city and
 * category pickers. Store images load through ImagesLoader on the shared asyncTaskQueue, which is
 * stopped in onDestroy.
 */
package hu.velvatro.gostore.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hu.velvatro.gostore.dialog.CategoryDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.activities.BoltAdatokActivity;
import org.renralor.android.gostore.activities.BoltokActivityNew;
import org.renralor.android.gostore.activities.CityChooserActivity;
import org.renralor.android.gostore.activities.DrawerMenuActivity;
import org.renralor.android.gostore.database.Database;
import org.renralor.android.gostore.entities.Category;
import org.renralor.android.gostore.entities.Store;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.AsyncTaskQueue;
import org.renralor.android.gostore.tools.MultiImageLoader;
import org.renralor.android.gostore.tools.Tools;
import org.renralor.android.gostore.util.App;
import org.renralor.android.gostore.util.ImageManager;
import org.renralor.android.gostore.util.LocationService;

public class BoltokFragment extends BaseFragment implements
		LocationService.LocationUpdatedInterface, DrawerMenuActivity.BoltokOpenedListenerInterface,
		CityChooserActivity.CityChoosenInterface, CategoryDialog.CatSelectedInterface, View.OnClickListener {

	/**
	 * Request code passed to startActivityForResult when the city chooser is opened.
	 */
	private static final int ACTIVITY_CITY_CHOOSER = 1;

	public static final int RESULT_OK = 1001;

	/**
	 * Rows shown by the adapter; replaced only in onPostExecute on the UI thread, and null before
	 * the first successful load, when the adapter reports zero rows.
	 */
	private List<Store> uzletek = null;

	private UzletListaAdapter adapter;
	/**
	 * Category filter; a TreeSet with no comparator, so categories are ordered and deduplicated by
	 * their natural ordering. Empty means no category filter.
	 */
	private Set<Category> kategoriaSet = new TreeSet<>();

	private ListView listView;
	private AsyncTaskQueue asyncTaskQueue;
	private Button btn_kategoria;
	private TextView tv_ures_lista;

	private TextView backText;

	/**
	 * Decides whether the list loads at creation or on drawer opening, whether the header shows,
	 * and which address form rows display; restored from the arguments when null.
	 */
	public Mode mode;
	/**
	 * Index into citiesList, where index 0 is the "all cities" label, so any value of 0 or below
	 * means no city filter.
	 */
	private int varosIndex = 0;
	/**
	 * Null until the first load finishes; entry 0 is mindenKategoria. While null, the category
	 * button does nothing.
	 */
	private List<Category> categories = null;

	/**
	 * Synthetic "all categories" entry with id -1; choosing it as the only selection clears the
	 * filter.
	 */
	private Category mindenKategoria;
	/**
	 * Index 0 is the "all cities" label, the rest come from the server; while null the city button
	 * is ignored.
	 */
	private List<String> citiesList = null;
	/**
	 * Restricts the automatic city choice to the first load, so later reloads keep the user's
	 * city.
	 */
	private boolean firstListLoading = true;
	/**
	 * Set when no location existed at view creation; the first location update then triggers one
	 * reload without the progress bar.
	 */
	private boolean waitingForLocation = false;

	public enum Mode {
		fromRight, fromMenu
	}

	private Button btn_varosok;

	private View header;

	private ImageView mapIv;

	@Override
	public void init(Activity act, ViewGroup container, int resId) {
		super.init(act, container, resId);
		// Kept with the layout, for a fragment the platform recreates.
		getArguments().putSerializable("mode", mode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from quit is swallowed so destroy finishes, e.g. when onCreateView never
		// ran and the queue was not created.
		try {
			asyncTaskQueue.quit();
		} catch (Exception e) {
		}
	}

	/**
	 * Below 1000 the value is shown in metres, otherwise in km with at most one decimal: 999 gives
	 * "999 m", 1234 gives "1.2 km" (separator per default locale).
	 */
	private static String formatDistance(int m) {
		if (m < 1000) {
			return m + " m";
		} else {
			return df.format((float) m / 1000) + " km";
		}
	}

	private static DecimalFormat df = new DecimalFormat("#.#");

	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// A fragment recreated by the platform has no mode set, so it is read back from the
		// arguments stored in init.
		if (mode == null) {
			mode = (Mode) getArguments().getSerializable("mode");
		}

		// This is a static listener field; only the right drawer's list sets it to itself.
		if (mode.equals(Mode.fromRight)) {
			DrawerMenuActivity.boltokOpenedListener = this;
		}
		// Discount format: rounded down, up to two decimals, no forced zeros, so 12.349 shows as
		// "12.34" and 15.0 as "15".
		formatter.setRoundingMode(RoundingMode.FLOOR);
		formatter.setMinimumFractionDigits(0);
		formatter.setMaximumFractionDigits(2);

		mindenKategoria = new Category();
		mindenKategoria.id = -1;
		mindenKategoria.name = getString(R.string.tv_minden_kategoria);

		final float density = getResources().getDisplayMetrics().density;

		// Created and started before ImagesLoader at the next steps, whose constructor hands this
		// queue to its superclass.
		asyncTaskQueue = new AsyncTaskQueue(2, 3);
		asyncTaskQueue.start();

		try {
			App app = (App) act.getApplication();
			imageManager = new ImageManager(app, "uzletek");
			// Saved images are limited to 60 dp converted to pixels with the screen density.
			imageManager.setSavedMaxHeight((int) (60 * density), 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		imagesLoader = new ImagesLoader();

		listView = (ListView) v.findViewById(R.id.listView);

		backText = (TextView) v.findViewById(R.id.backText);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		tv_ures_lista = (TextView) v.findViewById(R.id.tv_nincs_talalat);
		btn_kategoria = (Button) v.findViewById(R.id.btn_kategoria);
		btn_varosok = (Button) v.findViewById(R.id.btn_varosok);

		mapIv = (ImageView) v.findViewById(R.id.mapIconIv);
		mapIv.setOnClickListener(this);

		// Starting state: spinner visible, list and empty message hidden until a load completes.
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tv_ures_lista.setVisibility(View.GONE);

		adapter = new UzletListaAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setFastScrollEnabled(false);

		header = v.findViewById(R.id.header);
		header.setVisibility(View.GONE);

		// Makes this fragment the receiver of handleLocationUpdatedFromService when the service
		// exists.
		if (LocationService.locServ != null) {
			LocationService.locServ.locationUpdatedInterface = this;
		}

		// Menu mode loads immediately; right-drawer mode waits for handleBoltokOpened.
		if (mode.equals(Mode.fromMenu)) {
			header.setVisibility(View.VISIBLE);
			startDownload();
		}

		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.onBackPressed();
			}
		});

		btn_kategoria.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onKategoriaClick(v);
			}
		});

		btn_varosok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onVarosokClick(v);
			}
		});

		if (LocationService.mLastLocation == null) {
			waitingForLocation = true;
		}

		// Registers for handleCityChoosen, which delivers the city chooser's result.
		CityChooserActivity.addCityChoosenListener(this);
		return v;
	}

	public void startDownload() {
		Log.i("BoltokFragment", "startDownload Now!");
		// The task calls getResources and getString, which need the fragment attached.
		if (this.isAdded()) {
			new ListLoaderTask(true).execute(this);
		}
	}

	@Override
	public void handleLocationUpdatedFromService() {
		// Clearing the flag first limits location-driven reloads to one; this reload keeps the
		// current list visible.
		if (waitingForLocation) {
			waitingForLocation = false;
			new ListLoaderTask(false).execute(this);
		}
	}

	public void onKategoriaClick(View v) {
		String tag = "onKategoriaClick";
		// Categories are loaded by the first ListLoaderTask, so a tap before then is ignored.
		if (categories == null) {
			Log.i(tag, "categories == null, RETURNING");
			return;
		} else {
			CategoryDialog cd = new CategoryDialog(act, categories);
			cd.catSelectedInterface = this;
			cd.show();
		}
	}

	/**
	 * Reloads with the spinner after a filter change; the view argument is unused, so callers pass
	 * null.
	 */
	public void onSzuresClick(View v) {
		new ListLoaderTask(true).execute(this);
	}

	public void onVarosokClick(View v) {
		if (citiesList != null) {
			App app = (App) act.getApplication();
			// The list travels through the App object rather than the intent; the chosen index
			// returns through handleCityChoosen.
			app.activityParam = citiesList;
			Intent intent = new Intent(act, CityChooserActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, ACTIVITY_CITY_CHOOSER);
		}

	}

	@SuppressLint("DefaultLocale")
	private void varosKivalasztas(String varosNev) {

		varosNev = Tools.ekezetNelkul(varosNev);

		String varos = varosNev.toLowerCase().trim();

		int n = citiesList.size();
		for (int i = 1; i < n; i++) {
			String item = citiesList.get(i);
			item = Tools.ekezetNelkul(item).toLowerCase().trim();
			if (item.equals(varos)) {
				varosIndex = i;
				act.runOnUiThread(new SetCityNameRunnable(
						citiesList.get(i)));
				return;
			}
		}
	}

	/**
	 * Carries the matched name to the UI thread, because the button cannot be changed from the
	 * loader's background thread.
	 */
	private class SetCityNameRunnable implements Runnable {
		private String name;

		public SetCityNameRunnable(String name) {
			this.name = name;
		}

		@Override
		public void run() {
			btn_varosok.setText(name);
		}
	}

	public void onAppIconClick(View v) {
		Toast.makeText(act, "app Icon clicked", Toast.LENGTH_LONG).show();
	}

	private class UzletListaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return uzletek == null ? 0 : uzletek.size();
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
			// Recycled row views are reused; every visibility is set below so no state leaks from
			// the previous store.
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.uzlet_lista_elem, null);
			}
			Store uzlet = uzletek.get(position);

			TextView tv_nev = (TextView) v.findViewById(R.id.tv_nev);
			TextView tv_cim = (TextView) v.findViewById(R.id.tv_cim);
			TextView tv_tel = (TextView) v.findViewById(R.id.tv_tel);
			TextView tv_email = (TextView) v.findViewById(R.id.tv_email);
			TextView tv_nyitvatartas = (TextView) v
					.findViewById(R.id.tv_nyitvatartas);
			TextView tv_tavolsag = (TextView) v.findViewById(R.id.tv_tavolsag);
			TextView tv_akcio = (TextView) v.findViewById(R.id.tv_akcio);

			View ll_nyitvatartas = v.findViewById(R.id.ll_nyitvatartas);
			View ll_tavolsag = v.findViewById(R.id.ll_tavolsag);

			View ll_cim = v.findViewById(R.id.ll_cim);
			View ll_tel = v.findViewById(R.id.ll_tel);
			View ll_email = v.findViewById(R.id.ll_email);

			ImageView image = (ImageView) v.findViewById(R.id.image);

			tv_nev.setText(uzlet.name);

			// A negative distance marks an unknown distance and hides the distance row.
			if (uzlet.distance >= 0) {
				ll_tavolsag.setVisibility(View.VISIBLE);
				tv_tavolsag.setText(formatDistance(uzlet.distance));
			} else {
				ll_tavolsag.setVisibility(View.GONE);
			}

			String cim = uzlet.getAddress();
	

			// The right drawer list shows the address without city and postal code; the menu list
			// shows the full address.
			if (mode.equals(Mode.fromRight)) {
				cim = uzlet.getAddressWithoutCityAndPostalCode();
				Log.i("cim-city-nellkul", cim);
			} else if (mode.equals(Mode.fromMenu)) {
				cim = uzlet.getAddress();
				Log.i("cim-city-vel", cim);
			}

			if (cim.length() == 0) {
				ll_cim.setVisibility(View.GONE);
			} else {
				ll_cim.setVisibility(View.VISIBLE);
				tv_cim.setText(cim);
			}

			// Phone, e-mail and opening hours are hidden for every row in this list.
			ll_tel.setVisibility(View.GONE);

			ll_email.setVisibility(View.GONE);ll_nyitvatartas.setVisibility(View.GONE);

			Log.i("DISC", uzlet.discount + "");
			// Only a positive discount is shown, formatted with formatter plus the percent suffix
			// string.
			if (uzlet.discount > 0) {
				tv_akcio.setVisibility(View.VISIBLE);
				tv_akcio.setText(formatter.format(uzlet.discount)
						+ getString(R.string.tv_akcio_szazalek));
			} else {
				tv_akcio.setVisibility(View.GONE);
			}

			// Image binding is keyed by store id.
			imagesLoader.bindImage(uzlet, uzlet.id, image, true);

			// Alternating background: odd rows light grey, even rows white.
			v.setBackgroundColor(position % 2 == 1 ? 0xffeeeeee : 0xffffffff);
			return v;
		}
	}

	/**
	 * Returns null on success or the exception message on failure; onPostExecute branches on that.
	 */
	private class ListLoaderTask extends AsyncTask<Object, Object, String> {

		private boolean showProgressbar = false;
		private String BOLTOK_TAG = "BOLTOK_TAG";
		// The sorted list, handed to the adapter on the UI thread in onPostExecute.
		private List<Store> loaded;

		public ListLoaderTask(boolean showProgressbar) {
			this.showProgressbar = showProgressbar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgressbar) {
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				tv_ures_lista.setVisibility(View.GONE);
			}
		}

		private void log(Object o) {
			Log.i(BOLTOK_TAG, o.toString());
		}

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			App app = (App) act.getApplication();
			RemoteServices rs = new RemoteServices(act.getApplication());
			Database database = Database.getDatabase(act);
			log("Start to sync db");
			database.sync(app);

			// Builds the city list once: the "all" label first, then server cities. A server
			// failure is logged and leaves only the label. It is copied to an ArrayList for
			// indexed access by varosIndex.
			if (citiesList == null) {
				log("cities list was null");
				citiesList = new LinkedList<String>();
				String osszesVaros = "Minden város";
				// The hard-coded label is used when the fragment is detached and resources are
				// unavailable.
				if (isAdded()) {
					osszesVaros = getResources().getString(
							R.string.tv_osszes_varos);
				}

				citiesList.add(osszesVaros);
				try {
					log("getting cities from Server");
					for (String city : rs.getCities(act).cities) {
						citiesList.add(city);
					}
				} catch (Exception e) {
					log("Exception 1" + e.getMessage());
					e.printStackTrace();
				}
				citiesList = new ArrayList<String>(citiesList);
			}
			// Same once-only build for categories, with mindenKategoria first.
			if (categories == null) {
				log("categories list was null");
				categories = new LinkedList<Category>();
				categories.add(mindenKategoria);
				try {
					log("getting categories from server");
					for (Category cat : rs.getCategories(act).industries) {
						categories.add(cat);
					}
				} catch (Exception e) {
					e.printStackTrace();
					log("Exception: 2" + e.getMessage());
				}
				categories = new ArrayList<Category>(categories);
			}
			// On the first load the city is chosen from the geocoded locality of the last known
			// location.
			if (firstListLoading) {
				log("first loading");
				firstListLoading = false;
				Location location = LocationService.mLastLocation;
				if (location != null) {
					log("location != null");
					try {
						Geocoder geocoder = new Geocoder(
								act.getApplicationContext());
						List<Address> addresses = geocoder.getFromLocation(
								location.getLatitude(),
								location.getLongitude(), 1);
						if (!addresses.isEmpty()) {
							String city = addresses.get(0).getLocality();
							varosKivalasztas(city);
							log("varos kivalasztas: " + city);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Falls back to "Budapest" when there is no location, no geocoder result, or the
				// locality is not in the list.
				if (varosIndex <= 0) {
					log("varosIndex <= 0");
					log("varos_kivalastas_Budapest");
					varosKivalasztas("Budapest");
				}
			}
			try {
				// Starts from a fixed default position; the service's coordinates replace it only
				// when both latitude and longitude strings are set.
				boolean showDistance = true;
				// Default position, used until the location service has coordinates
				Location myLocation = new Location("");
				{
					myLocation.setLatitude(Double.parseDouble("47.496525"));
					myLocation.setLongitude(Double.parseDouble("19.093911"));
				}
				if (LocationService.latitude != null
						&& LocationService.longitude != null) {
					myLocation = new Location("");
					myLocation
							.setLatitude(Double
									.parseDouble(LocationService.latitude));
					myLocation.setLongitude(Double
							.parseDouble(LocationService.longitude));
				}
				List<Store> stores = null;
				log("db begin reading");
				database.beginReading();
				String varos = null;
				// A null city means no city filter in the database query.
				if (varosIndex > 0) {
					log("varosIndex > 0");
					varos = citiesList.get(varosIndex);
				}
				try {
					stores = new ArrayList<Store>(database.getStores(
							kategoriaSet, varos));
					log("got Stores from db: " + stores);
				} catch (Exception ex) {
					ex.printStackTrace();
					log("Exception 3: " + ex.getMessage());
				} finally {
					log("End reading");
					// In finally so the read session is closed even when the query throws.
					database.endReading();
				}

				// One Location object is reused for every store, only its coordinates change.
				Location storeLocation = new Location("");
				for (Store s : stores) {
					if (showDistance && myLocation != null) {
						storeLocation.setLatitude(s.lat);
						storeLocation.setLongitude(s.lng);
						s.distance = (int) myLocation.distanceTo(storeLocation);
					} else {
						s.distance = -1;
					}
				}

				loaded = stores;

				// Ascending by distance, nearest first: a store at 300 m comes before one at 1200
				// m.
				Collections.sort(loaded, new Comparator<Store>() {

					@Override
					public int compare(Store lhs, Store rhs) {
						return lhs.distance - rhs.distance;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				result = e.getMessage();
			}
			log("Result was: " + result);
			return result;

		}

		@Override
		protected void onPostExecute(String error) {
			super.onPostExecute(error);
			// On error the previously shown list is kept.
			if (error == null) {
				uzletek = loaded;
				adapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
			log("End reading");
			// Empty-list message: the category text, replaced by the city text when a city filter
			// is set too.
			if (!kategoriaSet.isEmpty()) {
				tv_ures_lista.setText(R.string.tv_nincs_bolt_kategoriaban);
				log("kategSet.isEmpty() = false");
			}
			if (varosIndex > 0) {
				tv_ures_lista.setText(R.string.tv_nincs_uzlet_varosban);
				log("varosIndex > 0");
			}
			// An error shows a popup; an empty result shows the message; otherwise the list
			// becomes visible.
			if (error != null) {
				log("error!=null");
				Activities.showPopUp(getString(R.string.pop_tit_hiba), error,
						act);
			} else if (uzletek == null || uzletek.isEmpty()) {
				tv_ures_lista.setVisibility(View.VISIBLE);
				log("uzletek == null || uzletek.isEmpty()");
			}

			else {
				log("adapter refresh now!");
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetInvalidated();
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The tapped store is sent to the details screen as JSON under the "uzlet" extra.
			Store uzlet = uzletek.get(position);
			Intent intent = new Intent(act, BoltAdatokActivity.class);
			intent.putExtra("uzlet", new Gson().toJson(uzlet));

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private ImagesLoader imagesLoader;
	private ImageManager imageManager;
	private NumberFormat formatter = DecimalFormat.getInstance();

	/**
	 * Loads each store's first image URL; the same empty drawable is passed to the superclass for
	 * both placeholder arguments.
	 */
	private class ImagesLoader extends MultiImageLoader<Integer> {

		public ImagesLoader() {
			super(asyncTaskQueue, BitmapFactory.decodeResource(getResources(),
					R.drawable.empty), BitmapFactory.decodeResource(
					getResources(), R.drawable.empty));
		}

		@Override
		public Bitmap loadImage(Object source, Integer key) throws Exception {
			Bitmap bitmap = null;
			Store uzlet = (Store) source;
			String[] urls = uzlet.images;
			if (urls != null) {
				if (urls.length != 0) {
					String url = urls[0];
					if (url != null) {
						// The time argument is the current time divided into 600000 ms
						// (ten-minute) steps.
						bitmap = imageManager.getImage(uzlet.id, url, 1,
								(int) (System.currentTimeMillis() / 600000L),
								true);
					}
				}
			}
			return bitmap;
		}
	}

	@Override
	public void handleBoltokOpened() {
		startDownload();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleCityChoosen(Intent data) {
		if (citiesList == null) {
			Log.i("NULL IS:", "citiesList");
		}
		if (citiesList != null) {
			varosIndex = data.getIntExtra("varos_index", 0);
			btn_varosok.setText(citiesList.get(varosIndex));
			onSzuresClick(null);
		}
	}

	@Override
	public void handleCateSelectedInterface(List<Category> selectedCats) {
		Log.i("Atadva Mustrára: ", selectedCats.toString());
		kategoriaSet.clear();
		for (Category cat : selectedCats) {
			kategoriaSet.add(cat);
		}
		// Only "all" chosen alone clears the filter; picked with other categories it stays in the
		// set.
		if (kategoriaSet.size() == 1 && kategoriaSet.contains(mindenKategoria)) {
			kategoriaSet.clear();
		}

		if (kategoriaSet.isEmpty()) {
			btn_kategoria.setText(R.string.tv_kategoriak);
		} else {
			List<Category> list = new ArrayList<Category>(kategoriaSet);
			String text = Tools.implode(", ", list);
			btn_kategoria.setText(text);
		}
		onSzuresClick(null);
	}

	@Override
	public void onClick(View v) {
		// The map icon is handled by the host, which this cast requires to be BoltokActivityNew.
		if (v.equals(mapIv)) {
			BoltokActivityNew boltokActivityNew = (BoltokActivityNew) getActivity();
			boltokActivityNew.onMapClick();
		}
	}
}
