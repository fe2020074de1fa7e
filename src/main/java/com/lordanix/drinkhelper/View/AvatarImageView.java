/*
 * A concrete avatar view that builds per-user cache paths from the stored user's ID and uploads a
 * new avatar as a Base64 JPEG through a MODIFY_USER request. onResume shows the cached avatar or a
 * default icon. onClick sets the paths and opens the picker dialog, and the base class's crop flow
 * then calls modifyAvatar. onSuccess runs the base handling first, then stores the returned image
 * URL on the cached user.
 */
package com.lordanix.drinkhelper.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Impl.UploadAvatarListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputModifyUserVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUpdateUserVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.Base64Utils;
import com.lordanix.drinkhelper.Utils.CacheInFileUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import java.io.ByteArrayOutputStream;

public class AvatarImageView extends AvatarBaseImageView {

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onResume() {
		// For user ID 42, the paths become <avatar cache>/42_temp.jpg and <avatar cache>/42.jpg.
		// With an ID of 0, nothing is set and the image is left as it is.
		if (UserInfoUtils.getUser().getUserId() != 0 && !"".equals(UserInfoUtils.getUser().getUserId())) {
			this.tempImagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/"
					+ UserInfoUtils.getUser().getUserId() + "_temp" + ".jpg";
			this.imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/"
					+ UserInfoUtils.getUser().getUserId() + ".jpg";
			Bitmap avatar = FileCache.newInstance(context).getBitmap(imagePath);
			if (avatar != null) {
				avatar = CommonUtils.toRoundBitmap(avatar);
				setImageBitmap(avatar);
			} else {
				// With no cached file, the bundled default head icon is shown, rounded in the same
				// way.
				setImageBitmap(CommonUtils.toRoundBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.my_head_icon)));
			}
		}
	}

	@Override
	public void onClick(BaseActivity activity, UploadAvatarListener listener) {
		super.onClick(activity, listener);
		try {
			// With a user ID of 0 the dialog never opens, so the pick, crop and upload flow cannot
			// start.
			if (UserInfoUtils.getUser().getUserId() != 0 && !"".equals(UserInfoUtils.getUser().getUserId())) {
				this.tempImagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/"
						+ UserInfoUtils.getUser().getUserId() + "_temp" + ".jpg";
				this.imagePath = CacheInFileUtils.getCachePath(context, "avatar") + "/"
						+ UserInfoUtils.getUser().getUserId() + ".jpg";
				// 弹出选择头像对话框
				showUserIconDialog();

			}
		} catch (Exception e) {
			Log.e("View", "onclick", e);
		}
	}

	@Override
	protected void modifyAvatar(Bitmap bitmap) {
		try {
			// 将目标位图进行压缩，转化为字节数组输出流
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// The full-quality JPEG bytes are Base64-encoded, and the encoder output is turned
			// into a string as UTF-8.
			bitmap.compress(CompressFormat.JPEG, 100, bao);
			// 将字节数组输出流转化为字节数组byte[] ，再进行Base64编码
			byte[] bt = bao.toByteArray();
			String mPhotoEncode = new String(Base64Utils.encode(bt), "UTF-8");

			UserInfo user = UserInfoUtils.getUser();

			InputModifyUserVo vo = new InputModifyUserVo();
			vo.setImg(mPhotoEncode);
			// Sex, nickname and area code are copied from the cached user and sent unchanged along
			// with the new image.
			vo.setSex(user.getSex());
			vo.setNickName(user.getNickName());
			vo.setAreaCode(user.getAreaCode());

			// The reply arrives in onSuccess or onException on this view under the MODIFY_USER
			// task ID, and both of those close the progress dialog shown next.
			NetWork.getInstance().modifyUser(vo.toString(), this);
			activity.showProgressDialog();
		} catch (Exception e) {
			Log.w(activity.getClass().getName(), e);
		}
	}

	@Override
	public void onSuccess(int id, String json) {
		// The base call has already parsed the response and updated the cached user. This block
		// parses it again and repeats the avatar update when the flag is success.
		super.onSuccess(id, json);

		if (id == NetWorkEnum.MODIFY_USER.getTaskID()) {
			// 更新用户头像
			OutputUpdateUserVo vo = CommonUtils.analyzeJson(json, OutputUpdateUserVo.class);
			String flag = vo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				String imgUrl = vo.getImg();
				UserInfoUtils.getUser().setAvatar(imgUrl);
				UserInfoUtils.saveUser(UserInfoUtils.getUser());
			}
		}
	}
}
