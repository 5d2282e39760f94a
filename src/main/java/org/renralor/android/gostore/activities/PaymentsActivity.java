/*
 * Lists the user's balance history entries. The data comes from App.activityParam when the caller
 * left it there. Otherwise a background request fetches it. In both cases a PaymentsListAdapter
 * reads the shared balanceHistory field. The progress bar hides once the data or an error arrives.
 * An error shows a popup and leaves the list hidden.
 */
package org.renralor.android.gostore.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import hu.velvatro.gostore.views.PaymentView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.BalanceHistory;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.util.App;

public class PaymentsActivity extends BaseActivity {

    private ListView listView;
    private ProgressBar progressBar;
    private BalanceHistory balanceHistory;

    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy. MM. dd.  HH:mm" );
    private DecimalFormat format = new DecimalFormat( "#,###" );

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.payments );
        listView = (ListView) findViewById( R.id.listView );
        progressBar = (ProgressBar) findViewById( R.id.progressBar );

        App app = (App)getApplication();
        balanceHistory = (BalanceHistory)app.activityParam;
        // Clearing the parameter means a later launch without one fetches new data rather than
        // reusing this object.
        app.activityParam = null;
        if ( balanceHistory == null ) {
            new GetBalanceHistoryTask().execute( this );
        } else {
            progressBar.setVisibility( View.GONE );
            listView.setVisibility( View.VISIBLE );
            listView.setAdapter(new PaymentsListAdapter());
        }
    }

    private class GetBalanceHistoryTask extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground( Object... params ) {
            String errorMessage = null;
            try {
                RemoteServices rs = new RemoteServices( getApplication() );
                // Written on the background thread and read on the main thread only after
                // onPostExecute has shown the list.
                balanceHistory = rs.getBalanceHistory( PaymentsActivity.this );
            } catch ( Exception e ) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            return errorMessage;
        }

        protected void onPostExecute( String error ) {
            super.onPostExecute( error );
            progressBar.setVisibility( View.GONE );

            // A null error counts as success even if the history is empty, and the adapter then
            // reports zero rows.
            if ( error != null ) {
                Activities.showPopUp(getString( R.string.pop_tit_hiba ), error, PaymentsActivity.this );
            } else {
                listView.setVisibility( View.VISIBLE );
                listView.setAdapter(new PaymentsListAdapter());
            }
        };
    }

    private class PaymentsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when either the history or its array is null, so the adapter can be set
            // before data exists.
            return balanceHistory != null && balanceHistory.balance_history != null ? balanceHistory.balance_history.length : 0;
        }

        @Override
        public Object getItem( int position ) {
            // Items and ids are not used, because getView reads the entry straight from the array
            // by position.
            return null;
        }

        @Override
        public long getItemId( int position ) {
            return 0;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // A recycled row is reused. The cast holds because this adapter only ever creates
            // PaymentView rows.
            PaymentView paymentView = (PaymentView)convertView;
            if ( paymentView == null ) {
                paymentView = new PaymentView(PaymentsActivity.this);
            }
            paymentView.initView(balanceHistory.balance_history[position]);
            return paymentView;
        }
    }
}
