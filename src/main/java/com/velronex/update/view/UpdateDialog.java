/*
 * Update prompt dialog: show(UpdateBean) fills in the version, notes and download target. The
 * download button starts the download through UpdatePresenter, which calls back into the
 * IUpdateView methods here. While downloading, both buttons are disabled, and the dialog is never
 * cancelable by back or outside touch, so it closes only on completion, which dismisses and
 * launches the installer, or through cancel after an error. A forced update hides the cancel area
 * entirely.
 */
package com.velronex.update.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.update.R;
import com.velronex.update.bean.UpdateBean;
import com.velronex.update.presenter.UpdatePresenter;
import com.solvorio.fight.base.constants.FileConstants;
import com.solvorio.fight.base.widgets.BaseDialog;
import com.solvorio.fight.base.widgets.RecyclerViewDivider;
import com.solvorio.fight.base.widgets.ToastUtils;
import com.wj.base.util.DensityUtils;
import com.wj.base.util.SetUtils;
import com.wj.logger.Logger;

import java.io.File;
import java.util.List;

public class UpdateDialog extends BaseDialog implements View.OnClickListener, IUpdateView {

    private Button mDown;

    private Button mCancel;

    private FrameLayout mCancelLayout;

    private UpdatePresenter mPresenter = new UpdatePresenter(this);

    private TextView mNewVersion;

    private UpdateAdapter mAdapter;

    private ProgressBar mBar;
    private String newVersion;
    private String url;
    private String mLocalApkPath;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void configAttrs(WindowManager.LayoutParams lp, Window window, boolean isPortrait) {
        super.configAttrs(lp, window, isPortrait);
        // The dialog takes 70% of the screen width; on a 1080 px wide screen that is 1080 * 7 / 10
        // = 756 px.
        lp.width = DensityUtils.getScreenWidth(getContext()) * 7 / 10;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.update_down_now) {
            mPresenter.downloadNewAPK(url,newVersion);
        } else if (view.getId() == R.id.update_down_cancel) {
            dismiss();
        }
    }

    @Override
    public void startDownLoad() {
        mBar.setVisibility(View.VISIBLE);
        mDown.setClickable(false);
        mCancel.setClickable(false);
        mDown.setBackgroundResource(R.drawable.bg_update_gray_all_corner_4);
        mDown.setText(getContext().getString(R.string.update_downloading));
    }

    @Override
    public void updateProgress(long bytesRead, long contentLength, boolean done) {
        // Converts bytes to a whole percentage; for example 512 of 2048 bytes gives 0.25 * 100 =
        // 25.
        mBar.setProgress((int) (bytesRead / (double) contentLength * 100));
        Logger.t("UpdateDialog").d("正在更新" + bytesRead);
    }

    @Override
    public void completeDown() {
        // Dismisses first, then hands the APK saved at mLocalApkPath to the system installer.
        dismiss();
        installAPK();
    }

    @Override
    public void errorDown() {
        ToastUtils.showToast("网络错误，请重新下载");
        // Download again, or close: the dialog cannot be cancelled otherwise.
        mDown.setClickable(true);
        mCancel.setClickable(true);
        // Restores the download button's look and label so the same button retries the download.
        mDown.setBackgroundResource(R.drawable.bg_update_red_all_corner_4);
        mDown.setText(R.string.update_now);
    }

    private void installAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileConstants.getFileUri(mLocalApkPath), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(mLocalApkPath)), "application/vnd.android.package-archive");
        }
        getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_view;
    }

    @Override
    protected void bindView() {

        mDown = findView(R.id.update_down_now);
        mCancel = findView(R.id.update_down_cancel);
        mCancelLayout = findView(R.id.update_down_cancel_fragment);
        mNewVersion = findView(R.id.update_new_version);
        mBar = findView(R.id.update_progress_bar);

        RecyclerView recyclerView = findView(R.id.update_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), android.R.color.transparent, R.dimen.dp8, 1));

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter = new UpdateAdapter());
        // Back press and outside touches never close the dialog; only the cancel button or a
        // finished download does.
        setCancelable(false);

    }

    @Override
    protected void bindListener() {
        mCancel.setOnClickListener(this);
        mDown.setOnClickListener(this);
    }

    public void show(UpdateBean updateBean) {
        // A null bean leaves the dialog unshown.
        if (updateBean == null) {
            return;
        }

        mLocalApkPath = updateBean.getLocalApkPath();
        newVersion = updateBean.getLatestVersion();
        url = updateBean.getUrl();
        mNewVersion.setText("V" + newVersion);

        // Hiding the cancel area for a forced update leaves downloading as the only way out of the
        // dialog.
        if (updateBean.isForceUpdate()) {
            mCancelLayout.setVisibility(View.GONE);
        }

        List<String> list = updateBean.getList();

        // Notes are added only when the list is non-empty, which also skips a null list that
        // setData could not take.
        if (!SetUtils.isEmpty(list)) {
            mAdapter.setData(list);
        }

        show();
    }
}
