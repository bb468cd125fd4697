/*
 * Shows three buttons that each open ConvertActivity for one base by putting "binary", "octal" or
 * "hexadecimal" under the "convert_type" extra of a single shared Intent. On API 21 and later the
 * start carries a shared-element transition that pairs the tapped button and its label with the
 * names "button" and "text". The back key closes the screen only when pressed twice within two
 * seconds.
 */
package com.calvaro.numbersystemconverter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SelectionActivity extends AppCompatActivity {

    RelativeLayout btn_binary,btn_octal,btn_hexadecimal;
    TextView text_binary , text_octal , text_hexadecimal;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        btn_binary=findViewById(R.id.binary);
        text_binary=findViewById(R.id.binary_textView);

        btn_octal=findViewById(R.id.octal);
        text_octal=findViewById(R.id.octal_textView);

        btn_hexadecimal=findViewById(R.id.hexadecimal);
        text_hexadecimal=findViewById(R.id.hexadecimal_textView);

        // One Intent serves all three listeners; each click overwrites the same extra key just
        // before startActivity, so the started activity sees the base just tapped.
        Intent intent=new Intent(SelectionActivity.this,ConvertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        btn_binary.setOnClickListener(view -> {
            Bundle buttonAnimBundle = null;
            ActivityOptions buttonOptions = null;
            // makeSceneTransitionAnimation needs API 21; below it buttonOptions stays null, so the
            // later toBundle call sits behind the same version check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Each view is paired with the transition name under which the started activity's
                // matching view takes part in the shared-element animation.
                buttonOptions =   ActivityOptions.makeSceneTransitionAnimation(SelectionActivity.this,
                        Pair.create(text_binary, "text"),
                        Pair.create(btn_binary, "button"));
            }
            intent.putExtra("convert_type","binary");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonAnimBundle = buttonOptions.toBundle();
                startActivity(intent, buttonAnimBundle);
            }
            else{
                startActivity(intent);
            }
        });

        btn_octal.setOnClickListener(view -> {
            Bundle buttonAnimBundle = null;
            ActivityOptions buttonOptions = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonOptions =   ActivityOptions.makeSceneTransitionAnimation(SelectionActivity.this,
                        Pair.create(text_octal, "text"),
                        Pair.create(btn_octal, "button"));
            }
            intent.putExtra("convert_type","octal");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonAnimBundle = buttonOptions.toBundle();
                startActivity(intent, buttonAnimBundle);
            }else{
                startActivity(intent);
            }
        });

        btn_hexadecimal.setOnClickListener(view -> {
            Bundle buttonAnimBundle = null;
            ActivityOptions buttonOptions = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonOptions =   ActivityOptions.makeSceneTransitionAnimation(SelectionActivity.this,
                        Pair.create(text_hexadecimal, "text"),
                        Pair.create(btn_hexadecimal, "button"));
            }
            intent.putExtra("convert_type","hexadecimal");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buttonAnimBundle = buttonOptions.toBundle();
                startActivity(intent, buttonAnimBundle);
            } else{
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press within the window falls through to the default handling, which closes the
        // screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The reset runs on the main thread after 2000 ms, so a later single press again only
        // shows the toast.
        new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }
}
