/*
 * Runs the second step of distributor sign-up. The four values from dist_registration arrive as
 * intent extras, and this screen adds firm, area, authorise and executive. Area offers the listed
 * states and territories as suggestions and allows several of them, separated by commas. Once all
 * four fields are non-empty, RegisterUser posts all eight values. On success it opens dlogin and
 * finishes this screen; otherwise it asks the user to check the details.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class dist_registration2 extends AppCompatActivity {
    MultiAutoCompleteTextView area;
    EditText authorise,executive,firm; Button reg1;
    private static String URL = Constant.POST_DIST_REGISTER_DATA;
    ProgressDialog pDialog;
    String status = "";
    String fname,contact,email,bday,mobile="";
    JSONParser1 jsonParser=new JSONParser1();
    /**
     * Suggestions only: the field still accepts free text, and the whole typed string is sent as
     * "area".
     */
    String[] areas = new String[] {
            "Andhra Pradesh", "Arunachal Pradesh", "Assam",
            "Bihar", "Chhattisgarh", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir",
            "Jharkhand", "Karnataka",  "Kerala", "Madhya Pradesh", "Maharashtra",
            "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab",
            "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttarakhand",
            "West Bengal", "Telangana", "Andaman and Nicobar","Chandigarh", "Dadra and Nagar Haveli", "Daman and Diu",
            "Lakshadweep", "NCT Delhi", "Puducherry"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_registration2);
        reg1 = (Button) findViewById(R.id.register);
        firm= (EditText)findViewById(R.id.firm);
        area = (MultiAutoCompleteTextView)findViewById(R.id.area);
        authorise= (EditText)findViewById(R.id.authorise);
        executive =(EditText)findViewById(R.id.executive);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Intent intent = getIntent();
        fname= intent.getStringExtra("fname");
        contact= intent.getStringExtra("contact");
        email= intent.getStringExtra("email");
        bday= intent.getStringExtra("bday");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.adp_area,R.id.area_name,areas );
        // With CommaTokenizer each chosen suggestion is followed by ", ", so picking Goa and then
        // Kerala leaves "Goa, Kerala, " in the field.
        area.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        area.setAdapter(arrayAdapter);
        reg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String d1= firm.getText().toString();
                // As in the first step, checks stop at the first empty field, and the request
                // starts only when all four pass.
                if(TextUtils.isEmpty(d1))
                {
                    firm.setError("Designation should not be Empty.");
                }
                else
                {
                    String d2= area.getText().toString();
                    if(TextUtils.isEmpty(d2))
                    {
                        area.setError("Area should not be Empty.");
                    }
                    else
                    {
                        String d3= authorise.getText().toString();
                        if(TextUtils.isEmpty(d3))
                        {
                            authorise.setError("Field should not be Empty");
                        }
                        else
                        {
                            String d4= executive.getText().toString();
                            if(TextUtils.isEmpty(d4))
                            {
                                executive.setError("Field should not be Empty.");
                            }
                            else
                            {
                                new RegisterUser().execute();
                            }
                        }
                    }
                }

            }
        });

    }
    public class RegisterUser extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            // Not cancellable, so the user cannot act again until onPostExecute dismisses it on
            // either outcome.
            pDialog = new ProgressDialog(dist_registration2.this);
            pDialog.setMessage(Html
                    .fromHtml("<font color='#FF7F27'>Creating New User.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                // Re-reads the fields when the task runs instead of reusing the values checked in
                // the click handler.
                String r1 = firm.getText().toString();
                String r2 = area.getText().toString();
                String r3 = authorise.getText().toString();
                String r4 = executive.getText().toString();



                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("f_name",  fname));
                params.add(new BasicNameValuePair("contact", contact));
                params.add(new BasicNameValuePair("email_id",  email));
                params.add(new BasicNameValuePair("bday",  bday));
                params.add(new BasicNameValuePair("firm",  r1));
                params.add(new BasicNameValuePair("area",  r2));
                params.add(new BasicNameValuePair("authorise",  r3));
                params.add(new BasicNameValuePair("executive",  r4));


                JSONObject json = jsonParser.makeHttpRequest(URL, "POST",
                        params);

                System.out.println("Json" + json);
                // optString returns an empty string when the key is missing; a null response
                // throws and skips straight to the catch.
                status = json.optString("success");
                mobile = json.optString("mobile");

                System.out.print("status " + status);

            }
            catch (Exception e)
            {
                // On failure status keeps its earlier value, an empty string on the first attempt,
                // so onPostExecute shows the failure toast.
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status)
        {
            // A substring test, so any server status containing "success" counts as a completed
            // registration.
            if(status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Password has been sent to your contact No.", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), dlogin.class);
                startActivity(i);
                // Finishing removes this step from the back stack, so Back from the login screen
                // does not return to a filled-in form.
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }

}
