/*
 * Shows the salesman's pending order for the selected retailer and lets the salesman confirm it.
 * onCreate reads the retailer id from PrefManager_order_salesman and starts POST_preview_DATA.
 * That task loads the order lines into seven parallel lists, adds up the line totals and binds
 * CustomAdapter1 to the list view. The confirm button runs POST_UPDATE_STATE_SALESMAN_ORDER_DATA,
 * which posts the retailer id with status "3". On success it clears the stored retailer and
 * returns to the dashboard. Each row's edit icon opens update_order_salesman for that line.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.catalogue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class checkout extends AppCompatActivity {

    Button total_btn;
    private static final String TAG = catalogue.class.getSimpleName();
    private static String URL = Constant.POST_UPDATE_STATE_SALESMAN_ORDER_DATA;
    private String FEED_URL = Constant.POST_preview_DATA;
    String salesman_id, retailer_id;
    /**
     * o_id through t_price are parallel lists, where index i of each describes the same order
     * line. They must always be appended together, because getView reads all of them at one
     * position.
     */
    private ArrayList<String> o_id = new ArrayList<>();
    private ArrayList<String> style_id = new ArrayList<>();
    private ArrayList<String> style = new ArrayList<>();
    private ArrayList<String> price = new ArrayList<>();
    private ArrayList<String> size = new ArrayList<>();
    private ArrayList<String> no_prod = new ArrayList<>();
    private ArrayList<String> t_price = new ArrayList<>();

    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    ProgressDialog pDialog;
    String status = "";
    String id = "";
    ListView recyclerView;
    /**
     * Running sum of the line totals, built in POST_preview_DATA and shown on the confirm button.
     */
    int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        retailer_id = new PrefManager_order_salesman(this).getretailer_id();
        salesman_id = new PrefManager_salesman(this).getuid();
        total_btn = findViewById(R.id.total_btn);
        recyclerView = (ListView) findViewById(R.id.checkout);
        new POST_preview_DATA().execute();
        total_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new POST_UPDATE_STATE_SALESMAN_ORDER_DATA().execute();
            }
        });

    }


    public class CustomAdapter1 extends BaseAdapter {
        List<String> items;
        Context context;
        LayoutInflater inflter;

        public CustomAdapter1(Context applicationContext, ArrayList<String> name) {
            this.context = applicationContext;
            this.items = name;
            inflter = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            // The row count comes from the list passed in, which is o_id, so it matches the other
            // parallel lists.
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
            view = inflter.inflate(R.layout.adp_checkout, null);
            final TextView style_t = (TextView) view.findViewById(R.id.style);
            final TextView sc = (TextView) view.findViewById(R.id.sc);
            final TextView qty = (TextView) view.findViewById(R.id.qty);
            final TextView price_t = (TextView) view.findViewById(R.id.price);
            ImageView edit = (ImageView) view.findViewById(R.id.edit_o);
            ImageView del = (ImageView) view.findViewById(R.id.del_o);

            // Every list is read at the same position i, which relies on them being filled in
            // step.
            style_t.setText(style.get(i));
            sc.setText(size.get(i));
            // Shows the quantity and unit price, so 3 items at 120 appear as "3*120".
            qty.setText(no_prod.get(i) + "*" + price.get(i));
            price_t.setText("₹" + t_price.get(i));
            xp = style.get(i);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(checkout.this, update_order_salesman.class);
                    // Passes the style id, name, size and current count so the edit screen can
                    // prefill them. The order line id in o_id is not sent.
                    intent.putExtra("sid", style_id.get(i));
                    intent.putExtra("sname", style.get(i));
                    intent.putExtra("size", size.get(i));
                    intent.putExtra("no_of_prod", no_prod.get(i));
                    startActivity(intent);
                }
            });

            return view;
        }
    }
    String xp = "prv";

    public class POST_UPDATE_STATE_SALESMAN_ORDER_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(checkout.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                // "3" is the status code this screen sends when confirming the order.
                params.add(new BasicNameValuePair("status", "3"));
                // Get JSON response
                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);
                // JSON success tag
                status = json.optString("success");

                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;

        }

        protected void onPostExecute(String status) {
            if (status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Order Placed.",
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), dashboard.class);
                // Clearing the saved retailer makes PrefManager_order_salesman.isClear return
                // true, so the next order starts without a retailer.
                new PrefManager_order_salesman(checkout.this).Clear();
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.",
                        Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both branches, so the non-cancelable dialog never stays on screen after
            // the request ends.
            pDialog.dismiss();
        }
    }

    public class POST_preview_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                // Get JSON response
                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // data stays null when the request or parsing throws before this line.
                // onPostExecute checks that to choose the error toast.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;

        }

        protected void onPostExecute(String status) {

            // The request failed and no result array was read
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Slow internet connection",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                System.out.println("Value of data is ......." + data.length());

                // For each result row, the seven fields are appended to the parallel lists, and
                // its total_price is added to the running sum.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    o_id.add(c.getString("id"));
                    style_id.add(c.getString("style_id"));
                    style.add(c.getString("style_name"));
                    size.add(c.getString("size"));
                    no_prod.add(c.getString("no_prod"));
                    price.add(c.getString("price"));
                    t_price.add(c.getString("total_price"));
                    // The total_price values are parsed as whole numbers. Rows with totals 250 and
                    // 100 make total 350.
                    total = total + Integer.parseInt(t_price.get(i));
                }
                CustomAdapter1 adapter2 = new CustomAdapter1(checkout.this, o_id);
                recyclerView.setAdapter(adapter2);
                // With the example above, the button reads "Confirm order (350)".
                total_btn.setText("Confirm order (" + String.valueOf(total) + ")");

            } catch (JSONException e) {

                // Reached when a row lacks one of the expected keys. Rows read before that point
                // stay in the lists, but no adapter is set.
                Toast.makeText(getApplicationContext(), "Slow internet connection",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }
}
