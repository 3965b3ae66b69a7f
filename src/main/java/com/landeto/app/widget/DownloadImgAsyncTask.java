package com.landeto.app.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.solvorio.rainbow.app.RainBow;
import com.solvorio.rainbow.utils.toast.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImgAsyncTask extends AsyncTask<String, File, File> {
	/**
	 * Captured once per task at construction time.
	 */
	File pictureFolder = Environment.getExternalStorageDirectory();
	/**
	 * Set when a picture could not be downloaded or copied, so the end reports a failure.
	 */
	boolean failed;

	@Override
	protected File doInBackground(String... urls) {
		// Each URL is downloaded through Glide's cache and handed to the UI thread; a failed one
		// is noted and the rest still go on.
		for (String url : urls)
			try {
				publishProgress(Glide.with(RainBow.getApplication()).load(url).downloadOnly(100, 100).get());
			} catch (Exception e) {
				failed = true;
			}
		// Always null; onPostExecute reports from failed.
		return null;
	}

	@Override
	protected void onProgressUpdate(File... values) {
		File f = values[0];
		if (f != null) {
			File saveDir = new File(pictureFolder, "LoveHelpImage");
			if (!saveDir.exists()){
				saveDir.mkdirs();
			}
			/***
			 * 根据系统时间生成文件名
			 */
			String newName = System.currentTimeMillis() + ".jpg";
			copy(f, new File(saveDir, newName));
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(File result) {
		ToastUtil.showShort(RainBow.getApplication(), failed ? "保存失败" : "保存成功");
		super.onPostExecute(result);
	}

	public void copy(File src, File dst) {
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean copied = false;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = in.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			/*把文件插入到系统图库*/
			if (copied) RainBow.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
		}
	}

}
