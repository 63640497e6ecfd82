/*
 * Screen for editing the user's name. It opens with the current name from UserModel and the cursor
 * placed at the end of it. The clear icon empties the field. The title's right-hand "完成" action
 * sends the field's text, unchecked, to ModifyNamePresenter.modifyName. The presenter is built
 * when the activity is constructed and is destroyed in onDestroy. Because this class implements
 * IModifyNameView, the presenter gets finish() and a Context.
 */
package com.solvorio.fight.user.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.solvorio.fight.R;
import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.widgets.CommonTitleView;
import com.solvorio.fight.user.model.UserModel;
import com.solvorio.fight.user.presenter.ModifyNamePresenter;

public class ModifyNameActivity extends BaseActivity implements IModifyNameView {
    
    private CommonTitleView mTitle;
    private EditText mNameEt;
    private ImageView mClearIv;

    /**
     * The presenter is created with this activity before onCreate runs, so it must not touch views
     * in its constructor.
     */
    private ModifyNamePresenter mPresenter = new ModifyNamePresenter(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }
    
    private void initView() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.black)
                .init();
        mTitle = findView(R.id.modify_title);
        mNameEt = findView(R.id.modify_name_et);
        mClearIv = findView(R.id.modify_name_clear_iv);
        
        mNameEt.setText(UserModel.getInstance().getUserName());
        // Puts the cursor after the last character of the preloaded name. With "Alex", selection
        // goes to index 4.
        mNameEt.setSelection(mNameEt.getText().toString().length());
    }
    
    private void initListener() {
        mTitle.setRightText("完成");
        mTitle.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Calls the default right-click handling first, then sends the raw field text; any
                // checking of that text is left to the presenter.
                super.onRightClick();
                mPresenter.modifyName(mNameEt.getText().toString());
            }
        });
        mClearIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mNameEt.setText("");
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_name;
    }

    @Override
    public Context getContext() {
        return this;
    }
    
    /**
     * Destroys the presenter once the base class has finished its own teardown, so it stops
     * working with this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
