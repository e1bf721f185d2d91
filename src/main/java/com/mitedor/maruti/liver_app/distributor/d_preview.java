/*
 * Shows a read-only preview of one distributor order. onCreate takes the order id from the
 * launching intent and starts POST_preview_DATA, which posts that id to the preview endpoint off
 * the UI thread. When the reply arrives, each row of its "result" array is split across parallel
 * string lists and its total_price is added to a running sum shown on the button. CustomAdapter1
 * then draws one list row per entry by reading those lists by position. Pressing back leads to
 * Purchase_order.
 */
package com.mitedor.maruti.liver_app.distributor;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d_preview extends AppCompatActivity {
    private static final String TAG =  catalogue.class.getSimpleName();
    ListView recyclerView;
    private String FEED_URL = Constant.POST_d_preview_DATA;
    /**
     * Eight parallel lists filled together in onPostExecute, one element per result row, so index
     * i means the same row in every list; the adapter depends on this alignment.
     */
    private ArrayList<String> o_id = new ArrayList<>();
    private ArrayList<String> or_id = new ArrayList<>();
    private ArrayList<String> style_id = new ArrayList<>();
    private ArrayList<String> style = new ArrayList<>();
    private ArrayList<String> price= new ArrayList<>();
    private ArrayList<String> size= new ArrayList<>();
    private ArrayList<String> no_prod= new ArrayList<>();
    private ArrayList<String> t_price= new ArrayList<>();
    JSONArray data= null;
    ProgressDialog pDialog;
    JSONParser1 jsonParser = new JSONParser1();
    Button total_btn;
    String order_id;
    String status="" , id ="";
    /**
     * Running sum of total_price over the loaded rows; it starts at zero and is only ever added
     * to.
     */
    int total =0;
    String distributor_id;
    String xp = "prv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Null if the intent has no "order_id" extra; the task posts whatever this field holds.
        order_id = getIntent().getStringExtra("order_id");
        total_btn = (Button) findViewById(R.id.total_btn);
        recyclerView = (ListView) findViewById(R.id.checkout);
        // Loading starts only after the list and button are found, because onPostExecute writes
        // into both.
        new d_preview.POST_preview_DATA().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes this activity first, then Purchase_order is opened as a
        // new screen.
        Intent in= new Intent(this , Purchase_order.class);
        startActivity(in);
    }

    public class POST_preview_DATA extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(d_preview.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Created function to perform background stuff like making the Api calls
         */
        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("order_id",order_id));

                JSONObject json = jsonParser.makeHttpRequest(
                        FEED_URL, "POST", params);
                System.out.println("Json"+ json);
                // A request error, a null reply or a missing "result" key all land in the catch
                // before this assignment, which leaves data null for onPostExecute to report.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // status is never assigned in this class, so this returns the empty string;
            // onPostExecute works from data, not from this value.
            return status;
        }

        /**
         * After completing background task Dismiss the progress dialog and show the data in UI
         **/
        protected void onPostExecute(String status) {
            // nothing was loaded, e.g. the request failed
            if (data == null) {
                Toast.makeText(getApplicationContext(),"Slow internet connection",Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            try {
                System.out.println("Value of data is ......."+ data.length());
                // looping through All data
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    // Storing each json item in variable
                    o_id.add(c.getString("id"));
                    or_id.add(c.getString("or_id"));
                    style_id.add(c.getString("style_id"));
                    style.add(c.getString("style_name"));
                    size.add(c.getString("size"));
                    no_prod.add(c.getString("no_prod"));
                    price.add(c.getString("price"));
                    t_price.add(c.getString("total_price"));
                    // Adds this row's total_price as an integer, e.g. rows with "120" and "80"
                    // give 200, which becomes the button text.
                    total = total + Integer.parseInt(t_price.get(i));

                }
                // o_id only sets the row count through getCount; getView reads each field straight
                // from the outer lists by position.
                d_preview.CustomAdapter1 adapter2 = new d_preview.CustomAdapter1(d_preview.this, o_id);
                recyclerView.setAdapter(adapter2);
                total_btn.setText(String.valueOf(total));

            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(),"Slow internet connection",Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }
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
            return items.size();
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
            View view = inflter.inflate(R.layout.adp_d_checkout,null);
            TextView style_t = (TextView)view.findViewById(R.id.style);
            TextView sc = (TextView)view.findViewById(R.id.sc);
            TextView qty = (TextView)view.findViewById(R.id.qty);
            TextView price_t = (TextView)view.findViewById(R.id.price);

            style_t.setText(style.get(position));
            sc.setText(size.get(position));
            qty.setText(no_prod.get(position)+"* \u20b9"+price.get(position));
            price_t.setText("\u20b9"+t_price.get(position));
            xp = style.get(position);



            return view;
        }
    }

}
