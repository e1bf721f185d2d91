/*
 * Role chooser: each of its two buttons starts a login screen, and no finish call is made, so this
 * screen stays beneath it.
 */
package com.mitedor.maruti.liver_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mitedor.maruti.liver_app.distributor.dlogin;
import com.mitedor.maruti.liver_app.salesman.login;

/**
 * Side chooser, opened when nobody is logged in: salesman goes to login, distributor to dlogin.
 */
public class selection extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        // The findViewById result is used directly, so the layout must hold the ids salesman and
        // distributor or onCreate throws NullPointerException.
        findViewById(R.id.salesman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(selection.this, login.class));
            }
        });
        findViewById(R.id.distributor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(selection.this, dlogin.class));
            }
        });
    }
}
