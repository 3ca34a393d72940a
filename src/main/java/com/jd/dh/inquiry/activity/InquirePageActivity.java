/*
 * Hosts a single InquirePageFragment and passes it the tab position from the launching intent's
 * KEY_TAB_POS extra. The fragment is found by a tag equal to its simple class name. After
 * recreation, the FragmentManager's restored fragment is therefore reused instead of a second one
 * being added. onNewIntent forwards a new tab position to the existing fragment and asks it to
 * refresh its tabs. The other lifecycle methods only log or send a page-view event.
 */
package com.jd.dh.inquiry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jd.dh.R;
import com.jd.dh.common.statistics.JDMABaseUtils;
import com.jd.dh.inquiry.fragment.InquirePageFragment;
import com.jd.push.lib.MixPushManager;

public class InquirePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_page);
        // Gives a white status bar with dark icons. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only
        // from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment inquirePageFragment = fragmentManager.findFragmentByTag(InquirePageFragment.class.getSimpleName());
        // The fragment is null only on first creation. A restored fragment keeps the arguments it
        // was saved with.
        if (inquirePageFragment == null) {
            inquirePageFragment = new InquirePageFragment();
            Intent intent = getIntent();
            Bundle arguments = new Bundle();
            // A missing extra defaults to tab 0.
            arguments.putInt("KEY_TAB_POS", intent.getIntExtra("KEY_TAB_POS", 0));
            inquirePageFragment.setArguments(arguments);
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, inquirePageFragment, InquirePageFragment.class.getSimpleName())
                    .show(inquirePageFragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment inquirePageFragment = fragmentManager.findFragmentByTag(InquirePageFragment.class.getSimpleName());
        // The instanceof check also covers the case where no fragment is found and the lookup
        // returns null.
        if (inquirePageFragment instanceof InquirePageFragment) {
            InquirePageFragment pageFragment = (InquirePageFragment) inquirePageFragment;
            // The default position changes only when the new intent carries the extra. Otherwise
            // the fragment keeps the position it had.
            if (intent != null && intent.hasExtra("KEY_TAB_POS")) {
                pageFragment.setDefaultPos(intent.getIntExtra("KEY_TAB_POS", 0));
            }
            // Any exception from the tab refresh is printed and swallowed, so a new intent cannot
            // crash the page.
            try {
                pageFragment.refreshAllTabPositione();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These lifecycle logs use error level under the tag gt and have no other effect.
        Log.e("gt","InquirePageActivity onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("gt","InquirePageActivity onSaveInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("gt","InquirePageActivity onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMABaseUtils.sendPvData("JDDoctorPet_home_mystudio");
        // Sends the page-view event and notifies the push manager each time the page resumes.
        MixPushManager.onResume(this);
    }

}
