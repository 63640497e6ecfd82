/*
 * Base fragment that connects the TakePhoto library to the fragment lifecycle and turns its
 * results into a list of compressed image paths for subclasses. A chooser dialog routes either to
 * preTakePhoto, which requests camera permission and checks the count before calling the
 * subclass's takePhoto, or straight to the subclass's selectPhoto. Each TakePhoto call passes
 * through invoke for a permission check. A call that must wait is kept in invokeParam and
 * continued from onRequestPermissionsResult. Success, failure and cancel all close the chooser
 * dialog if it is showing.
 */
package com.solvorio.fight.base.photo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvorio.fight.base.ui.BaseFragment;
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

public abstract class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = TakePhotoFragment.class.getName();
    private SelectDialog mChoosePicDialog;
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that is waiting for permission; it is set only when invoke returns
     * WAIT.
     */
    private InvokeParam invokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The TakePhoto instance is created and given the saved bundle before the fragment's own
        // creation runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards capture and gallery results to TakePhoto, which reports back through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome and the stored waiting call to PermissionManager so that
        // the TakePhoto operation can continue.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler routes each TakePhoto method through
            // invoke first, so the permission check happens before TakePhotoImpl does the work.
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
        // Each image contributes its compressed path in order, so a pick of three images yields
        // three paths.
        for (TImage tImage : images) {
            imgPathList.add(tImage.getCompressPath());
        }
        // An empty result is not passed on; the user sees a "no image selected" toast instead.
        if (imgPathList.size() == 0) {
            Toast.makeText(getActivity(), "没有选择图片", Toast.LENGTH_SHORT).show();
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
     * Receives the non-empty list of compressed paths from a successful capture or pick.
     */
    public abstract void takeSuccess(List<String> images);

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is in progress, so the call is remembered and the result
        // callback can finish it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 选择图片
     */
    protected void showChoosePhotoDialog() {
        // The dialog and its listener are built once and reused on later calls.
        if (mChoosePicDialog == null) {
            mChoosePicDialog = PhotoUtils.getPhotoSelectDialog(getActivity());
            mChoosePicDialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int selected) {
                    // 1: 拍照, 2: 从相册选择
                    if (selected==1){
                        preTakePhoto();
                    }else if (selected==2){
                        // The gallery choice calls selectPhoto directly, without the camera
                        // permission request or the count check used for the camera.
                        selectPhoto();
                    }
                }
            });
        }
        // Prevents a second call from showing the dialog again while it is already open.
        if (!mChoosePicDialog.isShowing()) {
            mChoosePicDialog.show();
        }
    }

    protected void preTakePhoto(){
        XPermission.requestPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // Checked only after permission is granted. With max() at 9 and currentSize() at
                // 9, a toast reports the 9-image limit and the camera does not open.
                if (currentSize()>=max()){
                    Toast.makeText(getActivity(),"最多选择"+max()+"张图片",Toast.LENGTH_LONG).show();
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
     * Within this class it is called only after camera permission is granted and while
     * currentSize() is below max().
     */
    public abstract void takePhoto() ;

    public abstract int currentSize();

    public abstract int max();
}
