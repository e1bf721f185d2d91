/*
 * First step of salesman registration: checks that name, surname, contact, email and birthday are
 * filled in, then hands them as Intent extras to sales_registration2. The activity itself is the
 * click listener for the birthday field, which opens a date picker set to today's date and writes
 * the chosen date back into the field. A separate link opens the login screen.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.mitedor.maruti.liver_app.R;

import java.util.Calendar;

/**
 * The activity-level click listener is used only for the birthday field, through onClick below.
 */
public class sales_registration extends AppCompatActivity implements View.OnClickListener{
    FloatingActionButton reg1;
    EditText contact, lname, fname, email,bday;
    TextView login;
 /**
  * Hold today's date, used to seed the picker; they are refreshed each time the picker opens.
  */
 private int mYear, mMonth, mDay;

    String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_registration);

        reg1= (FloatingActionButton) findViewById(R.id.reg1);

        contact = (EditText) findViewById(R.id.contact);
        fname = (EditText) findViewById(R.id.fname);
        lname = (EditText) findViewById(R.id.lname);
        email = (EditText) findViewById(R.id.email);
        login= (TextView) findViewById(R.id.login_btn);
        bday=(EditText) findViewById(R.id.bday);
        bday.setOnClickListener(this);
        // Colour the status bar on Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so Back from login returns to it.
                Intent intent = new Intent(sales_registration.this, login.class);
                startActivity(intent);
            }
        });

        reg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order first name, last name, contact, email, birthday;
                // only the first empty one gets an error and nothing is sent. Only emptiness is
                // tested, not format.
                String f=fname.getText().toString();
                if (TextUtils.isEmpty(f)) {
                    fname.setError("Name should not be Empty.");
                } else {
                    String l=lname.getText().toString();
                    if (TextUtils.isEmpty(l)) {
                        lname.setError("Name should not be Empty.");
                    } else {
                        String c=contact.getText().toString();
                        if (TextUtils.isEmpty(c)) {
                            contact.setError("Contact No. should not be Empty");
                        } else {
                            String e=email.getText().toString();
                            if (TextUtils.isEmpty(e)) {
                                email.setError("Email ID should not be Empty.");
                            } else {
                                String b=bday.getText().toString();
                                if (TextUtils.isEmpty(b)) {
                                    bday.setError("Birthday should not be Empty.");
                                } else {
                                    // The extra keys must match the ones sales_registration2 reads
                                    // in its onCreate.
                                    Intent intent = new Intent(sales_registration.this,sales_registration2.class);
                                    intent.putExtra("fname",f);
                                    intent.putExtra("lname",l);
                                    intent.putExtra("contact",c);
                                    intent.putExtra("email",e);
                                    intent.putExtra("bday",b);
                                    startActivity(intent);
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
        // Only the birthday field has this activity as its listener, but the guard keeps other
        // views out.
        if (v == bday) {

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

                            // monthOfYear is zero-based, hence the +1. Example: 5 March 2001
                            // arrives as month 2 and is written as "2001-3-5", with no zero
                            // padding.
                            bday.setText(year
                                    + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

}
