package com.jd.dh.common.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the module's pages. Its default content, built in code, is a toolbar (the support action
 * bar) above a fragment container; a subclass that calls setContentView replaces it.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Generated once per process, so a recreated activity finds its restored fragment's container.
     */
    private static final int CONTAINER_ID = View.generateViewId();

    protected Toolbar mToolbar;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(this);
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // A toolbar that has a title when it becomes the action bar keeps it: the window title
        // (re-applied in onPostCreate) then no longer overwrites what a subclass sets on mToolbar.
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
    }

    /**
     * Shows the fragment in the default layout's container.
     */
    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
    }

    /**
     * Keeps the subscription until onDestroy, which unsubscribes it.
     */
    public void managerSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * Shows a loading dialog; may be called from any thread.
     */
    public void showLoading(final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(BaseActivity.this);
                }
                mLoadingDialog.setMessage(msg);
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    /**
     * Hides the loading dialog if it shows; may be called from any thread.
     */
    public void dismissLoading() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
