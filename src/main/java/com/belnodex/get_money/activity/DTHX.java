/*
 * Shows a six-field form inside the navigation drawer's content area, where the plan field is
 * filled by picking from a list instead of typing. Releasing a touch on the plan field opens
 * ChoiceDialogFragment with the current selectedIndex, a title and the VersionList.versions array.
 * The chosen position comes back through onItemChosen, the AlertPositiveListener callback, which
 * stores the index and writes the matching string into the field. selectedIndex is kept between
 * openings, so the dialog starts on the last choice.
 */
package com.belnodex.get_money.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnodex.get_money.R;
import com.belnodex.get_money.utils.ChoiceDialogFragment;
import com.belnodex.get_money.utils.VersionList;

public class DTHX extends NavDrawerActivity implements View.OnTouchListener, ChoiceDialogFragment.AlertPositiveListener {

    private EditText nameField, phoneField, emailField, addressField, pinCodeField, planField;

    private Button submitButton;
    /**
     * Index into VersionList.versions of the current plan. It starts at 0 and is passed to the
     * dialog as "position", so the previous choice is preselected.
     */
    int selectedIndex = 0;

    private void initViews() {
        nameField = (EditText) findViewById(R.id.edName);
        phoneField=(EditText)findViewById(R.id.edPhoneNumber);
        emailField=(EditText)findViewById(R.id.edEmailID);
        addressField=(EditText)findViewById(R.id.edAddress);
        pinCodeField=(EditText)findViewById(R.id.edPinCoder);
        planField=(EditText)findViewById(R.id.edPlan);
        submitButton=(Button)findViewById(R.id.btnSubmit);
        // Only the plan field gets this touch listener, and onTouch also checks the id, so touches
        // on other views do nothing here.
        planField.setOnTouchListener(this);
    }

    @Override
    public void onItemChosen(int position) {

        selectedIndex = position;
        // position indexes VersionList.versions directly, so it must lie within that array. For
        // example, picking the third entry stores 2 and shows versions[2].
        planField.setText(VersionList.versions[selectedIndex]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflates the form into fragmentContainer, inherited from NavDrawerActivity, rather than
        // calling setContentView. initViews must run after this step, or findViewById cannot find
        // the fields.
        getLayoutInflater().inflate(R.layout.dth_x, fragmentContainer);
        initViews();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.edPlan) {
            // On press the field takes focus, and on release the dialog opens, so a single tap
            // does both.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    planField.setFocusable(true);
                    planField.requestFocus();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    FragmentManager fm = getFragmentManager();
                    ChoiceDialogFragment fragment = new ChoiceDialogFragment();
                    Bundle argument = new Bundle();
                    argument.putInt("position", selectedIndex);
                    argument.putString("title", "Choose Your Version");
                    argument.putStringArray("array", VersionList.versions);
                    fragment.setArguments(argument);
                    fragment.show(fm, "alert_dialog_radio");
                } break;
            }
        }
        // Returning false leaves the event to the EditText's own touch handling, such as focus and
        // cursor placement.
        return false;
    }
}
