/*
 * Base activity that connects the TakePhoto library to the activity lifecycle and gives subclasses
 * the compressed paths of captured or picked images. The chooser dialog sends the camera option
 * through preTakePhoto, which requests permission and checks the limit before the subclass's
 * takePhoto. It sends the gallery option straight to selectPhoto. TakePhoto calls are checked in
 * invoke; a call left waiting on permission is stored in invokeParam and completed in
 * onRequestPermissionsResult. Success, failure and cancel each close the chooser if it is showing.
 */
package com.solvorio.fight.base.photo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvorio.fight.base.ui.BaseActivity;
import com.solvorio.fight.base.widgets.SelectDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.wj.permission.PermissionListener;
import com.wj.permission.XPermission;

import java.util.ArrayList;
import java.util.List;

public abstract class TakePhotoFragmentActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoFragmentActivity.class.getName();
    private SelectDialog mChoosePicDialog;
    private TakePhoto takePhoto;
    /**
     * Holds the waiting TakePhoto call; it is assigned only when the permission check returns
     * WAIT.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and receives the saved bundle before the activity's own onCreate
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the returned camera or gallery result and calls back through the
        // TakeResultListener methods below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome and the stored waiting call to PermissionManager so that the
        // interrupted TakePhoto operation can carry on.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping TakePhotoImpl in the invocation-handler proxy makes each TakePhoto method
            // pass through invoke, so permissions are checked before it runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        if (mChoosePicDialog != null && mChoosePicDialog.isShowing()) {
            mChoosePicDialog.cancel();
        }
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
        List<String> imgPathList = new ArrayList<>();
        List<TImage> images = result.getImages();
        // One compressed path is collected per image, keeping the library's order.
        for (TImage tImage : images) {
            imgPathList.add(tImage.getCompressPath());
        }
        // Nothing is forwarded for an empty result; the user sees a "no image selected" toast
        // instead.
        if (imgPathList.size() == 0) {
            Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        takeSuccess(imgPathList);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
        ToastUtils.showToast("操作失败");
        if (mChoosePicDialog != null && mChoosePicDialog.isShowing()) {
            mChoosePicDialog.cancel();
        }
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "操作被取消");
        ToastUtils.showToast("操作被取消");
        if (mChoosePicDialog != null && mChoosePicDialog.isShowing()) {
            mChoosePicDialog.cancel();
        }
    }

    /**
     * Receives only non-empty lists of compressed image paths.
     */
    public abstract void takeSuccess(List<String> images);

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // A WAIT result means permission is being requested, so the call is saved for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 选择图片
     */
    protected void showChoosePhotoDialog() {
        // Built on the first call only; later calls reuse the same dialog and listener.
        if (mChoosePicDialog == null) {
            mChoosePicDialog = PhotoUtils.getPhotoSelectDialog(this);
            mChoosePicDialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int selected) {
                    // 1: 拍照, 2: 从相册选择
                    if (selected==1){
                        preTakePhoto();
                    }else if (selected==2){
                        // The gallery path skips both the camera permission request and the
                        // currentSize/max check.
                        selectPhoto();
                    }
                }
            });
        }
        // Avoids showing the dialog twice when it is already on screen.
        if (!mChoosePicDialog.isShowing()) {
            mChoosePicDialog.show();
        }
    }

    protected void preTakePhoto(){
        XPermission.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // With max() at 6 and currentSize() at 6, the user is told that at most 6 images
                // are allowed and the camera does not open.
                if (currentSize()>=max()){
                    Toast.makeText(TakePhotoFragmentActivity.this,"最多选择"+max()+"张图片",Toast.LENGTH_LONG).show();
                    return;
                }
                takePhoto();
            }

            @Override
            public void permissionDenied(String[] permission) {
                ToastUtils.showToast("您未授予相机权限");
            }
        }, Manifest.permission.CAMERA);
    }

    protected abstract void selectPhoto();

    /**
     * Within this class it is reached only from preTakePhoto, after permission is granted and
     * while below the limit.
     */
    public abstract void takePhoto() ;

    public abstract int currentSize();

    public abstract int max();
}
