/*
 * Signs a distributor in. Once username and password are both non-empty, POST_DLOGIN_DATA posts
 * them and keeps the returned name, contact and distributor id in fields. On success it saves
 * these through PrefManager_distributor, opens d_dashboard and finishes. A link opens
 * dist_registration, and Back leads to the selection screen.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.selection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class dlogin extends Activity {
    private static String URL = Constant.POST_DLOGIN_DATA;
    ProgressDialog pDialog;
    EditText t1, t2;
    /**
     * Written by the background task and read in onPostExecute; they keep values from any earlier
     * attempt until a new response replaces them.
     */
    String status = "", d_id = "", mob, fname;
    JSONParser1 jsonParser = new JSONParser1();
    Button login; TextView register, forget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlogin);
        login=(Button)findViewById(R.id.login_btn);
        forget=(TextView)findViewById(R.id.forget);
        register=(TextView)findViewById(R.id.register_btn);
        t1=(EditText)findViewById(R.id.username);
        t2=(EditText)findViewById(R.id.pass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent register = new Intent(dlogin.this, dist_registration.class);
                startActivity(register);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                String name = t1.getText().toString();
                // The username is checked first, so an empty password is flagged only once a
                // username is present.
                if(TextUtils.isEmpty(name))
                {
                    t1.setError("Username Never Empty..");
                }
                else
                {
                    String pass = t2.getText().toString();
                    if(TextUtils.isEmpty(pass))
                    {
                        t2.setError("Password Never Empty.. ");
                    }
                    else
                    {
                        new POST_DLOGIN_DATA().execute();

                    }

                }

            }
        });
    }
    @Override
    public void onBackPressed()
    {
        // super finishes this activity, then selection is started, so Back always lands there.
        super.onBackPressed();
        Intent i = new Intent(this, selection.class);
        startActivity(i);
    }

    public class POST_DLOGIN_DATA extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            // Not cancellable, which keeps a second login from starting while one is in progress.
            pDialog = new ProgressDialog(dlogin.this);
            pDialog.setMessage(Html
                    .fromHtml("<font color='#FF7F27'>Verifying.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                String user_name = t1.getText().toString();
                String password = t2.getText().toString();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("user_name", user_name));
                params.add(new BasicNameValuePair("password", password));

                JSONObject json = jsonParser.makeHttpRequest(URL, "POST",
                        params);

                System.out.println("Json" + json);
                // optString yields empty strings for absent keys; a null response throws and the
                // catch leaves every field as it was.
                status = json.optString("success");

                fname = json.optString("fname");
                mob = json.optString("contact");
                d_id = json.optString("d_id");
                System.out.print("status " + status);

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
            // Any status containing "success" is accepted, and only then are the returned details
            // stored.
            if(status.contains("success")) {

                PrefManager_distributor prefManager= new PrefManager_distributor(dlogin.this);
                prefManager.saveDetails(d_id, fname, mob);
                Intent i = new Intent(getApplicationContext(), d_dashboard.class);
                // The greeting reads the name back from the preferences just saved, not from the
                // fname field.
                Toast.makeText(getApplicationContext(), "Welcome back... "+new PrefManager_distributor(dlogin.this).getname(),  Toast.LENGTH_SHORT).show();
                startActivity(i);
                finish();
            }
            else {
                Toast.makeText(getApplicationContext(), "Check the details.", Toast.LENGTH_LONG).show();
            }
            // Dismissed on both outcomes, so a failed login returns control to the form.
            pDialog.dismiss();
        }
    }
}
