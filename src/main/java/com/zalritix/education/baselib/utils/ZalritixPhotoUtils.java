/*
 * Starts camera, gallery and crop screens with startActivityForResult, and turns the Uri the
 * gallery returns into a file path or a decoded Bitmap. Each start method only launches the
 * screen. The caller matches requestCode in onActivityResult, then passes what came back to
 * getPath, getPhotoForMiuiSystem or getBitmapFromUri.
 */
package com.zalritix.education.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照、相册、裁剪工具类。相机、相册、裁剪都是别的应用，结果回到调用者的 onActivityResult
 */
public class ZalritixPhotoUtils {

    /**
     * 拍照，照片写入 imageUri
     */
    public static void takePhoto(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // content 类型的 Uri 需要授权给相机应用写入
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With EXTRA_OUTPUT the camera writes the full picture to imageUri, so the caller reads
        // imageUri, not the result Intent, when the request completes.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选择一张图片
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result Intent's getData carries the chosen image's Uri, which is the input that
        // getPath and getPhotoForMiuiSystem expect.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片，结果写入 outUri
     */
    public static void cropImage(Activity activity, Uri inUri, Uri outUri, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Setting return-data to false asks for the cropped image in outUri rather than as a
        // bitmap inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * MIUI 相册返回的 Uri 可能是 file 也可能是 content，两种都由 getPath 取得文件路径
     */
    public static String getPhotoForMiuiSystem(Activity activity, Intent data) {
        // Reads the Uri from openAlbum's result Intent, so data must not be null.
        return getPath(activity, data.getData());
    }

    /**
     * 由相册返回的 Uri（content 或 file）取得图片的文件路径；取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, a content Uri needs a media-store query, and any
        // other scheme gives null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    /**
     * 读出 Uri 对应图片的 Bitmap；读不到时返回 null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // The image is decoded at full size. The stream is closed in finally whether decoding
            // succeeds or throws, and any failure, such as a missing file, gives null.
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询媒体库中图片的文件路径（_data 列）
     */
    private static String getDataColumn(Context context, Uri uri) {
        // Only the _data column is requested, because it holds the file path for media-store rows.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row is read; an empty or null cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on every path, including the early returns, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
