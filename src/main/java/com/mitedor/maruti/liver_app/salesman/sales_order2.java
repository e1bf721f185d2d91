/*
 * Loads a catalogue of styles from the server, lets the salesman pick one style in a spinner, then
 * lists that style's sizes with an extra "All" row at the end. Tapping a row opens a quantity
 * dialog; submitting posts one order line through Post_order_data, or one line per real size when
 * "All" was tapped. POST_CATALOGUE_DATA fills three parallel lists indexed by spinner position,
 * and the spinner listener reads all three at that same position. The retailer and salesman ids
 * are read from preferences in onCreate and go with every order line. Checkout opens the checkout
 * screen and closes this one.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

public class sales_order2 extends AppCompatActivity {
    private static final String TAG = catalogue.class.getSimpleName();
    /**
     * Requested with no parameters; the response is expected to hold the catalogue rows in a
     * "result" array.
     */
    private String FEED_URL = Constant.POST_CATALOGUE_DATA;
    private static String URL2 = Constant.POST_order_DATA;

    Spinner spinner;
    ListView listView;
    Button checkout;

    /**
     * Filled together, one entry each per catalogue row, so index i of id_c, style and size
     * describes the same row.
     */
    private ArrayList<String> id_c = new ArrayList<String>();
    private ArrayList<String> style = new ArrayList<String>();
    private ArrayList<String> size = new ArrayList<String>();
    /**
     * Sizes of the selected style followed by "All"; its last index is always the "All" row.
     */
    private String[] size_temp;
        /**
         * Set on the background thread and read in onPostExecute; stays null if the request or the
         * "result" lookup throws.
         */
        JSONArray data = null;
 JSONParser1 jsonParser = new JSONParser1();
 String status = "";
 /**
  * aid and astyle are set on each spinner selection and passed to every order task started
  * afterwards.
  */
 String retailer_id, salesman_id, aid, astyle, asize, ast;
 int counter=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order2);

        spinner = (Spinner)findViewById(R.id.style);
        listView = (ListView)findViewById(R.id.list_size);
        checkout = (Button) findViewById(R.id.checkout);

        // The spinner gets its adapter only when this task finishes, in
        // POST_CATALOGUE_DATA.onPostExecute.
        new sales_order2.POST_CATALOGUE_DATA().execute();
        // These ids are read from the activity's fields by Post_order_data.doInBackground for
        // every order line.
        retailer_id = new PrefManager_order_salesman(this).getretailer_id();
        salesman_id = new PrefManager_salesman(this).getuid();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner adapter was built from style in the same order as id_c and size,
                    // so one position indexes all three.
                    aid = id_c.get(position);
                    astyle = style.get(position);
                    asize = size.get(position);
                    // the last list entry adds every size at once
                    asize = asize + "," + "All";
                    // Example: a size string "S,M,L" becomes "S,M,L,All" and splits into four
                    // rows, with "All" at index 3.
                    size_temp = asize.split(",");
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(sales_order2.this, R.layout.adp_area, R.id.area_name, size_temp);
                    listView.setAdapter(adapter3);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
counter=0;
// True only for the trailing "All" row that was appended in onItemSelected.
if (position==size_temp.length-1)
{
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(sales_order2.this);
    ast = size_temp[position];
    LayoutInflater inflater = getLayoutInflater();
    View alertLayout = inflater.inflate(R.layout.activity_adpall, null);
    final EditText qty = (EditText) alertLayout.findViewById(R.id.all_qty);
    Button submit_btn = (Button) alertLayout.findViewById(R.id.submit_btn);
    alertDialogBuilder.setCancelable(true).setView(alertLayout);
    final AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
    submit_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops before the last index so "All" itself is never sent; with S, M, L, All it
            // starts three tasks for S, M and L, each with the same entered quantity.
            for (int m=0;m<size_temp.length-1;m++) {
                new sales_order2.Post_order_data().execute(size_temp[m],qty.getText().toString(),aid,astyle);
            }
            Toast.makeText(getApplicationContext(), "All Item added to cart", Toast.LENGTH_SHORT).show();
            // view is the tapped list row, captured as final so the dialog's click handler can
            // highlight it.
            view.setBackgroundColor(Color.parseColor("#c9f7a3"));
            alertDialog.dismiss();
        }
    });

}
else {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(sales_order2.this);
    ast = size_temp[position];
    LayoutInflater inflater = getLayoutInflater();
    View alertLayout = inflater.inflate(R.layout.activity_adpall, null);
    final EditText qty = (EditText) alertLayout.findViewById(R.id.all_qty);
    Button submit_btn = (Button) alertLayout.findViewById(R.id.submit_btn);
    alertDialogBuilder.setCancelable(true).setView(alertLayout);
    final AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
    submit_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the tapped size with the quantity text exactly as typed; the quantity is not
            // checked before posting.
            new sales_order2.Post_order_data().execute(ast,qty.getText().toString(),aid,astyle);
            Toast.makeText(getApplicationContext(), "Item added to cart", Toast.LENGTH_SHORT).show();
            view.setBackgroundColor(Color.parseColor("#c9f7a3"));
            counter = 1;
            alertDialog.dismiss();
        }
    });

}
            }

});
        checkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Creating Intent
                Intent appInfo = new Intent(sales_order2.this, checkout.class);
                startActivity(appInfo);
                // Finishing removes this screen, so Back from checkout does not return to it.
                finish();
            }
        });
    }


    /**
     * Posts to FEED_URL on a background thread, keeps the "result" array in data, and on the UI
     * thread appends each row's style_name, cat_id and size to the three lists before binding the
     * style names to the spinner.
     */
    public class POST_CATALOGUE_DATA extends AsyncTask<String, String, String> {

               /**
                * Before starting background thread
                * */

               @Override
               protected void onPreExecute() {
                   super.onPreExecute();
               }

               @Override
               protected String doInBackground(String... arg0) {
                   try {
                       List<NameValuePair> params = new ArrayList<NameValuePair>();

                       JSONObject json = jsonParser.makeHttpRequest(
                               FEED_URL, "POST", params);
                       System.out.println("Json"+json);
                       data = json.getJSONArray("result");
                       System.out.println("Json_data "+data);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

                   // Returns the field unchanged; onPostExecute works from data, not from this
                   // value.
                   return status;
               }
               @Override
               protected void onPostExecute(String status) {
                   try {
                            // Null means the request or the "result" lookup failed in
                            // doInBackground.
                            if (data == null) {
                                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            System.out.println("Value of data is ......."+data.length());
                           // Each row needs style_name, cat_id and size; a missing key throws
                           // JSONException, shows the toast and leaves the spinner without an
                           // adapter, while rows added before it stay in the lists.
                           for(int i=0;i<data.length();i++) {
                           JSONObject c = data.getJSONObject(i);
                            String style_name = c.getString("style_name");
                            String cat_id = c.getString("cat_id");
                           String size_name = c.getString("size");

                        style.add(style_name);
                        size.add(size_name);
                        id_c.add(cat_id);
                         }
                       ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(sales_order2.this, R.layout.adp_dist, R.id.area_name, style);

                        spinner.setAdapter(adapter2);

                   } catch (JSONException e) {
						Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                     }
               }
           }

    /**
     * Takes four arguments in the order size, quantity, style id, style name, and posts them with
     * the retailer and salesman ids to URL2.
     */
    public class Post_order_data extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * */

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

                // The style id and name come with the size, as picked when the line was
                // submitted.
                params.add(new BasicNameValuePair("style_id", arg[2]));
                params.add(new BasicNameValuePair("style_name", arg[3]));
                params.add(new BasicNameValuePair("size", arg[0]));
                params.add(new BasicNameValuePair("no_of_product", arg[1]));
                JSONObject json = jsonParser.makeHttpRequest(
                        URL2, "POST", params);
                System.out.println("Json" + json);
                // status is a shared field. If the request throws, it is set to "".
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
            // A substring test, so any returned value containing "success" counts as success; an
            // empty status shows the toast.
            if (!status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Check the Detaiils.", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
