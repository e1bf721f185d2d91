/*
 * Registers a new retailer before an order is taken. onCreate starts POST_DISTRIBUTOR_DATA, which
 * fills the distributor spinner from the server. It keeps names and ids in parallel lists, and the
 * spinner listener copies the chosen id into d_id. The register button checks five text fields and
 * then starts POST_retailer_info_DATA. That task posts the form, the salesman id from
 * PrefManager_salesman and d_id. On success it stores the returned retailer id and name in
 * PrefManager_order_salesman and moves on to sales_order2. Both tasks share the status, data and
 * d_id fields with the activity.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sales_order extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled with today's date each time the picker opens, so the picker starts on the current
     * day.
     */
    private int mYear, mMonth, mDay;
    private static String URL = Constant.POST_retailer_info_DATA;

    FloatingActionButton reg;
    EditText date,retailer;
    EditText contact,area;
    EditText cname,gst;
    Spinner distributor;


    ProgressDialog pDialog;

    /**
     * status is written only by POST_retailer_info_DATA; POST_DISTRIBUTOR_DATA returns it without
     * setting it.
     */
    String status = "";
    String retailer_id = "";
    String id = "";


    JSONParser1 jsonParser = new JSONParser1();

    private String FEED_URL = Constant.POST_DISTRIBUTOR_DATA;
    /**
     * Parallel lists: the spinner shows dist.get(i), and the same position in dist_id holds that
     * distributor's id.
     */
    private ArrayList<String> dist_id = new ArrayList<>();
    private ArrayList<String> dist = new ArrayList<>();

    JSONArray data = null;

    /**
     * Stays "" until the spinner reports a selection and is sent as the "distributor" parameter.
     * Android normally reports position 0 once an adapter is set.
     */
    String d_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);

        reg=(FloatingActionButton)findViewById(R.id.register);

        date=(EditText)findViewById(R.id.date);
        retailer = (EditText) findViewById(R.id.r_name);
        contact = (EditText) findViewById(R.id.contact);
        area = (EditText) findViewById(R.id.area);
        cname = (EditText) findViewById(R.id.c_name);
        gst = (EditText) findViewById(R.id.gst);
        distributor = (Spinner) findViewById(R.id.distributor);

        date.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The distributor request needs no salesman id, so it can start before id is read below.
        new POST_DISTRIBUTOR_DATA().execute();

        PrefManager_salesman pref = new PrefManager_salesman(this);
        // Read here and used later by POST_retailer_info_DATA as "salesman_id".
        id =pref.getuid();


        reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String d = date.getText().toString();

                // Date, name, contact, area and company name are checked in that order, and only
                // the first empty one gets an error. GST is not checked, so it may be sent empty.
                if (TextUtils.isEmpty(d)) {
                    date.setError("Date should not be Empty.");
                } else {
                    String r = retailer.getText().toString();
                    if (TextUtils.isEmpty(r)) {
                        retailer.setError("Name should not be Empty.");
                    } else {
                        String c = contact.getText().toString();
                        if (TextUtils.isEmpty(c)) {
                            contact.setError("Contact No. should not be Empty");
                        } else {
                            String a = area.getText().toString();
                            if (TextUtils.isEmpty(a)) {
                                area.setError("Area should not be Empty.");
                            } else {
                                String con = cname.getText().toString();
                                if (TextUtils.isEmpty(con)) {
                                    cname.setError("Company name should not be Empty.");
                                } else {


                                        new POST_retailer_info_DATA().execute();


                                }
                            }


                        }


                    }
                }

            }
        });
    }

        @Override
    public void onClick(View v) {




        // The activity is the click listener only for the date field; the register button has its
        // own listener.
        if (v == date) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same as the month DatePickerDialog expects.
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, so it is shifted: month 2 and day 5 give
                            // the text year-3-5, with no zero padding.
                            date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

        }
    }

    public class POST_retailer_info_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(sales_order.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Creating New User.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                // Every value is read from the form when the request is sent.
                postParameters.add(new BasicNameValuePair("r_date", date.getText().toString()));
                postParameters.add(new BasicNameValuePair("r_name", retailer.getText().toString()));
                postParameters.add(new BasicNameValuePair("salesman_id", id));
                postParameters.add(new BasicNameValuePair("r_contact", contact.getText().toString()));
                postParameters.add(new BasicNameValuePair("r_area", area.getText().toString()));
                postParameters.add(new BasicNameValuePair("r_cpname", cname.getText().toString()));
                postParameters.add(new BasicNameValuePair("gst", gst.getText().toString()));
                // "" when no distributor was ever selected or the distributor list failed to load.
                postParameters.add(new BasicNameValuePair("distributor", d_id));


                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", postParameters);
// check log cat for response
                System.out.println("Json" + json);
                // optString gives "" for a missing key. A null json throws, is caught, and leaves
                // status unchanged.
                status = json.optString("success");
                retailer_id = json.optString("id");

                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String res) {

            {
                // This is a substring test on the reply's "success" value.
                if (status.contains("success")) {

                    PrefManager_order_salesman pref = new PrefManager_order_salesman(sales_order.this);
                    // Stores the new retailer id and the typed name before opening the next
                    // screen.
                    pref.saveDetail(retailer_id,retailer.getText().toString());

                    Intent intent = new Intent(sales_order.this, sales_order2.class);
                    startActivity(intent);
                    // Finishing removes the form from the back stack once the retailer is created.
                    finish();


                } else {
                    Toast.makeText(getApplicationContext(), "Check the Detaiils.", Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed on both branches so the modal dialog does not stay up.
            pDialog.dismiss();

        }
    }

    public class POST_DISTRIBUTOR_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {




                // The list stays empty, so the request carries no form parameters.
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();



                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", postParameters);
// check log cat for response
                System.out.println("Json" + json);
                // Throws when "result" is missing or json is null; the catch leaves data null for
                // onPostExecute to detect.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String res) {

            // The request failed before any result could be read
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                System.out.println("Value of data is ......." + data.length());

                // Each entry needs "name" and "dist_id". A missing key throws JSONException, which
                // stops the loop with earlier entries already added and leaves the spinner without
                // an adapter.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);

                    String dist_name = c.getString("name");
                    // This local shadows the field; the field d_id is set only by the selection
                    // listener below.
                    String d_id = c.getString("dist_id");
                    dist.add(dist_name);
                    dist_id.add(d_id);


                }

                // Each spinner row uses the adp_dist layout and shows the name in its area_name
                // TextView.
                ArrayAdapter adapter2 = new ArrayAdapter(getApplicationContext(),
                        R.layout.adp_dist, R.id.area_name, dist);
                distributor.setAdapter(adapter2);

                distributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View viewClicked, int position, long id) {
                        // The selected position indexes dist_id: choosing the third name sets d_id
                        // to dist_id.get(2).
                        d_id = dist_id.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing.
                    }
                });



            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
