/*
 * Fragment base that mirrors BaseActivity: optional EventBus registration tied to onCreate and
 * onDestroy, start helpers that play the same slide transitions on the host activity, and a final
 * onCreateView that runs the setContentBefore hook and inflates getLayoutId. The transition and
 * start helpers use getActivity, so they need the fragment to be attached.
 */
package com.solvorio.fight.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvorio.fight.base.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends UmengFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // eventBusEnable must return the same value here and in onDestroy so register and
        // unregister stay paired.
        if (eventBusEnable()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusEnable()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 开启总开关
     */
    public boolean eventBusEnable() {
        return false;
    }


    protected void startActivity(Class activity) {
        startActivity(new Intent(getActivity(), activity));
        // Transitions apply to the host activity because a fragment cannot override them itself.
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected void startActivityForResult(Class activity, int requestCode) {
        startActivityForResult(new Intent(getActivity(), activity), requestCode);
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected void startActivityForResult(Class activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), activity);
        // The bundle is passed straight to putExtras, unlike the null-checked startActivity
        // overload.
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    public void startActivity(String activityName) {
        Intent intent = new Intent();
        // The package comes from the application context, so activityName must be a fully
        // qualified class name.
        intent.setClassName(getActivity().getApplicationContext(), activityName);
        startActivity(intent);
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    public void startActivityForResult(String activityName, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(getActivity().getApplicationContext(), activityName);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected void startActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(getAnimInId(), R.anim.push_no_translate);
    }

    protected int getAnimInId() {
        return R.anim.push_in_from_right;
    }

    protected int getAnimOutId() {

        return R.anim.push_out_to_right;
    }

    public <T extends View> T findView(int resId) {
        // Works only once onCreateView has returned, since getView is the inflated root.
        return (T) getView().findViewById(resId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        setContentBefore();
        // With a null parent the root is returned unattached; the fragment manager adds it to the
        // container afterwards.
        return inflater.inflate(getLayoutId(), null);
    }

    public void setContentBefore() {

    }

    protected abstract int getLayoutId();


    public BaseActivity getActivityImp() {
        // Requires the host to be a BaseActivity; any other host throws ClassCastException.
        return (BaseActivity) getActivity();
    }

}
