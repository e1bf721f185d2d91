/*
 * Runs the distributor checkout step. onCreate reads the pending order id from
 * PrefManager_order_distributor, and POST_preview_DATA fetches that order's rows into parallel
 * lists, sums their totals and labels the button "Confirm order (total)". Each row drawn by
 * CustomAdapter1 has an edit icon that opens update_order_distributor with that row's values.
 * Tapping the button runs POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA, which posts the order id with
 * status "3". A reply whose success field contains "success" clears the saved order and moves on
 * to d_dashboard; any other reply keeps the user here. Both tasks share the pDialog, jsonParser
 * and order_id fields.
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

public class dist_checkout extends AppCompatActivity {
    private static final String TAG =  catalogue.class.getSimpleName();
    ListView recyclerView;
    private String FEED_URL = Constant.POST_d_preview_DATA;
    /**
     * Endpoint for the confirm request, separate from FEED_URL, which loads the rows.
     */
    private static  String URL = Constant.POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA;
    /**
     * Parallel lists filled together in onPostExecute, one element per result row, so the same
     * index names the same row in each list; getView and the edit click depend on this.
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
    /**
     * status is written by the confirm task; if a later request throws before the assignment, it
     * keeps its previous value, starting from the empty string.
     */
    String status="" , id ="";
    int total =0;
    String distributor_id;
    String xp = "prv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        PrefManager_order_distributor prefs  = new PrefManager_order_distributor(dist_checkout.this);
        // The id comes from saved preferences rather than the intent, and it is this saved value
        // that a successful confirm clears.
        order_id = prefs.getorder_id();
        total_btn = (Button) findViewById(R.id.total_btn);
        recyclerView = (ListView) findViewById(R.id.checkout);
        new dist_checkout.POST_preview_DATA().execute();

        // The listener is attached at once; the non-cancelable progress dialog is shown while the
        // rows load.
        total_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm order
                new dist_checkout.POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA().execute();
            }
        });
    }



    public class POST_preview_DATA extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(dist_checkout.this);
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
                // A request error, a null reply or a missing "result" key goes to the catch before
                // this assignment and leaves data null, which onPostExecute reports as a failed
                // load.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);


            } catch (Exception e) {
                e.printStackTrace();
            }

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
                    // give 200, so the button reads "Confirm order (200)".
                    total = total + Integer.parseInt(t_price.get(i));

                }
                // o_id only sets the row count; getView takes each field from the outer lists by
                // position.
                dist_checkout.CustomAdapter1 adapter2 = new dist_checkout.CustomAdapter1(dist_checkout.this, o_id);
                recyclerView.setAdapter(adapter2);

                total_btn.setText("Confirm order ("+String.valueOf(total)+")");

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
            View view = inflter.inflate(R.layout.adp_checkout,null);
            TextView style_t = (TextView)view.findViewById(R.id.style);
            TextView sc = (TextView)view.findViewById(R.id.sc);
            TextView qty = (TextView)view.findViewById(R.id.qty);
            TextView price_t = (TextView)view.findViewById(R.id.price);
            ImageView edit = (ImageView)view.findViewById(R.id.edit_o);

            style_t.setText(style.get(position));
            sc.setText(size.get(position));
            // Shows quantity and unit price without a currency sign, e.g. "3*40", unlike the line
            // total below.
            qty.setText(no_prod.get(position)+"*"+price.get(position));
            price_t.setText("\u20b9"+t_price.get(position));
            xp = style.get(position);

            // Each row's listener keeps its own position, so the icon opens the editor with that
            // row's ids, style, size and quantity copied from the parallel lists.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(dist_checkout.this, update_order_distributor.class);
                    intent.putExtra("o_id",o_id.get(position));
                    intent.putExtra("or_id",or_id.get(position));
                    intent.putExtra("sid",style_id.get(position));
                    intent.putExtra("sname",style.get(position));
                    intent.putExtra("size",size.get(position));
                    intent.putExtra("no_of_prod",no_prod.get(position));

                    startActivity(intent);
                }
            });


            return view;
        }
    }


    public class POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared pDialog field with a new dialog, which this task's onPostExecute
            // dismisses.
            pDialog = new ProgressDialog(dist_checkout.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            try {

                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();

                params.add(new BasicNameValuePair("order_id",order_id));
                params.add(new BasicNameValuePair("status","3"));


                JSONObject json = jsonParser.makeHttpRequest(
                        URL, "POST", params);
                System.out.println("Json"+ json);
                // optString returns an empty string when the key is absent, so a reply without
                // "success" fails the check in onPostExecute.
                status =json.optString("success");
                System.out.print("status "+status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }
        @Override
        protected void onPostExecute(String status)
        {
            // A contains check, not an equals check: e.g. a success value of "success" passes,
            // while "1" or "" does not.
            if(status.contains("success"))
            {
                // The saved order id is cleared only once the order is placed, so a failed
                // confirm can be resumed.
                new PrefManager_order_distributor(dist_checkout.this).Clear();
                Toast.makeText(getApplicationContext(), "Order Placed.", Toast.LENGTH_SHORT).show();
                // finish() after startActivity removes checkout from the back stack, so pressing
                // back from d_dashboard does not return to a placed order.
                Intent in = new Intent(dist_checkout.this , d_dashboard.class);
                startActivity(in);
                finish();
            }
            else
            {
                // On failure the lists, the total and the saved order id stay as they are, so the
                // user can tap confirm again.
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }

    }

}
