/*
 * Second step of salesman registration: takes the five values passed by sales_registration,
 * collects designation, working areas and the reporting field, and posts all of them with the
 * device's ANDROID_ID to the registration URL. RegisterUser runs the request behind a
 * non-cancelable progress dialog. A response whose status contains "success" leads to the login
 * screen and closes this one; anything else shows a toast and keeps the form open for another try.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class sales_registration2 extends AppCompatActivity {
   private static String URL = Constant.POST_REGISTER_DATA;
 JSONParser1 jsonParser = new JSONParser1();

    Button reg1;
    ProgressDialog pDialog;
    EditText reporting;
    Spinner designation;
    MultiAutoCompleteTextView area;
    /**
     * fname through bday are copied from the Intent extras in onCreate; getStringExtra gives null
     * for any extra that is absent.
     */
    String fname;

    String lname;

    String contact;

    String email;
    String bday;
    /**
     * Starts as "", so when the request throws on the first attempt onPostExecute sees "" and
     * takes the failure branch.
     */
    String status = "";
    String mobile = "";
    String android_id="";
    /**
     * Only suggestions for the area field; any typed text is accepted and sent.
     */
    String[] areas = { "Kachchh","Banas Kantha","Patan","Mehsana","SabarKantha","Aravalli","Gandhinagar","Ahmedabad","Surendranagar","Bhavnagar","Botad","Rajkot","Morbi","Jamnagar","Devbhumi Dwarka","Porbandar","Junagadh","Gir Somnath","Amreli","Anand","Kheda","PanchMahals","Mahisagar","Dohad","Vadodara","Chhota Udaipur","Narmada","Bharuch","Surat","Dangs","Navsari","Valsad","Tapi" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_registration2);

        reg1= (Button) findViewById(R.id.register);
        designation= (Spinner) findViewById(R.id.designation);
        area= (MultiAutoCompleteTextView) findViewById(R.id.area);
        reporting= (EditText) findViewById(R.id.reporting);
// Colour the status bar on Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }
        // Sent to the server as the "device" parameter.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Intent i = getIntent();
        fname=i.getStringExtra("fname");
        lname=i.getStringExtra("lname");
        contact=i.getStringExtra("contact");
        email=i.getStringExtra("email");
        bday=i.getStringExtra("bday");
//filling the area suggestions of the MultiAutoCompleteTextView
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.adp_area, R.id.area_name,  areas);
        // CommaTokenizer lets several areas be picked; each pick ends with ", ", so two picks are
        // sent as text like "Surat, Navsari, ".
        area.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        area.setAdapter(adapter);


        reg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Only area and reporting are checked here; designation is taken from the
                    // spinner's selection as it stands.
                    String d2=area.getText().toString();
                    if (TextUtils.isEmpty(d2)) {
                        area.setError("Area should not be Empty.");
                    } else {
                        String d3=reporting.getText().toString();
                        if (TextUtils.isEmpty(d3)) {
                            reporting.setError("Field should not be Empty");
                        } else {

                            new RegisterUser().execute();
                                }
                            }
                        }
                    }
        );
    }


    /**
     * Builds the nine-field POST from the stored extras and current form values, keeps the
     * "success" and "mobile" values of the response, and routes the user by the status.
     */
    public class RegisterUser extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable so the form can't be used while the request runs; it is dismissed in
            // onPostExecute on both branches.
            pDialog = new ProgressDialog(sales_registration2.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Creating New User.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Form values are read when the task runs, so they reflect the fields at the
                // moment of the tap.
                String st1=designation.getSelectedItem().toString();
                String st2=area.getText().toString();
                String st3=reporting.getText().toString();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("f_name", fname));
                params.add(new BasicNameValuePair("l_name", lname));
                params.add(new BasicNameValuePair("contact", contact));
                params.add(new BasicNameValuePair("email_id", email));
                params.add(new BasicNameValuePair("bday", bday));
                params.add(new BasicNameValuePair("designation", st1));
                params.add(new BasicNameValuePair("area", st2));
               params.add(new BasicNameValuePair("reporting", st3));
                params.add(new BasicNameValuePair("device", android_id));
                JSONObject json = jsonParser.makeHttpRequest(
                        URL, "POST", params);
                System.out.println("Json"+json);
                // optString returns "" for a missing key, which onPostExecute treats as failure.
                status = json.optString("success");
                mobile = json.optString("mobile");
                System.out.print("status " + status);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(String status){
            // A substring test, so any status value containing "success" counts as a successful
            // registration.
            if(status.contains("success"))
            {

                Toast.makeText(getApplicationContext(), "Password has been sent to your contact No.", Toast.LENGTH_SHORT).show();
                // Finishing after starting login means Back will not return to this form.
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
                finish();

            }
            else
            {

                Toast.makeText(getApplicationContext(), "Check the Detaiils.", Toast.LENGTH_SHORT).show();

            }
            pDialog.dismiss();
        }



    }
}
