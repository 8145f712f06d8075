/*
 * Shows the account-editing screen: six text fields, a toolbar titled action_my_Account and a
 * layout button relabelled "Save". onCreate sets the layout and then initViews wires everything
 * up. Both the toolbar's back arrow and the Save button call finish, so each returns to the screen
 * that launched this one.
 */
package com.belnodex.get_money.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnodex.get_money.R;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText firstNameField,lastNameField,emailField,cityField,addressField,pinCodeField;

    private Button saveButton;

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_about);

            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
            toolbar.setTitle(R.string.action_my_Account);

        if (null != toolbar) {

            // The button keeps the id btnCreateAdd from the layout, and only its label is changed
            // to "Save" at runtime.
            saveButton = (Button) findViewById(R.id.btnCreateAdd);
            saveButton.setText("Save");
            saveButton.setOnClickListener(this);
        }
        // The back arrow closes the screen the same way as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        firstNameField=(EditText)findViewById(R.id.edFirstName);
        lastNameField=(EditText)findViewById(R.id.edLastName);
        emailField=(EditText)findViewById(R.id.edEmail);
        cityField=(EditText)findViewById(R.id.edCity);
        addressField=(EditText)findViewById(R.id.edAddress);
        pinCodeField=(EditText)findViewById(R.id.edpinCode);

    }



    @Override
    public void onClick(View view) {

        // Only btnCreateAdd is handled. It ends the activity and returns to whichever screen
        // started it.
        switch (view.getId()){
            case R.id.btnCreateAdd:
                finish();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);

        // initViews must follow setContentView, because every findViewById inside it searches
        // edit_profile_layout.
        initViews();

    }


}
