/*
 * Lists the logged-in salesman's orders and lets an open order be confirmed, edited or removed.
 * onCreate reads the salesman uid and the stored retailer id, starts POST_VIEW_DATA and sets the
 * tap handler. The fetch fills five parallel lists from the "result" array, and CustomAdapter
 * turns each status code into a coloured label. A tap on a row with status "0" opens a dialog,
 * whose confirm and remove buttons post for the retailer in retailer_id_s. A tap on any other row
 * opens salesman_order_details for that row's retailer. The network tasks share the pDialog field.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class view_order extends AppCompatActivity {

    ProgressDialog pDialog;
    ListView recyclerView;
    /**
     * Three endpoints: FEED_URL lists orders, URL sets an order's status, and URL2 removes an
     * order.
     */
    private String FEED_URL = Constant.POST_VIEW_DATA;
    private static String URL = Constant.POST_UPDATE_STATE_SALESMAN_ORDER_DATA;
    private static String URL2 = Constant.POST_REMOVE_DATA;
    /**
     * Filled together, one entry per result row, so a list position picks the same order in every
     * list. retailer_id holds each row's "r_id".
     */
    private ArrayList<String> o_id = new ArrayList<>();
    private ArrayList<String> ord_no = new ArrayList<>();
    private ArrayList<String> co_name = new ArrayList<>();
    private ArrayList<String> per_name = new ArrayList<>();
    private ArrayList<String> o_status = new ArrayList<>();
    private ArrayList<String> retailer_id = new ArrayList<>();
    String retailer_id_s;
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    String status = "";
    String id = "";
    String p1 = "";
    String p2 = "";
    String p3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);
        // Salesman uid sent with the list fetch and the remove request.
        id = new PrefManager_salesman(this).getuid();

        // This starts as the retailer of the order stored in prefs. A tap on an open order
        // replaces it with that row's retailer, which confirm and remove act on.
        retailer_id_s = new PrefManager_order_salesman(this).getretailer_id();

        recyclerView = (ListView) findViewById(R.id.rv);
        // The fetch is started before the tap handler is set, but taps can only reach rows once
        // onPostExecute has set the adapter.
        new POST_VIEW_DATA().execute();
        // position indexes o_status and retailer_id, which match the adapter's rows because both
        // come from the same loop.
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // status "0": order still open, offer confirm / update / remove
                if (o_status.get(position).equals("0")) {
                    // The row's retailer replaces the stored one before the dialog opens, so
                    // confirm and remove act on the tapped order.
                    retailer_id_s = retailer_id.get(position);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view_order.this);
                    View alertLayout = getLayoutInflater().inflate(R.layout.adp_confirm_salesman, null);
                    final Button submit_confirm = (Button) alertLayout.findViewById(R.id.confirm);
                    final Button update = (Button) alertLayout.findViewById(R.id.update);
                    final Button remove = (Button) alertLayout.findViewById(R.id.remove);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setView(alertLayout);
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    submit_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing right after execute is fine, because the task shows its
                            // own progress dialog.
                            new POST_UPDATE_STATE_SALESMAN_ORDER_DATA().execute();
                            alertDialog.dismiss();

                        }
                    });
                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts sales_order2 with no extras; it must find the order through
                            // preferences.
                            Intent intent = new Intent(view_order.this, sales_order2.class);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Posts the removal for retailer_id_s, which was set from the tapped
                            // row above.
                            new POST_REMOVE_DATA().execute();
                            alertDialog.dismiss();

                        }
                    });
                } else {
                    // Accepted, declined and pending orders open read-only, passing the row's
                    // retailer as the "retailer_id" extra.
                    Intent intent = new Intent(view_order.this, salesman_order_details.class);
                    intent.putExtra("retailer_id", retailer_id.get(position));
                    startActivity(intent);


                }


            }

        });

    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, the dashboard is opened.
        super.onBackPressed();
        Intent i = new Intent(this, dashboard.class);
        startActivity(i);
    }

    /**
     * Moves the tapped retailer's order to status "3".
     */
    public class POST_UPDATE_STATE_SALESMAN_ORDER_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(view_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            // Unlike the list fetch, this dialog can be cancelled by the user, and the request
            // still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("retailer_id", retailer_id_s));
                // "3" is the code the adapter labels "Pending".
                params.add(new BasicNameValuePair("status", "3"));

                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);
                // Reset to "" in the catch below, so a failed request always takes the failure
                // branch.
                status = json.optString("success");
                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }

            return status;
        }

        protected void onPostExecute(String status) {

            if (status.contains("success")) {
                // On success the stored order preferences are cleared, which ends the order that
                // update and confirm act on.
                new PrefManager_order_salesman(view_order.this).Clear();
                Toast.makeText(getApplicationContext(), "Order Placed.", Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }

            pDialog.dismiss();

        }
    }

    public class CustomAdapter extends BaseAdapter {
        Context context;
        List<String> items;
        LayoutInflater inflter;

        public CustomAdapter(Context applicationContext, ArrayList<String> name) {

            this.context = applicationContext;
            this.items = name;
            inflter = (LayoutInflater.from(applicationContext));

        }

        @Override
        public int getCount() {
            // Row count follows ord_no; the other four lists must have at least as many entries.
            return items.size();
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {


            view = inflter.inflate(R.layout.adp_order, null);
            TextView p = (TextView) view.findViewById(R.id.order);
            TextView pe = (TextView) view.findViewById(R.id.company);
            TextView d = (TextView) view.findViewById(R.id.person);
            TextView a = (TextView) view.findViewById(R.id.accept);
            p.setText(ord_no.get(i));
            pe.setText(co_name.get(i));
            d.setText(per_name.get(i));
            // Codes map as "1" Accepted in green, "2" Declined in red and "3" Pending in blue.
            if (o_status.get(i).equals("1")) {
                a.setText("Accepted");
                a.setBackgroundColor(Color.LTGRAY);
                a.setTextColor(Color.GREEN);


            } else if (o_status.get(i).equals("2")) {
                a.setText("Declined");
                a.setBackgroundColor(Color.LTGRAY);
                a.setTextColor(Color.RED);

            } else if (o_status.get(i).equals("3")) {
                a.setText("Pending");
                a.setBackgroundColor(Color.LTGRAY);
                a.setTextColor(Color.BLUE);

            } else {
                // Any other code, including the open status "0", shows "Continue" in white.
                a.setText("Continue");
                a.setBackgroundColor(Color.LTGRAY);
                a.setTextColor(Color.WHITE);
            }

            return view;

        }

    }

    /**
     * Deletes the tapped retailer's order for this salesman.
     */
    public class POST_REMOVE_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(view_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // The removal is keyed by both retailer and salesman.
                params.add(new BasicNameValuePair("retailer_id", retailer_id_s));
                params.add(new BasicNameValuePair("salesman_id", id));
                JSONObject json = jsonParser.makeHttpRequest(URL2, "POST", params);
                System.out.println("Json" + json);
                status = json.optString("success");
                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }

            return status;
        }

        protected void onPostExecute(String status) {

            if (status.contains("success")) {
                // On success the prefs are cleared and a fresh view_order is opened, which fetches
                // the list again without the removed order.
                new PrefManager_order_salesman(view_order.this).Clear();
                Intent intent = new Intent(view_order.this, view_order.class);
                startActivity(intent);


            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }

            pDialog.dismiss();

        }
    }

    public class POST_VIEW_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(view_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Fetching data .....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // Orders are looked up by the salesman uid read in onCreate.
                params.add(new BasicNameValuePair("salesman_id", id));
                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // On failure data stays null, and onPostExecute then reports a slow connection.
                data = json.getJSONArray("result");

                System.out.println("Json_data " + data);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        protected void onPostExecute(String status) {

            try {
                System.out.println("Value of data is ......." + data.length());
                // Every row must have "order_no", "company_name", "person_name", "status" and
                // "r_id"; a missing key ends the loop with no adapter set.
                for (int i = 0; i < data.length(); i++) {


                    JSONObject c = data.getJSONObject(i);


                    String order_no = c.getString("order_no");
                    String company_name = c.getString("company_name");
                    String person_name = c.getString("person_name");
                    String order_s = c.getString("status");

                    ord_no.add(order_no);
                    co_name.add(company_name);
                    per_name.add(person_name);
                    o_status.add(order_s);
                    // "r_id" is kept per row so taps can pass or act on that order's retailer.
                    retailer_id.add(c.getString("r_id"));


                }
                // The adapter is only set once every row has parsed, so a partial list is never
                // shown.
                CustomAdapter customAdapter = new CustomAdapter(view_order.this, ord_no);
                recyclerView.setAdapter(customAdapter);
            } catch (JSONException | NullPointerException e) {

                // A missing key, or no data when the request failed, is reported as a slow connection.
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
            // Runs on both paths, so the blocking fetch dialog always closes.
            pDialog.dismiss();
        }
    }
}
