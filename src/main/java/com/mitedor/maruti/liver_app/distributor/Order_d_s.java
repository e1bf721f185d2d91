/*
 * Lists a distributor's incoming orders and lets the distributor accept or decline the ones
 * awaiting confirmation. onCreate reads the saved distributor id and starts POST_ORDER_S_DATA.
 * That task posts the id, fills seven parallel lists from the "result" array and attaches
 * CustomAdapter, which draws each row from those lists by position. Tapping a row with status "3"
 * offers Accept, which opens accept_salesman_order, or Decline, which runs POST_UPDATE_STATUS_DATA
 * to post status "2" and then marks the row declined in place. Other rows open
 * salesman_order_details. Both tasks share the pDialog field and the activity's lists.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.salesman.salesman_order_details;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_d_s extends AppCompatActivity {
    /**
     * Filled in onCreate from the saved distributor login and sent as "distributor_id" by the
     * fetch task.
     */
    String distributor_id;
    private static String URL = Constant.POST_UPDATE_STATUS_DATA;
    ListView listView;
    ProgressDialog pDialog;
    /**
     * Holds the "id" of the row being declined. The Decline button sets it before starting the
     * update task, which posts it as "order_id" and later uses it to find the row again.
     */
    String retailer_id;
    private String FEED_URL = Constant.POST_ORDER_S_DATA;
    /**
     * The seven lists are parallel: index i of each holds one field of element i of the "result"
     * array, and they are filled together in POST_ORDER_S_DATA.onPostExecute. The adapter and the
     * click handler read all of them with the same position, so they must stay the same length.
     */
    private ArrayList<String> r_id = new ArrayList<>();
    private ArrayList<String> ord_no = new ArrayList<>();
    private ArrayList<String> sid = new ArrayList<>();
    private ArrayList<String> total = new ArrayList<>();
    private ArrayList<String> company_name = new ArrayList<>();
    private ArrayList<String> status_o = new ArrayList<>();
    private ArrayList<String> date = new ArrayList<>();
    /**
     * Stays null until the fetch task reads "result", and POST_ORDER_S_DATA.onPostExecute treats
     * null as a failed fetch.
     */
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    /**
     * Starts as "". The fetch task returns it unchanged, and the decline task overwrites it with
     * the server's "success" value.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_d_s);

        // getuid returns "" when no distributor login is saved, and "" is then posted as the id.
        distributor_id = new PrefManager_distributor(this).getuid();
        listView = (ListView) findViewById(R.id.s_order);

        // No adapter is set until this task finishes, so the list is empty and no row can be
        // tapped before the lists are filled.
        new POST_ORDER_S_DATA().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Order_d_s.this);

                // Only status "3" asks for confirmation. Status "1" and any other value, including
                // "2" for a declined order, open the same details screen with the same extras.
                if (status_o.get(position).equals("3")) {

                    builder.setMessage("Do you want to confirm this order ?").setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            Intent i = new Intent(Order_d_s.this, accept_salesman_order.class);
                            // The "retailer_id" extra carries the row's "id" field from the
                            // server, the same value the decline request sends as "order_id".
                            i.putExtra("retailer_id", r_id.get(position));
                            i.putExtra("salesman_id", sid.get(position));
                            startActivity(i);

                        }
                    }).setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            // This must be set before execute, because the update task reads the
                            // field in both doInBackground and onPostExecute.
                            retailer_id = r_id.get(position);
                            new POST_UPDATE_STATUS_DATA().execute();


                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (status_o.get(position).equals("1")) {

                    Intent intent = new Intent(Order_d_s.this, salesman_order_details.class);
                    intent.putExtra("retailer_id", r_id.get(position));
                    intent.putExtra("salesman_id", sid.get(position));
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(Order_d_s.this, salesman_order_details.class);
                    intent.putExtra("retailer_id", r_id.get(position));
                    intent.putExtra("salesman_id", sid.get(position));
                    startActivity(intent);
                }


            }
        });


    }


    public class CustomAdapter extends BaseAdapter {
        Context context;
        List<String> items;
        LayoutInflater inflter;

        /**
         * The list passed here only fixes the row count. The row text comes from the activity's
         * lists, indexed by row position.
         */
        public CustomAdapter(Context applicationContext, ArrayList<String> name) {
            this.context = applicationContext;
            this.items = name;

            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for every row, and getItemId returns 0. The click handler works from the
         * position instead.
         */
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
            // A fresh row is inflated on every call and the recycled view is ignored. That is why
            // the gray and red backgrounds set below never carry over to another row. A status
            // other than "1", "2" or "3" keeps the layout's default text.
            view = inflter.inflate(R.layout.adp_order_d_s, null);


            TextView date_o = (TextView) view.findViewById(R.id.date);
            TextView or_no = (TextView) view.findViewById(R.id.order_no);
            TextView s_name = (TextView) view.findViewById(R.id.sname);
            TextView rc_name = (TextView) view.findViewById(R.id.rcname);
            TextView status = (TextView) view.findViewById(R.id.status);

            date_o.setText(date.get(i));
            or_no.setText(ord_no.get(i));
            // The total is shown with a rupee prefix, so a total of "450" reads "₹ 450".
            s_name.setText("₹ " + total.get(i));
            rc_name.setText(company_name.get(i));
            if (status_o.get(i).equals("3")) {


                 status.setText("Confirm ?");
                status.setBackgroundColor(Color.LTGRAY);
                status.setTextColor(Color.BLUE);



            } else if (status_o.get(i).equals("1")){
                status.setText("View Order");
            }else if (status_o.get(i).equals("2")){
                status.setText("Declined");
                status.setBackgroundColor(Color.RED);
            }

            return view;
        }
    }




    public class POST_UPDATE_STATUS_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This replaces the shared pDialog. It cannot be cancelled, so it stays up until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(Order_d_s.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }


        @Override
        protected String doInBackground(String... arg0) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("order_id", retailer_id));
                // "2" is the status that CustomAdapter shows as a red "Declined".
                params.add(new BasicNameValuePair("status", "2"));

                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);


                // optString returns "" when the reply has no "success" key, which leads
                // onPostExecute into its failure branch.
                status = json.optString("success");

                System.out.print("status " + status);


            } catch (Exception ex) {


                ex.printStackTrace();
                status = "";
            }

            // On a failed request this returns "".
            return status;
        }


        @Override
        protected void onPostExecute(String status) {


            // The server's "success" value only has to contain the text "success". The "" left by
            // a failed request fails this test.
            if (status.contains("success")) {


                Toast.makeText(getApplicationContext(), "Order Declined.", Toast.LENGTH_SHORT).show();
                // The row is updated locally rather than fetched again. indexOf finds the first
                // row whose id equals retailer_id, its status becomes "2", and
                // notifyDataSetChanged redraws it as "Declined". For example, declining row 4 with
                // id "57" sets status_o[4] to "2", unless an earlier row also has id "57", in
                // which case that earlier row changes.
                status_o.set(r_id.indexOf(retailer_id), "2");
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

            } else {

                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed on both branches.
            pDialog.dismiss();

        }


    }



    @Override
    public void onBackPressed() {

        // super finishes this activity first, and d_dashboard is then opened as a new screen.
        super.onBackPressed();
        Intent in = new Intent(Order_d_s.this,d_dashboard.class);
        startActivity(in);

    }

    /*************************** Order*******************************************/

    public class POST_ORDER_S_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Order_d_s.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>Fetching data ....</font>"));
            pDialog.setIndeterminate(false);
            // This dialog can be cancelled with the back key, unlike the decline dialog.
            // Cancelling only hides it; the fetch keeps running and still fills the list.
            pDialog.setCancelable(true);
            pDialog.show();


        }


        @Override
        protected String doInBackground(String... arg0) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("distributor_id", distributor_id));

                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // getJSONArray throws if "result" is missing or not an array. The catch below then
                // leaves data at its earlier value, which is null on the first run.
                data = json.getJSONArray("result");

                System.out.println("Json_data " + data);




            } catch (Exception ex) {


                ex.printStackTrace();
            }

            // Returns the shared status, which is "" unless a decline has set it. onPostExecute
            // decides by data, not by this value.
            return status;
        }


        @Override
        protected void onPostExecute(final String status) {
            // The request failed before any result array was read
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            try {

                System.out.println("Value of data is ......." + data.length());

                // Every element needs all seven keys, because getString throws JSONException for a
                // missing one and the catch below shows the same toast.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);


                    r_id.add(c.getString("id"));
                    ord_no.add(c.getString("order_no"));
                    sid.add(c.getString("salesman_id"));
                    total.add(c.getString("total"));
                    company_name.add(c.getString("r_cpname"));
                    status_o.add(c.getString("status"));
                    date.add(c.getString("date"));


                }


                // The adapter is built over ord_no, so the row count equals the number of order
                // numbers read.
                CustomAdapter adapter2 = new CustomAdapter(Order_d_s.this, ord_no);
                listView.setAdapter(adapter2);
            } catch (JSONException e) {

                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after both a successful parse and a JSONException.
            pDialog.dismiss();

        }


    }


}
