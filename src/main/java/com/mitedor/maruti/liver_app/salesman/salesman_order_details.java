/*
 * Fetches the line items of one retailer's order and lists them with a running money total.
 * onCreate takes the retailer id from the launching intent and starts POST_preview_DATA once. Its
 * background step posts that id and keeps the "result" array in the data field. Its UI step copies
 * each row into eight parallel lists, sums the prices onto total_btn and then sets CustomAdapter1.
 * The adapter reads the lists by row index. Pressing back returns to view_order when a salesman
 * uid is stored, else to Order_d_s.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.catalogue;
import com.mitedor.maruti.liver_app.distributor.Order_d_s;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesman_order_details extends AppCompatActivity {

    private static final String TAG = catalogue.class.getSimpleName();
    Button total_btn;
    ListView recyclerView;
    ProgressDialog pDialog;
    /**
     * retailer_id comes only from the intent; salesman_id is resolved in onCreate but is not sent
     * with the request below.
     */
    String retailer_id, salesman_id;
    private String FEED_URL = Constant.POST_REQUEST_ORDER_DATA;
    /**
     * These eight lists are filled together, one entry per result row. The adapter indexes all of
     * them with the same position, so they must keep equal lengths.
     */
    private ArrayList<String> o_id = new ArrayList<>();
    private ArrayList<String> style_id = new ArrayList<>();
    private ArrayList<String> style = new ArrayList<>();
    private ArrayList<String> size = new ArrayList<>();
    private ArrayList<String> mrp = new ArrayList<>();
    private ArrayList<String> accept = new ArrayList<>();
    private ArrayList<String> no_prod = new ArrayList<>();
    private ArrayList<String> t_price = new ArrayList<>();
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    String status = "";
    String id = "";
    /**
     * Running sum of total_price over the loaded rows. It is only added to, so it holds the sum
     * for the one load started in onCreate.
     */
    int total = 0;
    String xp = "prv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_order_details);
        Intent i = getIntent();
        retailer_id = i.getStringExtra("retailer_id");
        // A non-empty stored uid wins; only an empty one falls back to the "salesman_id" intent
        // extra.
        if (new PrefManager_salesman(this).getuid().equals("")) {
            salesman_id = i.getStringExtra("salesman_id");
        } else {
            salesman_id = new PrefManager_salesman(this).getuid();
        }
        total_btn = (Button) findViewById(R.id.total_btn);
        recyclerView = (ListView) findViewById(R.id.checkout);
        // The load runs once per activity creation; the list stays empty until onPostExecute sets
        // the adapter.
        new POST_preview_DATA().execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The same stored-uid test as in onCreate picks the screen to open after the default back
        // handling finishes this one.
        if (!new PrefManager_salesman(this).getuid().equals("")) {
            Intent in = new Intent(this, view_order.class);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Order_d_s.class);
            startActivity(in);

        }

    }

    /**
     * Row count comes from the list handed in (o_id), while each row's text is read from the outer
     * activity's lists at the same index.
     */
    public class CustomAdapter1 extends BaseAdapter {
        Context context;
        List<String> items;
        LayoutInflater inflter;

        public CustomAdapter1(Context applicationContext, ArrayList<String> name) {

            this.context = applicationContext;
            this.items = name;
            inflter = (LayoutInflater.from(applicationContext));

        }

        @Override
        public int getCount() {
            // With o_id passed in, this equals the number of result rows parsed.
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


            view = inflter.inflate(R.layout.adp_request, null);
            TextView style_t = (TextView) view.findViewById(R.id.style);
            TextView sc = (TextView) view.findViewById(R.id.sc);
            TextView qty = (TextView) view.findViewById(R.id.qty);
            TextView mrpt = (TextView) view.findViewById(R.id.mrp);
            TextView price_t = (TextView) view.findViewById(R.id.accept);
            style_t.setText(style.get(i));
            sc.setText(size.get(i));
            mrpt.setText("₹" + mrp.get(i));
            // Shows the "no_prod_d" value over the "no_prod" value, so 3 and 5 display as "3/5".
            qty.setText(accept.get(i)+"/"+no_prod.get(i));
            price_t.setText("₹" + t_price.get(i));

            xp = style.get(i);

            return view;

        }

    }

    public class POST_preview_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(salesman_order_details.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Fetching data .....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // Only retailer_id is posted; the server picks the order by it alone.
                params.add(new BasicNameValuePair("retailer_id",retailer_id));
                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // If the request or parse throws, data keeps its previous value, null on the first
                // load, and the exception is only printed.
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

                // Each row must carry all eight keys. A missing key throws JSONException and skips
                // the adapter, even for rows already added.
                for (int i = 0; i < data.length(); i++) {


                    JSONObject c = data.getJSONObject(i);
                    String ids = c.getString("id");
                    String styleids = c.getString("style_id");
                    String stylenames = c.getString("style_name");
                    String sizes = c.getString("size");
                    String no_prods = c.getString("no_prod");
                    String mrps = c.getString("mrp");
                    String accepts = c.getString("no_prod_d");
                    String t_prices = c.getString("total_price");

                    o_id.add(ids);
                    style_id.add(styleids);
                    style.add(stylenames);
                    size.add(sizes);
                    no_prod.add(no_prods);
                    mrp.add(mrps);
                    accept.add(accepts);
                    t_price.add(t_prices);
                    // total_price must parse as a whole number. With rows priced "250" then "400",
                    // total goes 250, then 650, and the button ends at "₹ 650".
                    total = total + Integer.parseInt(t_price.get(i));
                    total_btn.setText("₹ " + String.valueOf(total));


                }
                // The adapter is set only after the whole array parses, so the list shows every
                // row or none.
                salesman_order_details.CustomAdapter1 customAdapter = new salesman_order_details.CustomAdapter1(salesman_order_details.this, o_id);
                recyclerView.setAdapter(customAdapter);
            } catch (JSONException | NullPointerException e) {
                // data stays null when the request failed

                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
            // Reached after both the success path and the caught failure, so the dialog always
            // closes.
            pDialog.dismiss();
        }
    }
}
