/*
 * Shows a dialog fragment whose blur settings and content bean travel in the fragment arguments.
 * newInstance packs the radius, down-scale factor, flags and bean into a Bundle, and onAttach
 * copies them into fields. The overridden protected hooks return those fields, while
 * onCreateDialog hands the bean to a new MyDialog. Because the values live in the arguments, a
 * fragment the system rebuilds gets the same settings.
 */
package com.solvorio.fight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.solvorio.fight.home.dynamic.model.MyDynamicBean;

public class SampleSupportDialogFragment extends SupportBlurDialogFragment {

    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String BUNDLE_KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";
    public static final String BUNDLE_KEY_USER_BEAN = "BUNDLE_KEY_USER_BEAN";
    private boolean mDimming, mDebug, mBlurredActionBar;
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mUseRenderScript;
    private MyDynamicBean dynamicBean;

    /**
     * Use this factory rather than the constructor: onAttach reads the Bundle set here, and a
     * fragment made with new has no arguments to read. The bean must be Parcelable to go through
     * putParcelable, and a null bean is stored as null.
     */
    public static SampleSupportDialogFragment newInstance(int radius, float downScaleFactor, boolean dimming,
                                                          boolean debug, boolean blurredActionBar, boolean useRenderScript, MyDynamicBean dynamicBean) {
        SampleSupportDialogFragment fragment = new SampleSupportDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bundle.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        bundle.putBoolean(BUNDLE_KEY_DEBUG, debug);
        bundle.putBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR, blurredActionBar);
        bundle.putBoolean(BUNDLE_KEY_USE_RENDERSCRIPT, useRenderScript);
        bundle.putParcelable(BUNDLE_KEY_USER_BEAN, dynamicBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the bean directly, but onAttach then overwrites it with the bean from the arguments.
     * So a value set before attach never reaches onCreateDialog.
     */
    public void setDynamicBean(MyDynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Missing keys read as 0, 0f or false, and a missing bean reads as null.
        Bundle bundle = getArguments();
        mRadius = bundle.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = bundle.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = bundle.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = bundle.getBoolean(BUNDLE_KEY_DEBUG);
        mBlurredActionBar = bundle.getBoolean(BUNDLE_KEY_BLURRED_ACTION_BAR);
        mUseRenderScript = bundle.getBoolean(BUNDLE_KEY_USE_RENDERSCRIPT);
        dynamicBean = bundle.getParcelable(BUNDLE_KEY_USER_BEAN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Runs after onAttach, so dynamicBean holds either the argument bean or a later
        // setDynamicBean value.
        MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setdata(dynamicBean);
        return myDialog;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return mBlurredActionBar;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return mUseRenderScript;
    }
}
