/*
 * Shows a distributor's purchase orders in a list and lets the user act on orders whose status is
 * "0". On create, the activity reads the distributor id and a stored order id from preference
 * managers. It then runs POST_PURCHASE_ORDER_DATA, which posts the distributor id, fills four
 * parallel lists from the reply and binds CustomAdapter. Tapping a status "0" row opens a dialog
 * with three actions: confirm runs POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA, update opens
 * dist_order, and remove runs POST_REMOVE_DATA. Tapping any other row opens d_preview. The three
 * tasks share the pDialog, status and order_id fields, doing network work in doInBackground and UI
 * work in onPostExecute.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class Purchase_order extends AppCompatActivity {
    /**
     * Endpoint for the list fetch, which sends distributor_id and expects a "result" array.
     */
    private String FEED_URL = Constant.POST_PURCHASE_ORDER_DATA;
    ListView listView;
    /**
     * Endpoint used by POST_REMOVE_DATA; URL3 below is used by the status update task.
     */
    private static String URL2 = Constant.POST_REMOVE_D_DATA;
    private static String URL3 = Constant.POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA;

    /**
     * ord_id, ord_no, status_o and date are parallel lists: index i in each refers to the same
     * order. They are filled together in POST_PURCHASE_ORDER_DATA, so they must stay the same
     * length.
     */
    private ArrayList<String> ord_id = new ArrayList();
    private ArrayList<String> ord_no = new ArrayList();
    private ArrayList<String> status_o = new ArrayList();
    private ArrayList<String> date = new ArrayList();
    /**
     * Holds the fetched "result" array. It stays null if the request or the lookup of "result"
     * throws, and onPostExecute reports that case as a slow connection.
     */
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    /**
     * Shared by all three tasks: each onPreExecute replaces it and each onPostExecute dismisses
     * whichever dialog was assigned last.
     */
    ProgressDialog pDialog;
    /**
     * Written by the confirm and remove tasks; the fetch task returns it unchanged.
     */
    String status = "";
    String distributor_id;

    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_d_s);
        distributor_id = new PrefManager_distributor(Purchase_order.this).getuid();
        // A tap on an open order replaces this with the row's ord_id, which confirm and remove send.
        order_id = new PrefManager_order_distributor(Purchase_order.this).getorder_id();

        listView = (ListView) findViewById(R.id.s_order);
        // The list has no rows until this task sets the adapter, so no tap can reach the listener
        // before the lists are filled.
        new POST_PURCHASE_ORDER_DATA().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Orders still being continued can be confirmed, updated or removed
                if(status_o.get(position).equals("0"))
                {
                    // Set before the dialog opens so the confirm and remove tasks send this row's
                    // id from doInBackground.
                    order_id = ord_id.get(position);
                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Purchase_order.this);

                    View alertLayout = getLayoutInflater().inflate(R.layout.adp_confirm_salesman, null);
                    final Button submit_confirm = (Button) alertLayout.findViewById(R.id.confirm);
                    final Button update = (Button) alertLayout.findViewById(R.id.update);
                    final Button remove = (Button) alertLayout.findViewById(R.id.remove);

                    // Being cancelable lets the user close the dialog without choosing an action;
                    // order_id still holds this row's id afterwards.
                    alertDialogBuilder.setCancelable(true).setView(alertLayout);
                    final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    submit_confirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog closes at once; the task's own progress dialog covers the
                            // wait.
                            new POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA().execute();
                            alertDialog.dismiss();
                        }
                    });
                    update.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // No extras are attached here, unlike the preview branch below.
                            Intent intent = new Intent(Purchase_order.this, dist_order.class);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                    remove.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            new POST_REMOVE_DATA().execute();
                            alertDialog.dismiss();

                        }
                    });
                }
                else
                {
                    // Rows with any status other than "0" only open a preview, which receives the
                    // row's id under the "order_id" extra.
                    Intent intent = new Intent(Purchase_order.this, d_preview.class);
                    intent.putExtra("order_id", ord_id.get(position));
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Row count comes from the items list passed in. Each row reads date, ord_no and status_o at
     * the same index straight from the outer fields.
     */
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View row = inflter.inflate(R.layout.adp_purchase_order, null);

            TextView date_o = (TextView) row.findViewById(R.id.date);
            TextView or_no = (TextView) row.findViewById(R.id.order_no);
            TextView status = (TextView) row.findViewById(R.id.status);

            date_o.setText(date.get(i));
            or_no.setText(ord_no.get(i));
            // Maps the status code to a label, so "4" shows "On Board". Codes outside "0" to "6"
            // keep the layout's default text.
            if(status_o.get(i).equals("0"))
            {
                status.setText("Continue");
            }
            else if(status_o.get(i).equals("1"))
            {
                status.setText("Processing");
            }
            else if(status_o.get(i).equals("2"))
            {
                status.setText("Rejected");
            }
            else if(status_o.get(i).equals("3"))
            {
                status.setText("Pending");
            }
            else if(status_o.get(i).equals("4"))
            {
                status.setText("On Board");
            }
            else if(status_o.get(i).equals("5"))
            {
                status.setText("Dispatched");
            }
            else if(status_o.get(i).equals("6"))
            {
                status.setText("Delivered");
            }
            return row;
        }
    }

    /**
     * Moves the tapped order to status "3", which the list shows as "Pending".
     */
    public class POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Purchase_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss the progress dialog while the request
            // runs.
            pDialog.setCancelable(false);
            pDialog.show();


        }


        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // This is the tapped row's id, set in the click listener before the task starts.
                params.add(new BasicNameValuePair("order_id", order_id));
                params.add(new BasicNameValuePair("status", "3"));


                JSONObject json = jsonParser.makeHttpRequest(URL3, "POST", params);
                System.out.println("Json" + json);
                // status holds the value of the "success" key. onPostExecute accepts it only if
                // that text contains "success". If the request throws, status is "".
                status = json.optString("success");
                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }
            // The returned value becomes onPostExecute's parameter, which shadows the field of the
            // same name.
            return status;
        }

        @Override
        protected void onPostExecute(String status) {

            // Uses contains, not equals: "success" passes, while "1" or "" fails.
            if (status.contains("success")) {
                // Clears the stored order before leaving. finish() removes this screen, so going
                // back from the dashboard does not return here.
                new PrefManager_order_distributor(Purchase_order.this).Clear();
                Toast.makeText(Purchase_order.this.getApplicationContext(), "Order Placed.", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(Purchase_order.this, d_dashboard.class);
                startActivity(in);
                finish();

            } else {
                Toast.makeText(Purchase_order.this.getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }

    public class POST_REMOVE_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Purchase_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }


        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // Only the order id is sent for removal.
                params.add(new BasicNameValuePair("order_id", order_id));

                JSONObject json = jsonParser.makeHttpRequest(URL2, "POST", params);
                System.out.println("Json" + json);
                // optString yields "" when the key is absent, which onPostExecute treats as
                // failure.
                status = json.optString("success");
                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {

            if (status.contains("success")) {
                // On success, clears the stored order and starts a fresh instance of this activity
                // to reload the list. The current instance is not finished.
                new PrefManager_order_distributor(Purchase_order.this).Clear();
                Intent intent = new Intent(Purchase_order.this, Purchase_order.class);
                startActivity(intent);
            } else {
                Toast.makeText(Purchase_order.this.getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();

        }
    }

    public class POST_PURCHASE_ORDER_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Purchase_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>Fetching data ....</font>"));
            pDialog.setIndeterminate(false);
            // Unlike the other two tasks, this progress dialog can be cancelled by the user.
            pDialog.setCancelable(true);
            pDialog.show();


        }


        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("distributor_id", distributor_id));


                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // getJSONArray throws if "result" is missing or not an array; the catch then
                // leaves data null.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the shared status field; onPostExecute does not read it.
            return status;
        }

        @Override
        protected void onPostExecute(String status) {

            if (data == null) {
                Toast.makeText(Purchase_order.this.getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }

            try {
                System.out.println("Value of data is ......." + data.length());
                // Every element needs "id", "order_no", "status" and "date". A missing key throws
                // JSONException, which stops the loop with the lists partly filled and skips
                // setting the adapter.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    ord_id.add(c.getString("id"));
                    ord_no.add(c.getString("order_no"));
                    status_o.add(c.getString("status"));
                    date.add(c.getString("date"));
                }
                // Passing ord_no sets the row count; the other three lists must match it in
                // length.
                CustomAdapter adapter = new CustomAdapter(Purchase_order.this, ord_no);
                listView.setAdapter(adapter);
            } catch (JSONException ex) {
                Toast.makeText(Purchase_order.this.getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }

            pDialog.dismiss();

        }
    }

    @Override
    public void onBackPressed() {

        // The default back action runs first, then the dashboard is started, so back always lands
        // on the dashboard.
        super.onBackPressed();
        Intent in = new Intent(Purchase_order.this, d_dashboard.class);
        startActivity(in);



    }
}
