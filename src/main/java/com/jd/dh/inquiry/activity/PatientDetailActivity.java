/*
 * Shows a patient detail screen. On creation it sets the toolbar title, enables the up arrow, and
 * builds a PatientDetailFragment whose arguments are the launching intent's extras, then passes it
 * to the base activity's setFragment. The up arrow is routed to back navigation, and activity
 * results are forwarded to the held fragment.
 */
package com.jd.dh.inquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jd.dh.R;
import com.jd.dh.common.base.activity.BaseActivity;
import com.jd.dh.inquiry.fragment.PatientDetailFragment;

/**
 * 患者详情页
 */

public class PatientDetailActivity extends BaseActivity {

    /**
     * Held so that activity results can be forwarded to the fragment; it is null until
     * initFragment runs from onCreate.
     */
    private PatientDetailFragment mPatientDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        initActionBar();
        initFragment(intent.getExtras());
    }

    private void initActionBar() {
        mToolbar.setTitle(R.string.inquiry_patient_detail_title);
        ActionBar supportActionBar = this.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initFragment(Bundle bundle) {
        mPatientDetailFragment = (PatientDetailFragment)
                Fragment.instantiate(this, PatientDetailFragment.class.getName());
        mPatientDetailFragment.setArguments(bundle);
        setFragment(mPatientDetailFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the up arrow enabled in initActionBar, so pressing it behaves like back;
        // the event still reaches the superclass afterwards.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity reach the fragment only through this call; the guard
        // skips it while the fragment is not yet set.
        if (mPatientDetailFragment != null) {
            mPatientDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
