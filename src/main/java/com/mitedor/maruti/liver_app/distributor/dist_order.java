/*
 * Lets a distributor build an order: the style catalogue is fetched from the server into the
 * spinner, and choosing a style lists its sizes plus a trailing "All" row. Tapping a size opens a
 * quantity dialog whose submit posts one cart line through Post_order_data, while "All" posts one
 * line per real size. The order id starts as "l", which stands for no order yet. The first
 * accepted post replaces it with the id the server returns and stores that in
 * PrefManager_order_distributor, so later lines and a reopened screen join the same order.
 * Checkout hands the current id to dist_checkout.
 */
package com.mitedor.maruti.liver_app.distributor;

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

public class dist_order extends AppCompatActivity {

    private static final String TAG = catalogue.class.getSimpleName();
    private String FEED_URL = Constant.POST_CATALOGUE_DATA;
    Spinner spinner;
    ListView listView;
    Button checkout;
    /**
     * Parallel lists filled together in POST_CATALOGUE_DATA.onPostExecute, so index i of id_c,
     * style and size describes the same catalogue entry, and a spinner position indexes all three.
     */
    private ArrayList<String> id_c = new ArrayList<String>();
    private ArrayList<String> dist = new ArrayList<String>();
    private ArrayList<String> style = new ArrayList<String>();
    private ArrayList<String> size = new ArrayList<String>();
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    String status = "";
    String aid, astyle, asize;
    String ast;
    private String[] size_temp;
    private static String URL2 = Constant.POST_d_order_DATA;
    String d_id = "";
    /**
     * "l" means no order exists yet; Post_order_data leaves out the order_id parameter while it
     * holds this value.
     */
    String order_id = "l";
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order2);
        spinner = (Spinner) findViewById(R.id.style);
        listView = (ListView) findViewById(R.id.list_size);
        checkout = (Button) findViewById(R.id.checkout);

        // Runs in the background, so the spinner stays empty and its listener does not fire until
        // onPostExecute sets the adapter.
        new POST_CATALOGUE_DATA().execute();
        d_id = new PrefManager_distributor(this).getuid();
        // A stored order id resumes an order begun in an earlier session; otherwise the "l" marker
        // stays.
        if(!(new PrefManager_order_distributor(this).isClear()))
        {
            order_id = new PrefManager_order_distributor(this).getorder_id();
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                aid = id_c.get(pos);
                astyle = style.get(pos);
                asize = size.get(pos);
                // Appends the "All" pseudo-size so it becomes the last row: sizes "S,M,L" become
                // "S,M,L,All", giving four rows, with "All" at index 3.
                asize+=",All";
                size_temp = asize.split(",");
                ArrayAdapter adapter3 = new ArrayAdapter(dist_order.this,R.layout.adp_area,R.id.area_name,size_temp);
                listView.setAdapter(adapter3);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                counter =0;
                // Every row except the last is a single real size; the last is the appended "All".
                if(position!=size_temp.length-1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dist_order.this);
                    // Kept in a field and read when submit is pressed, so it holds the size of the
                    // row tapped most recently.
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
                            // The quantity is sent as typed; the toast and the row highlight
                            // appear at once, before the server answers, and only a refusal is
                            // reported later by onPostExecute.
                            new Post_order_data().execute(ast, qty.getText().toString(), aid, astyle);
                            Toast.makeText(getApplicationContext(), "Item added to cart", Toast.LENGTH_SHORT).show();
                            view.setBackgroundColor(Color.parseColor("#c9f7a3"));
                            counter = 1;
                            alertDialog.dismiss();
                        }
                    });

                }
                else{
                    AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(dist_order.this);
                    ast = size_temp[position];
                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.activity_adpall, null);
                    final EditText qty = (EditText) alertLayout.findViewById(R.id.all_qty);
                    Button submit_btn = (Button) alertLayout.findViewById(R.id.submit_btn);
                    alertDialogBuilder.setCancelable(true).setView(alertLayout);

                    final AlertDialog alertDialog= alertDialogBuilder.create();
                    alertDialog.show();
                    submit_btn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Stops before the last index so "All" itself is never posted: with
                            // "S,M,L,All" this sends three lines, each with the same quantity.
                            // execute() runs AsyncTasks one at a time on current Android versions,
                            // so the first line's new order id is already set when the next one
                            // runs.
                            for(int m=0; m<size_temp.length-1; m++)
                            new Post_order_data().execute( size_temp[m], qty.getText().toString(), aid, astyle);
                            Toast.makeText(getApplicationContext(), "All Item added to cart", Toast.LENGTH_SHORT).show();
                            view.setBackgroundColor(Color.parseColor("#c9f7a3"));
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dist_order.this, dist_checkout.class);
                // May still be "l" if no line has been accepted yet.
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });


    }
    /**
     * Posts one cart line. args[0] is the size, args[1] the quantity, args[2] the style id and
     * args[3] its name, as picked when the line was submitted.
     */
    public class Post_order_data extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                // The parameter is sent only once an order id is known; the first post without it
                // is what makes the server create the order.
                if(!order_id.equals("l"))
                {
                    params1.add(new BasicNameValuePair("order_id", order_id));
                }
                params1.add(new BasicNameValuePair("distributor_id", d_id));
                params1.add(new BasicNameValuePair("style_id",args[2]));
                params1.add(new BasicNameValuePair("style_name",  args[3]));
                params1.add(new BasicNameValuePair("size",  args[0]));
                params1.add(new BasicNameValuePair("no_of_product",  args[1]));


                JSONObject json = jsonParser.makeHttpRequest(URL2, "POST",
                        params1);

                System.out.println("Json " + json);
                // optString gives an empty string when the key is absent; a null response throws
                // instead and lands in the catch below.
                status = json.optString("success");
                // Keeps the new order id in memory and in preferences, so later posts and a
                // restarted screen use the same order. A refused line creates no order.
                if(order_id.equals("l") && status.contains("success")) {
                    order_id = json.optString("id");
                    PrefManager_order_distributor prefManager = new PrefManager_order_distributor(dist_order.this);
                    prefManager.saveDetail(order_id);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Cleared so that onPostExecute reports the failure instead of reading a success
                // left over from an earlier line.
                status = "";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status)
        {
            // A substring test, so any status text containing "success" counts as accepted.
            if(!status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Check the Detaiils.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class POST_CATALOGUE_DATA extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST",
                        params);

                System.out.println("Json" + json);
                // Throws if "result" is missing, leaving data unset; onPostExecute then fails on
                // it and shows the connection message.
                data = json.getJSONArray("result");

                System.out.println("Json_data " + data);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status)
        {
            try {

                System.out.println("Value of data is ......." + data.length());
                // Each entry must carry style_name, cat_id and size; a missing key throws partway
                // through, leaving the lists partly filled and the spinner without an adapter.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    String style_name = c.getString("style_name");
                    String cat_id = c.getString("cat_id");
                    String size_name = c.getString("size");

                    style.add(style_name);
                    size.add(size_name);
                    id_c.add(cat_id);

                }
                // The spinner shows style names, and its positions map straight onto id_c and
                // size.
                ArrayAdapter adapter2 = new ArrayAdapter(dist_order.this,R.layout.adp_area,R.id.area_name,style);
                spinner.setAdapter(adapter2);
            }
            catch(JSONException | NullPointerException r) // data stays null when the request failed
            {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
