/*
 * Runs the first step of distributor sign-up. It checks that name, contact number, email and
 * birthday are filled and then passes them as extras to dist_registration2, which sends the
 * request. The birthday is picked in a date dialog, which the activity opens from its own onClick
 * when the field is tapped. A link leads back to dlogin.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.mitedor.maruti.liver_app.R;

import java.util.Calendar;

public class dist_registration extends AppCompatActivity implements View.OnClickListener {
    FloatingActionButton reg1;
    EditText fname, contact, bday, email;
    TextView login;
    private int mYear, mMonth, mDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_registration);
        reg1 = (FloatingActionButton) findViewById(R.id.reg1);
        contact=(EditText)findViewById(R.id.contact);
        fname=(EditText)findViewById(R.id.fname);
        email = (EditText)findViewById(R.id.email);
        login = (TextView) findViewById(R.id.login_btn);

        bday=(EditText)findViewById(R.id.bday);
        bday.setOnClickListener(this);
        // The status bar color can only be set from API 21 on; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(dist_registration.this, dlogin.class);
                startActivity(intent);
            }
        });

        reg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String f= fname.getText().toString();
                // Fields are checked in screen order and the chain stops at the first empty one,
                // so only that field shows an error on each press.
                if(TextUtils.isEmpty(f))
                {
                    fname.setError("Name should not be Empty.");
                }
                else
                {
                    String c= contact.getText().toString();
                    if(TextUtils.isEmpty(c))
                    {
                        contact.setError("Contact No. should not be Empty");
                    }
                    else
                    {
                        String e= email.getText().toString();
                        if(TextUtils.isEmpty(e))
                        {
                            email.setError("Email ID should not be Empty.");
                        }
                        else
                        {
                            String b= bday.getText().toString();
                            if(TextUtils.isEmpty(b))
                            {
                                bday.setError("Birthday should not be Empty.");
                            }
                            else
                            {
                                // The extra keys must match those read by
                                // dist_registration2.onCreate, or the second step receives null
                                // values.
                                Intent intent = new Intent(dist_registration.this, dist_registration2.class);
                                intent.putExtra("fname",f);
                                intent.putExtra("contact", c);
                                intent.putExtra("email",e);
                                intent.putExtra("bday",b);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * The activity is registered as the click listener only for the birthday field.
     */
    @Override
    public void onClick(View v) {



        if (v == bday) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            // Starts the picker on today's date.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // DatePicker months count from zero, hence the +1; nothing is
                            // zero-padded, so 5 March 2001 becomes "2001-3-5".
                            bday.setText(year + "-"+ (monthOfYear+1)+"-"+ dayOfMonth );


                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

}
    }
}
