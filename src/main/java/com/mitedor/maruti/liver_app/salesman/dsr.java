/*
 * Records a daily sales report visit entered by the salesman and sends it to the server. Tapping
 * the date field opens a date picker that writes the chosen date into the field. The submit button
 * checks party, person, date, area and contact in that order, stopping at the first empty one, and
 * only then starts POST_DSR_DATA. That task posts all seven fields with the salesman id from
 * PrefManager_salesman. On success it opens dsr_details. The details icon also opens dsr_details,
 * passing the salesman id as the "id" extra.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements OnClickListener only to handle taps on the date field, the one view registered with
 * this activity as its listener.
 */
public class dsr extends AppCompatActivity implements View.OnClickListener {
    private static String URL = Constant.POST_DSR_DATA;
    EditText party, person, date, remark, contact, area, order;
    ProgressDialog pDialog;

    /**
     * The current date, kept only to seed the picker dialog's starting selection.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    String status = "";
    String mobile = "";
    String id = "";
    String qry = "";
    Button submit;
    ImageView details;
    JSONParser1 jsonParser = new JSONParser1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsr);
        party = findViewById(R.id.party_name);
        person = findViewById(R.id.person_name);
        area = findViewById(R.id.area);
        contact = findViewById(R.id.contact_no);
        order = findViewById(R.id.order);
        date = findViewById(R.id.date);
        remark = findViewById(R.id.remark);
        submit = findViewById(R.id.submit);
        details = findViewById(R.id.details);
        date.setOnClickListener(this);
        // Colouring the status bar needs API 21 or later, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Salesman id from the login preferences; an empty string if no one is logged in.
        id = new PrefManager_salesman(this).getuid();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String d1 = party.getText().toString();
                if (TextUtils.isEmpty(d1)) {
                    party.setError("Party name should not be Empty.");
                } else {
                    String d2 = person.getText().toString();
                    if (TextUtils.isEmpty(d2)) {
                        person.setError("Person name should not be Empty.");
                    } else {
                        String d5 = date.getText().toString();
                        if (TextUtils.isEmpty(d5)) {
                            date.setError("Date should not be Empty.");
                        } else {
                            String d3 = area.getText().toString();
                            if (TextUtils.isEmpty(d3)) {
                                area.setError("Area should not be Empty");
                            } else {
                                String d4 = contact.getText().toString();
                                if (TextUtils.isEmpty(d4)) {
                                    contact.setError("Contact no should not be Empty.");
                                } else {

                                    new POST_DSR_DATA().execute();
                                }
                            }
                        }
                    }
                }
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(dsr.this, dsr_details.class);
                i.putExtra("id", id);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The check is on identity, so only taps on the date field open the picker.
        if (v == date) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, hence the +1. Values are not zero-padded,
                            // so month index 2 and day 5 produce "-3-5" after the year.
                            date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

    public class POST_DSR_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(dsr.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Adding DSR data.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                String r1 = party.getText().toString();
                String r2 = person.getText().toString();
                String r3 = date.getText().toString();
                String r4 = area.getText().toString();
                String r5 = contact.getText().toString();
                String r6 = order.getText().toString();
                String r7 = remark.getText().toString();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("party", r1));
                params.add(new BasicNameValuePair("person", r2));
                params.add(new BasicNameValuePair("date", r3));
                params.add(new BasicNameValuePair("area", r4));
                params.add(new BasicNameValuePair("contact", r5));
                params.add(new BasicNameValuePair("order", r6));
                params.add(new BasicNameValuePair("remark", r7));
                params.add(new BasicNameValuePair("id", id));

                // Get JSON response
                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);
                // JSON success tag
                status = json.optString("success");
                // mobile and qry are read from the reply and printed, but they do not affect what
                // happens next.
                mobile = json.optString("mobile");
                qry = json.optString("qry");
                System.out.print("status " + status);
                System.out.print("qry" + qry);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so that a failed request yields an empty status and onPostExecute shows
                // the error toast.
                status = "";
            }
            return status;

        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String status) {
            // A status containing "success" opens dsr_details without an "id" extra. This activity
            // stays in the back stack, so its form is still there on Back.
            if (status.contains("success")) {
                Toast.makeText(getApplicationContext(), "DSR data added",
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), dsr_details.class);
                startActivity(i);

            } else {
                Toast.makeText(getApplicationContext(), "Check the Detaiils.",
                        Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both branches because the dialog cannot be cancelled by the user.
            pDialog.dismiss();
        }
    }
}
