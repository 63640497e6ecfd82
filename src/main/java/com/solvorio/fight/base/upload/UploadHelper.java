/*
 * Uploads a head image file to the image bucket under the current day's directory and returns an
 * Observable of its URL.
 */
package com.solvorio.fight.base.upload;

import com.solvorio.fight.base.mvp.Model;

import io.reactivex.Observable;

public class UploadHelper extends Model {
    public static Observable<String> uploadHeadImgAli(final String file) {
        return UploadAli.getInstance().doUpload(UploadAli.BUCKET_NAME_IMG, UploadAli.getPublishUploadDir(), file);
    }
}
