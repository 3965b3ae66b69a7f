/*
 * Shows a bottom dialog offering camera, album or cancel, and starts the chosen picker through the
 * fragment, so the result arrives in that fragment with code 1 or 2. Each choice first checks its
 * permission. When the permission is missing, the dialog only asks for it with the same code, and
 * starting the picker after a grant is left to whoever handles the fragment's permission result.
 * setTempFile must be called before takePhoto.
 */
package com.landeto.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.landeto.app.R;

import java.io.File;

/**
 * Camera / album popup. Permissions and results go through the fragment, with request codes
 * 1 (camera) and 2 (album).
 */
public class TakePhotoUtil {
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int ALBUM_REQUEST_CODE = 2;
    private Activity mActivity;
    private int mThemeResId;
    private Fragment mFragment;
    /**
     * Where the camera saves the photo; it stays null until setTempFile is called.
     */
    private File mTempFile;

    public TakePhotoUtil(Activity activity, int themeResId, Fragment fragment) {
        mActivity = activity;
        mThemeResId = themeResId;
        mFragment = fragment;
    }

    public void setTempFile(File tempFile) {
        mTempFile = tempFile;
    }

    public void showPop(View anchor) {
        // The theme given to the constructor styles the dialog. The window is pinned to the bottom
        // at full width.
        final Dialog dialog = new Dialog(mActivity, mThemeResId);
        dialog.setContentView(R.layout.popup_take_photo);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog does not stay over the camera, the album or the
                // permission prompt.
                dialog.dismiss();
                if (granted(Manifest.permission.CAMERA)) {
                    takePhoto();
                } else {
                    mFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                }
            }
        });
        dialog.findViewById(R.id.tv_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (granted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    choosePhoto();
                } else {
                    mFragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ALBUM_REQUEST_CODE);
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The camera writes the photo into the temp file.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Missing folders are made so the camera app can write the file.
        mTempFile.getParentFile().mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.fileUri(mActivity, mTempFile));
        // From Android 7 the output is a FileProvider content Uri, and the camera needs write
        // permission on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mFragment.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * The album reply carries the picked image's Uri in its result intent rather than a file.
     */
    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mFragment.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }
}
