/*
 * Displays the signed-in user's profile fetched from the server, and opens EditProfileActivity
 * from an Edit button. onCreate sets the layout, and initViews binds the toolbar, button and text
 * views, hides the first and last name views, then calls loadProfile. loadProfile sends the stored
 * user name and password to restService.getUserInfo2 behind a wait dialog, and fills the text
 * views from the first record of the response. The views must be bound before loadProfile because
 * its success callback writes to them.
 */
package com.belnodex.get_money.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnodex.get_money.R;
import com.belnodex.get_money.model.userlist.UserListResponse;
import com.belnodex.get_money.preferences.PrefsHelper;
import com.belnodex.get_money.preferences.WaitDialog;
import com.belnodex.get_money.utils.RestService;
import com.belnodex.get_money.utils.ResultCallback;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private CircleImageView profileImage;
    private Button editButton;
    private TextView userNameView, userTypeView, stateView, parentNameView, firstNameView, lastNameView, phoneView, emailView, firmNameView, panNumberView;
    PrefsHelper prefs;
    Context context;
    /**
     * One instance per activity; each loadProfile call issues a single request through it.
     */
    RestService restService=new RestService();

    private void initViews() {
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle(R.string.action_my_Account);
        // The btnCreateAdd button in this layout serves as the Edit action; its label is set to
        // "Edit" below.
        if (toolbar != null) {
            editButton = (Button) findViewById(R.id.btnCreateAdd);
            editButton.setOnClickListener(this);
        }
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setText("Edit");
        userNameView = (TextView) findViewById(R.id.txtUserName);
        userTypeView = (TextView) findViewById(R.id.txtUserType);
        stateView = (TextView) findViewById(R.id.stateTxtView);
        parentNameView = (TextView) findViewById(R.id.txtparentName);
        firstNameView = (TextView) findViewById(R.id.firstNameEdtTxt);

        lastNameView = (TextView) findViewById(R.id.lastNameEdtTxt);
        phoneView = (TextView) findViewById(R.id.phoneEdtTxt);
        emailView = (TextView) findViewById(R.id.emailEdtTxt);

        firmNameView = (TextView) findViewById(R.id.txtFirmName);
        panNumberView = (TextView) findViewById(R.id.txtPanNumber);
        profileImage = (CircleImageView) findViewById(R.id.profilePicImgView);
        // The first and last name views are hidden, and loadProfile never fills them.
        firstNameView.setVisibility(View.GONE);
        lastNameView.setVisibility(View.GONE);
        loadProfile();


    }


    private void loadProfile() {

        final ProgressDialog progressDialog=WaitDialog.create(context);

        progressDialog.show();

        // The credentials are read from preferences under "userName" and "password", with "" as
        // the default.
        restService.getUserInfo2(prefs.getString(context, "userName", ""), prefs.getString(context, "password", ""), new ResultCallback<UserListResponse>() {
            @Override
            public void onStart() {
                // onStart already closes the wait dialog; the isShowing checks in each callback
                // keep later dismissals from acting on a closed dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(UserListResponse response) {


                // Only the first record is shown; an empty list leaves the views with their layout
                // text. On error, nothing changes except that the dialog closes.
                if (response.getData().size() > 0) {
                    userNameView.setText(response.getData().get(0).getUserName());
                    userTypeView.setText(response.getData().get(0).getUserType());
                    stateView.setText(response.getData().get(0).getStateName());
                    parentNameView.setText(response.getData().get(0).getParentName());
                    phoneView.setText(response.getData().get(0).getMobileNo());
                    emailView.setText(response.getData().get(0).getEmailId());
                    firmNameView.setText(response.getData().get(0).getFirmName());
                    panNumberView.setText(response.getData().get(0).getPanCard());

                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(String errorResponse) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCreateAdd:
                // Opens the edit screen on top of this one; the profile is loaded only from
                // onCreate, so returning here does not refresh the shown data.
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                return;
            default:
                break;
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        initViews();
    }
}
