/*
 * Lets the user replace their avatar by picking a camera or gallery image from a dialog, cropping
 * it and handing the cropped bitmap to a subclass for upload. The host activity must call onClick
 * first to supply itself and a listener, and must pass its onActivityResult calls here, because
 * every picker and crop intent is started through that activity. Results flow from the capture or
 * gallery request to startPhotoZoom, then from the crop request to getImageToView. getImageToView
 * writes the bitmap to tempImagePath and calls modifyAvatar. On a successful MODIFY_USER response,
 * the round bitmap is shown, the cached user's avatar is updated and the temp file is renamed to
 * imagePath.
 */
package com.lordanix.drinkhelper.View;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Impl.ImageLoaderListener;
import com.lordanix.drinkhelper.Impl.UploadAvatarListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUpdateUserVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.AsyncImageLoader;
import com.lordanix.drinkhelper.Utils.CacheInFileUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.Utils.ImagePathUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@TargetApi(11)
public abstract class AvatarBaseImageView extends ImageView implements NetTaskListener {
	/**
	 * The file where getImageToView writes the cropped JPEG. The subclass sets it before the
	 * dialog opens, and it is renamed to imagePath only after the upload succeeds.
	 */
	protected String tempImagePath;
	/**
	 * The final cached avatar file, which is also reassigned by loadFromUrl when a download
	 * finishes.
	 */
	protected String imagePath;
	protected BaseActivity activity;
	/**
	 * The round version of the last cropped image, kept so it can be shown once the server
	 * confirms the upload.
	 */
	Bitmap photoImage;

	/**
	 * Inflated once in the constructor and reused as the content of the dialog, which is built
	 * lazily.
	 */
	private View popView;
	private Dialog dialog;
	// 拍照保存图片
	public String iamgeFileName;

	protected UploadAvatarListener listener;
	protected String[] dialogItems;
	protected Context context;

	public AvatarBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// In the layout editor preview, this skips the inflation, so popView and the click
		// handlers are never set up there.
		if (!isInEditMode()) {
			popView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_pop, null);
			if (Build.VERSION.SDK_INT >= 11) {
				// Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this row is drawn in software.
				popView.findViewById(R.id.xuxian_ll).setLayerType(1, null);
			}
			popView.findViewById(R.id.pickFromCamera).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickFromCamera();
					// dialog is non-null here, because these buttons can only be tapped after
					// showUserIconDialog has built and shown it.
					dialog.dismiss();
				}
			});
			popView.findViewById(R.id.pickFromGallery).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickFromGallery();
					dialog.dismiss();
				}
			});
			popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialogItems = new String[] { "拍照", "本地相册" };
		}
	}

	public Bitmap getBitmap() {
		return this.photoImage;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void onClick(BaseActivity activity, UploadAvatarListener listener) {
		// This must run before any picker is used: pickFromCamera, pickFromGallery, startPhotoZoom
		// and the network callbacks all dereference activity.
		this.activity = activity;
		// 头像更新监听
		this.listener = listener;
	}

	public abstract void onResume();

	public void showUserIconDialog() {
		// The dialog is built on the first show and reused afterwards. Its width is 70% of the
		// screen, e.g. (int)(1080 * 0.7) = 756 px on a 1080 px wide screen.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.loadingdialogHalfTranslucent);
			dialog.setContentView(popView);
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = (int) (DrinkHelperApplication.screenWidth * 0.7);
			dialog.getWindow().setAttributes(p);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.show();
	}

	/**
	 * 从拍照中获取图片
	 */
	private void pickFromCamera() {
		// The timestamp makes each capture a new file, and the full path is kept in iamgeFileName
		// so request REQUEST_CAMERA can find it once the camera returns.
		String mCurrentPicName = "pet" + System.currentTimeMillis() + ".jpg";
		iamgeFileName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + mCurrentPicName;
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT points at the same file named in iamgeFileName, so the capture lands where
		// REQUEST_CAMERA will look for it.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, mCurrentPicName)));
		activity.startActivityForResult(intentFromCapture, Constants.REQUEST_CAMERA);
	}

	/**
	 * 从本地相册获取图片
	 */
	private void pickFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// On API 19 and above the gallery may return a document URI, so REQUEST_IMAGE_KITKAT resolves
		// it to a file path before cropping; older versions use REQUEST_IMAGE and crop the returned
		// URI as it is.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.startActivityForResult(intentFromGallery, Constants.REQUEST_IMAGE_KITKAT);
		} else {
			activity.startActivityForResult(intentFromGallery, Constants.REQUEST_IMAGE);
		}
	}

	/**
	 * 拍照和本地相册回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled pick or crop, is ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case Constants.REQUEST_CAMERA:
				// Reads the path saved by pickFromCamera instead of data, so this case does not
				// depend on data being non-null.
				File tempFile = new File(iamgeFileName);
				startPhotoZoom(Uri.fromFile(tempFile)); 
				break;
			case Constants.REQUEST_IMAGE:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			// REQUEST_CUT_IMAGE is the crop result started by startPhotoZoom.
			case Constants.REQUEST_CUT_IMAGE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			case Constants.REQUEST_IMAGE_KITKAT:
				if (data != null) {
					Uri uri = data.getData();
					// When the URI cannot be mapped to a file path, the pick is only logged and no
					// crop starts.
					String fileName = ImagePathUtils.getPath(this.context, uri);
					if (fileName != null) {
						tempFile = new File(fileName);
						// 打开裁剪页面
						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Log.e("msg", "获取图片出错");
					}
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取裁剪页面
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 selection scaled to 200 by 200, returned inline as a bitmap under
		// the "data" extra, which getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, Constants.REQUEST_CUT_IMAGE);
	}

	/**
	 * 获取裁剪后的图片，提交到服务器
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		try {
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				// tempImagePath must already be set by the subclass; missing parent directories
				// and the file itself are created here.
				File tempFile = new File(tempImagePath);
				if (!tempFile.getParentFile().exists()) {
					tempFile.getParentFile().mkdirs();
				}
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
				// Writes a quality-100 JPEG to the temp file, which stays there until the upload
				// succeeds.
				photo.compress(CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				// The round bitmap is kept for display, but the square photo is what gets passed
				// on for upload.
				photoImage = CommonUtils.toRoundBitmap(photo);
				// 裁剪之后修改头像
				modifyAvatar(photo);
			}
		} catch (Exception e) {
			// A failure before modifyAvatar, such as an error writing the file, is only logged,
			// and the upload is skipped.
			Log.w(activity.getClass().getName(), e);
		}
	}

	/**
	 * 修改用户头像
	 * 
	 * @param bitmap
	 */
	protected abstract void modifyAvatar(Bitmap bitmap);

	@Override
	public void onSuccess(int id, String json) {
		// Responses with any other task ID are ignored here.
		if (id == NetWorkEnum.MODIFY_USER.getTaskID()) {
			activity.closeProgressDialog();
			try {
				OutputUpdateUserVo vo = CommonUtils.analyzeJson(json, OutputUpdateUserVo.class);
				String flag = vo.getFlag();
				// A non-success flag or a parsing exception goes to onException, which shows a
				// failure toast.
				if (ErrorCode.SUCCESS.getCode().equals(flag)) {
					UserInfo userInfo = UserInfoUtils.getUser();
					userInfo.setAvatar(vo.getImg());// 将新头像信息保存到缓存
					UserInfoUtils.saveUser(userInfo);
					if (listener != null) {
						listener.uploadAvatarSuccess();
					}
					CommonUtils.showToast(R.string.modifyavatar_success_msg);
					// 刷新用户头像
					if (photoImage != null) {
						// 保存新头像
						setImageBitmap(photoImage);
						File tempImageFile = new File(tempImagePath);
						if (tempImageFile.exists()) {
							// Moves the temp file to imagePath, so later reads from the cache get
							// the new avatar.
							tempImageFile.renameTo(new File(imagePath));
						}
					}
				} else {
					onException(id);
				}
			} catch (Exception e) {
				onException(id);
			}
		}
	}

	@Override
	public void onException(int id) {
		// No UI work is done once the activity is finishing.
		if (activity.isFinishing() == false) {
			if (id == NetWorkEnum.MODIFY_USER.getTaskID()) {
				activity.closeProgressDialog();
				CommonUtils.showToast("保存失败，请稍后再试");
			}
		}
	}

	/**
	 * 通过URL加载头像图片
	 * 
	 * @param url
	 */
	public void loadFromUrl(String url) {
		// A null or empty URL leaves the current image unchanged.
		if (TextUtils.isEmpty(url) == false) {
			AsyncImageLoader.getInstance(context).getBitmapFromNet(url,
					new ImageLoaderListener() {
						@Override
						public void loadSuccess(Bitmap bitmap) {
							if (bitmap != null) {
								setImageBitmap(CommonUtils.toRoundBitmap(bitmap));
								// The unrounded download is cached under the current user's ID, at
								// the same path that AvatarImageView.onResume reads.
								imagePath = CacheInFileUtils.getCachePath(context,
										"avatar")
										+ "/"
										+ UserInfoUtils.getUser().getUserId()
										+ ".jpg";
								FileCache.newInstance(context).putBitmap(imagePath,
										bitmap);
							}
						}

						// A failed download is ignored, so the current image stays.
						@Override
						public void loadFail() {

						}
					});
		}
	}
}
