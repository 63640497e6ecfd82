/*
 * Static helpers that configure a TakePhoto instance and start a camera capture or a gallery pick.
 * Each entry point builds a temporary output URI, then applies compression and photo options. It
 * then chooses the TakePhoto launch call from the crop flag and, for gallery picks, from the
 * requested count. Every crop made here uses the requested width and height as an aspect ratio,
 * not as a pixel size.
 */
package com.solvorio.fight.base.photo;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.solvorio.fight.base.widgets.SelectDialog;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;

public class PhotoUtils {

    /**
     * 打开系统拍照
     * @param photo TakePhoto
     * @param pic_width 照片 宽度
     * @param pic_height 照片 高度
     * @param max_size 照片大小
     * @param cropEnable 照片 是否裁剪
     *
     * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.CAMERA" />
     */
    public static void takePhoto(TakePhoto photo,int pic_width,int pic_height,int max_size,boolean cropEnable){
        // The captured image is written to this URI on both the crop path and the plain path.
        Uri uri = getImgUri() ;
        configCompress(photo, max_size, pic_width, pic_height);
        configTakePhotoOption(photo);
        if (cropEnable) {
            photo.onPickFromCaptureWithCrop(uri, getCropOptions(true,pic_width,pic_height));
        } else {
            photo.onPickFromCapture(uri);
        }
    }

    /**
     * 打开系统相册
     * @param photo
     * @param pic_count
     * @param pic_width
     * @param pic_height
     * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
     * <uses-permission android:name="android.permission.CAMERA" />
     */
    public static void selectPhoto(TakePhoto photo,int pic_count,int pic_width,int pic_height,int max_size,boolean cropEnable){
        // A count of zero or less means no slots are left, so the user gets a "maximum reached"
        // toast and nothing opens.
        if (pic_count<=0){
            ToastUtils.showToast("已到最大张数");
            return;
        }
        // Only the single-image crop branch below uses this URI.
        Uri uri = getImgUri() ;
        configCompress(photo, max_size, pic_width, pic_height);
        configTakePhotoOption(photo);
        // More than one slot opens multi-select limited to pic_count. Exactly one slot falls
        // through to the single gallery pick.
        if (pic_count>1){
            if (cropEnable) {
                photo.onPickMultipleWithCrop(pic_count, getCropOptions(true,pic_width,pic_height));
            } else {
                photo.onPickMultiple(pic_count);
            }
            return;
        }
        if (cropEnable) {
            photo.onPickFromGalleryWithCrop(uri, PhotoUtils.getCropOptions(true,pic_width,pic_height));
        } else {
            photo.onPickFromGallery();
        }

    }


    /**
     * 获取拍照地址
     */
    private static Uri getImgUri() {
        // The file is named after the current time in milliseconds and placed in a temp folder at
        // the root of external storage; the folder is created if it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * 配置属性信息
     * @param photo
     */
    private static void configTakePhotoOption(TakePhoto photo) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        photo.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置压缩信息
     * @param maxSize 压缩大小
     * @param width 宽度
     * @param height 高度，与宽度中较大者作为最大像素
     */
    private static void configCompress(TakePhoto photo, int maxSize, int width, int height) {
        // The larger dimension becomes the pixel limit: for a width of 800 and a height of 600,
        // the maximum pixel value is 800.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width < height ? height : width)
                .enableReserveRaw(true)
                .create();
        photo.onEnableCompress(config, true);
    }

    /**
     * 获取裁剪属性
     * @param isAspect 是否按比例
     * @param valueX 比例（数值）
     * @param valueY
     */
    private static CropOptions getCropOptions(boolean isAspect, int valueX,int valueY) {
        CropOptions.Builder builder = new CropOptions.Builder();

        // With isAspect set, the two values give a crop ratio, so 800 and 600 produce a 4:3 frame;
        // otherwise they set the output size.
        if (isAspect) builder.setAspectX(valueX).setAspectY(valueY);
        else builder.setOutputX(valueX).setOutputY(valueY);
        builder.setWithOwnCrop(true);

        return builder.create();
    }


    /**
     * The order of the options matters: both photo base classes treat selection 1 as the camera
     * and selection 2 as the gallery.
     */
    public static SelectDialog getPhotoSelectDialog(Context context) {
        return new SelectDialog(context, "拍照", "从相册选择");
    }
}
