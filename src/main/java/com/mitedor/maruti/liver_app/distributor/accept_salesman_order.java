/*
 * Shows the order lines a salesman took for one retailer and lets the distributor set an accepted
 * quantity for each line before confirming. POST_preview_DATA loads the lines into seven parallel
 * lists. CustomAdapter1 shows them and records each row's quantity field in e1. The checkout click
 * posts each line through POST_UPDATE_ORDER_DATA while summing price times accepted quantity, then
 * open_alert shows that total and takes a discount, which is posted together with a status update.
 * All four tasks post through the one jsonParser, the three update tasks write the shared status
 * field, and state carries the result of line posts from one click to the next.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class accept_salesman_order extends AppCompatActivity {

    /**
     * Endpoint that returns the order lines for retailer_id; its reply must hold them under the
     * key "result".
     */
    private String FEED_URL = Constant.POST_preview_DATA;
    private static String URL = Constant.POST_UPDATE_ORDER_DATA;
    private static String URL2 = Constant.POST_UPDATE_STATUS_SALESMAN_DATA;
    private static String URL3 = Constant.POST_DISCOUNT_DATA;
    ListView recyclerView;
    ProgressDialog pDialog;
    /**
     * o_id through price are parallel lists: index i of each belongs to the same order line, as
     * POST_preview_DATA adds one entry to each per JSON item. o_id only sets the row count of
     * CustomAdapter1; the other six feed the rows, the posts and the total.
     */
    private ArrayList<String> o_id;
    private ArrayList<String> r_id;
    private ArrayList<String> style_id;
    private ArrayList<String> style;
    private ArrayList<String> size;
    private ArrayList<String> no_prod;
    private ArrayList<String> price;
    /**
     * Stays null until a preview request returns a "result" array; POST_preview_DATA.onPostExecute
     * treats null as a failed load.
     */
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    Button total_btn;
    String discount;
    /**
     * All tasks on this screen share this field. A request that throws sets it to "".
     */
    String status = "";
    String retailer_id;
    String salesman_id;
    String id = "";
    /**
     * Rebuilt from zero on every checkout click and shown by open_alert. It is an int, so each
     * price and quantity must parse as a whole number.
     */
    int total_price;
    /**
     * Holds one field per order line. CustomAdapter1.getView fills entry i when it builds row i;
     * a row never built leaves it null.
     */
    EditText[] e1;
    int z=1;
    /**
     * Only POST_UPDATE_ORDER_DATA.onPostExecute changes this. It starts true, so the first click
     * posts every line.
     */
    boolean state = true;
    /**
     * Reads retailer_id and salesman_id from the launching intent, which the tasks later send, and
     * starts the load before wiring the button. Until the load finishes no_prod is empty, so a
     * click then skips the loop and opens the dialog with a total of 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_salesman_order);

        o_id = new ArrayList<String>();
        r_id = new ArrayList<String>();
        style_id = new ArrayList<String>();
        style = new ArrayList<String>();
        size = new ArrayList<String>();
        no_prod = new ArrayList<String>();
        price = new ArrayList<>();

        total_btn = (Button)findViewById(R.id.checkout);

        recyclerView = (ListView) findViewById(R.id.rv);

        Intent i = getIntent();
        retailer_id = i.getStringExtra("retailer_id");
        salesman_id = i.getStringExtra("salesman_id");

        new POST_preview_DATA().execute();

        total_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // POST_UPDATE_ORDER_DATA.onPostExecute cannot run while this loop holds the UI thread,
               // so within one click state only reflects replies from earlier clicks.
               total_price = 0;
               for(int m=0; m<no_prod.size();m++){
                   if (state){
                   // This adds price times accepted quantity, so a price of "250" with 4 accepted
                   // adds 1000. An empty or non-numeric field stops the click before its line.
                   try {
                       total_price = total_price + (Integer.parseInt(price.get(m))*Integer.parseInt(accepted(m)));
                   } catch (NumberFormatException e) {
                       Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
                       return;
                   }
                   // The arguments go in the order style_id, style_name, size and accepted
                   // quantity, matching arg[0] to arg[3] in POST_UPDATE_ORDER_DATA.
                   new accept_salesman_order.POST_UPDATE_ORDER_DATA().execute(style_id.get(m),style.get(m),size.get(m),accepted(m));
               }else {
                       // Reached at m = 0 when the last reply from an earlier click failed, since
                       // state cannot change during this loop. No line is posted, no dialog opens
                       // and the dashboard replaces this screen.
                       startActivity(new Intent(accept_salesman_order.this,d_dashboard.class));
                       finish();
                       return;
                   }
               }

                // Opens as soon as the posts are queued, before any reply, so the total it shows
                // is the local sum and not a figure from the server.
                open_alert();
            }
        });


    }

    /**
     * The accepted quantity of line i: its field's text, or the ordered quantity while its row has
     * not been built.
     */
    String accepted(int i) {
        return e1[i] == null ? no_prod.get(i) : e1[i].getText().toString();
    }

    /**
     * Builds a dialog that cannot be cancelled, so submit is its only way out; it shows
     * total_price from the last click. The discount text is sent as typed, so an empty field sends
     * an empty discount.
     */
    public void open_alert(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View alertLayout = getLayoutInflater().inflate(R.layout.activity_discount, null);
        TextView total = (TextView) alertLayout.findViewById(R.id.total);
        final EditText qty = (EditText) alertLayout.findViewById(R.id.all_qty);
        Button submit_btn = (Button) alertLayout.findViewById(R.id.submit_btn);
        total.setText(String.valueOf(total_price));
        alertDialogBuilder.setCancelable(false)
                .setView(alertLayout);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discount = qty.getText().toString();

                // Both go through AsyncTask's default executor, which runs tasks one at a time, so
                // the status update is sent after any line posts still queued and before the
                // discount. Either success path can finish the activity.
                new POST_UPDATE_STATE_SALESMAN_ORDER_DATA().execute();
                new POST_DISCOUNT_DATA().execute(discount);

                alertDialog.dismiss();

            }
        });
    }

    /**
     * Loads the lines for retailer_id under a progress dialog that cannot be cancelled.
     * doInBackground returns the shared status, which onPostExecute does not use; only data tells
     * success from failure.
     */
    public class POST_preview_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(accept_salesman_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Fetching Data.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("retailer_id", retailer_id));


                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);
                // getJSONArray throws when "result" is missing, and a null reply throws on this
                // call. Both land in the catch below and leave data as it was.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);



            } catch (Exception e) {
                e.printStackTrace();
            }


            return status;

        }

        @Override
        protected void onPostExecute(String status) {
            // No data arrives when the request failed
            if (data == null) {
                Toast.makeText(getApplicationContext(),
                        "Slow internet connection", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
                return;
            }
            try {
                System.out.println("Value of data is ......." + data.length());

                // Every item needs all seven keys. getString throws on a missing one, which ends
                // the loop with the entries added so far and skips building e1 and the adapter.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);
                    o_id.add(c.getString("id"));
                    r_id.add(c.getString("r_id"));
                    style_id.add(c.getString("style_id"));
                    style.add(c.getString("style_name"));
                    size.add(c.getString("size"));
                    no_prod.add(c.getString("no_prod"));
                    price.add(c.getString("price"));

                }
                // Sized only after the lists are full, so e1 has one slot per line, each null
                // until its row is built.
                e1 = new EditText[no_prod.size()];
                CustomAdapter1 adapter2 = new CustomAdapter1(accept_salesman_order.this, o_id);
                recyclerView.setAdapter(adapter2);
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(),
                        "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();

        }
    }
    /**
     * Counts rows by items but reads each row's text from the activity's lists by position, so
     * items and those lists must have the same length. getItem and getItemId return fixed values,
     * so the list never identifies rows by id.
     */
    public class CustomAdapter1 extends BaseAdapter {
        Context context;
        List<String> items;
        LayoutInflater inflter;
        public CustomAdapter1(Context applicationContext, ArrayList<String> o_id) {
            this.context = applicationContext;
            this.items = o_id;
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call builds a new row and points e1[i] at its field, which starts at the
            // accepted quantity, so an edit outlives its row.
            view = inflter.inflate(R.layout.adp_accept, null);

            TextView style_t = (TextView)view.findViewById(R.id.style);
            TextView sc = (TextView)view.findViewById(R.id.sc);
            TextView qty = (TextView)view.findViewById(R.id.qty);
            final EditText e = (EditText)view.findViewById(R.id.accept);

            style_t.setText(style.get(i));
            sc.setText(size.get(i));
            qty.setText(no_prod.get(i));
            e.setText(accepted(i));
            e1[i] = e;

            return view;
        }

    }



    /**
     * Posts one order line: retailer_id and salesman_id from the intent, plus the four arguments.
     * One task runs per line, and because tasks run one at a time, replies arrive in line order.
     */
    public class POST_UPDATE_ORDER_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                params.add(new BasicNameValuePair("salesman_id", salesman_id));
                params.add(new BasicNameValuePair("style_id", arg[0]));
                params.add(new BasicNameValuePair("style_name", arg[1]));
                params.add(new BasicNameValuePair("size", arg[2]));
                params.add(new BasicNameValuePair("no_prod_d", arg[3]));


                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);

                // optString gives "" when the key is missing, and any exception, including one
                // from a null reply, leaves "" through the catch.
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




            // Every reply overwrites state, so the last line's reply decides the next click. With
            // two lines where the first fails and the second succeeds, state ends true and the
            // next click posts all lines again.
            if (status.contains("success")) {

                state = true;

            } else {
                state = false;
                Toast.makeText(getApplicationContext(),
                        "Check your network connection.", Toast.LENGTH_SHORT).show();

            }
        }
    }




    /**
     * Sends status "1" for this retailer and salesman pair; on success it opens Order_d_s and
     * closes this screen.
     */
    public class POST_UPDATE_STATE_SALESMAN_ORDER_DATA extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                params.add(new BasicNameValuePair("salesman_id", salesman_id));
                params.add(new BasicNameValuePair("status", "1"));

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


        @Override
        protected void onPostExecute(String status) {
            if (status.contains("success")) {

                Intent i = new Intent(accept_salesman_order.this, Order_d_s.class);
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Check the Details.", Toast.LENGTH_SHORT).show();

            }
            pDialog.dismiss();
        }
    }

    /**
     * Sends the discount for retailer_id. doInBackground reads the discount field set in
     * open_alert, not the argument passed to execute.
     */
    public class POST_DISCOUNT_DATA extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... arg) {


            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                params.add(new BasicNameValuePair("discount", discount));

                JSONObject json = jsonParser.makeHttpRequest(URL3, "POST", params);
                System.out.println("Json" + json);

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
            // A success shows a confirmation and closes the screen; any other reply only shows a
            // message, and the dialog stays closed.
            if (status.contains("success")) {

                Toast.makeText(getApplicationContext(),
                        "Order choice filled", Toast.LENGTH_SHORT).show();
                finish();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Check the Details.", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
